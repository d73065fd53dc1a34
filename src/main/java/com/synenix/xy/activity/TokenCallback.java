/*
 * Carries one image's upload context. When a token arrives, it uploads that path under "topic" and
 * passes itself to UploadCallback, which reads the activity, buffer and expected count from it.
 */
package com.synenix.xy.activity;

import com.synenix.xy.util.QiNiuManager;

class TokenCallback implements QiNiuManager.TokenCallBack {
    final LogActivity activity;
    final String path;
    final StringBuffer buffer;
    final int count;
    TokenCallback(LogActivity activity, String path, StringBuffer buffer, int count) {
        this.activity = activity;
        this.path = path;
        this.buffer = buffer;
        this.count = count;
    }
    @Override
    public void tokenSuccess(String qiniuToken) {
        QiNiuManager.getInstance().uploadPic(qiniuToken, "topic", path, new UploadCallback(this));
    }
}
