/*
 * Lets the user pick and crop one image, uploads the cropped file through QiNiuManager, then
 * reports the resulting URL to the server and to a callback. openDialog opens the picture
 * selector, and its result is passed after a 200 ms delay to uploadPhoto. uploadPhoto fetches an
 * upload token, uploads the file, posts the file URL to the user upload endpoint and then invokes
 * takePicCB. A loading dialog is shown before the upload starts, and
 * ApplicationUtil.dismissLoadingDialog is called on both success and failure.
 */
package com.synenix.xy.util

import android.widget.TextView
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.R
import com.synenix.xy.activity.ImprovingDataActivity
import com.synenix.xy.config.PayConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import org.json.JSONObject

class TakePic(val activity: ImprovingDataActivity) {

    /**
     * Receives the uploaded file's URL; while it is null the URL is still posted to the server but
     * not passed on.
     */
    var takePicCB: ((String) -> Unit)? = null

    private fun uploadPhoto(path: String?) {
        //获取到图片文件
        if (path == null) return
        try {
            val loadingDialog = ApplicationUtil.createLoadingDialog(activity)
            loadingDialog.show()

            //获取上传凭证
            QiNiuManager.getInstance().token(activity){ token->
                //上传图片
                QiNiuManager.getInstance().uploadHead(token, "headImg", path, object : QiNiuManager.UploadCallBack {

                    override fun uploadSuccess(fileUrl: String) {
                        //上传成功
                        ApplicationUtil.dismissLoadingDialog()
                        val requestParams = AsyncHttpHelper.RequestParams()
                        requestParams.put("uid", AppUser.getInstance().user.id.toString() + "")
                        requestParams.put("session_id", PayConfig.getSESSION_ID())
                        requestParams.put("image_url", fileUrl)
                        // The response listener ignores its result, so the callback below runs
                        // whether or not this server call succeeds.
                        AppAsyncHttpHelper.httpsPost("/app/user/upload.php", requestParams, AsyncHttpHelper.OnHttpListener<JSONObject> { httpSuccess, obj -> })

                        // The tvBoy view is used only for postDelayed, which runs the callback on
                        // the main thread 200 ms later.
                        activity.findViewById<TextView>(R.id.tvBoy).postDelayed({ takePicCB?.invoke(fileUrl) }, 200)
                    }

                    override fun uploadFail(errorCode: Int, errorMessage: String) {
                        //上传失败
                        AppLog.i("aaa", "errorCode:$errorCode")
                        AppLog.i("aaa", "errorMessage:$errorMessage")
                        ApplicationUtil.dismissLoadingDialog()
                        ApplicationUtil.showToast(activity, R.string.get_image_fail)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /// 启动
    fun openDialog() {

        AlbumUtils.showPictureSelector4ImageCrop(activity, 1, object : OnResultCallbackListener<LocalMedia> {

            override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                // Takes the first selected item, since the selector was opened with a count of 1;
                // a null cutPath makes uploadPhoto return without uploading.
                activity.findViewById<TextView>(R.id.tvBoy).postDelayed({ uploadPhoto(result!![0].cutPath) }, 200)
            }

            // Cancelling does nothing, so takePicCB is not called.
            override fun onCancel() {

            }
        })
    }
}
