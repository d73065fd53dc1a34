package com.synenix.xy.activity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.bean.DriveMall
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.viewModel.BaseListViewViewModel
import org.json.JSONException
import org.json.JSONObject

/**
 * List view model for mall items. It also tracks the unread counts, the selected row and the
 * purchase, ask and send requests, whose results come back as LiveData posts.
 */
class DriveMallViewModel : BaseListViewViewModel<DriveMall>() {
    val user = MutableLiveData<User>()
    val send_unread = MutableLiveData(0)
    val goods_unread = MutableLiveData(0)
    val showBuyAnim = MutableLiveData<String?>()

    /**
     * The user selected position.
     */
    var curSel = -1

    /**
     * To open the gold recharge dialog.
     */
    val openGoldRecharge = MutableLiveData(false)

    init {
        user.value = AppUser.getInstance().user
    }

    private fun onPurchaseResponse(
        viewModel: DriveMallViewModel, context: Context?,
        mallId: String?, success: Boolean, response: JSONObject?
    ) {
        // The loading flag is cleared before the result is checked, so it goes off on failure too.
        // postValue is used because it works from any thread.
        isShowLoading.postValue(false)
        if (CommonUtil.isResponseOk(context, success, response)) {
            val desc = response!!.optString("desc")
            if (desc != null) {
                ApplicationUtil.showToast(context, desc)
            }
            val data = response.optJSONObject("data")
            if (data != null) {
                val gift_count = data.optInt("gift_count", 0)
                // A missing "gift_count" stores 0 rather than keeping the previous count.
                AppUser.getInstance().user.gift_count = gift_count
            }
            // The mall id is posted so the view can look the item up with getDriveMall; the unread
            // counts are then refreshed.
            viewModel.showBuyAnim.postValue(mallId)
            viewModel.requestUnread(context)
        } else {
            // Only a "result" of 10 inside "data" opens the gold recharge dialog. A missing field
            // throws JSONException, which is logged; a null response throws from !!, which the
            // second catch swallows.
            try {
                val jRet = response!!.getJSONObject("data")
                val ret = jRet.getInt("result")
                if (ret == 10) {
                    viewModel.openGoldRecharge.postValue(true)
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } catch (e: Exception) {
            }
        }
    }

    private fun onAskResponse(
        viewModel: DriveMallViewModel, context: Context?,
        success: Boolean, response: JSONObject?
    ) {
        isShowLoading.postValue(false)
        if (CommonUtil.isResponseOk(context, success, response)) {
            // The null fallback and the emptiness check skip the toast when "desc" is missing or
            // empty.
            val desc = response!!.optString("desc", null)
            if (desc != null && desc.isNotEmpty()) {
                ApplicationUtil.showToast(context, desc)
            }
        }
    }

    private fun onSendResponse(
        viewModel: DriveMallViewModel, context: Context?,
        success: Boolean, response: JSONObject?
    ) {
        isShowLoading.postValue(false)
        if (CommonUtil.isResponseOk(context, success, response)) {
            val desc = response!!.optString("desc")
            if (desc != null) {
                ApplicationUtil.showToast(context, desc)
            }
            val data = response.optJSONObject("data")
            if (data != null) {
                val giftCount = data.optInt("gift_count", 0)
                AppUser.getInstance().user.gift_count = giftCount
            }
        } else {
            try {
                val jRet = response!!.getJSONObject("data")
                val ret = jRet.getInt("result")
                if (ret == 10) {
                    viewModel.openGoldRecharge.postValue(true)
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * No loading flag is touched here, because requestUnread never sets one.
     */
    private fun onUnreadResponse(
        context: Context?, viewModel: DriveMallViewModel,
        success: Boolean, response: JSONObject?
    ) {
        if (CommonUtil.isResponseOk(context, success, response)) {
            val data = response?.optJSONObject("data")
            if (data != null) {
                // Missing fields reset the counts to 0.
                viewModel.send_unread.postValue(data.optInt("send_unread", 0))
                viewModel.goods_unread.postValue(data.optInt("goods_unread", 0))
            }
        }
    }

    /**
     * Linear search by id. A null id or an unloaded list gives null, and with duplicate ids the
     * first match wins.
     */
    fun getDriveMall(mall_id: String?): DriveMall? {
        if (mall_id == null) {
            return null
        }
        val datas = datas.value
        if (datas != null) {
            for (mall in datas) {
                if (mall_id == mall.id) {
                    return mall
                }
            }
        }
        return null
    }

    /**
     * True only when curSel is inside the loaded list; for 3 items the valid range is 0..2. The
     * default -1, an empty list or an unloaded list all give false.
     */
    val isSelected: Boolean get() = curSel >= 0 && curSel <= (datas.value?.size ?: 0) - 1

    fun purchase(ctx: Context?, mall_id: String?, days: String?) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("mall_id", mall_id)
        params.put("days", days)
        // setValue must run on the main thread. It also runs before the request starts, so the
        // callback's false always comes after it.
        isShowLoading.value = true
        AppAsyncHttpHelper.httpsPost("/app/mall/purchase.php", params) { success, response ->
            onPurchaseResponse(
                this, ctx, mall_id, success, response
            )
        }
    }

    fun requestAsk(ctx: Context?, user_id: String?, mall_id: String?, days: String?) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_id", user_id)
        params.put("mall_id", mall_id)
        params.put("days", days)
        isShowLoading.setValue(true)
        AppAsyncHttpHelper.httpsPost("/app/mall/ask.php", params) { success, response ->
            onAskResponse(
                this, ctx, success, response
            )
        }
    }

    fun requestSend(
        ctx: Context?,
        user_id: String?,
        mall_id: String?,
        send_id: String?,
        days: String?
    ) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_id", user_id)
        params.put("mall_id", mall_id)
        params.put("send_id", send_id)
        params.put("days", days)
        isShowLoading.setValue(true)
        AppAsyncHttpHelper.httpsPost("/app/mall/send.php", params) { success, response ->
            onSendResponse(
                this, ctx, success, response
            )
        }
    }

    fun requestUnread(ctx: Context?) {
        AppAsyncHttpHelper.httpsGet("/app/mall/unread.php", null) { success, response -> onUnreadResponse(ctx, this, success, response) }
    }

    /**
     * The position is stored even when it is out of range. Each item is flagged, so at most one is
     * selected, and -1 clears them all.
     */
    fun setSelectPosition(position: Int) {
        curSel = position
        val datas = datas.value
        if (datas != null) {
            var i = 0
            for (mall in datas) {
                mall.isSelected = i == position
                i++
            }
        }
    }
}
