/*
 * Shows a dialog whose message text and loading flag are bound to a LoadingConfirmViewModel, with
 * callbacks for confirm and dismissal. Values come from the newInstance arguments read in
 * onCreate, or later from setContent and setLoading. The fragment keeps its own copies, so values
 * set before initView are pushed into the view model once it exists. The confirm button and the
 * back key both dismiss the dialog, and dismissal runs onBackCb, so a confirm click runs onSureCb
 * first and then onBackCb.
 */
package com.synenix.xy.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.databinding.FragmentLoadingConfirmBinding
import java.util.Timer
import java.util.TimerTask

class LoadingConfirmFragment : BaseDialogFragment(), DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {
    private var viewModel: LoadingConfirmViewModel? = null
    private var content : String? = null
    /**
     * Stays true when the fragment is built without arguments; newInstance always overwrites it.
     */
    private var loading = true
    var onSureCb: (() -> Unit)? = null
    var onProgressCb: (() -> Unit)? = null
    var onBackCb: (() -> Unit)? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loading = it.getBoolean("ARG_IS_LOADING")
            content = it.getString("ARG_CONTENT")
        }
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_loading_confirm
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(LoadingConfirmViewModel::class.java)
        view?.apply {
            // Binds to the view already inflated from getLayoutId; the lifecycle owner lets
            // LiveData changes refresh the layout.
            val binding = DataBindingUtil.bind<FragmentLoadingConfirmBinding>(this)
            binding?.viewModel = viewModel
            binding?.lifecycleOwner = this@LoadingConfirmFragment
        }
        requireView().findViewById<Button>(R.id.btnSure).setOnClickListener {
            onSureCb?.invoke()
            dismiss()
        }

        // Applies values captured in onCreate or set before the view model existed.
        viewModel?.isLoading?.value = loading
        viewModel?.content?.value = content
        dialog?.setOnKeyListener(this)
        // Dismissal from any path runs onDismiss below and so invokes onBackCb.
        dialog?.setOnDismissListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A java.util.Timer starts its own thread when it is created; cancelling it here ends that
        // thread.
        timer?.cancel()
        timerTask?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        onBackCb?.invoke()
        super.onDismiss(dialog)
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed()
            // Returning true consumes the key, so the dialog's default cancel handling does not
            // run and dismiss is used instead.
            return true
        }
        return false
    }

    private fun onBackKeyPressed() {
        dismiss()
    }

    fun setContent(content: String?) {
        this.content = content
        // Before initView the view model is null, so the value is only stored and applied there.
        this.viewModel?.content?.value = content
    }

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
        this.viewModel?.isLoading?.value = isLoading
    }

    companion object {
        @JvmStatic
        fun newInstance(isLoading : Boolean, content : String?) =
            LoadingConfirmFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("ARG_IS_LOADING", isLoading)
                    putString("ARG_CONTENT", content)
                }
            }
    }
}
