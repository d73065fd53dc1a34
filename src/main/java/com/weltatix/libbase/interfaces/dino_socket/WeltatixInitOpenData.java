/*
 * Holds the timing of an open exchange: the elapsed-realtime stamps taken before and after the
 * request, plus a clock offset computed once in the constructor from the body's server_time.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import android.os.SystemClock;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

public class WeltatixInitOpenData {
    private long startElapsedRealtime;
    private long endElapsedRealtime;
    private long serverTime;
    private long mTimeDiff;
    public WeltatixInitOpenData(JSONObject data, long startElapsedRealtime, long endElapsedRealtime) {
        this.startElapsedRealtime = startElapsedRealtime;
        this.endElapsedRealtime = endElapsedRealtime;
        if(CommonObjectUtils.isNotEmpty(data)){
           JSONObject jsonObject = data.optJSONObject("body");
           if(CommonObjectUtils.isNotEmpty(jsonObject)){
               this.serverTime = jsonObject.optLong("server_time",0L);
           }
        }
        // The offset stays 0 when the body or server_time is missing or zero, or when either stamp
        // is zero. Example: start 1000, end 1200, server_time 800 and now 1250 give 1250 - 100 -
        // 800 = 350.
        if(this.serverTime == 0 || startElapsedRealtime == 0 || endElapsedRealtime == 0){
        }else {
            // 时间差 = 当前时间 - 请求总耗时/2 - 服务端时间
            this.mTimeDiff = (SystemClock.elapsedRealtime() - ((endElapsedRealtime - startElapsedRealtime) / 2)) - serverTime;
        }
    }

    public long getEndElapsedRealtime() {
        return endElapsedRealtime;
    }

    public long getStartElapsedRealtime() {
        return startElapsedRealtime;
    }

    public long getmTimeDiff() {
        return mTimeDiff;
    }
}
