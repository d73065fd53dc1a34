/*
 * Switches the app's UI language between English, Arabic and the device locale, using an index
 * stored through SPManager. saveSelectLanguage stores the index, applies the resolved locale to
 * the application and the given context, then clears Cache. The other helpers read either the
 * device locale or the locale a context currently uses.
 */
package com.qd.bright.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.synenix.xy.application.LokApp
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.Cache
import java.util.Locale

object LocalLanguageUtil {

    private val TAG = LocalLanguageUtil::class.java.name;

    /**
     * 设置并保存当前选中的语言类型
     *
     * @param ctx    当前Context
     * @param select 当前选中的语言标识
     */
    fun saveSelectLanguage(ctx: Context, select: Int) {
        // Stored first, because setApplicationLanguage reads the index back from SPManager instead
        // of taking it as a parameter.
        SPManager.instance.languageIndex = select
        // The application context is updated too, so resources read through it also follow the new
        // language.
        val context = LokApp.getInstance()
        if (context != null){
            setApplicationLanguage(context)
        }
        setApplicationLanguage(ctx)

        // Cleared after the locale switch so that instances built under the old language are not
        // reused.
        clearCache()
    }

    /**
     * 设置为当前选择语言
     * @param context  当前Context
     */
    fun setApplicationLanguage(context: Context): Context {
        val resources = context.resources
        //获取想要切换的语言类型
        val locale = LocalLanguageUtil.getSetLanguageLocale(context)
        // Changes the process-wide default locale, so later Locale.getDefault() calls also see it.
        Locale.setDefault(locale)

        val configuration = Configuration(resources.configuration)

        var res = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
            // On API 17+ the returned context carries the new locale, while updateConfiguration
            // also rewrites the existing resources in place for code still holding the original
            // context.
            res = context.createConfigurationContext(configuration)
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        } else {
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        }
        // Below API 17 this is the original context, whose resources were updated in place.
        return res
    }


    /**
     * 初始化本地语言信息
     *
     * @param context 当前Context
     * @return 当前Context
     */
    fun setLocal(context: Context): Context {
        return setApplicationLanguage(context)
    }

    /**
     * 清除某些需要根据语言变化的实例
     */
    fun clearCache() {
        Cache.clear()
    }

    /**
     * 获取系统选中语言
     */
    fun getSelectLanguage(): String {
        val languageIndex = SPManager.instance.languageIndex
        var currentLanguage: String = "en_US"
        // Returns "ar" for index 3 and "en_US" for every other index, including the system-locale
        // case, unlike getSetLanguageLocale.
        if (languageIndex == 2) {
            currentLanguage = "en_US"
        } else if (languageIndex == 3) {
            currentLanguage = Locale("ar").toString()
        }
        return currentLanguage
    }

    /**
     * 获取当前语言
     */
    fun getCurrentLanguage(ctx: Context): String? {
        var currentLanguage: String? = null
        val resources = ctx.resources
        var locale: Locale? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reads the context's configuration, so the result reflects an applied override, e.g.
            // "ar" after saving index 3, not necessarily the device setting.
            locale = resources.configuration.locales.get(0)
        } else {
            locale = resources.configuration.locale
        }
        currentLanguage = locale?.language
        AppLog.i(TAG, "当前语言类型:$currentLanguage")
        return currentLanguage
    }

    /**
     * 获取即将被设置的语言类型
     */
    fun getSetLanguageLocale(ctx: Context): Locale {
        val languageIndex = SPManager.instance.languageIndex
        val curLocale: Locale = when (languageIndex) {
            //英文
            2 -> {
                Locale.ENGLISH
            }
            //阿语
            3 -> {
                Locale("ar")
            }
            else -> {
                getSystemLocale()
            }
        }
        return curLocale
    }

    /**
     * 获取系统国家区域
     */
    fun getSysytemLanguage(): String {
        var language: String?
        val curLocale: Locale = getSystemLocale()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21+ yields a BCP 47 tag such as "en-US"; older versions return only the country
            // code, e.g. "US".
            language = curLocale.toLanguageTag()
        } else {
            language = curLocale.country
        }
        return language
    }

    /**
     * 获取系统语言
     */
    fun getSystemLocale(): Locale {
        val locale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resources.getSystem() ignores app-level overrides, so this is the device setting
            // even after setApplicationLanguage has run.
            locale = Resources.getSystem().getConfiguration().locales.get(0)
        } else {
            locale = Resources.getSystem().getConfiguration().locale
        }

        val resultList = ArrayList<String>()
        for (l in Locale.getAvailableLocales()) {
            var card = l.country
            resultList.add(card)
        }
        return locale
    }

    /**
     * 获取系统语言对应的索引
     */
    fun getSystemLocalIndex(): Int {
        var language = getSystemLocale().language
        when (language) {
            "ar" -> {
                return 2
            }
            "en" -> {
                return 2
            }
            else -> {
                return 2
            }
        }
    }

    /**
     * 是否是中文
     */
    fun isCNLanguage(): Boolean {
        val curLocale: Locale = getSystemLocale()
        // Both parts must match, e.g. zh_TW returns false.
        return curLocale.language == "zh" && (curLocale.country == "CN")
    }
}
