/*
 * Shows a dialog offering membership, invite and recharge paths, with its layout bound to a
 * BeComeNobleViewModel through data binding. The factories put either a scene or a content/type
 * pair in the arguments. onCreate copies the scene into the view model's sence LiveData.
 * onViewCreated binds the view, routes every button to the single onClick handler and fills the
 * hint texts with inline images. Close buttons dismiss only after a configured number of taps,
 * while the other buttons open another screen and dismiss at once.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.activity.EarnPlanActivity
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.databinding.FragmentVideoNoNobleBinding
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.util.PreferenceHelper
import com.zenvoza.meet.R

class BeComeNobleFragment : BaseDialogFragment(), View.OnClickListener {
    private var content: String? = null
    private lateinit var binding: FragmentVideoNoNobleBinding
    override fun isOutsideTouchable(): Boolean {
        return false
    }

    /**
     * Scoped to this fragment and created on first access, which happens in onCreate when
     * arguments are present.
     */
    private val viewModel by viewModels<BeComeNobleViewModel>()
    /**
     * Counts taps on any close button since the last dismissal, and is compared with
     * clickNumCancel in onClick.
     */
    private var clickCount = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_no_noble
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose, R.id.btnClose2, R.id.btnClose3, R.id.btnClose4, R.id.tv_cancel -> {
                // Taps on different close buttons add to the same count. With clickNumCancel at 3,
                // the first two taps do nothing and the third dismisses and resets the count to 0.
                // A setting of 0 or 1 dismisses on the first tap.
                clickCount++
                if (clickCount >= PreferenceHelper.getInstance().clickNumCancel) {
                    dismiss()
                    clickCount = 0
                }
            }

            R.id.tv_become_noble, R.id.btnOpenVip, R.id.btnOpenVip2 -> {
                SubscribeMemberActivity.start(requireContext(), 5, 0)
                dismiss()
            }

            R.id.btnInvite, R.id.btnInvite2, R.id.btnInvite3 -> {
                ApplicationUtil.jumpToActivity(
                    requireContext(),
                    EarnPlanActivity::class.java,
                    null
                )
                dismiss()
            }
            R.id.btnRecharge->{
                ApplicationUtil.goToMembershipActivity(activity, 6,0)
                dismiss()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString(TAG_CONTENT)
            it.getInt(TAG_TYPE)

            // Bundle.getInt returns 0 for a missing key, so arguments built by the content/type
            // factory set sence to 0 rather than keeping SCENE_CALL.
            viewModel.sence.value = it.getInt(SCENE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion relies on the layout being a data-binding layout. lifecycleOwner
        // must be set so that LiveData changes in the view model refresh the bound views.
        binding = DataBindingUtil.bind(view)!!
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnClose2).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnClose3).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnClose4).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnOpenVip).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnOpenVip2).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnInvite).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnInvite2).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnInvite3).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnRecharge).setOnClickListener(this)

        // The img src holds a drawable resource id resolved by CommonUtil.imageGetter
        var str = String.format(
            "%s%s",
            "<img src='${R.drawable.ic_become_vip}' />",
            getString(R.string.become_vip_hint1)
        )
        var res = Html.fromHtml(str, CommonUtil.imageGetter, null)
        // tvHint1 and tvHint3 receive the same Spanned, so both show the VIP image followed by the
        // first hint.
        requireView().findViewById<TextView>(R.id.tvHint1).text = res
        requireView().findViewById<TextView>(R.id.tvHint3).text = res
        str = String.format("%s%s",
            "<img src='${R.drawable.ic_become_svip}' />",
            getString(R.string.become_vip_hint2))
        res = Html.fromHtml(str, CommonUtil.imageGetter, null)
        requireView().findViewById<TextView>(R.id.tvHint2).text = res
    }

    companion object {
        const val TYPE_GOLD = 1
        const val TYPE_NOBLE = 2
        const val TAG_CONTENT = "TAG_CONTENT"
        const val TAG_TYPE = "TAG_TYPE"

        @JvmStatic
        fun newInstance(content: String?, type: Int): BeComeNobleFragment {
            val args = Bundle()
            val fragment = BeComeNobleFragment()
            args.putString(TAG_CONTENT, content)
            args.putInt(TAG_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        const val SCENE = "scene"
        const val SCENE_CALL = 1
        const val SCENE_RECHARGE = 2

        @JvmStatic
        fun newInstance(scene: Int = SCENE_CALL): BeComeNobleFragment {
            val fragment = BeComeNobleFragment()
            val args = Bundle()
            args.putInt(SCENE, scene)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
