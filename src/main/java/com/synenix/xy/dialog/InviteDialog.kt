/*
 * Shows a non-cancelable invite dialog with a gold reward amount and image, and reports which
 * button the user pressed. onCreate sets the layout before initView, since initView looks up views
 * inside it. Callers register an OnDialogClickListener, and each button notifies it, if set, and
 * then dismisses.
 */
package com.synenix.xy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.cj.lib.app.util.GlideUtil
import com.synenix.xy.R
import com.synenix.xy.bean.Session

class InviteDialog(context: Context, val count:String, val url:String) : Dialog(context) {

    /**
     * Null until set; with no listener both buttons still dismiss the dialog.
     */
    private var listener: OnDialogClickListener? = null

    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener?) {
        listener = onDialogClickListener
    }

    interface OnDialogClickListener {
        fun onClick()
        fun onNoClick()
    }

    private fun initView() {
        // The back key cannot cancel the dialog, so the two buttons are the way out.
        setCancelable(false)
        window!!.setBackgroundDrawable(BitmapDrawable())

          findViewById<TextView>(R.id.tv_rmb_count).text= context.getString(R.string.congra_get_gold,count)

        GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_rmb),url)
        val user:User=AppUser.getInstance().user
        // If the share setting is 0 or the user has no share awards left, the layout's default
        // content text is replaced by the hint_sign_2 string.
        if (Session.Intance.share.share_free_call==0 || user.remain_share_award_times==0){
            findViewById<TextView>(R.id.tvContent).text= context.getString(R.string.hint_sign_2)
        }

        findViewById<RelativeLayout>(R.id.iv_close_invite).setOnClickListener{
            listener?.onNoClick()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            listener?.onClick()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_invite)
        initView()
    }
}
