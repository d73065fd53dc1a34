/*
 * Holds the state of a profile-completion form and drives its registration submit flow. done()
 * checks name, birthday, country and sex, then chooses a path by where the head image comes from:
 * upload a picked local Uri, download a remote URL image and upload its bytes, or go straight on.
 * openRegisterPage then either fetches a server timestamp and posts a signed register request
 * (sexId 0), or opens a web page with the form as query parameters. headUrl is shared state:
 * upload callbacks overwrite it before openRegisterPage reads it. showLoading is set true on
 * submit and false when an upload fails, a request ends or the web page opens.
 */
package com.synenix.xy.viewModel

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltatix.libfunction.manager.AdjustManager
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.weltatix.libfunction.utils.ChannelUtil
import com.cj.lib.app.app.Properties
import com.cj.lib.app.beans.LocationInfo
import com.cj.lib.app.util.AppUtil
import com.synenix.xy.R
import com.synenix.xy.activity.BaseWebActivity
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Country
import com.synenix.xy.util.AlbumUtils
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.Cache
import com.synenix.xy.util.DownloadBitmap
import com.synenix.xy.util.FunctionUtils
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.util.ShareDataManager
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Calendar
import org.json.JSONObject

class ImprovingDataViewModel : ViewModel() {
    /* Param */
    var isThirdPart = false
    /**
     * Remote head image URL; when non-empty it is sent as head_img, otherwise defaultHeadIconRes
     * is sent. Upload callbacks replace it with the uploaded file URL.
     */
    var headUrl: String? = null
    var openId: String? = null
    var phone: String? = null
    /**
     * Sent as "type" in a third-party register request and always in the web page URL.
     */
    var loginType = 0
    /**
     * When true, is_default_img=1 is added to the register request or web page URL.
     */
    var isDefaultImg = false

    /* Data */
    var headUri: MutableLiveData<Uri> = MutableLiveData()
    var name: MutableLiveData<String?> = MutableLiveData("")
    /**
     * Zero-based sex index, sent to the server plus one, so 0 becomes "1" and 1 becomes "2". Only
     * 0 takes the direct register path; any other value, null included, opens the web page.
     */
    var sexId: MutableLiveData<Int?> = MutableLiveData(0)
    /**
     * Replaced in init by a date in year 2000.
     */
    var birthDay: MutableLiveData<String?> = MutableLiveData("2000-01-01")
    var country: MutableLiveData<Country?> = MutableLiveData()
    /**
     * Receives the register response with its success flag for observers.
     */
    var doneJsonObj: MutableLiveData<RequireCBData> = MutableLiveData<RequireCBData>()
    /**
     * The value 1 means headUrl must be downloaded and uploaded again before registering.
     */
    var curHeadType = 2
    /**
     * Dialling code, falling back to "966" when initCountryCode finds no country.
     */
    var countryCode: String? = "966"
    var defaultHeadIcons = MutableLiveData<ArrayList<String?>?>()
    /**
     * Fallback head_img value when headUrl is empty.
     */
    var defaultHeadIconRes = ""
    var showLoading = MutableLiveData(false)

    /**
     * Calendar.MONTH is zero-based, hence the +1; on March 7 this gives "2000-3-7", with no zero
     * padding.
     */
    init {
        // 默认生日
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        val day = Calendar.getInstance()[Calendar.DATE]
        birthDay.setValue("2000" + "-" + month + "-" + day)
        defaultHeadIcons.setValue(ShareDataManager.getInstance().defaultImgList)
    }

