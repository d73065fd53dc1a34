/*
 * Shares a downloaded photo to Facebook. share shows a loading dialog, fetches the image through
 * DownloadBitmap, then builds ShareMediaContent with the stored title, description and invite
 * link. The callback registered at construction reports success through CommonUtil.requestShare,
 * but the Facebook SDK delivers it only when the host Activity forwards onActivityResult to
 * callbackManager.
 */
package com.synenix.xy.util

import android.app.Activity
import android.graphics.Bitmap

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.widget.ShareDialog
import com.synenix.xy.R
import com.qiniu.android.utils.StringUtils

class FacebookShare(val activity: Activity) {

    companion object {
        const val SHARE_REQUEST_CODE = 1001
    }

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val showDialog = ShareDialog(activity)

    init{
        // Registered once per instance, so one FacebookShare serves repeated share calls with the
        // same callback.
        showDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                AppLog.i("FacebookShare", "facebook分享成功")
                CommonUtil.requestShare()
            }

            override fun onCancel() {
                AppLog.i("FacebookShare", "facebook分享取消")
            }

            override fun onError(error: FacebookException) {
                AppLog.e("FacebookShare", "facebook分享错误: " + error)
            }
        })
    }

    private fun showShareDialog(bitmap: Bitmap?) {
        // A null bitmap is DownloadBitmap's failed download: there is no photo to share.
        if (bitmap != null && ShareDialog.canShow(ShareMediaContent::class.java)) {
            val url = PreferenceHelper.getInstance().shareUrl
            // An empty share url ends silently, with no failure toast.
            if (StringUtils.isNullOrEmpty(url))
                return
            val desc = PreferenceHelper.getInstance().shareDesc
            val title = PreferenceHelper.getInstance().shareTitle
            // Appends the current user id as inviteUid after an '&'.
            val link = url + "&inviteUid=" + PreferenceHelper.getInstance().userId
            val photo = SharePhoto.Builder()
                .setBitmap(bitmap)
                .build()
            val content = ShareMediaContent.Builder()
                .addMedium(photo)
                .setShareHashtag(ShareHashtag.Builder()
                    .setHashtag("#${title}\n${desc}\n${link}")
                    .build())
                .build()
            showDialog.show(content)
        } else {
            ApplicationUtil.showToast(activity, R.string.share_failed)
        }
    }

    fun share(url: String? = null) {
        // An explicit url wins over the stored share photo.
        val avatar = url ?: PreferenceHelper.getInstance().sharePhoto
        ApplicationUtil.createLoadingDialog(activity).show()
        DownloadBitmap { bitmap ->
            ApplicationUtil.dismissLoadingDialog()
            // Runs on the main thread from onPostExecute; the loader is dismissed before the
            // bitmap check, so it also closes when the download fails.
            showShareDialog(bitmap)
        }.execute(avatar)
    }
}
