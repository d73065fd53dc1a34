/*
 * Each lookup starts at the given class and climbs through getSuperclass until null. A member
 * declared nearest the runtime class therefore wins over one with the same name further up.
 * expandFieldArray uses findField to put new elements in front of an array held in a field.
 */
package com.cj.lib.app.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that search a class and its superclasses and make the member accessible.
 */
public class ShareReflectUtil {

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        return findField(instance.getClass(), name);
    }

    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Thrown only after Object itself has been checked.
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact parameter types; a subtype or a boxed type
                // given here does not match.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Method " + name + " not found in " + instance.getClass());
    }

    /**
     * Replaces the array field with a copy that has extraElements first, then the old elements.
     */
    public static void expandFieldArray(Object instance, String fieldName, Object[] extraElements)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        // The new array keeps the original's component type, so field.set accepts it. Example: an
        // original of [a, b] with extra [x] becomes [x, a, b], length 3.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        // An extra element that cannot be assigned to that component type makes arraycopy throw
        // ArrayStoreException.
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        field.set(instance, combined);
    }
}
