/*
 * Shows a full-screen translucent guide overlay that places a highlight view at a given screen
 * position and closes on any tap. newInstance stores the position array, onCreate reads it back,
 * and onViewCreated turns it into margins on view10, mirroring the x offset for right-to-left
 * layouts. However the overlay is dismissed, onDismiss then calls LokApp's showSignIn.
 */
package com.synenix.xy.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.util.ApplicationUtil

class GuideFragment : BaseDialogFragment() {
 
    /**
     * Read as x at index 0 and y at index 1; it is lateinit, so a fragment created without
     * arguments fails when onViewCreated first reads it.
     */
    private lateinit var guidePosition: IntArray
 
    companion object {
        @JvmStatic
        fun newInstance(position: IntArray, width: Int, height: Int): GuideFragment {
            val fragment = GuideFragment()
            val arguments = Bundle()
            arguments.putSerializable("position", position)
            arguments.putSerializable("width", width)
            arguments.putSerializable("height", height)
            fragment.arguments = arguments
            return fragment
        }
    }
 
    override fun isCustomSize(): Boolean {
        return true
    }
 
    override fun isTranslucentBackground(): Boolean {
        return true
    }
 
    override fun getLayoutId(): Int {
        return R.layout.fragment_guide
    }
 

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            guidePosition = it.getSerializable("position") as IntArray
            it.getInt("width")
            it.getInt("height")
        }
        // Applies the full-screen style in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LokApp.getInstance().showSignIn()
    }

    override fun initView(savedInstanceState: Bundle?) {
 
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.bind<ViewDataBinding>(view)
        val constraintParams =
            requireView().findViewById<View>(R.id.view10).layoutParams as ConstraintLayout.LayoutParams
        val isArabic = ApplicationUtil.isRTL()
        // In RTL the start margin is measured from the right edge; e.g. screen width 1080, x 100
        // and view width 200 give a start margin of 780, so the view still spans x 100 to 300.
        constraintParams.marginStart = if (isArabic) {
            ApplicationUtil.getScreenWidth(requireContext()) - guidePosition[0] - constraintParams.width
        } else {
            guidePosition[0]
        }
        constraintParams.topMargin = guidePosition[1]
        requireView().findViewById<View>(R.id.view10).layoutParams = constraintParams
        requireView().findViewById<View>(R.id.view10).requestLayout()
        // A tap anywhere on the root closes the guide, and onDismiss then calls showSignIn.
        view.setOnClickListener { dismiss() }
    }
 
    override fun onDestroyView() {
        super.onDestroyView()
    }
 
}
