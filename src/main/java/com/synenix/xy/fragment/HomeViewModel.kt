/*
 * Holds the home screen's observable state: the current user, the session, a share-free-call flag,
 * and a language list with its selected entry. Construction seeds the user, session and flag from
 * the AppUser and Session singletons, then starts requestMyInfo, so observers first see the cached
 * user and later the server copy. Both requests are asynchronous and publish with postValue from
 * their callbacks. requestLanguageType runs only when called, and it sends nothing when
 * AppConfig.isTest() is true.
 */
package com.synenix.xy.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.LanguageType
import com.synenix.xy.bean.Session
import com.synenix.xy.util.AppConfig
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.util.ShareDataManager

class HomeViewModel : ViewModel() {
    val user : MutableLiveData<User> = MutableLiveData()
    val languageList : MutableLiveData<List<LanguageType>> = MutableLiveData()
    var curLanguage : MutableLiveData<LanguageType> = MutableLiveData()

    val session : MutableLiveData<Session> = MutableLiveData()
    private val shareFreeCallSwitch : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The getter returns the same MutableLiveData object, so callers can still write to it.
     */
    val isShareFreeCallSwicth: MutableLiveData<Boolean>
        get() = shareFreeCallSwitch

    init {
        user.setValue(AppUser.getInstance().user)
        session.value = Session.Intance
        // The flag is true only when share_free_call equals 1; 0 or 2, for example, both give
        // false.
        shareFreeCallSwitch.setValue(Session.Intance.share.share_free_call == 1)
        requestMyInfo()
    }

    //请求语言类型
    fun requestLanguageType(){
        val mContext = LokApp.getInstance()
        // In the test configuration no request is made and languageList and curLanguage stay
        // unset.
        if(!AppConfig.isTest()){
            AppAsyncHttpHelper.httpsGet("/app/misc/language_type.php",null) {
                    isSuccess, ans -> run {
                if (CommonUtil.isResponseOk(mContext, isSuccess, ans)) {
                    try {
                        val str = ans.getJSONObject("data").getString("msg")
                        // The anonymous TypeToken keeps the full List<LanguageType> type, which
                        // erasure would otherwise lose at runtime.
                        val lts = Gson().fromJson<List<LanguageType>>(str, object : TypeToken<List<LanguageType?>?>() {}.type)
                        languageList.postValue(lts)
                        // The first entry becomes the default selection; an empty list leaves
                        // curLanguage at its previous value.
                        if(lts.isNotEmpty()) {
                            curLanguage.postValue(lts.first())
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged, and both LiveData keep their old values.
                        e.printStackTrace()
                    }
                }
            } }
        }
    }

    //请求我的信息
    fun requestMyInfo() {
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null) { isSuccess, ans ->
            if (CommonUtil.isOk(isSuccess, ans)) {
                try {
                    val data = ans.optJSONObject("data")
                    // Without a data object nothing is updated.
                    if (data != null) {
                        val user = Gson().fromJson(data.optString("msg"), User::class.java)
                        val config = data.optJSONObject("config")
                        if (config != null) {
                            // optInt gives 0 for a missing key, so upload is enabled only when
                            // uploadVideo is exactly 1.
                            ShareDataManager.getInstance().setUploadVideo(config.optInt("uploadVideo") == 1)
                        }
                        // AppUser and the user LiveData here both get the new user.
                        AppUser.getInstance().setUser(user)
                        // The qualified this is needed because the local val user shadows the
                        // property.
                        this@HomeViewModel.user.postValue(user)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