    /**
     * The timestamp comes from requestTimestamp and is the same value the signature is computed
     * from, so both are sent together.
     */
    private fun requestRegister(context: Context, timestamp: Long) {
        val signature = ApplicationUtil.getRegisterSignature(timestamp)
        val params = AsyncHttpHelper.RequestParams()
        params.put("sex", ((sexId.value ?: 0) + 1).toString())

        // 头像
        if (!TextUtils.isEmpty(headUrl)) {
            params.put("head_img", headUrl)
        } else {
            params.put("head_img", defaultHeadIconRes)
        }

        // 是否是系统默认的
        if (isDefaultImg) {
            params.put("is_default_img", "1")
        }

        // Only null is rejected here; an empty name is stopped earlier in done().
        if (name.getValue() == null) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_nickname))
            return
        }

        if (birthDay.getValue() == null) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_birthday))
            return
        }
        if (country.getValue() == null) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_country))
            return
        }

        // Loading is shown only after the checks pass; the early returns above leave it as it was.
        showLoading.postValue(true)
        params.put("birthday", birthDay.getValue())
        params.put("nickname", name.getValue())
        params.put("phone", phone)
        // The location lookup is skipped when no user config manager exists.
        var locationInfo: LocationInfo? = null
        if (LokApp.getInstance().getUserConfigManager() != null) {
            locationInfo = LokApp.getInstance().getUserConfigManager().getLocation()
        }
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode())
        }
        // The country chosen in the form goes in place of the located one.
        params.put("country", country.value?.abbreviation)
        params.put("signature", signature)
        params.put("timestamp", timestamp.toString())
        params.put("inviteUid",  ChannelUtil.getInstance().inviteUid)
        // Third-party logins also send the open id as token and the login type.
        if (isThirdPart) {
            params.put("token", openId)
            params.put("type", loginType.toString())
        }

        AppAsyncHttpHelper.httpsPost(
            "/app/user/register.php",
            params
        ) { isSuccess: Boolean, jsonObject: JSONObject ->
            showLoading.postValue(false)
            doneJsonObj.setValue(RequireCBData(isSuccess, jsonObject))
            //Adjust 注册成功上报
            AdjustManager.getInstance().transEvents("adjust_register")
            FunctionUtils.adjustReport("register")
            // Cleared after a successful registration so a later one does not carry the
            // default-image flag over.
            if (isSuccess && jsonObject.optJSONObject("data")?.optInt("result") == 1) isDefaultImg = false
        }
    }

    // 性别为0时直接请求注册接口，否则打开申请网页
    private fun openRegisterPage(context: Context) {
        // Sex 0 registers directly through a timestamp request; everything else goes to the web
        // page below.
        if (sexId!!.value != null && sexId!!.value == 0) {
            requestTimestamp(context)
        } else {
            showLoading.postValue(false)
            val bundle = Bundle()
            // The web page URL starts from the stored apply host and carries the form as query
            // parameters.
            val uriBuilder = Uri.parse(PreferenceHelper.getInstance().getApplyHostUrl())
                .buildUpon()
            uriBuilder.appendQueryParameter("type", loginType.toString())
            uriBuilder.appendQueryParameter("token", openId)


            // 头像
            if (!TextUtils.isEmpty(headUrl)) {
                uriBuilder.appendQueryParameter("head_img", headUrl)
            } else {
                uriBuilder.appendQueryParameter("head_img", defaultHeadIconRes)
            }

            // 是否是系统默认的
            if (isDefaultImg) {
                uriBuilder.appendQueryParameter("is_default_img", "1")
            }


            uriBuilder.appendQueryParameter("nickname", name.value)
            uriBuilder.appendQueryParameter("network_state", AppUtil.getNetWorkType(context).toString())
            uriBuilder.appendQueryParameter("imei", Properties.IMEI)
            uriBuilder.appendQueryParameter("birthday", birthDay.value)
            uriBuilder.appendQueryParameter("from", "1")
            // BaseWebActivity receives the built URL under the "LINK" key.
            bundle.putString("LINK", uriBuilder.build().toString())

            ApplicationUtil.jumpToActivity(
                context,
                BaseWebActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Gets an upload token, uploads the file behind headUri, and on success stores the returned
     * URL in headUrl before calling openRegisterPage, which reads it.
     */
    private fun uploadHeadUri(context: Context) {
        if (headUri.value == null) {
            showLoading.postValue(false)
            return
        }
        try {
            val uri = headUri!!.value
            QiNiuManager.getInstance().token(
                context
            ) { token: String ->
                QiNiuManager.getInstance().uploadHead(token, "headImg",
                    AlbumUtils.uriToFile(context, uri),
                    object : QiNiuManager.UploadCallBack {
                        override fun uploadSuccess(fileUrl: String) {
                            headUrl = fileUrl
                            openRegisterPage(context)
                            showLoading.postValue(false)
                        }

                        override fun uploadFail(errorCode: Int, errorMessage: String) {
                            showLoading.postValue(false)
                            AppLog.i("aaa", "errorCode:$errorCode")
                            AppLog.i("aaa", "errorMessage:$errorMessage")
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showLoading.postValue(false)
        }
    }

    /**
     * Same flow as uploadHeadUri but with raw image bytes. Loading is cleared before
     * openRegisterPage, so a following requestTimestamp posts true last and the loading state ends
     * up true.
     */
    private fun uploadHeadBytes(context: Context, imgByte: ByteArray) {
        QiNiuManager.getInstance().token(
            context
        ) { token: String ->
            QiNiuManager.getInstance().uploadHead(
                token, "headImg", imgByte,
                object : QiNiuManager.UploadCallBack {
                    override fun uploadSuccess(fileUrl: String) {
                        headUrl = fileUrl
                        showLoading.postValue(false)
                        openRegisterPage(context)
                    }

                    override fun uploadFail(errorCode: Int, errorMessage: String) {
                        AppLog.i("aaa", "errorCode:$errorCode,errorMessage:$errorMessage")
                        showLoading.postValue(false)
                    }
                })
        }
    }

    // 校验填写的资料，上传头像后继续注册
    fun done(context: Context) {
        // Runs the checks and picks a head image path; the heavy work continues asynchronously in
        // the upload and request helpers.
        if (name.value == null || TextUtils.isEmpty(name.value)) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_nickname))
            return
        }
        if (birthDay.value == null) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_birthday))
            return
        }
        if (country.value == null) {
            ApplicationUtil.showToast(context, context.getString(R.string.empty_country))
            return
        }
        // 性别为1时要求 Android 8.0 及以上
        if (sexId.value != null && sexId.value == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ApplicationUtil.showToast(
                context,
                context.getString(R.string.supports_android_n_register)
            )
            return
        }
        showLoading.postValue(true)

        // Example paths: no Uri and no URL goes straight on; a Uri with curHeadType 2 uploads the
        // Uri; a URL with curHeadType 1 downloads and uploads it; a URL otherwise goes straight
        // on.
        if (headUri.value == null && headUrl == null) {
            if (sexId!!.value != null && sexId!!.value == 0) {
                // With sex 0 and no image, the default icon is used, and it counts as a default
                // image only if that resource string is non-empty.
                headUrl = defaultHeadIconRes
                isDefaultImg = !TextUtils.isEmpty(headUrl)
                openRegisterPage(context)
            } else {
                openRegisterPage(context)
            }
        }
        else if (headUri!!.value != null && curHeadType != 1) {
            // 先去上传头像图片，然后再注册
            uploadHeadUri(context)
        }
        else if (headUrl != null) {
            if (curHeadType == 1) { // 头像为url时需要下载到本地再上传
                // Storage permission is requested before the download starts.
                PermissionUtils.reqPermission(
                    context,
                    object : PermissionUtils.OnPermissionResultListener() {
                        override fun onGrated(context: Context, permissions: List<String>) {
                            super.onGrated(context, permissions)
                            // The downloaded bitmap is compressed to PNG, which is lossless, so
                            // the quality value 100 has no effect.
                            DownloadBitmap { bitmap: Bitmap? ->
                                var byteArrayOutputStream: ByteArrayOutputStream? = null
                                byteArrayOutputStream = ByteArrayOutputStream()
                                bitmap?.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100, byteArrayOutputStream
                                )
                                val imgByte: ByteArray = byteArrayOutputStream.toByteArray()
                                // With no bitmap the empty byte array is discarded and loading is
                                // cleared.
                                if (bitmap != null) uploadHeadBytes(context, imgByte) else showLoading.postValue(false)
                            }.execute(headUrl)
                        }

                        // A denied permission only ends loading; registration does not continue.
                        override fun onDenied(
                            context: Context?, grantedPermissions: List<String>?,
                            deniedPermissions: List<String>,
                            reqPermission: List<String>?
                        ) {
                            super.onDenied(context, grantedPermissions, deniedPermissions, reqPermission)
                            showLoading.postValue(false)
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                // The URL is already remote, so it is used as it is.
                openRegisterPage(context)
            }
        } else {
            openRegisterPage(context)
        }
    }

    /**
     * Maps the device ISO country code to a Country from Cache and keeps its num; an empty code or
     * unknown country leaves "966".
     */
    fun initCountryCode(ctx: Context) {
        val isoCode = ApplicationUtil.getCountryIsoCode(ctx)
        var country: Country? = null
        if (!TextUtils.isEmpty(isoCode)) {
            country = Cache.getCountryByAbb(isoCode!!)
        }
        countryCode = if (country != null) country.num else "966"
    }

    /**
     * Fetches the server time needed to sign the register request, then hands it to
     * requestRegister.
     */
    fun requestTimestamp(context: Context) {
        showLoading.postValue(true)
        AppAsyncHttpHelper.httpsGet(
            "/app/user/timestamp.php",
            null
        ) { isSuccess: Boolean, responseObject: JSONObject? ->
            if (!isSuccess) {
                ApplicationUtil.showToast(context, context.getString(R.string.network_err))
                showLoading.postValue(false)
                return@httpsGet
            }
            // A reply whose code is not 200 shows the server's desc text, or the network error
            // text when desc is missing.
            if (responseObject!!.optInt("code") != 200) {
                ApplicationUtil.dismissLoadingDialog()
                ApplicationUtil.showToast(
                    context,
                    responseObject.optString("desc", context.getString(R.string.network_err))
                )
                showLoading.postValue(false)
                return@httpsGet
            }

            // Loading stays on across the hand-off to requestRegister.
            showLoading.postValue(true)
            val timestamp = responseObject.optJSONObject("data")
                .optLong("timestamp")
            requestRegister(context, timestamp)
        }
    }

    // 注册请求的回调数据
    inner class RequireCBData(val isSuccess: Boolean, val jsonObject: JSONObject)
}
