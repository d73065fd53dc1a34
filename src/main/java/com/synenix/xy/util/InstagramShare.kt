/*
 * Downloads an image and shares it to the Instagram app through a send intent, together with a
 * title, description and invite link read from stored preferences. share shows a loading dialog,
 * keeps the context on the instance and starts an asynchronous download. The download callback
 * dismisses the dialog and hands the bitmap to shareBitmap, which takes and clears that context.
 * Storage permission is requested before the image is written to the media store and the chooser
 * is launched, and one shared instance is exposed through the companion.
 */
package com.synenix.xy.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.qiniu.android.utils.StringUtils

class InstagramShare {
    fun share(context: Context? = null, url: String? = null) {
        // Kept on the instance for the download callback, which clears it once the download ends.
        this.context = context
        // Without an explicit url, the stored share photo is used.
        val bmpUrl: String = url ?: PreferenceHelper.getInstance().getSharePhoto()
        val loadingDialog = ApplicationUtil.createLoadingDialog(context)
        loadingDialog.show()
        // The callback runs after the download and receives null when no bitmap was obtained.
        DownloadBitmap { bitmap: Bitmap? ->
            ApplicationUtil.dismissLoadingDialog()
            shareBitmap(bitmap)
        }.execute(bmpUrl)
    }

    private var context: Context? = null
    private fun shareBitmap(bitmap: Bitmap?) {
        // Taking and clearing the context here releases it after every finished download, whether
        // or not sharing goes ahead.
        val ctx = context
        context = null
        // A failed download or a missing context ends the share silently, after the dialog has
        // already been dismissed.
        if (bitmap == null || ctx == null) return
        val permissionListener: PermissionUtils.OnPermissionResultListener =
            object : PermissionUtils.OnPermissionResultListener() {
                override fun onGrated(context: Context, ps: MutableList<String>) {
                    super.onGrated(context, ps)
                    val shareUrl =
                        PreferenceHelper.getInstance().getShareUrl()
                    // Without a stored share URL nothing is shared, even though the permission was
                    // granted.
                    if (StringUtils.isNullOrEmpty(shareUrl)) return
                    val shareContent =
                        PreferenceHelper.getInstance().getShareDesc()
                    val shareTitle =
                        PreferenceHelper.getInstance().getShareTitle()
                    // The user id is appended with "&", so the stored URL is expected to already
                    // carry a query.
                    val shareLinks =
                        shareUrl + "&inviteUid=" + PreferenceHelper.getInstance().getUserId()
                    // Writes the bitmap into the device image collection; the result is a content
                    // URI string, or null if the insert failed, in which case the stream extra is
                    // null.
                    val bitmapPath = MediaStore.Images.Media.insertImage(
                        ctx.getContentResolver(), bitmap, null,
                        null
                    )
                    val bitmapUri = bitmapPath?.let { Uri.parse(it) }
                    val intent = Intent()
                    intent.setType("image/png")
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    intent.putExtra(Intent.EXTRA_TITLE, shareTitle + "\n" + shareContent + "\n" + shareLinks);
                    // Restricting the intent to this package limits the chooser to that app's
                    // share targets.
                    intent.setPackage("com.instagram.android"); // 分享到Instagram
                    ctx.startActivity(
                        Intent.createChooser(
                            intent,
                            shareTitle + "\n" + shareContent + "\n" + shareLinks
                        )
                    )
                }
            }
        // The share steps above run only from the grant callback.
        PermissionUtils.reqPermission(
            ctx, permissionListener,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    companion object {
        /**
         * Created lazily on first use and then shared, so the stored context belongs to whichever
         * share call ran last.
         */
        val instance: InstagramShare by lazy {
            InstagramShare()
        }
    }
}
