/*
 * Keeps in-memory lists of countries and gifts loaded from the server. Request methods fetch
 * asynchronously through AppAsyncHttpHelper and store the parsed list only on a fully successful
 * reply, so every getter and lookup returns null, 0 or an empty string until a load has finished.
 * clear drops both lists, and the next getCountriesAsyn call fetches again.
 */
package com.synenix.xy.util

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.bean.Country
import com.synenix.xy.present.bean.Present
import com.qd.bright.utils.SPManager

import org.json.JSONArray
import org.json.JSONObject

import kotlin.jvm.JvmStatic

object Cache {

    private const val TAG = "Cache"

    private var countries: List<Country>? = null
    private var presents: List<Present>? = null

    /**
     * 根据id获取对应礼物名称
     */
    @JvmStatic
    fun getPresentName(giftId: Int): String? {
        // Reads the field once into a local so a response arriving mid-scan cannot swap the list
        // under the loop.
        val presentList = presents
        if (presentList != null) {
            val iterator = presentList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.getId() == giftId) {
                    val language_index = SPManager.instance.languageIndex
                    return next.getName()
                }
            }
        }
        return null
    }

    /**
     * 请求礼物列表
     */
    @JvmStatic
    fun requestPresentList() {
        // Returns at once; presents is set later only if onPresentsResponse accepts the reply.
        AppAsyncHttpHelper.httpsGet("/app/paycall/gift_list.php", null) { success, data ->
            onPresentsResponse(success, data)
        }
    }

    /**
     * Only success, code 200, data.result 1 and a msg array replace the list; any other reply
     * keeps the previous one.
     */
    private fun onPresentsResponse(success: Boolean, json: JSONObject?) {
        if (!success)
            return

        val code = json?.optInt("code") ?: return
        if (code != 200)
            return

        val dataJson: JSONObject = json.optJSONObject("data") ?: return
        val result = dataJson.optInt("result")
        if (result != 1)
            return

        val jsonArray: JSONArray = dataJson.optJSONArray("msg") ?: return
        val presentList: List<Present> = Gson().fromJson(
            jsonArray.toString(),
            object : TypeToken<List<Present>>() {}.type
        )
        presents = presentList
    }

    fun clear() {
        countries = null
        presents = null
    }

    fun getCountries(): List<Country>? {
        return countries
    }

    /**
     * A cached non-empty list is handed back at once as (list, true, 200); a null or empty cache
     * starts a fetch whose outcome reaches cb through onCountriesResponse.
     */
    fun getCountriesAsyn(cb: ((List<Country>?, Boolean, Int) -> Unit)? = null) {
        val countryList: List<Country>? = countries
        if (countryList == null || countryList.size == 0) {
            AppAsyncHttpHelper.httpsGet("/app/user/country.php", null) { success, data ->
                onCountriesResponse(cb, success, data)
            }
        } else {
            cb?.invoke(countryList, true, 200)
        }
    }

    private fun onCountriesResponse(
        function: ((List<Country>?, Boolean, Int) -> Unit?)?,
        success: Boolean,
        json: JSONObject?
    ) {
        if (!success) {
            AppLog.i(TAG, "获取国家列表失败")
            function?.invoke(null, false, -1)
            return
        }

        // Falls back to -1 when json is null or has no code.
        val code = json?.optInt("code", -1) ?: -1
        if (code != 200) {
            AppLog.i(TAG, "获取国家列表失败， code: $code")
            function?.invoke(null, false, code)
            return
        }

        val dataJson: JSONObject? = json?.optJSONObject("data")
        val jsonArray: JSONArray? = dataJson?.optJSONArray("msg")
        // A missing data or msg array reports (null, false, 200) and leaves countries as it was.
        if (jsonArray != null) {
            val countryList: List<Country>? = Gson().fromJson(
                jsonArray.toString(),
                object : TypeToken<List<Country>>() {}.type
            )
            countries = countryList
            // Reaching here needs code 200, so json is non-null and this third argument is always
            // 200.
            function?.invoke(countries, success, json?.optInt("code", -1)!!)
        } else {
            function?.invoke(null, false, code)
        }
    }

    /**
     * Like the lookups below, scans linearly, returns the first match, and gives the same fallback
     * whether the list is unloaded or has no match.
     */
    fun getCountryId(country_name: String) : Int {
        for (country in countries ?: return 0) {
            if (country.country_name == country_name) {
                return country.id
            }
        }
        return 0
    }

    fun getCountryAbbreviation(country_name: String) : String {
        for (item in countries ?: return "") {
            if (item.country_name == country_name) {
                return item.abbreviation
            }
        }
        return ""
    }

    fun getCountryNum(country_name: String) : String? {
        for (country in countries ?: return null) {
            if (country.country_name == country_name) {
                return country.num
            }
        }
        return null
    }

    /**
     * Matches on num, not on name, so it maps a number back to its country name.
     */
    fun getCountryName(id: String?) : String? {
        for (item in countries ?: return null) {
            if (item.num == id) {
                return item.country_name
            }
        }
        return null
    }

    fun getCountryByAbb(abb: String) : Country? {
        for (item in countries ?: return null) {
            if (item.abbreviation == abb) {
                return item
            }
        }
        return null
    }

    fun getCountryByNum(country_num: String) : Country? {
        for (item in countries ?: return null) {
            if (item.num == country_num) {
                return item
            }
        }
        return null
    }

    fun getPresentList(): List<Present>? {
        return presents
    }

    /**
     * Refreshes the user's evaluation data and the gift list; the country list is not reloaded
     * here.
     */
    fun reloadData() {
        AppUser.getInstance().refresEvaluate()
        requestPresentList()     //礼物列表
    }
}
