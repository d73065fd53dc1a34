/*
 * Requests a payment URL from the server for a purchase and acts on the numeric result it returns.
 * Either it shows a confirm dialog, opens PayActivity or the account dialog, or shows a failure
 * toast. A loading dialog is shown before the HTTP call and dismissed first thing in its callback.
 * The static agentUrl, set from outside through setAgentUrl, is read when PayActivity is started.
 * loadMenu is a separate helper that turns a JSONObject's keys into a list.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.weltatix.libfunction.beans.AdAttribution;
import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SimUtil;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.activity.BindPhoneActivity;
import com.synenix.xy.activity.PayActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.PayOrderInfo;
import com.synenix.xy.bean.WXPayBean;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {


    /**
     * Asks SimUtil for the SIM operator using the application context, so LokApp must already be
     * created when this runs.
     */
    public static void init(){
        Context context = LokApp.getInstance().getApplicationContext();
        SimUtil.getSimOperator(context);
    }

    /**
     * Process-wide value shared by every payment request; it stays null until setAgentUrl is
     * called, and PayActivity then receives null.
     */
    private static String agentUrl;

    /**
     * 将JSONObject的所有key收集到ArrayList中
     * @param object JSONObject
     * @return ArrayList<String> list，object为null时返回null
     */
    public static ArrayList<String> loadMenu(JSONObject object) {
        // Keys are added in the order the JSONObject iterator yields them; an empty object gives
        // an empty list, and only a null object gives null.
        ArrayList<String> list = null;
        if(object != null){
            list = new ArrayList<>();
            Iterator iterator = object.keys();
            while(iterator.hasNext()) {
                // 获取key
                Object o = iterator.next();
                // 添加数据
                list.add((String) o);
            }
        }
        return list;
    }

    /**
     * Package-private reader of the static agentUrl, used when launching PayActivity.
     */
    static String getAgentUrl() {
        return agentUrl;
    }

    public static void setAgentUrl(String agentUrl) {
        PayUtil.agentUrl = agentUrl;
    }

    /**
     * Convenience overload for a first attempt: isAgain is false and no listener is notified.
     */
    public static void getPayUrl(final Context context,final int consumeType, final int payMethod,final int fromType, int robotId, final boolean isSubscription){
        getPayUrl(context,consumeType, payMethod,fromType,robotId,isSubscription,false,null);
    }

    /**
     * Each int parameter is sent as its decimal text, for example consumeType 3 becomes "3". The
     * optional listener is called only when PayActivity is started, with (true, null); every other
     * outcome leaves it untouched.
     */
    public static void getPayUrl(final  Context context, final int consumeType, final int payMethod, final int fromType, int robotId, final boolean isSubscription, final boolean isAgain, final AsyncHttpHelper.OnHttpListener<JSONObject> onHttpListener ){
        ApplicationUtil.createLoadingDialog(context).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("consume_type",""+consumeType);
        params.put("order_from_type",""+fromType);
        params.put("order_robot_id",""+robotId);
        params.put("pay_type", ""+payMethod);

        // Attribution fields are added only when ChannelUtil holds an attribution; otherwise the
        // request carries just the four base parameters.
        AdAttribution adAttribution = ChannelUtil.getInstance().getAdAttribution();
        if(adAttribution != null){
            params.put("campaign_name",adAttribution.getCampaign_name());
            params.put("campaign_id",adAttribution.getCampaign_id());
            params.put("campaign_group_name",adAttribution.getCampaign_group_name());
            params.put("campaign_group_id",adAttribution.getCampaign_group_id());
            params.put("ad_name",adAttribution.getAd_name());
            params.put("ad_id",adAttribution.getAd_id());
        }
        AppAsyncHttpHelper.httpsGet("/app/pay/pay_url.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject response) {
                // Dismissed before any branch so the loading dialog closes on success, failure and
                // every result code alike.
                ApplicationUtil.dismissLoadingDialog();
                Log.i("aaa","PAY_URL--->"+response);
                // A failed request or a null body both end in the recharge_fail toast.
                if(isSuccess && response != null){
                    try {
                        // getJSONObject throws when "data" is missing or not an object, which
                        // lands in the catch below and shows the failure toast.
                        JSONObject data = response.getJSONObject("data");
                        int result = data.optInt("result");
                        // The dialog text comes from "desc" on the top-level response, not from
                        // data. Nothing is shown when the context is not a FragmentActivity.
                        // Submitting opens BindPhoneActivity with isBack set to true.
                        if (result == -1) {
                            if (context instanceof FragmentActivity) {
                                if (context != null) {
                                    final ConfirmFragment confirmFragment = ConfirmFragment
                                            .newInstance(context.getString(R.string.common_warm_tip),response.optString("desc"), new ConfirmFragment.OnCallBack() {

                                                @Override
                                                public void onCancel() {
                                                }

                                                @Override
                                                public void onSubmit() {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isBack",true);
                                                    ApplicationUtil.jumpToActivity(context, BindPhoneActivity.class,bundle);
                                                }
                                            });
                                    DialogFragmentHelper.showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), confirmFragment);
                                }
                            }
                            // Returning here skips the listener, so a caller waiting on it gets no
                            // callback for this result.
                            return;
                        } else if(result == -2) {
                            if (context instanceof FragmentActivity) {
                                if (context != null) {
                                    final ConfirmFragment confirmFragment = ConfirmFragment
                                            .newInstance(context.getString(R.string.common_warm_tip),response.optString("desc"), null);
                                    confirmFragment.setCancelVisibility(View.GONE);
                                    DialogFragmentHelper.showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), confirmFragment);
                                }
                            }
                            return;
                        } else if(result == 1) {



                            // Both "url" and "path" are required here; getString throws
                            // JSONException if either is absent, which leads to the failure toast.
                            String payUrl =  data.getString("url");
                            String referer = data.getString("path");
                            if("alipay_app".equals(data.optString("sdk_type"))){
                                String param = data.optString("url");
                                if(!StringUtils.isNullOrEmpty(param) && param.contains("amp;")){
                                    param = param.replaceAll("amp;","");
                                }
                            }else{
                                // Outside the alipay_app type, a url equal to the text "null"
                                // switches to the url_params object, which Gson maps into a
                                // WXPayBean.
                                if(payUrl.equals("null")){
                                    String param = data.optJSONObject("url_params").toString();
                                    WXPayBean bean = new Gson().fromJson(param,WXPayBean.class);
                                    launchWxPay(context, bean,referer);
                                }else{
                                    // "referer" is required on this path. order_info is optional:
                                    // optString yields an empty string when it is absent, and Gson
                                    // returns null for empty input, so info can be null.
                                    String orderReferer = data.getString("referer");
                                    String orderInfo = data.optString("order_info");
                                    PayOrderInfo info = new Gson().fromJson(orderInfo,PayOrderInfo.class);
                                    PayActivity.start(context, payUrl,orderReferer,isSubscription,info,payMethod,PayUtil.getAgentUrl(),isAgain);
                                    if(onHttpListener != null){
                                        onHttpListener.onHttpListener(true,null);
                                    }
                                }
                            }


                        } else if(result == 2) {
                            // Result 2 defers to the application-wide account dialog.
                            LokApp.getInstance().showAccountDialog();
                        } else {
                            // Any other code, including 0 when "result" is absent because optInt
                            // defaults to 0, ends in the failure toast.
                            ApplicationUtil.showToast(context, R.string.recharge_fail);
                        }
                    } catch (JSONException e) {
                        // Covers every required-field lookup above; the stack trace is printed and
                        // the user sees the same failure toast.
                        e.printStackTrace();
                        ApplicationUtil.showToast(context, R.string.recharge_fail);
                    }

                } else {
                    ApplicationUtil.showToast(context, R.string.recharge_fail);
                }
            }
        });
    }

    private static void launchWxPay(Context context,WXPayBean bean,String referer){
    }


}
