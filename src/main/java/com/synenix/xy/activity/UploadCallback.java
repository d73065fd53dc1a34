/*
 * Finishes one image upload. Each success appends the returned path and a comma to the shared
 * buffer and increments the activity's uploadCount; when the count is reached, insertTopic
 * publishes. A failure only dismisses the loading dialog.
 */
package com.synenix.xy.activity;

import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.QiNiuManager;

class UploadCallback implements QiNiuManager.UploadCallBack {

    final TokenCallback tokenCallback;
    UploadCallback(TokenCallback callback) {
        tokenCallback = callback;
    }

    @Override
    public void uploadFail(int errCode, String errMsg) {
        ApplicationUtil.dismissLoadingDialog();
    }

    @Override
    public void uploadSuccess(String path) {
        tokenCallback.buffer.append(path);
        tokenCallback.buffer.append(",");
        if (++tokenCallback.activity.uploadCount == tokenCallback.count) {
            tokenCallback.activity.insertTopic(tokenCallback.buffer.toString());
        }
    }
}
