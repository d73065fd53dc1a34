/*
 * Shows a help dialog that takes no arguments and keeps no state. It inflates its layout and
 * dismisses itself when the close image is tapped.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.widget.ImageView
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R

class MyDriveHelp : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_drive_help
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The close image is the dialog's only control.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            MyDriveHelp().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
