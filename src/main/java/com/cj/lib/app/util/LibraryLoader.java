/*
 * Copies native .so files out of one ABI subfolder of a source tree, and makes an extra folder
 * searchable for native libraries by rewriting the app ClassLoader's internal path fields through
 * reflection. installNativeLibraryAbi picks the ABI folder and hands it to the recursive copy,
 * which calls copyFile for each matching file. installNativeLibraryPathWithoutException takes the
 * Context's ClassLoader and passes it to installNativeLibraryPath. That method picks one of four
 * nested strategies by SDK level and falls back to an older strategy when reflection throws.
 */
package com.cj.lib.app.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LibraryLoader {

    /**
     * Returns false only for a null or missing folder; otherwise it returns true once a strategy
     * finishes. A throw from a fallback strategy propagates to the caller.
     */
    private static boolean installNativeLibraryPath(ClassLoader classLoader,
                                                    File folder) throws Throwable {
        if (folder == null || !folder.exists()) {
            Log.e("LibraryLoader", String.format("installNativeLibraryPath, folder %s is illegal", folder));
            return false;
        } else {
            // API 25 preview builds and anything newer use the single-argument makePathElements
            if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1
                    || Build.VERSION.PREVIEW_SDK_INT == 0)
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {

                // In this branch the SDK is at most 25. SDK 24 uses V23, and so does a release SDK
                // 25 build (PREVIEW_SDK_INT 0). SDK 28 goes to the else branch and uses V25.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        NativeLibraryPathV23.installLibraryPath(classLoader, folder);
                    } catch (Throwable t) {
                        Log.e("LibraryLoader", String.format("installNativeLibraryPath, v23 fail, sdk: %d, error: %s, try to fallback to V14", Build.VERSION.SDK_INT, t.getMessage()));
                        // Whatever the V14 fallback throws is not caught here and reaches
                        // installNativeLibraryPathWithoutException.
                        NativeLibraryPathV14.installLibraryPath(classLoader, folder);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    NativeLibraryPathV14.installLibraryPath(classLoader, folder);
                } else {
                    LegacyNativeLibraryPath.installLibraryPath(classLoader, folder);
                }
            } else {
                try {
                    NativeLibraryPathV25.installLibraryPath(classLoader, folder);
                } catch (Throwable t) {
                    Log.e("LibraryLoader", String.format("installNativeLibraryPath, v25 fail, sdk: %d, error: %s, try to fallback to V23", Build.VERSION.SDK_INT, t.getMessage()));
                    NativeLibraryPathV23.installLibraryPath(classLoader, folder);
                }
            }
            return true;
        }
    }

    /**
     * Fetches the loader's pathList object and passes a one-element File array to
     * ShareReflectUtil.expandFieldArray for its nativeLibraryDirectories field. Where the folder
     * lands among the existing entries is up to that helper.
     */
    private static final class NativeLibraryPathV14 {

        private static void installLibraryPath(ClassLoader classLoader, File folder)
                throws Throwable {
            Object dexPathList = ShareReflectUtil.findField(classLoader,
                    "pathList").get(classLoader);
            ShareReflectUtil.expandFieldArray(dexPathList, "nativeLibraryDirectories", new File[]{folder});
        }
    }

    private static final class NativeLibraryPathV23 {

        /**
         * The folder is inserted at index 0 of a copy of the directory list so it is searched
         * first. The system directories are then appended to that copy, so the rebuilt elements
         * cover both.
         */
        private static void installLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
            Object dexPathList = ShareReflectUtil.findField(classLoader, "pathList").get(classLoader);
            // Wrapping the list in a new ArrayList means the add and addAll below leave pathList's
            // own list untouched; only the rebuilt element array is written back.
            List<File> nativeLibraryDirectories = new ArrayList<>((List<File>) ShareReflectUtil.findField(dexPathList, "nativeLibraryDirectories").get(dexPathList));
            nativeLibraryDirectories.add(0, folder);
            List<File> systemNativeLibraryDirectories = (List<File>) ShareReflectUtil.findField(dexPathList, "systemNativeLibraryDirectories").get(dexPathList);
            Method makePathElements = ShareReflectUtil.findMethod(dexPathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            List<IOException> suppressedExceptions = new ArrayList<>();
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) makePathElements.invoke(dexPathList, new Object[]{nativeLibraryDirectories, null, suppressedExceptions});
            Field nativeLibraryPathElements = ShareReflectUtil.findField(dexPathList, "nativeLibraryPathElements");
            nativeLibraryPathElements.setAccessible(true);
            nativeLibraryPathElements.set(dexPathList, elements);
        }


    }

    /**
     * Repeats the NativeLibraryPathV23 steps, but resolves and calls makePathElements with the
     * directory list as its only argument, so no suppressed-exception list is passed.
     */
    private static final class NativeLibraryPathV25 {

        private static void installLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
            Object dexPathList = ShareReflectUtil.findField(classLoader, "pathList").get(classLoader);
            List<File> nativeLibraryDirectories = new ArrayList<>((List<File>) ShareReflectUtil.findField(dexPathList, "nativeLibraryDirectories").get(dexPathList));
            nativeLibraryDirectories.add(0, folder);
            List<File> systemNativeLibraryDirectories = (List<File>) ShareReflectUtil.findField(dexPathList, "systemNativeLibraryDirectories").get(dexPathList);
            Method makePathElements = ShareReflectUtil.findMethod(dexPathList, "makePathElements", new Class[]{List.class});
            nativeLibraryDirectories.addAll(systemNativeLibraryDirectories);
            Object[] elements = (Object[]) makePathElements.invoke(dexPathList, new Object[]{nativeLibraryDirectories});
            Field nativeLibraryPathElements = ShareReflectUtil.findField(dexPathList, "nativeLibraryPathElements");
            nativeLibraryPathElements.setAccessible(true);
            nativeLibraryPathElements.set(dexPathList, elements);
        }

    }

    /**
     * Edits two fields of the ClassLoader itself. The colon-separated libPath string gets the
     * folder appended at its end, so "/system/lib" becomes "/system/lib:/data/x". The
     * libraryPathElements list gets the same path inserted at index 0, in place, and is then set
     * back.
     */
    private static final class LegacyNativeLibraryPath {

        private static void installLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
            String directoryPath = folder.getPath();
            Field pathField = ShareReflectUtil.findField(classLoader, "libPath");
            pathField.set(classLoader, new StringBuilder((String) pathField.get(classLoader)).append(':').append(directoryPath).toString());
            Field pathListField = ShareReflectUtil.findField(classLoader, "libraryPathElements");
            List<String> dirs = (List) pathListField.get(classLoader);
            dirs.add(0, directoryPath);
            pathListField.set(classLoader, dirs);
        }
    }

    /**
     * Recursively copies each file whose name contains ".so" anywhere, so "libx.so.1" matches too;
     * other files are skipped and subfolders are recreated. For example, "/src" holding "a.so",
     * "b.txt" and folder "x" copies a.so to newPath/a.so and recurses with "/src/x/" and newPath +
     * "/x/". Returns false if oldPath is missing or on the first failed child copy, and files
     * already copied stay in place.
     */
    public static boolean copy(String oldPath, String newPath) {
        long startTime = System.currentTimeMillis();
        Log.e("***", "copy start: " + startTime);
        File oldFile = new File(oldPath);
        File file = new File(oldPath);
        String[] fileList = null;
        if (oldFile.exists()) {
            fileList = file.list();
        } else {
            return false;
        }
        String temp = "";
        File dir = new File(newPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (int i = 0; i < fileList.length; i++) {
            // The check avoids a doubled separator. Recursive calls always pass a path ending in
            // "/", which is File.separator on Android, so they take the first branch.
            if (oldPath.endsWith(File.separator)) {
                temp = oldPath + fileList[i];
            } else {
                temp = oldPath + File.separator + fileList[i];
            }
            file = new File(temp);
            if (file.isDirectory()) {
                boolean ret = copy(file.getPath() + "/", newPath
                        + File.separator + file.getName() + "/");
                if (ret == false) {
                    return false;
                }
            } else {
                if (file.getName().contains(".so")) {
                    boolean ret = copyFile(file.getPath(), newPath
                            + File.separator + file.getName());
                    if (ret == false) {
                        return false;
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Log.e("***", "copy end: " + endTime + ", cost: " + (endTime - startTime) + "ms");
        return true;
    }

    /**
     * Reads the whole source into memory in 1024-byte chunks, then writes it to toFile in one
     * call; len only feeds the log. Any exception gives false. The output stream is opened before
     * reading starts, so toFile may already be created or truncated when reading fails.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            int len = 0;
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                baos.write(bt, 0, c);
                len += c;
            }
            byte[] result = baos.toByteArray();
            fosto.write(result);
            baos.close();
            fosto.close();
            fosfrom.close();
            Log.e("LibraryLoader", String.format("copyFile fromFile: %s, toFile: %s, len: %d", fromFile, toFile, len));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // After success the streams were already closed above, and closing a closed file
            // stream has no effect; on failure this is the only close.
            closeQuietly(fosto);
            closeQuietly(fosfrom);
        }
    }

    /**
     * Accepts null and swallows IOException, so cleanup in a finally block cannot replace the
     * method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Tries ABIs in device preference order: SUPPORTED_ABIS from Lollipop on, otherwise CPU_ABI
     * then CPU_ABI2. Only the first ABI with a subfolder under sourceDir is copied, and later ABIs
     * are not tried even if that copy fails. The folder's contents go directly into
     * destinationDir.
     */
    public static boolean installNativeLibraryAbi(File sourceDir,
                                                  File destinationDir) {
        Log.e("***", String.format("[copySo] installNativeLibraryAbi: %s -> %s", sourceDir, destinationDir));
        String[] abis = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        if (abis == null) {
            Log.e("TAG",
                    "[copySo] installNativeLibraryAbi get abis == null");
            return false;
        }
        // For example, with ABIs {"arm64-v8a", "armeabi-v7a"} and only sourceDir/armeabi-v7a
        // present, the first is skipped and the second is copied, returning true. With neither
        // present the method returns false.
        for (String abi : abis) {
            Log.e("***", "[copySo] installNativeLibraryAbi try supported abi:" + abi);
            File sourceAbiDir = new File(sourceDir, abi);
            if (!sourceAbiDir.exists()) {
                continue;
            }
            Log.i("TAG", "[copySo] installNativeLibraryAbi sourceAbiDir: " + sourceAbiDir.getAbsolutePath());
            boolean ret = LibraryLoader.copy(sourceAbiDir.getAbsolutePath(), destinationDir.getAbsolutePath());
            if (ret == false) {
                Log.e("***", "[copySo] installNativeLibraryAbi failed");
                return false;
            }
            Log.e("***", "[copySo] installNativeLibraryAbi success");
            return true;
        }
        return false;
    }

    /**
     * Turns any Throwable from the reflective strategies into false. The finally block logs the
     * loader on every path past the null check.
     */
    public static boolean installNativeLibraryPathWithoutException(Context context, File folder) {
        ClassLoader classloader = context.getClassLoader();
        if (classloader == null) {
            Log.e("LibraryLoader", "classloader is null");
            return false;
        }
        try {
            return installNativeLibraryPath(classloader, folder);
        } catch (Throwable t) {
            Log.e("LibraryLoader", String.format("installNativeLibraryPath fail:%s", t));
            return false;
        } finally {
            Log.e("LibraryLoader", "after hack classloader:" + classloader.toString());
        }
    }
}
