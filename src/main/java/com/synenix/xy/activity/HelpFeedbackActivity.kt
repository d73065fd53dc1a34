/*
 * Shows a list of help entries that HelpFeedbackViewModel loads, where tapping an entry expands or
 * collapses it. onCreate sets the data-bound layout, starts the help request, then observes
 * helpBeans and builds a fresh RVCommonAdapter each time a list arrives. onClick closes the screen
 * for ivBack and opens FeedBackActivity for tvFeedback.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.synenix.xy.R
import com.synenix.xy.adatper.RVCommonAdapter
import com.synenix.xy.bean.HelpBean
import com.synenix.xy.databinding.ActivityHelpFeedbackBinding
import com.synenix.xy.databinding.ItemHelpBinding
import com.synenix.xy.util.ApplicationUtil

class HelpFeedbackActivity : BaseActivity() {

    private val _viewModel : HelpFeedbackViewModel by viewModels()

    private fun getViewModel() = _viewModel


    fun onClick(v: View?) {
        when(v?.id) {
            com.zenvoza.meet.R.id.ivBack -> {
                finish()
            }
            R.id.tvFeedback -> {
                ApplicationUtil.jumpToActivity(this, FeedBackActivity::class.java, null)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityHelpFeedbackBinding>(this, R.layout.activity_help_feedback)
        initView()

        // The request is sent before the observer is attached; LiveData still hands a value posted
        // in between to the new observer once the activity is started.
        getViewModel().requestHelp()
        getViewModel().helpBeans.observe(this) {
            val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
            // Each emitted list replaces the whole adapter, so every item's expanded state goes
            // back to unset on reload.
            recyclerView.setAdapter(RVCommonAdapter(
                R.layout.item_help,
                this,
                it,
                object :
                    RVCommonAdapter.BindingCB<ItemHelpBinding, HelpBean> {
                    override fun onBinding(binding: ItemHelpBinding?, data: HelpBean?) {
                        binding?.data = data
                        binding?.root?.setOnClickListener {
                            toggleShow(binding, it)
                        }
                    }


                    // Expands or collapses the help item on click
                    fun toggleShow(binding: ItemHelpBinding, v: View) {
                        // A null isShow counts as collapsed, so the first tap on a fresh item sets
                        // it to true and shows it.
                        if (binding.isShow != null && binding.isShow == true) {
                            binding.isShow = false
                        } else {
                            binding.isShow = true
                        }
                    }
                }))
        }
    }


    private fun initView() {

    }


    companion object {

        fun start(ctx: Context?) {
            // With a null context nothing is started.
            ctx?.run {
                startActivity(Intent(this, HelpFeedbackActivity::class.java))
            }
        }

    }
}
