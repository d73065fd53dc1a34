/*
 * Keeps two device identifiers. One is a Firebase token cached in a static field and in
 * preferences. The other is an ID from the Main library, stored under SP_NAME_SHU_MENG_ID and
 * published to Properties.SHU_MENG_ID. initMain hands the library its key, and getShuMengId
 * queries it, retrying on a 15-second timer while no ID is known.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.cj.lib.app.app.Properties;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;

public class DeviceInfo {

    public static final String SP_NAME_SHU_MENG_ID = "shu_meng_id";

    public static String getFirebaseToken() {
        // The preference is read only while the cached field is null, and setFirebaseToken writes
        // both, so the two stay in step.
        if(firebaseToken == null){
            firebaseToken = SharedPrefencesUtils.getString("firebase_token_sp");
        }

        return firebaseToken;
    }

    private static String firebaseToken;

    public static void setFirebaseToken(String firebaseToken) {
        SharedPrefencesUtils.putString("firebase_token_sp",firebaseToken);
        DeviceInfo.firebaseToken = firebaseToken;
    }

    public static void getShuMengId(final Context context, String appKey ,final int retryCount) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. A stored ID is published at once, but the library is queried either way.
        // Starting from retryCount 0, the timer re-enters up to 10 times, 15 s apart, each time
        // issuing another query. A non-empty answer cancels the pending timer.
        final Handler handler = new Handler();

        String shuMeng = SharedPrefencesUtils.getString(SP_NAME_SHU_MENG_ID,"");
        if(!TextUtils.isEmpty(shuMeng)){
            Properties.SHU_MENG_ID = shuMeng;
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount < 10) {
                        if (TextUtils.isEmpty(Properties.SHU_MENG_ID)) {
                            getShuMengId(context,appKey, retryCount + 1);
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            },15000);
        }

        Main.getQueryID(context.getApplicationContext(), appKey, AppUtil.getHardwareId(context), 1,
                new Listener() {
                    @Override
                    public void handler(String id) {
                        AppLog.i("shuzilm", "handler:" + id);
                        if(!TextUtils.isEmpty(id)){
                            handler.removeCallbacksAndMessages(null);
                            SharedPrefencesUtils.putString(SP_NAME_SHU_MENG_ID,id);
                            Properties.SHU_MENG_ID = id;
                        }
                        //成功或者失败都报备一下
                        AppAsyncHttpHelper.httpsGet("/app/user/report_device.php",null,null);
                    }
                });
    }

    public static void initMain(Context context) {
        Main.init(context, "YOUR_SHUZILM_PUBLIC_KEY");
    }
}
