/*
 * Shows a dialog where the user picks a gold amount to spend guarding an anchor and then submits
 * it. initView reads anchorId and anchorHeadUrl from the arguments that newInstance set, wires the
 * clicks and a text watcher, loads the head image and then calls requestGuardInfo. Both requests
 * go to the same endpoint: type "0" fetches the minimum gold, the user's balance and a countdown,
 * and type "1" buys with the current inputGold. inputGold is shared state; the plus and minus
 * buttons change it and rewrite the field, and the text watcher parses the field back into it and
 * enables the buy button only when the amount reaches minGold. A successful purchase notifies the
 * optional OnGuardListener and dismisses the dialog.
 */
package com.synenix.xy.fragment

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.base.BaseDialogFragment
import com.synenix.xy.R
import com.synenix.xy.activity.ProtocolActivity
import com.synenix.xy.databinding.DialogGuardHerBinding
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.viewModel.GuardHerViewModel
import com.synenix.xy.widget.ImageCircleView
import org.json.JSONObject

class GuardHerFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Amount the user intends to spend; the watcher and the plus/minus buttons keep it in step
     * with the edit field, and buyGuard sends it as "gold".
     */
    private var inputGold = 0L
    /**
     * Threshold taken from the info response's "gold" field; it stays 0 until that response
     * arrives, so until then any non-negative parsed amount enables the buy button.
     */
    private var minGold = 0
    /**
     * Balance read from "my_gold" and shown in tvBID.
     */
    private var myGold = 0
    private var anchorId: String? = null
    private var anchorHeadUrl: String? = null
    private var viewModel: GuardHerViewModel? = null

    /**
     * Set only through the three-argument newInstance; when it is null, a successful purchase just
     * dismisses the dialog.
     */
    private  var guardListener: OnGuardListener? = null

    override fun getLayoutId() = R.layout.dialog_guard_her

    override fun initView(savedInstanceState: Bundle?) {
        // Binding the inflated view gives the layout the view model, whose countdown
        // onGuardInfoResponse sets later.
        val binding = DataBindingUtil.bind<DialogGuardHerBinding>(requireView())
        viewModel = ViewModelProvider(this).get(GuardHerViewModel::class.java)
        binding?.lifecycleOwner = this
        binding?.viewModel = viewModel
        val bundle = arguments
        // Without arguments, anchorId and anchorHeadUrl stay null and are passed on as null to the
        // requests and the image load.
        if (arguments != null) {
            anchorId = bundle?.getString("anchorId")
            anchorHeadUrl = bundle?.getString("anchorHeadUrl")
        }
        requireView().findViewById<ImageView>(com.zenvoza.meet.R.id.iv_guard_plus).setOnClickListener(this)
        requireView().findViewById<ImageView>(com.zenvoza.meet.R.id.iv_guard_minus).setOnClickListener(this)
        requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tv_leave).setOnClickListener(this)
        requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tv_guard_her).setOnClickListener(this)
        requireView().findViewById<ImageView>(com.zenvoza.meet.R.id.ivHelp).setOnClickListener(this)
        // Runs on every edit, including the setText calls made by the buttons, onGuardInfoResponse
        // and updateGuardNum, so those paths also go through the parsing and button enabling
        // below.
        requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // get user input text
                    var inputText =
                        requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).text.toString()
                    // trim start and end space
                    var startIndex = 0
                    // Manual trim: startIndex moves right past leading characters whose code is at
                    // most the space code, then endIndex moves left past trailing ones; e.g. "
                    // 120 " ends with startIndex 2 and endIndex 4, giving "120".
                    var endIndex = inputText.length - 1
                    var isCharacterAppear = false
                    while (startIndex <= endIndex) {
                        val char =
                            if (!isCharacterAppear) inputText[startIndex] else inputText[endIndex]
                        // Control characters count as spaces too, as in Java's String.trim.
                        val isSpace = char.code <= ' '.code
                        if (!isCharacterAppear) {
                            if (!isSpace) {
                                isCharacterAppear = true
                            } else {
                                startIndex++
                            }
                        } else {
                            if (!isSpace) {
                                break
                            } else {
                                endIndex--
                            }
                        }
                    }
                    // For input that is all spaces, startIndex passes endIndex; e.g. "  " ends
                    // with startIndex 2 and endIndex 1, which gives an empty string.
                    inputText = inputText.subSequence(startIndex, endIndex + 1).toString()
                    // An empty field leaves inputGold and the button state unchanged.
                    if (!TextUtils.isEmpty(inputText)) {
                        try {
                            // Text that is not a number or is out of the Long range throws, is
                            // only logged, and leaves inputGold at its previous value.
                            inputGold = inputText.toLong()
                            // E.g. with minGold 100, typing 99 disables the buy button and typing
                            // 100 enables it.
                            if (inputGold < minGold) {
                                requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tv_guard_her).isEnabled = false
                            } else {
                                requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tv_guard_her).isEnabled = true
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }

            })
        ImageHelper.loadImage(
            anchorHeadUrl,
            requireView().findViewById<ImageCircleView>(com.zenvoza.meet.R.id.iv_head),
            com.zenvoza.meet.R.drawable.ic_head_female
        )
        // Called after the watcher is attached, so the minimum that onGuardInfoResponse writes
        // into the field passes through it and sets the buy button state.
        requestGuardInfo()
    }

    private fun requestGuardInfo() {
        // The listener dismisses this loading dialog before the response is handled.
        ApplicationUtil.createLoadingDialog(activity).show()
        val params = AsyncHttpHelper.RequestParams()
        // Type "0" is the request whose response onGuardInfoResponse reads; buyGuard uses "1" on
        // the same endpoint.
        params.put("type", "0")
        params.put("user_id", anchorId)
        AppAsyncHttpHelper.httpsGet("/app/user/user_guard.php", params, object :
            AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                ApplicationUtil.dismissLoadingDialog()
                onGuardInfoResponse(httpSuccess, obj)
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.zenvoza.meet.R.id.iv_guard_plus -> {
                // Adds the step from PreferenceHelper, e.g. 100 with a step of 50 becomes 150;
                // setText then runs the watcher, which parses the same value again and updates the
                // button.
                inputGold = inputGold.plus(PreferenceHelper.getInstance().eachGold)
                requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setText(inputGold.toString())
                // Moves the cursor to the end so that further typing appends.
                requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setSelection(requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).getText().length)
            }

            com.zenvoza.meet.R.id.iv_guard_minus -> {
                // The only check is inputGold > 0 before subtracting; e.g. 100 with a step of 50
                // becomes 50, and at 0 the click does nothing.
                if (inputGold > 0) {
                    inputGold = inputGold.minus(PreferenceHelper.getInstance().eachGold)
                    requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setText(inputGold.toString())
                    requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setSelection(requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).getText().length)
                }
            }

            // Buys with whatever inputGold holds; only the watcher disables this button, and
            // nothing here checks the amount again.
            com.zenvoza.meet.R.id.tv_guard_her ->{
                buyGuard()
            }
            com.zenvoza.meet.R.id.ivHelp ->{
                val bundle = Bundle()
                // Opens ProtocolActivity with the guard rule title and type 5 in the bundle.
                bundle.putString("PROTOCO_TITLE", resources.getString(R.string.guard_rule))
                bundle.putInt("PROTOCO_TYPE", 5)
                ApplicationUtil.jumpToActivity(requireContext(),
                    ProtocolActivity::class.java, bundle)
            }

            com.zenvoza.meet.R.id.tv_leave ->{
                dismiss()
            }

        }
    }

    private fun buyGuard() {
        ApplicationUtil.createLoadingDialog(activity).show()
        val params = AsyncHttpHelper.RequestParams()
        params.put("type", "1")
        params.put("user_id", anchorId)
        // Sends the current inputGold as a decimal string.
        params.put("gold", inputGold.toString())
        AppAsyncHttpHelper.httpsGet("/app/user/user_guard.php", params, object :
            AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                ApplicationUtil.dismissLoadingDialog()
                onBuyResponse(httpSuccess, obj)
            }
        })
    }

    /**
     * Code 200 alone is not success: data.result 1 notifies the listener and dismisses, result 6
     * opens the membership screen with 34 and 0, and any other result only shows the server's desc
     * toast. A failed request or a code other than 200 shows the network error toast, unless the
     * fragment is detached or the activity is finishing.
     */
    private fun onBuyResponse(httpSuccess: Boolean, obj: JSONObject?) {
        AppLog.i("aaa", "USER_GUARD-buy:$obj")
        ApplicationUtil.dismissLoadingDialog()
        val jsonObject = obj?.optJSONObject("data")
        if (httpSuccess && obj != null && obj.optInt("code") == 200) {
            val result = jsonObject?.optInt("result")
            ApplicationUtil.showToast(context, obj.optString("desc"))
            // result is null when "data" is missing, so neither branch runs.
            if (result != null && result == 1) {
                guardListener?.onGuardSuccess()
                dismiss()
            } else if (result != null && result == 6) {
                // Skipped when the fragment is detached or the host activity is finishing.
                if (activity != null && !requireActivity().isFinishing) ApplicationUtil.goToMembershipActivity(
                    activity, 34, 0)
            }
        } else {
            if (activity == null || requireActivity().isFinishing) return
            ApplicationUtil.showToast(
                activity,
                requireActivity().resources.getString(R.string.network_err)
            )
        }
    }

    /**
     * On success, copies gold and my_gold into minGold and myGold (0 when data is absent), passes
     * count_down to the view model, fills the balance and puts minGold into the field so the
     * dialog opens at the minimum. On failure it shows a network error toast if the fragment is
     * still attached.
     */
    private fun onGuardInfoResponse(httpSuccess: Boolean, obj: JSONObject?) {
        AppLog.i("GuardHerFragment", "USER_GUARD-check:$obj")
        ApplicationUtil.dismissLoadingDialog()
        val jsonObject = obj?.optJSONObject("data")
        if (httpSuccess && obj != null && obj.optInt("code") == 200) {
            jsonObject?.optInt("current_gold")
            // optInt returns 0 for a missing key, and the elvis operator covers a missing data
            // object.
            minGold = jsonObject?.optInt("gold") ?: 0
            myGold = jsonObject?.optInt("my_gold") ?: 0
            val countDown = jsonObject?.optLong("count_down") ?: 0
            viewModel?.setCountDown(countDown)
            requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tv_mine_guard)?.text =
                Html.fromHtml(requireActivity().resources.getString(R.string.mine_current_guard_num))
            requireView().findViewById<TextView>(com.zenvoza.meet.R.id.tvBID)?.text = myGold.toString()
            // Writing minGold here triggers the watcher, which sets inputGold to minGold and
            // enables the buy button.
            requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num)?.setText(minGold.toString())
            requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num)?.setSelection(requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).getText().length)
        } else {
            if (activity == null) return
            ApplicationUtil.showToast(
                activity,
                requireActivity().resources.getString(R.string.network_err)
            )
        }
    }

    /**
     * Public way for callers to replace the amount; like the buttons, it goes through the watcher,
     * so inputGold and the buy button follow the new text.
     */
    fun updateGuardNum(newGuardNum: String) {
        requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setText(newGuardNum)
        requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).setSelection(requireView().findViewById<EditText>(com.zenvoza.meet.R.id.et_edit_guard_num).getText().length)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores both values under the keys initView reads; the arguments bundle survives fragment
         * recreation, while guardListener does not.
         */
        fun newInstance(anchorId: String?, anchorHeadUrl: String?): GuardHerFragment {
            val args = Bundle()
            args.putString("anchorId", anchorId)
            args.putString("anchorHeadUrl", anchorHeadUrl)
            val fragment = GuardHerFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(
            anchorId: String?,
            anchorHeadUrl: String?,
            onGuardListener: OnGuardListener?
        ): GuardHerFragment {
            val fragment = newInstance(anchorId, anchorHeadUrl)
            // Kept only as a field, so it is null after the system recreates the fragment.
            fragment.guardListener = onGuardListener
            return fragment
        }
    }
    /**
     * Called once a purchase returns result 1, just before the dialog closes.
     */
    interface OnGuardListener {
        fun onGuardSuccess()
    }
}
