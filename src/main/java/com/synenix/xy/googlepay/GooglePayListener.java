/*
 * Declares a single no-argument callback method for implementers to provide.
 */
package com.synenix.xy.googlepay;

public interface GooglePayListener {
    void onGooglePaySuccess();
}
