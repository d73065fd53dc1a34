/*
 * Shows a seven-day sign-in strip as two horizontal lists (days 1–4 and 5–7), with a sign button,
 * a running count and a "double" entry that opens EarnPlanActivity. onCreate reads the mode flag
 * written by start, creates the view model and requests the sign list. createView inflates the
 * binding. initView sets up the lists, observes the view model's LiveData and finally wires the
 * click listeners. The activityMode flag changes how the dialog behaves: it reports a translucent
 * background, refuses outside touches, swallows back presses and stays open after navigating. A
 * successful sign reloads the list and opens an InviteDialog with the reward data.
 */
package com.synenix.xy.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltatix.libfunction.AppUser
import com.synenix.xy.R
import com.synenix.xy.activity.EarnPlanActivity
import com.synenix.xy.adatper.SignListAdapter
import com.synenix.xy.bean.EverSign
import com.synenix.xy.bean.Session
import com.synenix.xy.databinding.DialogSignInBinding
import com.synenix.xy.databinding.LayoutSignItemBinding
import com.synenix.xy.fragment.BaseDialogFragment2
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.widget.SpaceGridItemDecoration

class SignInDialog : BaseDialogFragment2() {
    /**
     * Both adapters are rebuilt on every signUpListData emission; this one holds list indices 0–3
     * and the second holds 4–6.
     */
    private var firstListAdapter: SignListAdapter<LayoutSignItemBinding, EverSign>? = null
    private var secondListAdapter: SignListAdapter<LayoutSignItemBinding, EverSign>? = null
    private var binding: DialogSignInBinding? = null
    private var viewModel: SignDialogViewModel? = null
    /**
     * Stays false unless the "mode" argument written by start is true; it is read in onCreate,
     * before any view callback uses it.
     */
    private var activityMode = false

    override fun isTranslucentBackground(): Boolean {
        return activityMode
    }

    /**
     * Uses requireView, so it must run after the view exists; initView calls it last. In activity
     * mode it also needs dialog and its window to be non-null, because lp!! throws otherwise.
     */
    private fun setupListeners() {
        // Only starts the request; the outcome comes back through the signResult observer in
        // initView.
        requireView().findViewById<TextView>(R.id.tv_sign_button).setOnClickListener {
            viewModel!!.requestSign(
                requireContext()
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_close_accost).setOnClickListener {
            dismiss()
        }
        // Hidden in initView when no share award is available; in activity mode the dialog stays
        // open behind the opened activity.
        requireView().findViewById<ConstraintLayout>(R.id.clDouble).setOnClickListener {
            ApplicationUtil.jumpToActivity(
                requireContext(),
                EarnPlanActivity::class.java,
                null
            )
            if (!activityMode) dismiss()
        }
        if (activityMode) {
            // In activity mode the back key is swallowed and the dialog window does not take focus
            dialog?.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
                return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
            }
            // The flag is OR-ed in so existing window flags are kept, and the attributes are
            // assigned back so the window applies the change.
            var lp = dialog?.window?.attributes
            lp?.flags = lp!!.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            dialog?.window?.attributes = lp
        }
    }

    override fun isOutsideTouchable(): Boolean {
        return !activityMode
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToParent leaves the root detached, so the fragment can return it
        // itself; layoutId comes from getLayoutId.
        this.binding =
            DataBindingUtil.inflate<DialogSignInBinding>(inflater, layoutId, container, false)
        // viewModel is already set here because onCreate runs before view creation; lifecycleOwner
        // lets LiveData bound in the layout update the views.
        binding?.setViewModel(viewModel)
        binding?.lifecycleOwner = this
        return binding?.root
    }


