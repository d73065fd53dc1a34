/*
 * Shows a dialog whose title and subtitle are HTML strings rendered with CommonUtil.imageGetter,
 * and reports a confirm tap to an optional callback. newInstance puts the two strings into the
 * arguments bundle. onCreate copies them into fields, and initView reads those fields to fill the
 * text views and wire both buttons.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.util.CommonUtil

class DriveMallDialog(val onClickDriveDialog: ((Boolean) -> Unit)?) : BaseDialogFragment() {
    /**
     * Fragment recreation goes through this no-argument constructor, which leaves the callback
     * null, so confirm then only dismisses the dialog.
     */
    constructor() : this(null)

    private var subTitle: String? = null
    private var title: String? = null

    /**
     * Passes true before dismissing; cancel never calls the callback, so from this class the
     * callback only ever receives true.
     */
    private fun onConfirmClick(view: View?) {
        onClickDriveDialog?.invoke(true)
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            Html.fromHtml(title, CommonUtil.imageGetter, null)
        requireView().findViewById<TextView>(R.id.tvSubTitle).text =
            Html.fromHtml(subTitle, CommonUtil.imageGetter, null)
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener { view: View? ->
            this.onConfirmClick(view)
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener { view: View? ->
            this.onCancelClick(
                view
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, both fields stay null, and either one is also null when
        // newInstance was given null for it.
        arguments?.let {
            title = it.getString(ARG_TITLE)
            subTitle = it.getString(ARG_SUB_TITLE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_drive_mall_dialog
    }

    override fun isTranslucentBackground(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_SUB_TITLE = "sub_title"

        @JvmStatic
        fun newInstance(
            title: String?,
            subTitle: String?,
            onClickDriveDialog: ((Boolean) -> Unit)?
        ): DriveMallDialog {
            return DriveMallDialog(onClickDriveDialog).apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_SUB_TITLE, subTitle)
                }
            }
        }
    }
}
