/*
 * Loads payment options, recharge amounts and the user's gift balance from the server and passes
 * each result to the IPayView. loadPayWay parses the "pay_list" entries and then the
 * "country_pay_list" entries into payMainList, then copies each entry's pay type into payTypes,
 * which isPayTypeValid reads. loadRechargeList replaces the contents of rechargeList with strings
 * decoded by Gson, and checkMineGold writes the gift count onto the cached user. These lists are
 * filled only from network callbacks, so until a request has succeeded they stay empty and
 * isPayTypeValid returns false.
 */
package com.synenix.xy.viewModel;

import android.util.Log;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.bean.PayMainBean;
import com.synenix.xy.interfaces.IPayView;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel for Payment Operate
 */
public class PayViewModel extends BaseViewModel<IPayView> {

    /**
     * Holds regular entries first and country entries after them; each successful loadPayWay
     * appends to this list rather than replacing it.
     */
    private List<PayMainBean> payMainList = new ArrayList<>();
    private Consume selectedConsume;
    /**
     * Pay types are kept as strings, so type 5 is stored as "5", and isPayTypeValid matches it
     * with String.valueOf.
     */
    private List<String> payTypes = new ArrayList<>();
    /**
     * Replaced in place by loadRechargeList and extended one item at a time by addRecharge.
     */
    private List<String> rechargeList = new ArrayList<>();

    public PayViewModel(IPayView view) {
        super(view);
    }

    /**
     * Null entries are skipped; the "" concatenation turns the pay type into text, so a type of 3
     * becomes "3".
     */
    private void collectPayTypes(List<PayMainBean> payList) {
        if (payList != null && payList.size() > 0) {
            for (int i = 0; i < payList.size(); i++) {
                PayMainBean bean = payList.get(i);
                if (bean != null) {
                    payTypes.add("" + payList.get(i).getPay_type());
                }
            }
        }
    }

    private void parseCountryPayList(JSONObject obj) {
        if (CommonObjectUtils.isNotEmpty(obj)) {
            if (payMainList == null) {
                payMainList = new ArrayList<>();
            }
            JSONArray jsonArray = obj.optJSONArray("country_pay_list");
            if (CommonObjectUtils.isNotEmpty(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The second argument is 2 here and 1 in parsePayList, which lets each bean
                    // record the list it came from. A missing or empty array adds nothing.
                    PayMainBean bean = new PayMainBean(jsonArray.optJSONObject(i), 2);
                    payMainList.add(bean);
                }
            }
        }
    }

    private void parsePayList(JSONObject obj) {
        if (CommonObjectUtils.isNotEmpty(obj)) {
            if (payMainList == null) {
                payMainList = new ArrayList<>();
            }
            JSONArray jsonArray = obj.optJSONArray("pay_list");
            if (CommonObjectUtils.isNotEmpty(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PayMainBean bean = new PayMainBean(jsonArray.optJSONObject(i), 1);
                    payMainList.add(bean);
                }
            }
        }
    }

    public void addRecharge(String s) {
        if (rechargeList != null) {
            rechargeList.add(s);
        }
    }

    /**
     * On a 200 response, a data.result of 2 opens the account dialog and stops. Any other result
     * takes msg.gift_count, stores it on the cached user and passes it to the view after
     * formatting it with addPermil.
     */
    public void checkMineGold() {
        String url = "/app/user/my_info.php";
        AppAsyncHttpHelper.httpsGet(url, null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean status, JSONObject jsonObject) {
                if (status && jsonObject.optInt("code") == 200) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj.optInt("result") == 2) {
                        LokApp.getInstance().showAccountDialog();
                        return;
                    }
                    JSONObject msgObj = dataObj.optJSONObject("msg");
                    String gold = msgObj.optString("gift_count");
                    // gift_count has to be an integer string, because parseInt throws on anything
                    // else and nothing here catches the exception.
                    AppUser.getInstance().getUser().setGiftCount(Integer.parseInt(gold));
                    getView().onGetGold(ApplicationUtil.addPermil("" + gold));
                } else {
                    ApplicationUtil.showToast(getActivity(), AppUtil.getString(R.string.network_err));
                }
            }
        });
    }

    public List<String> getRechargeList() {
        return rechargeList;
    }

    public Consume getSelectConsume() {
        return selectedConsume;
    }

    public boolean isPayTypeValid(int type) {
        if (payTypes != null) {
            return payTypes.contains(String.valueOf(type));
        }
        return false;
    }

    /**
     * Requests the pay configuration with switch_from set to "0" and dismisses the loading dialog
     * as soon as any response arrives.
     */
    public void loadPayWay() {
        String url = "/api/pay/gold-config";
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("switch_from","0");

        AppAsyncHttpHelper.httpsGet(url, params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean status, JSONObject jsonObject) {
                ApplicationUtil.dismissLoadingDialog();
                try {
                    if (status && jsonObject != null) {
                        // getInt and getJSONObject throw if code or data is missing; the catch
                        // below only prints the error, so the view gets no callback.
                        if (200 == jsonObject.getInt("code")) {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            // The regular list is parsed before the country list, and pay types
                            // are collected only after both, so payTypes covers both lists.
                            parsePayList(obj);
                            parseCountryPayList(obj);
                            collectPayTypes(payMainList); // 解析有效的充值类型
                            getView().onGetData(payMainList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing unless the stored recharge-list switch is 1; in that case no request is sent
     * and the view is not notified.
     */
    public void loadRechargeList() {
        if (PreferenceHelper.getInstance().getRechargeListSwitch() == 1) {
            String url = "/app/index/recharge_list.php";
            AppAsyncHttpHelper.httpsGet(url, null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean status, JSONObject jsonObject) {
                    Log.e("aaa", "RECHARGE_LIST--->" + jsonObject);
                    try {
                        if (status && jsonObject != null) {
                            if (200 == jsonObject.getInt("code")) {
                                JSONObject obj = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = obj.optJSONArray("msg");
                                Gson gson = new Gson();
                                // Decodes the "msg" array into a List<String> through a Gson
                                // TypeToken.
                                List<String> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
                                }.getType());
                                if (rechargeList != null) {
                                    // clear followed by addAll keeps the same list instance, so
                                    // any reference returned earlier by getRechargeList sees the
                                    // new amounts.
                                    rechargeList.clear();
                                    rechargeList.addAll(tempList);
                                    getView().onGetRechargeList(rechargeList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setSelectConsume(Consume consume) {
        this.selectedConsume = consume;
    }

}
