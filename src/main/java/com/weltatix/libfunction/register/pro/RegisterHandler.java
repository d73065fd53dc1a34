/*
 * Builds and posts the two registration requests: httpSendData sends device, OS, carrier, package
 * and Adjust attribution fields with the current send and try counts, and httpCheckData sends the
 * stored guid with a signature. A lazily created singleton captures the hardware id, package name,
 * version code and signing digest from the first context it receives and reuses them for every
 * request. imsi and phone are always sent empty. Results return through the caller's
 * OnHttpListener, which RegisterManager uses to drive its state.
 */
package com.weltatix.libfunction.register.pro;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.cj.lib.app.database.bean.RegisterBean;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterHandler {

    private static RegisterHandler instance = null;

    /**
     * Only appears in log output; requests go through AppAsyncHttpHelper with relative paths.
     */
    private String serverHost = "";

    private String imei;
    private String imsi;
    private String phoneNumber;
    private String packageName;
    private String signMd5;
    private int versionCode;

    /**
     * Values are read once here, so a later change to version or signing is only seen after the
     * static instance is recreated.
     */
    private RegisterHandler(Context context) {
        imei = AppUtil.getHardwareId(context);
        imsi = "";
        phoneNumber = "";
        packageName = context.getPackageName();
        versionCode = AppUtil.getVersionCode(context);
        signMd5 = AppUtil.getSignMD5(context);
        Log.i("sign_aa", signMd5);
    }

    /**
     * Drops the three digits just before the last three: 1234567890123 gives prefix 1234567 and
     * suffix 123, so 1234567123 is returned. The input needs at least six digits for the
     * substrings to be valid.
     */
    private String thinTimestamp(long curTime) {
        String thinTime = curTime + "";

        String prefix = thinTime.substring(0, thinTime.length() - 6);
        String suffix = thinTime.substring(thinTime.length() - 3);
        CommonLog.v("***", "thinCurTime--> thinTime: " + thinTime);
        CommonLog.v("***", "thinCurTime--> prefix: " + prefix);
        CommonLog.v("***", "thinCurTime--> suffix: " + suffix);
        return prefix + suffix;
    }

    /**
     * The context is used only on first creation; later calls return the cached instance whatever
     * context they pass.
     */
    public static RegisterHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterHandler(context);
        }
        return instance;
    }

    /**
     * 服务器激活验证
     *
     * @param context
     * @param listener
     */
    public void httpCheckData(Context context,
                              AsyncHttpHelper.OnHttpListener<JSONObject> listener) {
        RegisterBean registerBean = AppRegister.getRegisterBean(context);
        long curTime = System.currentTimeMillis();
        // The sign is the MD5 of the trimmed time, guid, signing digest, package name, version
        // code and channel concatenated in that order, while request_time carries the untrimmed
        // time; changing the order or any part changes the signature.
        String md5 = AppUtil.md5(thinTimestamp(curTime) + registerBean.getGuid() + signMd5 +
                packageName + versionCode + ChannelUtil.getInstance().getChannel());
        Log.i("sign_aa", "mad5----" + md5);
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("guid", "" + registerBean.getGuid());
        params.put("request_time", "" + curTime);
        params.put("type", "1");
        // A null digest is sent as an empty sign rather than the text null.
        params.put("sign", md5 == null ? "" : md5);
        params.put("package", context.getPackageName());
        CommonLog.v("cj", "httpCheckData-->" + params.toString());
        AppAsyncHttpHelper.httpsPost("/app/advert/collect_activate.php", params, listener);
    }

    /**
     * 向服务器发送信息
     *
     * @param context
     * @param listener
     */
    public void httpSendData(Context context, int curCount, int tryCount,
                             AsyncHttpHelper.OnHttpListener<JSONObject> listener) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("imei", "" + imei);
        params.put("imsi", "" + imsi);
        params.put("phone", "" + phoneNumber);
        params.put("android_os", "" + Build.VERSION.RELEASE);
        params.put("android_sdk", "" + Build.VERSION.SDK_INT);
        params.put("isp", "" + AppUtil.getISP(context));
        params.put("software_name", packageName);
        params.put("version_code", "" + versionCode);
        params.put("package", context.getPackageName());
        params.put("inner_version_code", "2");
        params.put("so_dynamic_load", "0");
        params.put("tracker_name", AdjustManager.getTrackerName());
        params.put("adjust_id", AdjustManager.getAdjustId());
        params.put("campaign_name", AdjustManager.getCampaignName());

        // These carry RegisterManager's send counter and the value returned by
        // AdjustManager.getTryCount().
        params.put("cur_count", String.valueOf(curCount));
        params.put("try_count", String.valueOf(tryCount));

        CommonLog.v("cj", "httpSendData-->" + params.toString());
        CommonLog.v("cj", "httpSendData HTTP_SERVER-->" + serverHost);

        AppAsyncHttpHelper.httpsPost("/app/advert/collect_info.php", params, listener);
    }

    @Deprecated
    public void uploadApkPost(Context context,
                              AsyncHttpHelper.OnHttpListener<JSONObject> listener) {
        String phoneApks = "";
        ArrayList<String> phoneApk = AppUtil.getPhoneAPKList(context);
        if (phoneApk != null && phoneApk.size() > 0) {
            String phoneApkInfo = "phoneAPK install content: Total " + "" + " " +
                    phoneApk.size();
            for (int i = 0; i < phoneApk.size(); i++) {
                phoneApks = phoneApks + phoneApk.get(i) + ",";
                phoneApkInfo += "\n" + i + ": " + phoneApk.get(i);
            }
            // Each name is followed by a comma, so for [a, b] the loop builds a,b, and the
            // trailing comma is cut to give a,b.
            phoneApks = phoneApks.substring(0, phoneApks.lastIndexOf(","));
            CommonLog.v("cj", phoneApkInfo);
        }
        CommonLog.v("cj", "HTTP_SERVER: " + serverHost +
                "uploadApkPost --> channel: " + "" + "  imei: " + imei);
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("imei", imei);
        params.put("soft", phoneApks);
    }

}
