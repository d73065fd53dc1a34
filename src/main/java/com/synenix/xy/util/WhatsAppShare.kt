/*
 * Loads the share image (the given url or the stored share photo) behind a loading dialog, then
 * builds a WhatsApp-only ACTION_SEND intent. shareBitmap runs only after the write-storage
 * permission is granted. It stores the bitmap in MediaStore and attaches it with title,
 * description and an invite link.
 */
package com.synenix.xy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.qiniu.android.utils.StringUtils

/**
 * Shares the stored invite image and text to WhatsApp. The single instance keeps the context
 * passed to share until the download ends.
 */
class WhatsAppShare {

    /**
     * Set by share and cleared by shareBitmap, so each download delivers to the context given for
     * that share.
     */
    private var context: Context? = null

    fun share(ctx: Context? = null, url: String? = null) {
        this.context = ctx
        val sharePhoto = url ?: PreferenceHelper.getInstance().getSharePhoto()

        ApplicationUtil.createLoadingDialog(ctx).show()

        DownloadBitmap { bitmap ->
            ApplicationUtil.dismissLoadingDialog()
            shareBitmap(bitmap)
        }.execute(sharePhoto)
    }

    /**
     * Takes the context and clears it first, so a second call without a new share returns early.
     */
    fun shareBitmap(bitmap: Bitmap?) {
        val ctx = context
        context = null
        if (bitmap == null || ctx == null) return

        PermissionUtils.reqPermission(
                ctx, object : PermissionUtils.OnPermissionResultListener() {
            override fun onGrated(context: Context, permissions: List<String>) {
                super.onGrated(context, permissions)

                val shareUrl = PreferenceHelper.getInstance().getShareUrl()
                // An empty share URL aborts silently after the permission grant.
                if (StringUtils.isNullOrEmpty(shareUrl)) return

                val shareDesc = PreferenceHelper.getInstance().getShareDesc()
                val shareTitle = PreferenceHelper.getInstance().getShareTitle()
                // The uid is appended with "&", so the stored URL is expected to carry a query
                // already: "x?a=1" becomes "x?a=1&inviteUid=<id>".
                val targetUrl =
                    shareUrl + "&inviteUid=" + PreferenceHelper.getInstance().getUserId()

                val path = MediaStore.Images.Media.insertImage(
                    ctx.getContentResolver(), bitmap, null, null
                )

                // If MediaStore returns no path, the stream extra is null and only the text is
                // shared.
                val image = path?.let { Uri.parse(it) }
                val shareIntent = Intent()
                shareIntent.setType("image/png")
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_STREAM, image)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "\n" + shareDesc + "\n" + targetUrl)
                shareIntent.setPackage("com.whatsapp")

                // An Activity starts the share with request code 1000, while any other context
                // uses startActivity.
                if (ctx is Activity) {
                    ctx.startActivityForResult(shareIntent, 1000)
                } else {
                    ctx.startActivity(shareIntent)
                }
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    companion object {

        val instance: WhatsAppShare by lazy {
            WhatsAppShare()
        }
    }
}
