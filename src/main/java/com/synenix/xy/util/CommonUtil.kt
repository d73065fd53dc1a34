/*
 * Shared helpers for the server's JSON replies and the signed-in user record. isOk treats a reply
 * as good only when the transport succeeded and the code field is 200. isResponseOk adds a toast
 * with the server's desc, or a generic network error, on failure. The share and profile requests
 * both pass through isOk before writing into AppUser's user. Other helpers turn numeric drawable
 * ids in HTML into drawables, count the seconds to the next local midnight and open the app's
 * system settings page.
 */
package com.synenix.xy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.text.Html
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.User
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import org.json.JSONObject
import java.util.Calendar

object CommonUtil {

    /**
     * Reads an img source as a drawable resource id, and a null or non-numeric source yields no
     * image. A found drawable gets its intrinsic size as bounds, since a drawable with empty
     * bounds draws nothing.
     */
    @JvmField
    val imageGetter = Html.ImageGetter { source ->
        val drawable: Drawable? = source?.toIntOrNull()?.let { ContextCompat.getDrawable(LokApp.getInstance(), it) }
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable
    }

    @JvmStatic
    fun isOk(isSuccess: Boolean, json: JSONObject?): Boolean {
        return isSuccess && json != null && json.optInt("code") == 200
    }

    @JvmStatic
    fun isResponseOk(context: Context?, isSuccess: Boolean, json: JSONObject?): Boolean {
        if (isOk(isSuccess, json)) {
            return true
        }
        // desc is null when json is null, and an empty or missing desc falls back to the
        // network_err string.
        val desc = json?.optString("desc")
        ApplicationUtil.showToast(context, if (desc.isNullOrEmpty()) context?.getString(R.string.network_err) else desc)
        return false
    }

    @JvmStatic
    fun haveFreeCall(): Boolean {
        val user = AppUser.getInstance().user
        // True while either the free video count or the shared free call time is still above zero.
        return user.free_video_count > 0 || user.share_free_call_time > 0
    }

    @JvmStatic
    fun getTotalRemainSeconds(): Int {
        // Builds the next local midnight by moving to tomorrow and clearing the time fields, so at
        // 23:00:00 the method returns 3600.
        val end = Calendar.getInstance()
        end.add(Calendar.DAY_OF_YEAR, 1)
        end.set(Calendar.HOUR_OF_DAY, 0)
        end.set(Calendar.MINUTE, 0)
        end.set(Calendar.SECOND, 0)
        end.set(Calendar.MILLISECOND, 0)
        return ((end.timeInMillis - System.currentTimeMillis()) / 1000).toInt()
    }

    @JvmStatic
    fun jumpPermissionSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    @JvmStatic
    fun requestShare() {
        AppAsyncHttpHelper.httpsPost("/app/user/share.php", null) { isSuccess, json ->
            val data = json?.optJSONObject("data")
            if (isOk(isSuccess, json) && data != null && data.optInt("result") == 1) {
                val user = AppUser.getInstance().user
                // If the reply omits the remaining count, the local count is decreased by one and
                // kept at 0 or more.
                user.remain_share_award_times = data.optInt("remain_share_award_times", maxOf(0, user.remain_share_award_times - 1))
                user.share_free_call_time = data.optInt("share_free_call_time", user.share_free_call_time)
            }
            // The desc toast is shown whenever desc is non-empty, whether or not the share
            // succeeded.
            json?.optString("desc")?.takeIf { it.isNotEmpty() }?.let { ApplicationUtil.showToast(LokApp.getInstance(), it) }
        }
    }

    @JvmStatic
    fun updateMyInfo() {
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null) { isSuccess, json ->
            val msg = json?.optJSONObject("data")?.optString("msg")
            // data.msg carries the user as a JSON string, and a parsed non-null User replaces the
            // whole stored user.
            if (isOk(isSuccess, json) && !msg.isNullOrEmpty()) {
                Gson().fromJson(msg, User::class.java)?.let { AppUser.getInstance().user = it }
            }
        }
    }
}
