/*
 * Edits a set of bank transfer details and hands them back to the launching activity. start()
 * packs the current values into an Intent and launches for a result. onCreate binds
 * DueBankViewModel to the layout and copies the extras into it. The two country rows open pickers
 * that write into the view model, and returnResult sends the view model's values back under the
 * same keys. Those keys must stay identical across start, onCreate and returnResult.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cj.lib.app.util.DialogFragmentHelper
import com.synenix.xy.R
import com.synenix.xy.bean.Country
import com.synenix.xy.databinding.ActivityDueBankBinding
import com.synenix.xy.fragment.SelectCountryFragment
import com.synenix.xy.viewModel.DueBankViewModel

class DueBankActivity : BaseActivity() {
    var viewModel: DueBankViewModel? = null

    companion object {
        /**
         * Passed as the request code to startActivityForResult, so the caller sees it as
         * requestCode in onActivityResult.
         */
        @JvmField
        val RESULT_CODE_DONE = 1

        @JvmStatic
        fun start(
            ctx: Activity, payee: String?, payeeAddress: String?,
            bankAddress: String?, swiftCode: String?,
            iban: String?, phoneNum: String?,
            status: Int,
            payee_country: String?,
            bank_country: String?
        ) {
            val intent = Intent(ctx, DueBankActivity::class.java)
            intent.putExtra("payee", payee)
            intent.putExtra("payeeAddress", payeeAddress)
            intent.putExtra("bankAddress", bankAddress)
            intent.putExtra("swiftCode", swiftCode)
            intent.putExtra("iban", iban)
            intent.putExtra("phoneNum", phoneNum)
            // Stored as an Int extra; onCreate reads it back with -1 when it is absent.
            intent.putExtra("status", status)
            intent.putExtra("payee_country", payee_country)
            intent.putExtra("bank_country", bank_country)
            ctx.startActivityForResult(intent, RESULT_CODE_DONE)
        }
    }

    lateinit var binding: ActivityDueBankBinding

    /* Control methods */
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.clPayee -> {
                // Only an explicit false from canEdit blocks the picker; with a null viewModel the
                // comparison is false and the dialog still opens.
                if(viewModel?.canEdit() == false) return
                val fgm = SelectCountryFragment.newInstance(false)
                fgm.setOnCountryClickListener {
                    // The chosen country's name goes into payee and its num into payee_country.
                    onPayeeCountryPicked(this, it)
                }
                DialogFragmentHelper.showDialogFragment(
                    supportFragmentManager,
                    fgm
                )
            }
            R.id.clBankAddress -> {
                if(viewModel?.canEdit() == false) return
                val dgm = SelectCountryFragment.newInstance(false)
                dgm.setOnCountryClickListener {
                    onBankCountryPicked(this, it)
                }
                DialogFragmentHelper.showDialogFragment(
                    supportFragmentManager,
                    dgm
                )
            }
            // These ids come from com.zenvoza.meet.R, not the app's R.
            com.zenvoza.meet.R.id.tvDone -> {
                returnResult()
            }
            com.zenvoza.meet.R.id.ivBack -> {
                finish()
            }
            else -> {}
        }
    }

    private fun returnResult() {
        val idata = Intent()
        val bdata = Bundle()
        // Each value may be null if the field was never set; the keys mirror the extras read in
        // onCreate.
        bdata.putString("payee", viewModel?.payee?.value)
        bdata.putString("payeeAddress", viewModel?.payeeAddress?.value)
        bdata.putString("bankAddress", viewModel?.bankAddress?.value)
        bdata.putString("swiftCode", viewModel?.swiftCode?.value)
        bdata.putString("iban", viewModel?.iban?.value)
        bdata.putString("phoneNum", viewModel?.phoneNum?.value)
        bdata.putString("payee_country", viewModel?.payee_country?.value)
        bdata.putString("bank_country", viewModel?.bank_country?.value)
        idata.putExtras(bdata)
        // setResult must precede finish so the result is delivered with the closing activity.
        setResult(RESULT_OK, idata)
        finish()
    }

    private fun onPayeeCountryPicked (
        activity: DueBankActivity,
        country: Country
    ) {
        // postValue applies on the main thread later, so both fields change after this method
        // returns, not immediately.
        activity.viewModel?.payee?.postValue(country.country_name)
        activity.viewModel?.payee_country?.postValue(country.num)
    }

    private fun onBankCountryPicked (
        activity: DueBankActivity,
        country: Country
    ) {
        // bankAddress is set synchronously while bank_country is posted, so for a moment
        // bankAddress is updated and bank_country still holds the old value.
        activity.viewModel?.bankAddress?.value = country.country_name
        activity.viewModel?.bank_country?.postValue(country.num)
    }

    private fun onCountrysLoaded(activity: DueBankActivity, countrys: List<*>?) {
        // Assigning the view model again makes the layout re-read its bindings once the country
        // list arrives; the list itself is not read here.
        activity.binding.viewModel = activity.viewModel
    }

    /* LifeCycle methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_due_bank)
        viewModel = ViewModelProvider(this)[DueBankViewModel::class.java]
        // Without a lifecycle owner, LiveData used in layout expressions would not refresh the
        // views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Only non-empty extras overwrite, so a null or "" value keeps whatever default the view
        // model already holds.
        if (!TextUtils.isEmpty(intent.getStringExtra("payee"))) {
            viewModel?.payee?.value = intent.getStringExtra("payee")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payeeAddress"))) {
            viewModel?.payeeAddress?.value = intent.getStringExtra("payeeAddress")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("bankAddress"))) {
            viewModel?.bankAddress?.value = intent.getStringExtra("bankAddress")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("swiftCode"))) {
            viewModel?.swiftCode?.value = intent.getStringExtra("swiftCode")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("iban"))) {
            viewModel?.iban?.value = intent.getStringExtra("iban")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("phoneNum"))) {
            viewModel?.phoneNum?.value = intent.getStringExtra("phoneNum")
        }
        // Unlike the string fields, status is always assigned, -1 when the caller passed none.
        viewModel?.status?.value = intent.getIntExtra("status", -1)
        if (!TextUtils.isEmpty(intent.getStringExtra("bank_country"))) {
            viewModel?.bank_country?.value = intent.getStringExtra("bank_country")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payee_country"))) {
            viewModel?.payee_country?.value = intent.getStringExtra("payee_country")
        }

        viewModel?.requireCountry(this)
        // Observing after requireCountry still works, because LiveData delivers its latest value
        // to a newly attached observer.
        viewModel?.countrys?.observe(this, { onCountrysLoaded(this, it) })
    }
}
