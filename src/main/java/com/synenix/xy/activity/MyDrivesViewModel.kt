/*
 * Adds purchase and use requests to the MyDrive list view model, each posted to a fixed path. Each
 * request sets isShowLoading to true, and its response handler posts false before doing anything
 * else. On success, the handler shows the server's desc as a toast and changes the items already
 * in datas in place. It does not post a new list. When a purchase fails and data.result is 10,
 * openGoldRecharge is set to true for the activity to handle.
 */
package com.synenix.xy.activity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.bean.MyDrive
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.viewModel.BaseListViewViewModel
import org.json.JSONException
import org.json.JSONObject

class MyDrivesViewModel : BaseListViewViewModel<MyDrive>() {
    /**
     * Starts as false, and only onPurchaseResponse sets it, to true.
     */
    val openGoldRecharge = MutableLiveData(false)

    private fun onPurchaseResponse(
        context: Context?,
        id: String?,
        httpSuccess: Boolean,
        retObj: JSONObject
    ) {
        // postValue works from any thread; the setValue calls in purchase and requestUse must run
        // on the main thread.
        isShowLoading.postValue(false)
        if (CommonUtil.isResponseOk(context, httpSuccess, retObj)) {
            val msg = retObj.optString("desc")
            if (msg != null) {
                ApplicationUtil.showToast(context, msg)
            }
            val obj = retObj.optJSONObject("data")
            if (obj != null) {
                // Overwrites gift_count on the shared user object, using 0 if the field is
                // missing.
                AppUser.getInstance().user.gift_count = obj.optInt("gift_count", 0)
                val count_down = obj.optLong("count_down", 0L)
                // Items whose mall_id equals the bought id get the new count_down. The list is
                // changed in place, so observers of datas are not notified.
                datas?.value?.forEach {
                    if (id != null && id == it.mall_id) {
                        it.count_down = count_down
                    }
                }
            }
        } else {
            try {
                val data = retObj.getJSONObject("data")
                val code = data.getInt("result")
                // Only result 10 opens recharge; for example, data {"result":10} posts true. Any
                // other code does nothing more.
                if (code == 10) {
                    openGoldRecharge.postValue(true)
                }
            } catch (e: JSONException) {
                // If data or result is missing, the JSONException is printed and swallowed.
                e.printStackTrace()
            } catch (e: Exception) {
            }
        }
    }

    private fun onUseResponse(
        context: Context?,
        type: String,
        id: String,
        httpSuccess: Boolean,
        retObj: JSONObject
    ) {
        isShowLoading.postValue(false)
        if (CommonUtil.isResponseOk(context, httpSuccess, retObj)) {
            val msg = retObj.optString("desc")
            if (msg != null) {
                ApplicationUtil.showToast(
                    context,
                    msg
                )
            }
            // Type "1" marks as in use only the items whose id matches and clears all others. For
            // example, ids [a,b,c] with b give use values [0,1,0].
            if(type == "1"){
                datas?.value?.forEach {
                    it.use = if(id == it.id) 1 else 0
                }
            }else{
                datas?.value?.forEach {
                    it.use = 0
                }
            }
        }
    }

    fun purchase(ctx: Context?, mall_id: String?, days: String?) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("mall_id", mall_id)
        params.put("days", days)
        // setValue must be called on the main thread, so purchase must be called from it.
        isShowLoading.value = true
        AppAsyncHttpHelper.httpsPost(
            "/app/mall/purchase.php", params
        ) { httpSuccess, retObj -> onPurchaseResponse(ctx, mall_id, httpSuccess, retObj) }
    }

    fun requestUse(ctx: Context?, user_goods_id: String, type: String) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_goods_id", user_goods_id)
        params.put("type", type)
        // As in purchase, this must be called on the main thread.
        isShowLoading.value = true
        AppAsyncHttpHelper.httpsPost(
            "/app/mall/use.php", params
        ) { httpSuccess, retObj -> onUseResponse(ctx, type, user_goods_id, httpSuccess, retObj) }
    }
}
