/*
 * Defines two string key constants, one for a dialog URL and one for its type.
 */
package com.weltatix.libfunction.base;

public class FunctionKey {
    public static final String PARAM_CORNER_WEBVIEW_DIALOG_URL = "corner_webview_dialog_url";
    public static final String PARAM_CORNER_WEBVIEW_DIALOG_TYPE = "corner_webview_dialog_type";
}
