/*
 * Lets the user pick between two languages with radio buttons, storing index 2 or 3 in a view
 * model, and applies the choice when the done button is tapped. The done handler branches on the
 * stored index: index 3 only sets the Arabic flag, while any other index clears it and saves the
 * index, falling back to 1 when none was picked. It then restarts MainActivity, reloads cached
 * data and closes. initView resizes the header and the done button to allow for the immersive
 * status bar that setCustomStatusBar turns on.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cj.lib.app.util.StatusBarUtil
import com.synenix.xy.R
import com.synenix.xy.databinding.ActivitySwitchLanguageBinding
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.Cache
import com.synenix.xy.viewModel.SwitchLanguageViewModel
import com.qd.bright.utils.LocalLanguageUtil
import com.qd.bright.utils.SPManager

class SwitchLanguageActivity : BaseActivity() {
    companion object {
        fun start(ctx: Context){
            ctx.startActivity(Intent(ctx, SwitchLanguageActivity::class.java))
        }
    }

    private lateinit var viewModel: SwitchLanguageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivitySwitchLanguageBinding>(
            this,
            R.layout.activity_switch_language
        )
        // The view model is fetched before binding and before initView, because the radio
        // listeners write to its curLanguageIndex.
        viewModel = ViewModelProvider(this)[SwitchLanguageViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initView()
    }

    private fun onArabicChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            viewModel.curLanguageIndex.value = 3
        }
    }

    private fun onBackButtonClick(v: View) {
        finish()
    }

    private fun initView() {
        var constraintParams: ConstraintLayout.LayoutParams = findViewById<View>(R.id.header).layoutParams as ConstraintLayout.LayoutParams
        // The header grows by the status bar height and is padded by the same amount, so its 46dp
        // of content sits below the transparent bar. For example, a 24px bar gives a height of
        // 24px plus 46dp, with 24px of top padding.
        constraintParams.height = ApplicationUtil.getStatusBarHeight() + ApplicationUtil.dip2px(46F)
        findViewById<View>(R.id.header).setPaddingRelative(0,  ApplicationUtil.getStatusBarHeight(), 0, 0)
        this@SwitchLanguageActivity.findViewById<View>(R.id.header).layoutParams = constraintParams
        constraintParams = this@SwitchLanguageActivity.findViewById<TextView>(R.id.tv_done).layoutParams as ConstraintLayout.LayoutParams
        // The done button's top margin is set to the status bar height while its other margins are
        // kept, so it lines up with the padded header.
        constraintParams.setMargins(
            constraintParams.leftMargin,
            ApplicationUtil.getStatusBarHeight(),
            constraintParams.rightMargin,
            constraintParams.bottomMargin
        )
        this@SwitchLanguageActivity.findViewById<TextView>(R.id.tv_done).layoutParams = constraintParams

        // Only the checked state writes an index: rb3 maps to 2 and rb4 maps to 3. Unchecking
        // writes nothing, so the last checked button wins.
        this@SwitchLanguageActivity.findViewById<RadioButton>(R.id.rb3)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                onEnglishChecked(
                    buttonView,
                    isChecked
                )
            }
        this@SwitchLanguageActivity.findViewById<RadioButton>(R.id.rb4)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                onArabicChecked(
                    buttonView,
                    isChecked
                )
            }
        this@SwitchLanguageActivity.findViewById<ImageView>(R.id.btn_back).setOnClickListener { v ->
            onBackButtonClick(v)
        }
        setCustomStatusBar()
    }

    fun onClick(v: View?) {
        // Only the done button's id is handled; other views are ignored.
        when (v?.id) {
            com.zenvoza.meet.R.id.tv_done -> {
                // For example, index 2 clears the Arabic flag and saves 2, and a null index saves
                // 1. Index 3 does not call saveSelectLanguage.
                if (viewModel.curLanguageIndex.value == null || viewModel.curLanguageIndex.value != 3) {
                    SPManager.instance.isArabLanguage = false
                    LocalLanguageUtil.saveSelectLanguage(this, viewModel.curLanguageIndex.value ?: 1)
                } else {
                    SPManager.instance.isArabLanguage = true
                }
                // MainActivity is restarted and the cache reloaded before this screen closes, so
                // the new language is applied on return.
                MainActivity.restart(this)
                Cache.reloadData()
                this@SwitchLanguageActivity.finish()
            }
        }
    }

    private fun onEnglishChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            viewModel.curLanguageIndex.value = 2
        }
    }

    fun setCustomStatusBar() {
        // Made immersive only above KitKat; initView's padding and margin keep the content clear
        // of the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.immersiveStatusBar(this@SwitchLanguageActivity, 0f)
        }
    }
}
