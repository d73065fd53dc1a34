/*
 * Shared constants: a request code of 0 and a string key.
 */
package com.synenix.xy.base;

public class CommonKey {
    public static final int REQUEST_SELECT_REGION = 0;
    public static final String PARAM_USER_DETAILS_INFO = "param_user_details_info";
}
