/*
 * Loads, adds and removes the current user's album photos and fetches identity-verification data,
 * then publishes the results through LiveData fields. Each request method builds its parameters
 * and sends them through AppAsyncHttpHelper. The callback is handed to a private companion
 * handler, which shows a toast on failure and otherwise parses the JSON with Gson. The album list
 * always starts with an empty AlbumUser at index 0, so real photos begin at index 1. An insert
 * places the new photo at index 1, and a successful delete triggers a fresh view request instead
 * of editing the list locally.
 */
package com.synenix.xy.viewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.UserInfo
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.bean.AlbumUser
import com.synenix.xy.bean.UserIdentity
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil

import org.json.JSONException
import org.json.JSONObject

class FemaleVerifyViewModel: ViewModel() {

    companion object {

        private val TAG = "FemaleVerifyViewModel"

        /**
         * Values for the "action" parameter, which selects the operation on the shared photos
         * endpoint.
         */
        private val ACTION_VIEW = "view"
        private val ACTION_INSERT = "insert"
        private val ACTION_DELETE = "delete"

        /**
         * Rebuilds the whole album list rather than merging it. If the server returns 3 photos,
         * the posted list has 4 entries: the placeholder, then the photos at indices 1 to 3. A
         * missing or empty "msg" array yields a list holding only the placeholder.
         */
        private fun handleAlbumResponse(
            ctx: Context,
            viewModel: FemaleVerifyViewModel,
            userInfo: UserInfo,
            success: Boolean,
            result: JSONObject
        ) {
            if (!success) {
                ApplicationUtil.showToast(ctx, result.getString("desc"))
                return
            }
            try {
                val data = result.getJSONObject("data")
                val albumArray = data.optJSONArray("msg")
                val albumList = ArrayList<AlbumUser>()
                // the first slot is an empty placeholder entry
                albumList.add(0, AlbumUser())
                if (albumArray != null && albumArray.length() > 0) {
                    // The anonymous TypeToken keeps the generic List<AlbumUser> type at runtime,
                    // so Gson builds AlbumUser elements instead of plain maps.
                    val list = Gson().fromJson<List<AlbumUser>>(
                        albumArray.toString(),
                        object : TypeToken<List<AlbumUser>>() {

                        }.type
                    )
                    for (user in list) {
                        // Each parsed entry is stamped with the id of the user whose album was
                        // requested.
                        user.uid = userInfo.id
                    }
                    albumList.addAll(list)
                }
                // postValue can be called from whichever thread runs the HTTP callback.
                viewModel.albums.postValue(albumList)
            } catch (e: JSONException) {
                e.printStackTrace()
                AppLog.e(TAG, "相册数据错误 ${e.message}")
            }
        }

        private fun handleIdentityResponse(
            ctx: Context,
            viewModel: FemaleVerifyViewModel,
            success: Boolean,
            result: JSONObject
        ) {
            ApplicationUtil.dismissLoadingDialog()
            if (!success) {
                ApplicationUtil.showToast(ctx, ctx.resources.getString(R.string.network_err))
                return
            }
            // Any code other than 200 counts as a failure. The server's "desc" is shown, or the
            // generic network error if "desc" is missing.
            if (result.optInt("code") != 200) {
                ApplicationUtil.showToast(
                    ctx,
                    result.optString("desc", ctx.resources.getString(R.string.network_err))
                )
                return
            }
            val data = result.optJSONObject("data")
            val identityJsonObject = data?.optJSONObject("msg")
            // If "data" or "msg" is absent, nothing is posted and userIdentity keeps its old
            // value.
            identityJsonObject?.let {
                val gson = Gson()
                val userIdentity = gson.fromJson(
                    identityJsonObject.toString(),
                    UserIdentity::class.java
                )
                viewModel.userIdentity.postValue(userIdentity)
            }
        }

        private fun handleDeleteResponse(
            ctx: Context,
            viewModel: FemaleVerifyViewModel,
            success: Boolean,
            result: JSONObject
        ) {
            ApplicationUtil.dismissLoadingDialog()
            if (!success) {
                ApplicationUtil.showToast(ctx, ctx.resources.getString(R.string.network_err))
                return
            }
            if (result.optInt("code") != 200) {
                ApplicationUtil.showToast(
                    ctx,
                    result.optString("desc", ctx.resources.getString(R.string.network_err))
                )
                return
            }
            // Reloading from the server keeps the list, including the placeholder, in step with
            // the server's state after the deletion.
            viewModel.requestAlbum(ctx)
        }

        private fun handleInsertResponse(
            viewModel: FemaleVerifyViewModel,
            ctx: Context,
            userInfo: UserInfo?,
            success: Boolean,
            result: JSONObject
        ) {
            // While isRegister is true, the response is dropped entirely. This includes dismissing
            // the loading dialog.
            if (viewModel.isRegister) {
                return
            }
            ApplicationUtil.dismissLoadingDialog()

            if (!success) {
                ApplicationUtil.showToast(ctx, ctx.resources.getString(R.string.network_err))
                return
            }
            if (result.optInt("code") != 200) {
                ApplicationUtil.showToast(
                    ctx,
                    result.optString("desc", ctx.resources.getString(R.string.network_err))
                )
                return
            }
            try {
                val data = result.getJSONObject("data")
                // Only a result of exactly 1 counts as success. A missing field defaults to -1 and
                // leads to the failure toast.
                val rs = data.optInt("result", -1)
                if (rs != 1) {
                    ApplicationUtil.showToast(ctx, R.string.upload_image_fail)
                    return
                }
                val msg = data.getJSONObject("msg")
                val newAlbum = Gson().fromJson<AlbumUser>(msg.toString(), AlbumUser::class.java)
                newAlbum.uid = userInfo?.id

                // The existing list is changed in place and then posted again so that observers
                // are notified.
                val albumUsers = viewModel.albums.value
                // Index 1 keeps the new photo behind the placeholder and ahead of older photos.
                // For example, [placeholder, A, B] becomes [placeholder, new, A, B]. If albums was
                // never loaded, the value is null, the insert is skipped and null is posted.
                albumUsers?.add(1, newAlbum)

                viewModel.albums.postValue(albumUsers)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When true, handleInsertResponse ignores server replies to photo inserts.
     */
    var isRegister = false

    var realName = MutableLiveData("")
    var identity = MutableLiveData("")
    var whatsapp = MutableLiveData("")
    var twitter = MutableLiveData("")
    /**
     * Starts at -1. canEditBy treats -1 as editable.
     */
    var status = MutableLiveData(-1)
    var country = MutableLiveData("")
    var birthday = MutableLiveData("")
    var phone = MutableLiveData("")
    var nickname = MutableLiveData("")

    var openId = ""

    // 收款信息
    var payee_country = MutableLiveData("")
    var bank_country = MutableLiveData("")
    var loginType = 0
    var idUrl1 = MutableLiveData<String>()
    var idUrl2 = MutableLiveData<String>()
    var idUrl3 = MutableLiveData<String>()

    var userIdentity = MutableLiveData<UserIdentity>()
    var albums = MutableLiveData<MutableList<AlbumUser>>()

    /**
     * No loading dialog is shown here, and the request is not sent when no user is logged in.
     */
    fun requestAlbum(ctx: Context) {
        val userInfo = AppUser.getInstance().userInfo
        if (userInfo == null) {
            AppLog.e(TAG, "用户信息为空")
            return
        }
        val requestParams = AsyncHttpHelper.RequestParams()
        requestParams.put("uid", userInfo.id)// 用户 id
        requestParams.put("action", ACTION_VIEW)// 操作类型，view，insert，delete
        AppAsyncHttpHelper.httpsGet("/app/user/photos.php", requestParams) { success, response ->
            handleAlbumResponse(ctx, this, userInfo, success, response)
        }
    }

    /**
     * 女生验证 获取当前的认证信息
     */
    fun requestIdentityInfo(context: Context) {
        ApplicationUtil.createLoadingDialog(context).show()
        AppAsyncHttpHelper.httpsGet("/app/paycall/user_identity.php", null) { success, result ->
            handleIdentityResponse(context, this, success, result)
        }
    }

    /**
     * position indexes the list including the placeholder, so the first real photo is at position
     * 1.
     */
    fun requireDeletePhoto(ctx: Context, position: Int) {
        val dataSource = albums.value
        // After any successful album load, the list holds at least the placeholder, so this toast
        // appears only before albums has been loaded or while it is empty.
        if (dataSource == null || dataSource.size == 0) {
            ApplicationUtil.showToast(ctx, R.string.no_image_delete)
            return
        }
        val userInfo = AppUser.getInstance().userInfo
        ApplicationUtil.createLoadingDialog(ctx).show()
        val requestParams = AsyncHttpHelper.RequestParams()
        requestParams.put("uid", userInfo?.id) // 用户 id
        requestParams.put("action", ACTION_DELETE) // 操作类型，view，insert，delete
        requestParams.put("id", dataSource[position].id) // 相册图片 id
        AppAsyncHttpHelper.httpsPost("/app/user/photos.php", requestParams) { success, result ->
            handleDeleteResponse(ctx, this, success, result)
        }
    }

    /**
     * The reply is handled by handleInsertResponse, which inserts the new photo at index 1.
     */
    fun requireInsertPhoto(ctx: Context, url: String) {
        val userInfo = AppUser.getInstance().userInfo
        val requestParams = AsyncHttpHelper.RequestParams()
        requestParams.put("uid", userInfo.id) // 用户 id
        requestParams.put("action", ACTION_INSERT)// 操作类型，view，insert，delete
        requestParams.put("image_url", url)// 上传成功的图片 url
        AppAsyncHttpHelper.httpsPost("/app/user/photos.php", requestParams) { success, result ->
            handleInsertResponse(this, ctx, userInfo, success, result)
        }
    }

    /**
     * Editing is allowed for every status except 0 and 1. For example, -1 and 2 return true, while
     * 0 returns false.
     */
    fun canEditBy(status: Int) = status != 0 && status != 1
}
