/*
 * Shows a welcome dialog that renders the privacy text from a string resource as HTML, turns its
 * underlined parts into links to ProtocolActivity, and reports agreement through
 * OnPrivacyCheckListener. initView builds the text with getClickableHtml, which parses the HTML
 * and passes each UnderlineSpan to setLinkClickable. The back key is consumed and outside touches
 * do not close the dialog, so the agree control is its own way out. When agree is tapped, onClick
 * notifies the listener and then dismisses.
 */
package com.synenix.xy.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.activity.ProtocolActivity
import com.synenix.xy.util.ApplicationUtil

class PrivacyPolicyFragment : BaseDialogFragment() , View.OnClickListener{

    private var listener: OnPrivacyCheckListener? = null

    fun getClickableHtml(html: String): CharSequence {
        // Uses FROM_HTML_MODE_LEGACY on API 24 and later and the single-argument form on older
        // versions.
        val spannedHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        // Html maps <u> tags to UnderlineSpan, so only underlined text becomes clickable; text
        // with two <u> segments gets two tap targets.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, UnderlineSpan::class.java)
        // Each link is wired to the same page whatever its index.
        for ((i, span) in urls.withIndex()) {
            setLinkClickable(clickableHtmlBuilder, span  ,i)
        }
        return clickableHtmlBuilder
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_privacy_policy
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.welcome_use) + " "+ resources.getString(R.string.app_name)
        val content: String = getString(R.string.welcome_message)
        requireView().findViewById<TextView>(R.id.tv_content).text = getClickableHtml(content)

        requireView().findViewById<TextView>(R.id.tv_content).isClickable = true
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()

        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                when (keyCode) {
                    // Consumes the back key so the dialog stays open.
                    KeyEvent.KEYCODE_BACK -> return true

                    else -> return false
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.zenvoza.meet.R.id.tv_agree -> {
                listener?.onPrivacyCheck()
                dismiss()
            }
            else ->{

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Touches outside the dialog do not dismiss it.
     */
    override fun isOutsideTouchable(): Boolean {
        return false
    }

    fun setLinkClickable(
        clickableHtmlBuilder: SpannableStringBuilder,
        urlSpan: UnderlineSpan, i : Int
    ) {
        // The new span takes the UnderlineSpan's exact range and flags; the UnderlineSpan stays in
        // place, so the text remains underlined.
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val mBundle = Bundle()
                mBundle.putString("PROTOCO_TITLE", getString(R.string.privacy_policy))
                // ProtocolActivity receives the title and the type value 2 through the bundle.
                mBundle.putInt("PROTOCO_TYPE", 2)
                ApplicationUtil.jumpToActivity(requireContext(), ProtocolActivity::class.java, mBundle)
            }
        }
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    interface OnPrivacyCheckListener {
        fun onPrivacyCheck()
    }

    /**
     * With a null listener, tapping agree only dismisses the dialog.
     */
    fun setOnPrivacyCheckListener(listener: OnPrivacyCheckListener?) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            PrivacyPolicyFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

}
