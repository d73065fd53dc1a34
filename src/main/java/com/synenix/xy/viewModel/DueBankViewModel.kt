/*
 * Backs a bank-details form: each field is its own LiveData, status decides whether the form may
 * be edited, and requireCountry loads the country list that getAddressName uses to turn a stored
 * country id into a name.
 */
package com.synenix.xy.viewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.bean.Country
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil

class DueBankViewModel : ViewModel() {
    var payee= MutableLiveData("")
    var payeeAddress= MutableLiveData("")
    var bankAddress= MutableLiveData("")
    var phoneNum= MutableLiveData("")
    var swiftCode= MutableLiveData("")
    var iban= MutableLiveData("")
    /**
     * -1 means no status is set yet; canEdit treats it as editable.
     */
    var status= MutableLiveData(-1)
    var payee_country= MutableLiveData("")
    var bank_country= MutableLiveData("")

    var countrys= MutableLiveData<List<Country>>()
    fun canEdit(): Boolean {
        return canEditBy(status.value?: -1)
    }

    fun getAddressName(id: String): String? {
        // Returns null when the country list is not loaded yet or when no entry's num equals id.
        for (country in countrys.value?: return null) {
            if (country.num== id) return country.country_name
        }
        return null
    }

    fun canEditBy(status: Int): Boolean {
        // Statuses 0 and 1 lock the form; any other value, such as 2 or -1, allows editing.
        return status != 0 && status != 1
    }

    fun requireCountry(ctx: Context) {
        AppAsyncHttpHelper.httpsGet("/app/user/country.php", null) { httpSuccess, obj ->
            AppLog.i("aaa", "COUNTRY:$obj")

            if (!httpSuccess) {
                ApplicationUtil.showToast(ctx, ctx.resources.getString(R.string.network_err))
                return@httpsGet
            }

            if (obj.optInt("code", -1)!= 200) {
                ApplicationUtil.showToast(ctx, obj.optString("desc", ctx.resources.getString(R.string.network_err)))
                return@httpsGet
            }

            val countryList= obj.optJSONObject("data").optJSONArray("msg")
            // A missing or empty "msg" array leaves countrys unchanged.
            if (countryList== null || countryList.length()<= 0) return@httpsGet
            val countries:List<Country>  = Gson().fromJson(countryList.toString(), object : TypeToken<List<Country>>() {}.type)
            AppLog.i("aaa", "$countries")
            countrys.value= countries
        }
    }
}
