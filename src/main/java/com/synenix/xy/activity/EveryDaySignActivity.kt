/*
 * Hosts the daily sign-in flow: the activity sets its layout and at once shows a SignInDialog
 * fragment over it, and start is the entry point that opens the activity from a context.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.cj.lib.app.util.DialogFragmentHelper
import com.synenix.xy.databinding.ActivityEveryDaySignBinding
import com.synenix.xy.dialog.SignInDialog
import com.zenvoza.meet.R

class EveryDaySignActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityEveryDaySignBinding =
            DataBindingUtil.setContentView(this, com.synenix.xy.R.layout.activity_every_day_sign)
        initView()
    }

    fun initView() {
        val fragment = SignInDialog.start(true)
        DialogFragmentHelper.showDialogFragment(supportFragmentManager, fragment)
    }

    /**
     * Only ivBack is handled; it finishes the activity, and every other id is ignored.
     */
    fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivBack -> {
                finish()
            }
            else -> {

            }
        }
    }

    companion object {
        fun start(ctx: Context?) {
            // A null context makes start a no-op instead of failing.
            if (ctx == null) return
            val intent = Intent(ctx, EveryDaySignActivity::class.java)
            ctx.startActivity(intent)
        }

    }
}
