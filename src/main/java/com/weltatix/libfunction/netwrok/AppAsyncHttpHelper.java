/*
 * Static helpers that send HTTP requests through the AsyncHttpHelper singleton after stamping the
 * parameters with a common set of client fields. Each public request method first passes its
 * parameters through FormatRequestParams, which adds device, version, session, locale, location,
 * currency, user and ad attribution values. It then hands them to the matching AsyncHttpHelper
 * call together with the caller's listener. generateDeviceId supplies the imei field as a
 * name-based UUID, and executeByMode picks GET or POST from an int mode flag.
 */
package com.weltatix.libfunction.netwrok;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.AdAttribution;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper.OnHttpListener;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper.RequestParams;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.weltatix.libfunction.utils.TimeLocationUtils;
import com.blankj.utilcode.util.RomUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.app.Properties;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

import org.json.JSONObject;

public class AppAsyncHttpHelper {

    /**
     * The two modes are distinct bits, 1 and 2; the DinoExeMode annotation lets lint limit mode
     * arguments to these constants.
     */
    public static final int DINO_EXE_MODE_GET = 1;
    public static final int DINO_EXE_MODE_POST = 1 << 1;

    /**
     * Private POST path used by executeByMode; it formats and posts the same way httpsPost does.
     */
    private static void formatAndPost(String url, AsyncHttpHelper.RequestParams params, OnHttpListener<JSONObject> onHttpListener) {
        AsyncHttpHelper.RequestParams finalParams = FormatRequestParams(params);
        AsyncHttpHelper.getInstance().httpsPost(url, finalParams, onHttpListener);
    }

    public static void destroy() {
        AsyncHttpHelper.destroy();
    }
    /**
     * executes the request as GET for DINO_EXE_MODE_GET, otherwise as POST.
     *
     * @param what     execution mode
     * @param uri      request url
     * @param pam      request params
     * @param callback result listener
     */
    public static <T> void executeByMode(@DinoExeMode int what, String uri, RequestParams pam, OnHttpListener<JSONObject> callback) {
        // Only DINO_EXE_MODE_GET is sent as GET. DINO_EXE_MODE_POST and any other value, for
        // example 0 or 3, fall to the default branch and are posted.
        switch (what) {
            case AppAsyncHttpHelper.DINO_EXE_MODE_GET: {
                httpsGet(uri, pam, callback);
            }
            break;
            default: {
                formatAndPost(uri, pam, callback);
            }
            break;
        }
    }

