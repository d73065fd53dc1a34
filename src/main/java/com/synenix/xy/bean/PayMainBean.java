/*
 * Models one payment-choice entry at one of two levels. The JSONObject constructor chooses how to
 * parse by level. Level 1 wraps the whole object in a single PayWayBean and may mark it selected.
 * Any other level reads the country and currency fields and turns each pay_list entry into a
 * PayWayBean. isFirstLevel and isExpand then report which kind of entry this is and whether it is
 * the default.
 */
package com.synenix.xy.bean;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMainBean implements Serializable {
    /**
     * TYPE_LEVEL_FIRST matches the literal 1 that isFirstLevel compares against.
     */
    public static final int TYPE_LEVEL_FIRST = 1;
    public static final int TYPE_LEVEL_SECOND = 2;
    public static final int TYPE_PAY_GOOGLE_PLAY = 1;

    private int level;
    private String country_img;
    private String country_code;
    private String country_name;
    private String currency;
    private int default_select;
    private int pay_type;
    private List<PayWayBean> mPayWayList = new ArrayList<>();
    private PayWayBean mPayWayBean;

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_img() {
        return country_img;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDefault_select() {
        return default_select;
    }

    public int getLevel() {
        return level;
    }

    public PayWayBean getPayWayBean() {
        return mPayWayBean;
    }

    public List<PayWayBean> getPayWayList() {
        return mPayWayList;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * getmPayWayList and setmPayWayList read and write the same field as getPayWayList and
     * setPayWayList.
     */
    public List<PayWayBean> getmPayWayList() {
        return mPayWayList;
    }

    /**
     * True only when default_select is exactly 1, the same test the level-1 constructor path uses
     * to set the wrapped bean's select flag.
     */
    public boolean isExpand() {
        return default_select == 1;
    }

    public boolean isFirstLevel() {
        return level == 1;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCountry_img(String country_img) {
        this.country_img = country_img;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefault_select(int default_select) {
        this.default_select = default_select;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPayWayList(List<PayWayBean> payWayList) {
        mPayWayList = payWayList;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setmPayWayList(List<PayWayBean> mPayWayList) {
        this.mPayWayList = mPayWayList;
    }

    public PayMainBean(){

    }


    /**
     * If CommonObjectUtils.isNotEmpty rejects the object, level is not stored either. It stays 0,
     * so isFirstLevel returns false whatever argument was passed.
     */
    public PayMainBean(JSONObject object, int level) {
        if (CommonObjectUtils.isNotEmpty(object)) {
            this.level = level;
            if (mPayWayList == null) {
                mPayWayList = new ArrayList<>();
            }
            // Only level 1 takes this branch. A level of 2, or any other value such as 3, takes
            // the else path.
            if (isFirstLevel()) {
                //获取第一级
                mPayWayBean = new PayWayBean(object);
                default_select = object.optInt("default_select");
                if (default_select == 1) {
                    mPayWayBean.setSelect(true);
                }
            } else {
                //获取第二级
                country_code = object.optString("country_code");
                country_img = object.optString("country_img");
                country_name = object.optString("country_name");
                currency = object.optString("currency");

                // One PayWayBean is added per index, so the list length equals the array length.
                // On this path mPayWayBean stays null. On the level-1 path the list stays empty
                // and the country fields stay null.
                JSONArray array = object.optJSONArray("pay_list");
                if (CommonObjectUtils.isNotEmpty(array)) {
                    for (int i = 0; i < array.length(); i++) {
                        PayWayBean bean = new PayWayBean(array.optJSONObject(i));
                        mPayWayList.add(bean);
                    }
                }
            }
        }
    }
}
