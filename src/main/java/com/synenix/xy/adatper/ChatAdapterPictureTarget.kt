/*
 * Glide target for a chat picture. When the bitmap loads, the view is handed the adapter's
 * zoomBitmap result through a posted call, and the row's hint text and noble label are updated
 * right away. setResource is left empty, so the posted call is the only thing that changes the
 * image.
 */
package com.synenix.xy.adatper

import android.graphics.Bitmap
import android.widget.ImageView

import com.weltatix.libfunction.AppUser
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.xy.R
import com.qd.bright.utils.SPManager

class ChatAdapterPictureTarget(private val holder: BaseViewHolder,
                               private val adapter: ChatAdapter,
                               view: ImageView) : ImageViewTarget<Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.post {
            view.setImageBitmap(adapter.zoomBitmap(view, resource))
        }
        // tv_get_noble is hidden whenever the current user's noble value is anything other than 0.
        holder.setGone(R.id.tv_get_noble, AppUser.getInstance().user.noble != 0)
        holder.setText(R.id.tv_left_pic, if (SPManager.instance.isArabLanguage) R.string.click_check_secret_pic_arab else R.string.click_check_secret_pic)
        holder.setVisible(R.id.tv_left_pic, true)
    }

    override fun setResource(resource: Bitmap?) {}

}