    @IntDef({DINO_EXE_MODE_GET, DINO_EXE_MODE_POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DinoExeMode {

    }

    public static void getByAbsoluteUrl(String url, RequestParams pam, OnHttpListener<JSONObject> listener) {
        AsyncHttpHelper.RequestParams params = FormatRequestParams(pam);
        AsyncHttpHelper.getInstance().getByAbsoluteUrl(url, params, listener);
    }

    public static void httpsGet(String url, RequestParams pam, OnHttpListener<JSONObject> listener) {
        AsyncHttpHelper.RequestParams params = FormatRequestParams(pam);
        AsyncHttpHelper.getInstance().httpsGet(url, params, listener);
    }

    public static void httpsGetByUrl(String url, RequestParams pam, OnHttpListener<JSONObject> listener) {
        AsyncHttpHelper.RequestParams params = FormatRequestParams(pam);
        AsyncHttpHelper.getInstance().getByUrl(url, params, listener);
    }

    public static void httpsPost(String url, RequestParams pam, OnHttpListener<JSONObject> listener) {
        AsyncHttpHelper.RequestParams params = FormatRequestParams(pam);
        AsyncHttpHelper.getInstance().httpsPost(url, params, listener);
    }

    /**
     * Fills and returns the caller's own params object, so that object carries the added fields
     * afterwards; a null argument gets a fresh RequestParams. uid is the only key checked before
     * writing: it is filled only when the caller left it empty and the current user id is
     * non-zero.
     */
    public static RequestParams FormatRequestParams(RequestParams pam) {
        if (pam == null) {
            pam = new RequestParams();
        }
        // device_id is added only when that property is non-empty, while imei is added on every
        // call.
        if (!TextUtils.isEmpty(Properties.SHU_MENG_ID)) {
            pam.put("device_id", Properties.SHU_MENG_ID);
        }
        pam.put("imei", generateDeviceId());
        pam.put("channel", ChannelUtil.getInstance().getChannel());
        pam.put("session_id", AppUser.getInstance().getUser().getSessionId());
        pam.put("version_code", Properties.VERSION_CODE);
        pam.put("from", "1");
        pam.put("package", Properties.PACKAGE_NAME);
        pam.put("version_name", CommonConfig.getVersionName());
        pam.put("app_name", LibsHandler.getInstance().getAppNameDesc());
        // Appending "" turns the numeric config values into strings before they are put.
        pam.put("inner_version_code", CommonConfig.getInnerVersionCode() + "");
        pam.put("so_dynamic_load", CommonConfig.getSoDynamicLoad() + "");
        pam.put("local_code", (LibsHandler.getInstance().getLanguageIndex()) + "");
        pam.put("android_version", AppUtil.getSystemVersion());
        pam.put("packageName", App.getInstance().getPackageName());
        pam.put("client_code_version", CommonConfig.getClientCodeVersion());

        // Longitude and latitude are added only when a location is known; otherwise both keys are
        // left out.
        LocationInfo locationInfo = LibsHandler.getInstance().getLocationInfo();
        if (locationInfo != null) {
            pam.put("longitude", locationInfo.getLongitude() + "");
            pam.put("latitude", locationInfo.getLatitude() + "");
        }
        pam.put("language", LibsHandler.getInstance().getSysytemLanguage());
        pam.put("phone_brand", RomUtils.getRomInfo().getName());
        pam.put("phone_model", Build.MODEL);
        pam.put("time_zone", TimeLocationUtils.getTimeZone());


        // When the debug currency switch is on, the currency chosen in the debug handler is sent
        // instead of the current currency.
        String currency = DebugHandler.getInstance().isPayCurrencySelectSwitch()
                ? DebugHandler.getInstance().getPayCurrencySelect() : LibsHandler.getInstance().getCurrentCurrency();
        pam.put("iap_currency_code", currency);
        if (TextUtils.isEmpty(pam.get("uid")) && AppUser.getInstance().getUser().getId() != 0) {
            pam.put("uid", AppUser.getInstance().getUser().getId() + "");
        }
        // The seven attribution fields are added only when attribution data exists.
        AdAttribution adAttribution = ChannelUtil.getInstance().getAdAttribution();
        if (adAttribution != null) {
            pam.put("tracker_id", adAttribution.getTracker_id());
            pam.put("campaign_name", adAttribution.getCampaign_name());
            pam.put("campaign_id", adAttribution.getCampaign_id());
            pam.put("campaign_group_name", adAttribution.getCampaign_group_name());
            pam.put("campaign_group_id", adAttribution.getCampaign_group_id());
            pam.put("ad_name", adAttribution.getAd_name());
            pam.put("ad_id", adAttribution.getAd_id());
        }

        return pam;
    }

    /**
     * Prefers the Android ID, discarding it when it is null or equals the listed value. Next it
     * tries the telephony device id, but only if READ_PHONE_STATE is granted, and the concatenated
     * build fields are the last fallback. The chosen string is turned into a name-based version 3
     * UUID, so the same source string always gives the same id.
     */
    public static String generateDeviceId() {
        String deviceId = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        //ANDROID_ID有的时候返回为null,有的时候返回为9774d56d682e549c
        if (deviceId == null || "9774d56d682e549c".equals(deviceId)) {
            // Cleared so that a rejected Android ID cannot reach the UUID step when the permission
            // is missing or the telephony service is unavailable.
            deviceId = null;
            //再读PhoneState权限
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
        }
        if (deviceId == null) {
            // fall back to the device's build properties
            deviceId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.FINGERPRINT
                    + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE
                    + Build.USER + Build.SERIAL;
        }
        UUID uuid = UUID.nameUUIDFromBytes(deviceId.getBytes());
        return uuid.toString();
    }

}
