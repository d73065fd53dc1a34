/*
 * A dialog with one numeric field for a diamond amount, whose confirm button calls the view
 * model's requestDiamondChangeGold and dismisses only when that call's callback runs. The layout
 * is data-bound to the view model, so typed text reaches viewModel.input. An observer on input
 * caps it at the current user's diamond balance. On resume, a delayed step toggles the soft
 * keyboard and moves the cursor to the end of the field.
 */
package com.synenix.xy.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.synenix.xy.R
import com.synenix.xy.databinding.FragmentRechargeGoldBinding
import com.synenix.xy.util.InputFilterMinMax
import com.synenix.xy.viewModel.RechargeGoldViewModel
import kotlinx.android.synthetic.main.fragment_recharge_gold.*

class RechargeGoldFragment : DialogFragment() {

    // Scoped to this fragment through ViewModelProvider(this); first touched in onCreateView when
    // it is handed to the binding.
    private val viewModel: RechargeGoldViewModel by lazy {
        ViewModelProvider(this).get(RechargeGoldViewModel::class.java)
    }

    // Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var binding:FragmentRechargeGoldBinding


    companion object {

        @JvmStatic
        fun newInstance() =
            RechargeGoldFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(),R.style.MyDialog)
            .apply {
                window?.setBackgroundDrawableResource(R.drawable.shape_solid_corner6_white)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned root; setting
        // lifecycleOwner lets LiveData expressions in the layout refresh the views.
        binding = DataBindingUtil.inflate<FragmentRechargeGoldBinding>(inflater,R.layout.fragment_recharge_gold,container,false).apply {
            lifecycleOwner = this@RechargeGoldFragment
            viewModel = this@RechargeGoldFragment.viewModel
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs 200 ms later on the calling thread's looper; by then the view may be gone, which
        // focusDiamondInput handles by returning early.
        Handler().postDelayed({
            focusDiamondInput()
        },200L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etDiamond?.filters = arrayOf(InputFilterMinMax(0,Integer.MAX_VALUE))
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            // Cancel dismisses at once, but confirm leaves the dialog open until the view model
            // invokes the callback.
            viewModel.requestDiamondChangeGold(requireContext()){
                dismiss()
            }
        }
        // Caps typed amounts at the balance: with 50 diamonds, typing 80 sets the text to "50",
        // posts "50" and puts the cursor at index 2; the re-delivered "50" is not above 50, so the
        // loop stops.
        viewModel.input.observe(viewLifecycleOwner, Observer {
            if(TextUtils.isEmpty(it)){
                return@Observer
            }
            // Without user info there is no balance to compare against, so input is left as typed.
            val userInfo = AppUser.getInstance().userInfo ?: return@Observer
            try{
                val input = Integer.parseInt(it)
                if(input>userInfo.diamond){
                    etDiamond.setText(userInfo.diamond.toString())
                    viewModel.input.postValue(userInfo.diamond.toString())
                    etDiamond.setSelection(userInfo.diamond.toString().length)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        })
        viewModel.userInfo.observe(viewLifecycleOwner, Observer {

        })
    }

    private fun focusDiamondInput(){
        val et = etDiamond ?: return
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // toggleSoftInput shows the keyboard if hidden and hides it if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        et.setSelection(et.text.length)
    }
}
