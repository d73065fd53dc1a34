/*
 * Empty public class; it declares no fields, constructors or methods.
 */
package com.weltatix.libbase.interfaces;

public class BaseWeltatixModel {
}
