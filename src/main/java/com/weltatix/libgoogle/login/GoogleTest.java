/*
 * Provides one static method that returns the fixed text "GoogleTest".
 */
package com.weltatix.libgoogle.login;

public class GoogleTest {
    public static String getString() {
        return "GoogleTest";
    }
}
