/*
 * Declares GoogleLoginManager, a class with no fields or methods.
 */
package com.weltatix.libgoogle.login;

public class GoogleLoginManager {
}
