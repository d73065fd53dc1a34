/*
 * Shows a bottom-anchored dialog that offers another way to pay by opening a URL, passed through
 * newInstance, in BaseWebActivity. The URL is read from the arguments in onCreate. Tapping the
 * more-pay-way row opens it only when it is non-null; otherwise the tap does nothing. Outside
 * touches do not close the dialog, which leaves the close icon.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.activity.BaseWebActivity

class RechargeAgenFragment : BaseDialogFragment() {
    private var agenUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            agenUrl = it.getString("agen_url")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_agen
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.cl_more_pay_way).setOnClickListener {
            agenUrl?.run {
                // Inside run, this is the non-null URL string.
                BaseWebActivity.start(requireContext(), this, null)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun getWindowAnimations(): Int {
        // Supplies the window animation style used by this bottom dialog.
        return R.style.dialog_fast_pay
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Makes the window full width with height wrapping the content, reapplied on each
            // resume.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isOutsideTouchable(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(agenUrl : String?) =
            RechargeAgenFragment().apply {
                arguments = Bundle().apply {
                    putString("agen_url", agenUrl)
                }
            }
    }
}
