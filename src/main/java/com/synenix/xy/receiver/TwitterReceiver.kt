/*
 * Handles Twitter composer broadcasts: an upload-success action reports the share through
 * CommonUtil.requestShare, and every other delivered action shows the share-failed toast.
 */
package com.synenix.xy.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.synenix.xy.R
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil

class TwitterReceiver : BroadcastReceiver() {
    companion object {
        private const val EXTRA_TWEET_ID = "EXTRA_TWEET_ID"
        private const val TWEET_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is dropped without a toast.
        intent ?: return

        // Any action not equal to the upload-success action, including failure broadcasts, falls
        // to the toast branch.
        if (TWEET_SUCCESS == intent.action) {
            val extras: Bundle? = intent.extras
            val tweetId: Long? = extras?.getLong(EXTRA_TWEET_ID)
            CommonUtil.requestShare()
        } else {
            ApplicationUtil.showToast(context, context?.getString(R.string.share_failed))
        }
    }
}
