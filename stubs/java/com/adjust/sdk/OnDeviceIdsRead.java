// Stand-in for Adjust's OnDeviceIdsRead: receives the advertising id.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
