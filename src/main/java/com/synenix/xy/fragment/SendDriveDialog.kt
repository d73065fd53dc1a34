/*
 * A full-size dialog with two tabbed pages, a followed-user list and an ask list, from which the
 * user picks a target. Both pages get the same selection lambda: it passes the chosen user and
 * item to onSendDrive, then closes through dismissWithCallback, which also runs onBackSendDrive.
 * The back button and the back key close through the same path, so onBackSendDrive runs on every
 * exit routed through it. The callbacks live in constructor fields rather than in arguments, so an
 * instance rebuilt by the no-argument constructor has neither. The have_new_ask argument opens the
 * dialog on the second tab.
 */
package com.synenix.xy.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.synenix.xy.R
import com.synenix.xy.adatper.HomeFragmentAdapter
import com.synenix.xy.bean.FollowUser
import com.synenix.xy.bean.MallSendList
import com.synenix.xy.databinding.FragmentSendDriveDialogBinding
import com.synenix.xy.widget.ColorFlipPagerTitleView
import android.content.Context
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SendDriveDialog : BaseDialogFragment2 {

    /**
     * Order must match the fragments list: index 0 is the followed list, index 1 the ask list.
     */
    private var titles: List<String>? = null
    private val fragments:MutableList<Fragment> = mutableListOf()
    private var adapter:HomeFragmentAdapter? = null

    private var binding:FragmentSendDriveDialogBinding? = null

    /**
     * Read from arguments in onCreate; true makes initView open on page 1 instead of 0.
     */
    private var haveNewAsk = false

    /**
     * Either may be null; each call site uses ?.invoke, so a missing callback is skipped rather
     * than failing.
     */
    val onSendDrive:((FollowUser?, MallSendList?)->Unit)?
    val onBackSendDrive:(()->Unit)?

    constructor(onSendDrive:((FollowUser?, MallSendList?)->Unit)?,onBackSendDrive:(()->Unit)?){
        this.onSendDrive = onSendDrive
        this.onBackSendDrive = onBackSendDrive
    }

    /**
     * The framework uses a no-argument constructor when it re-creates a fragment, and this one
     * leaves both callbacks null.
     */
    constructor() : this(null, null)

    companion object {
        @JvmStatic
        fun newInstance(haveNewAsk:Boolean,onSendDrive:((FollowUser?, MallSendList?)->Unit)?,onBackSendDrive:(()->Unit)?) =
            SendDriveDialog(onSendDrive, onBackSendDrive).apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onCreate.
                    putBoolean("have_new_ask", haveNewAsk)
                }
            }
    }

    override fun isCustomSize(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            haveNewAsk = getBoolean("have_new_ask")
        }
        titles = arrayOf(
            getString(R.string.my_follow),
            getString(R.string.ask_anchor))
            .toList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        fragments.add(FansOrFollowedList.newInstance(
            "myidols", { user, ask ->
                onSendDrive?.invoke(user,ask)
                // Selection fires onSendDrive first, then onBackSendDrive, then dismisses.
                dismissWithCallback()
        }))
        fragments.add(AskDriveList.newInstance({
            user, ask ->
            onSendDrive?.invoke(user,ask)
            dismissWithCallback()
        }))
        // childFragmentManager makes the pages children of this dialog, so they are removed with
        // it.
        adapter = HomeFragmentAdapter(childFragmentManager,fragments)
        binding?.vp?.adapter = adapter
        binding?.vp?.currentItem = 0
        setupTabs()
        requireView().findViewById<ImageView>(R.id.header_img_btn_back).setOnClickListener {
            dismissWithCallback()
        }
        // Set after setupTabs has bound the indicator to the pager, so the tab highlight follows
        // the chosen page.
        binding?.vp?.currentItem = if (haveNewAsk) 1 else 0
        // Returning true consumes the back key so the dialog's default cancel does not also run;
        // other keys fall through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                dismissWithCallback()
                true
            }else
                false
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_send_drive_dialog

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept nullable, so initView's binding?.vp calls do nothing if inflation has not happened.
        binding = DataBindingUtil.inflate<FragmentSendDriveDialogBinding>(inflater,
            getLayoutId(), container,false)
        return binding?.root
    }

    private fun setupTabs(){
        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode spreads the two titles across the full indicator width instead of scrolling
        // them.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // With titles still null, the navigator shows no tabs.
                return titles?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = titles?.get(index)
                simplePagerTitleView.normalColor = ContextCompat.getColor(requireContext(),R.color.text_bdb6)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(requireContext(),R.color.white)
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                simplePagerTitleView.textSize = 18f
                // A tap only changes the pager page; ViewPagerHelper.bind below carries pager
                // scrolls back to the indicator.
                simplePagerTitleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.vp).currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 30dp instead of the
                // title's width; the 100dp radius is far above half the 3dp height, so the ends
                // are fully rounded.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 100.0).toFloat()
                indicator.setColors(ContextCompat.getColor(requireContext(),R.color.white))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.miTitles).navigator = commonNavigator
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.miTitles), requireView().findViewById<ViewPager>(R.id.vp))
    }

    /**
     * onBackSendDrive runs before dismiss, while the dialog is still showing.
     */
    private fun dismissWithCallback(){
        onBackSendDrive?.invoke()
        dismiss()
    }

}
