/*
 * Shows a confirmation dialog with an optional title, a message, a confirm button and an optional
 * cancel button. newInstance puts the texts and the cancel flag in the arguments, which onCreate
 * reads back and onViewCreated applies to the inflated views. The confirm callback is kept only in
 * a field. Confirm runs the callback and then dismisses, while cancel just dismisses.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.synenix.xy.R

class ConfirmDialogFragment : BaseDialogFragment2() {
    private var title: String? = null
    private var content: String? = null
    /**
     * Only controls whether tvCancel is shown in onViewCreated.
     */
    private var cancelable = true
    /**
     * Not stored in the arguments, so a dialog recreated by the fragment manager has a null
     * callback, and confirm then only dismisses.
     */
    private var callback: (() -> Unit)? = null

    private fun onSureClick(view: View) {
        callback?.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            title = getString(ARG_TITLE)
            content = getString(ARG_CONTENT)
            cancelable = getBoolean(ARG_CANCLEABLE)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirm_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        // A null or empty title hides the title view entirely.
        requireView().findViewById<TextView>(R.id.tvTitle).visibility =
            if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvContent).text = content

        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener(::onSureClick)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(::onCancelClick)
        requireView().findViewById<TextView>(R.id.tvCancel).visibility =
            if (cancelable) View.VISIBLE else View.GONE
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_CONTENT = "content"
        const val ARG_CANCLEABLE = "cancelable"

        @JvmStatic
        fun newInstance(
            title: String,
            content: String,
            cb: ((() -> Unit)?) = null,
            cancleable: Boolean = true
        ) =
            ConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_CONTENT, content)
                    putBoolean(ARG_CANCLEABLE, cancleable)
                }
                // Set directly on the instance. Callers that pass no cb get a dialog whose confirm
                // just closes it.
                callback = cb
            }
    }
}
