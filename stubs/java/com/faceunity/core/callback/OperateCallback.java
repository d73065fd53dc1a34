// Stand-in for FaceUnity's OperateCallback: the outcome of an SDK operation such as registration.
package com.faceunity.core.callback;

public interface OperateCallback {
    void onSuccess(int code, String msg);

    void onFail(int errCode, String errMsg);
}
