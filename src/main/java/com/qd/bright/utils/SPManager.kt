/*
 * Wraps one private SharedPreferences file behind a lazily created singleton and exposes each
 * stored setting as a property whose setter writes asynchronously with apply(). init must run
 * first; until then sp is null, the setters do nothing and the getters return their fallback
 * values.
 */
package com.qd.bright.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * @Description: 持久化数据类
 */

class SPManager {

    companion object {
        @JvmStatic
        val instance: SPManager by lazy { SPManager() }
    }

    var sp: SharedPreferences? = null

    fun init(ctx: Context) {
        sp = ctx.getSharedPreferences("com.qd.bright.sp.manager", Context.MODE_PRIVATE)
    }

    var languageIndex: Int
        set(value) {
            sp?.edit()?.putInt("language_index", value)?.apply()
        }
        get() {
            // When no index is stored, or init has not run, the default comes from the device
            // locale through getSystemLocalIndex.
            return sp?.getInt("language_index", LocalLanguageUtil.getSystemLocalIndex()) ?: LocalLanguageUtil.getSystemLocalIndex()
        }

    var isArabLanguage: Boolean
        set(value) {
            sp?.edit()?.putBoolean("isArabLanguage", value)?.apply()
        }
        get() {
            // Defaults to whether the device language is Arabic, but returns false before init.
            return sp?.getBoolean("isArabLanguage", LocalLanguageUtil.getSystemLocale().language == "ar") ?: false
        }

    var isSendReferrerInfo: Boolean
        set(value) {
            sp?.edit()?.putBoolean("send_referrer_info", value)?.apply()
        }
        get() {
            return sp?.getBoolean("send_referrer_info", false) ?: false
        }

    var isShowGuide: Boolean
        set(value) {
            sp?.edit()?.putBoolean("show_guide", value)?.apply()
        }
        get() {
            return sp?.getBoolean("show_guide", false) ?: true
        }

    var isShowGlodChargePic: Boolean
        set(value) {
            sp?.edit()?.putBoolean("show_glod_charge_pic", value)?.apply()
        }
        get() {
            return sp?.getBoolean("show_glod_charge_pic", false) ?: false
        }
}
