/*
 * Glide target for a video thumbnail that hands the loaded bitmap to the image view through a
 * posted call; setResource is left empty, so that call is the only image update.
 */
package com.synenix.xy.adatper

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

class ChatAdapterVideoTarget(view: ImageView) : ImageViewTarget<Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.post {
            view.setImageBitmap(resource)
        }
    }

    override fun setResource(resource: Bitmap?) {}

}
