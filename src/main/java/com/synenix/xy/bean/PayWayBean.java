/*
 * Describes one payment way: display text, icon, pay type, a selection flag and several price
 * lists of Consume items. The JSONObject constructor fills only desc, pay_icon, pay_type and
 * gold_prices. The remaining fields are set only through setters.
 */
package com.synenix.xy.bean;

import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayWayBean implements Serializable {

    private String desc;
    private String pay_desc;
    private String pay_icon;
    private int pay_type;
    /**
     * PayMainBean sets this to true when the level-1 object has default_select equal to 1;
     * otherwise it stays false.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPay_icon() {
        return pay_icon;
    }

    public void setPay_icon(String pay_icon) {
        this.pay_icon = pay_icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    private int show;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<Consume> getChat_coin_prices() {
        return chat_coin_prices;
    }

    public void setChat_coin_prices(List<Consume> chat_coin_prices) {
        this.chat_coin_prices = chat_coin_prices;
    }

    public int getDefault_select() {
        return default_select;
    }

    public void setDefault_select(int default_select) {
        this.default_select = default_select;
    }

    public List<Consume> getGold_prices() {
        return gold_prices;
    }

    public void setGold_prices(List<Consume> gold_prices) {
        this.gold_prices = gold_prices;
    }

    public List<Consume> getSuper_vip_prices() {
        return super_vip_prices;
    }

    public void setSuper_vip_prices(List<Consume> super_vip_prices) {
        this.super_vip_prices = super_vip_prices;
    }

    public List<Consume> getVip_prices() {
        return vip_prices;
    }

    public void setVip_prices(List<Consume> vip_prices) {
        this.vip_prices = vip_prices;
    }

    /**
     * Apart from gold_prices, these lists and default_select are never read from JSON here, so
     * they stay null or 0 unless a setter runs.
     */
    private List<Consume> chat_coin_prices;
    private int default_select;
    private List<Consume> gold_prices;
    private List<Consume> super_vip_prices;
    private List<Consume> vip_prices;

    /**
     * Leaves every list null, including gold_prices.
     */
    public PayWayBean() {

    }

    public PayWayBean(JSONObject object) {
        if (CommonObjectUtils.isNotEmpty(object)) {

            // The list is created before the array check. An accepted object without gold_prices
            // still gives an empty list, while a rejected object leaves it null.
            gold_prices = new ArrayList<>();
            desc = object.optString("desc");
            pay_icon = object.optString("pay_icon");
            pay_type = object.optInt("pay_type");

            JSONArray array = object.optJSONArray("gold_prices");
            if (CommonObjectUtils.isNotEmpty(array)) {
                for (int i = 0; i < array.length(); i++) {
                    Consume consume = new Consume(array.optJSONObject(i));
                    // Each Consume is stamped with this bean's pay_type, so the items carry the
                    // payment type themselves. pay_type must therefore be read before this loop,
                    // as it is above.
                    consume.setPay_type(pay_type);
                    gold_prices.add(consume);
                }
            }
        }
    }
}
