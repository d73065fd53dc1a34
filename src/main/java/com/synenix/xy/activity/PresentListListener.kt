/*
 * Handles the gift-list HTTP reply for ChatActivity. It dismisses the loading dialog, then walks
 * code 200, data.result 1 and a non-empty data.msg array. The parsed gifts go into a new
 * PresentAdapter, which is loaded into the PresentPanel before the panel is toggled. A network
 * failure shows the network error toast. Any other failed step falls through to a toast carrying
 * the server's desc.
 */
package com.synenix.xy.activity

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.present.adapter.PresentAdapter
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.widget.CircleLoadingDialog
import com.qd.bright.utils.SPManager
import org.json.JSONObject

class PresentListListener(private val dialog: CircleLoadingDialog, private val activity: ChatActivity) :
    AsyncHttpHelper.OnHttpListener<JSONObject?> {
    override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
        AppLog.i("aaa", "PRESENT_LIST:$obj")
        // The dialog is dismissed first, so every outcome below, whether success, error or early
        // return, clears the loading spinner.
        dialog.dismiss()
        if (!httpSuccess) {
            ApplicationUtil.showToast(activity, activity.resources.getString(R.string.network_err))
        } else {
            var sucess = (obj != null && obj.optInt("code") == 200)
            if (sucess) {
                var msgObj = obj?.optJSONObject("data")
                // A reply with code 200 still fails unless data.result equals 1. For example, code
                // 200 with result 0 skips the panel and reaches the desc toast.
                sucess = msgObj != null && msgObj.optInt("result") == 1
                if (sucess) {
                    val datas = msgObj!!.optJSONArray("msg")
                    if (datas != null) {
                        val gifts = activity.parsePresents(datas)
                        // A null or empty gift list is treated as a failure and ends at the desc
                        // toast rather than opening an empty panel.
                        if (gifts != null && gifts.size > 0) {
                            activity.presentAdapter = PresentAdapter(activity, gifts)
                            // to show
                            if (AppUser.getInstance().getUser().sex == 1) {
                                // Users with sex 1 get initData. Any other value gets setAdapter
                                // in FEMALE mode, with the configured ratio and a "want" label in
                                // Arabic or the default language.
                                activity.findViewById<PresentPanel>(R.id.panel).setArabLanguage(SPManager.instance.isArabLanguage)
                                activity.findViewById<PresentPanel>(R.id.panel).initData(activity.presentAdapter)
                            } else {
                                activity.findViewById<PresentPanel>(R.id.panel).setArabLanguage(SPManager.instance.isArabLanguage)
                                activity.findViewById<PresentPanel>(R.id.panel).setAdapter(
                                    activity.presentAdapter,
                                    PresentPanel.UserMode.FEMALE,
                                    LokApp.getInstance().userConfigManager.ratio,
                                    activity.getString(if (SPManager.instance.isArabLanguage) R.string.want_arab else R.string.want)
                                )
                            }
                            activity.findViewById<PresentPanel>(R.id.panel).setOnItemClickListener(activity)
                            // Returning here is what skips the desc toast below on success.
                            activity.togglePresentPanel()
                            return
                        }
                    }
                }
            }
            // Reached for a missing or non-200 code, result not equal to 1, a missing msg array or
            // no parsed gifts. The toast text is null when obj is null.
            ApplicationUtil.showToast(activity, if (obj != null) obj.optString("desc") else null)
        }
    }
}
