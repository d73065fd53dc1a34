/*
 * Callback that submits identity registration: it adds the chosen country's id to the shared
 * request params, posts them and hands the reply to the activity.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.bean.Country
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.Cache
import com.synenix.xy.viewModel.FemaleVerifyViewModel

import org.json.JSONObject

// 提交身份信息
 internal class SubmitIdentityHandler(
    private val params: AsyncHttpHelper.RequestParams,
    private val activity: FemaleVerifyActivity
) : Function3<List<Country?>?, Boolean?, Int?, Unit> {
    override fun invoke(countries: List<Country?>?, success: Boolean?, code: Int?) {
        val viewModel: FemaleVerifyViewModel = activity._viewModel
        // The three callback arguments are ignored; the view model's country must be set, since !!
        // throws otherwise, and put replaces any earlier country in params.
        params.put("country", "" + Cache.getCountryId(viewModel.country.value!!))
        AppLog.i("aaa", "USER_REGISTER_IDENTITY -->params:$params")
        AppAsyncHttpHelper.httpsPost("/app/paycall/user_register_identity.php", params, AsyncHttpHelper.OnHttpListener<JSONObject> { httpSuccess, obj ->
            activity.handleRegisterResponse(httpSuccess, obj)
        })
    }
}
