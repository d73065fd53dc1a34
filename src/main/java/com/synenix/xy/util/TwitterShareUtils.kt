/*
 * Shares a stored image with the saved share title and URL to Twitter. share requests camera and
 * storage permissions and, once they are granted, downloads the stored share photo with
 * DownloadBitmap. shareToTwitter then saves the bitmap to the media store and opens a tweet
 * composer. With an active Twitter session, the SDK's ComposerActivity is used with the image
 * attached; without one, TweetComposer is used with the URL, text and the image if present. Both
 * composers are started with TWEET_COMPOSER_REQUEST_CODE so the calling activity can recognize the
 * result.
 */
package com.synenix.xy.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.tweetcomposer.ComposerActivity
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.net.URL

class TwitterShareUtils {

    private fun shareToTwitter(activity: Activity, resource: Bitmap?) {
        // insertImage returns null when saving fails, so photoUri may be null.
        val photoUri = MediaStore.Images.Media.insertImage(activity.contentResolver, resource, null, null)?.let { Uri.parse(it) }
        var session: TwitterSession? = null
        // Both the session manager and its active session are checked for null; no active session
        // sends the share down the else branch.
        val result = TwitterCore.getInstance().sessionManager
        if (result != null) {
            session = result.activeSession
        }
        if (session != null) {
            // 登陆了
            val builder = ComposerActivity.Builder(activity)
                .session(session)
                .text(PreferenceHelper.getInstance().getShareTitle() + "\n" + PreferenceHelper.getInstance().getShareUrl())
                .image(photoUri)
            // Title and URL are joined with a newline into a single text, because this builder is
            // given no separate URL.
            activity.startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE)
        } else {
            // 没有登陆
            val builder = TweetComposer.Builder(activity)
                .url(URL(PreferenceHelper.getInstance().getShareUrl()))
                .text(PreferenceHelper.getInstance().getShareTitle())
            // TweetComposer.Builder throws on a null image, so without one the tweet goes imageless.
            photoUri?.let { builder.image(it) }
            activity.startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE)
        }
    }

    fun share(activity: Activity) {
        val shareImgs = PreferenceHelper.getInstance().getSharePhoto()
        PermissionUtils.reqPermission(
            activity, object : PermissionUtils.OnPermissionResultListener() {
                override fun onGrated(context: Context, permissions: List<String>) {
                    super.onGrated(context, permissions)
                    // The bitmap reaches shareToTwitter only after the permissions are granted,
                    // and it may be null.
                    DownloadBitmap({
                        shareToTwitter(activity, it)
                    }).execute(shareImgs)
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    companion object {
        /**
         * A single shared instance is created on first access, with creation guarded by a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = { TwitterShareUtils() })

        const val TWEET_COMPOSER_REQUEST_CODE = 1002
    }
}