    override fun initView(savedInstanceState: Bundle?) {
        val firstLayoutManager = LinearLayoutManager(requireContext())
        firstLayoutManager.orientation = RecyclerView.HORIZONTAL
        // Both lists get 10 as spacing, a horizontal layout, fixed size and no nested scrolling,
        // since each holds only a few day cells.
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list1)
            .addItemDecoration(SpaceGridItemDecoration(10))
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list1).layoutManager = firstLayoutManager
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list1).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list1).isNestedScrollingEnabled = false


        val secondLayoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list2)
            .addItemDecoration(SpaceGridItemDecoration(10))
        secondLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list2).layoutManager = secondLayoutManager
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list2).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ll_sign_list2).isNestedScrollingEnabled = false

        val user = AppUser.getInstance().user
        // The double entry shows only when share_free_call and remain_share_award_times are both
        // non-zero; either one at zero hides it.
        if (Session.Intance.share.share_free_call == 0 || user.remain_share_award_times==0)
            requireView().findViewById<ConstraintLayout>(R.id.clDouble).visibility = View.GONE

        // signList must have at least 7 entries: subList(0, 4) takes indices 0–3 and subList(4, 7)
        // takes 4–6, and a shorter list throws IndexOutOfBoundsException.
        viewModel!!.signUpListData.observe(
            viewLifecycleOwner,
        ) { signList ->
            firstListAdapter = SignListAdapter<LayoutSignItemBinding, EverSign>(
                requireContext(),
                signList.subList(0, 4),
                object : SignListAdapter.BindingCB<LayoutSignItemBinding, EverSign> {
                    override fun onBinding(item: LayoutSignItemBinding?, data: EverSign?, position: Int) {
                        item ?: return
                        // Position 0..3 in the first list shows day 1..4.
                        item.tvSerial.text = "" + (position + 1)
                        item.tvGoldCount.text = data!!.name.toString()
                        ImageHelper.loadImage(data.photo_url, item.ivGold1,R.drawable.ic_coin)

                        // The rlSigned overlay marks days already signed and is hidden otherwise,
                        // so recycled cells do not keep a stale mark.
                        if (data.isSign) {
                            item.rlSigned.visibility = View.VISIBLE
                        } else item.rlSigned.visibility = View.GONE
                    }

                })
            secondListAdapter = SignListAdapter<LayoutSignItemBinding, EverSign>(
                requireContext(),
                signList.subList(4, 7),
                object : SignListAdapter.BindingCB<LayoutSignItemBinding, EverSign> {
                    override fun onBinding(item: LayoutSignItemBinding?, data: EverSign?, position: Int) {
                        item ?: return
                        // The offset is 5 because the second list starts at index 4; position 0..2
                        // shows day 5..7.
                        item.tvSerial?.text = "" + (position + 5)
                        item.tvGoldCount.text = data!!.name.toString()

                        ImageHelper.loadImage(data.photo_url, item.ivGold1,R.drawable.ic_coin)

                        if (data.isSign) {
                            item.rlSigned.visibility = View.VISIBLE
                        } else item.rlSigned.visibility = View.GONE
                    }

                })
            requireView().findViewById<RecyclerView>(R.id.ll_sign_list1).adapter = firstListAdapter
            requireView().findViewById<RecyclerView>(R.id.ll_sign_list2).adapter = secondListAdapter
        }
        viewModel!!.signTotalData.observe(
            viewLifecycleOwner
        ) { signCount ->
            try {
                // Exceptions are swallowed, so a failure here leaves the old count showing.
                val tvNums = requireView().findViewById<TextView>(R.id.tv_sign_number)
                tvNums?.text = "" + signCount
            } catch (e: Exception) {
            }
        }
        viewModel!!.isSignTodayData.observe(
            viewLifecycleOwner
        ) { isSignToday ->
            try {
                // Only 0 counts as "not signed today" and enables the button; null or any other
                // value shows the signed state and disables clicks.
                if (isSignToday != null && isSignToday == 0) {
                    requireView().findViewById<TextView>(R.id.tv_sign_button).text =
                        resources.getString(R.string.signin)
                    requireView().findViewById<TextView>(R.id.tv_sign_button).background =
                        resources.getDrawable(R.drawable.shape_bg_conner_f5)
                    requireView().findViewById<TextView>(R.id.tv_sign_button).isClickable = true
                } else {
                    requireView().findViewById<TextView>(R.id.tv_sign_button).text =
                        resources.getString(R.string.has_sign)
                    requireView().findViewById<TextView>(R.id.tv_sign_button).background =
                        resources.getDrawable(R.drawable.shape_bg_conner_f6)
                    requireView().findViewById<TextView>(R.id.tv_sign_button).isClickable = false
                }
            } catch (e: Exception) {
            }
        }
        // Result codes handled: 1 is success, 2 asks the user to log in, 3 means the device
        // already signed, 5 means signing is not open; any other value, null included, does
        // nothing.
        viewModel!!.signResult.observe(
            viewLifecycleOwner
        ) { signResult ->
            if (signResult != null && signResult == 1) {
                // Reloading refreshes the rlSigned marks, while the button is switched to the
                // signed state at once, without waiting for isSignTodayData.
                viewModel!!.requestSignList(requireContext())
                requireView().findViewById<TextView>(R.id.tv_sign_button).text =
                    resources.getString(R.string.has_sign)
                requireView().findViewById<TextView>(R.id.tv_sign_button).background =
                    resources.getDrawable(R.drawable.shape_bg_conner_f6)
                requireView().findViewById<TextView>(R.id.tv_sign_button).isClickable = false
                ApplicationUtil.showToast(requireContext(), getString(R.string.signin_success))
                // signGoldCount and signPhotoUrl must already hold values when a result of 1
                // arrives, or the !! throws.
                InviteDialog(
                    requireContext(),
                    viewModel!!.signGoldCount.value!!,
                    viewModel!!.signPhotoUrl.value!!
                ).apply {
                    setOnDialogClickListener(object : InviteDialog.OnDialogClickListener {
                        override fun onClick() {
                            // Navigates only while the host activity is alive; like the double
                            // entry, it dismisses only outside activity mode.
                            if (activity != null && !(activity!!.isFinishing))
                                ApplicationUtil.jumpToActivity(
                                    requireActivity(),
                                    EarnPlanActivity::class.java,
                                    null
                                )
                            if (!activityMode) this@SignInDialog.dismiss()
                        }

                        override fun onNoClick() {
                            if (!activityMode) this@SignInDialog.dismiss()
                        }
                    })
                    show()
                }
            } else if (signResult != null && signResult == 2) {
                ApplicationUtil.showToast(requireContext(), getString(R.string.have_to_login))
            } else if (signResult != null && signResult == 3) {
                ApplicationUtil.showToast(
                    requireContext(),
                    R.string.device_signed
                )
            }
            else if (signResult != null && signResult == 5) {
                ApplicationUtil.showToast(requireContext(), R.string.no_open_sign)
            }
        }

        setupListeners()
    }

    companion object {
        /**
         * The "mode" key must match the one onCreate reads; with no argument the dialog runs in
         * normal mode.
         */
        @JvmStatic
        fun start(activiytMode: Boolean = false): SignInDialog {
            return SignInDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("mode", activiytMode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to this fragment keeps the view model for the dialog's lifetime, across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SignDialogViewModel::class.java)
        arguments?.let {
            activityMode = it.getBoolean("mode", false)
            // Mirrors the flag into the view model so code bound to it sees the same mode.
            viewModel!!.activityMode.value = activityMode
        }
        // The request starts before the view exists; observers registered later in initView still
        // get the latest LiveData value once they become active.
        viewModel!!.requestSignList(requireContext())
    }

    /**
     * Read by createView through layoutId.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_sign_in
    }
}
