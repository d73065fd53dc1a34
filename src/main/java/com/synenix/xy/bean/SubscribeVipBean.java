/*
 * One purchasable subscription tier read from JSON, with display text, product data and the
 * payment methods it accepts. The constructor reads fields only when both the object and the
 * pay-type map are non-null, and it resolves the tier's pay_type ids against that map into shared
 * SubscribePayTypeBean instances. title and discount_price are never read from JSON and are set
 * only through their setters. SubscribePayWayBean reads purchase_type and default_select, testing
 * each against 1.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeVipBean implements Serializable {

    private String title;             //标题
    private String sub_title;         //副标题
    private String goods_count;       //商品个数
    private int consume_type;         //商品类型
    private int send_good;            //赠送个数
    private int display;               //是否展示
    /**
     * Like the other int fields read with optInt, best_offer is 0 when its key is missing; the
     * String fields read with optString become an empty string instead.
     */
    private int best_offer;
    private String billingPeriod;
    private String display_goods_count;
    private String display_goods_symbol;
    private String product_id;    //商品id
    private int purchase_type; //是否谷歌Inapp
    /**
     * Read as an int; nothing here checks its range or ties it to billingPeriod.
     */
    private int recurrenceMode;
    private String tips;              //标签

    private String discount_price;
    private String from_price;

    /**
     * Null when the constructor skips parsing or the JSON has no non-empty available_pay_type
     * array, so callers must handle null as well as an empty list.
     */
    private List<SubscribePayTypeBean> available_pay_type;//支付列表
    private int default_select;        //默认选中


    public SubscribeVipBean(JSONObject jsonObject, Map<Integer, SubscribePayTypeBean> map) {
        // When either argument is null the constructor leaves every field at its default: null
        // strings, zero ints and a null pay list.
        if (jsonObject != null && map != null) {
            this.sub_title = jsonObject.optString("sub_title");
            this.goods_count = jsonObject.optString("goods_count");
            this.display = jsonObject.optInt("display");
            this.best_offer = jsonObject.optInt("best_offer");
            this.billingPeriod = jsonObject.optString("billingPeriod");
            this.consume_type = jsonObject.optInt("consume_type");
            this.display_goods_count = jsonObject.optString("display_goods_count");
            this.display_goods_symbol = jsonObject.optString("display_goods_symbol");
            this.from_price = jsonObject.optString("from_price");
            this.product_id = jsonObject.optString("product_id");
            // SubscribePayWayBean counts this tier as in-app only when this value equals 1.
            this.purchase_type = jsonObject.optInt("purchase_type");
            this.recurrenceMode = jsonObject.optInt("recurrenceMode");
            this.tips = jsonObject.optString("tips");
            this.send_good = jsonObject.optInt("send_good");
            // SubscribePayWayBean takes the last tier whose default_select equals 1 as its default
            // index.
            this.default_select = jsonObject.optInt("default_select");
            JSONArray pay_types = jsonObject.optJSONArray("available_pay_type");
            if (pay_types != null && pay_types.length() > 0) {
                if (available_pay_type == null) {
                    available_pay_type = new ArrayList<>();
                }
                available_pay_type.clear();
                // Each id is looked up in the map and dropped when it is absent: ids [1, 3] with
                // only 1 in the map give a one-element list. A repeated id adds the same bean
                // twice, and a non-numeric entry is read as 0 and looked up as key 0.
                for (int index = 0; index < pay_types.length(); index++) {
                    int pay_type = pay_types.optInt(index);
                    SubscribePayTypeBean bean = map.get(pay_type);
                    if (bean != null) {
                        available_pay_type.add(bean);
                    }
                }
            }
        }
    }


    public String getSub_title() {
        return sub_title;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public int getBest_offer() {
        return best_offer;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public int getConsume_type() {
        return consume_type;
    }

    public String getDisplay_goods_count() {
        return display_goods_count;
    }

    public String getDisplay_goods_symbol() {
        return display_goods_symbol;
    }

    public String getFrom_price() {
        return from_price;
    }

    public int getDisplay() {
        return display;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public int getSend_good() {
        return send_good;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Returns the list built in the constructor or passed to the setter, not a copy, so a caller's
     * changes show in this bean.
     */
    public List<SubscribePayTypeBean> getAvailable_pay_type() {
        return available_pay_type;
    }

    public int getDefault_select() {
        return default_select;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getTitle() {
        return title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    public void setSend_good(int send_good) {
        this.send_good = send_good;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setFrom_price(String from_price) {
        this.from_price = from_price;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setBest_offer(int best_offer) {
        this.best_offer = best_offer;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setDisplay_goods_count(String display_goods_count) {
        this.display_goods_count = display_goods_count;
    }

    public void setDisplay_goods_symbol(String display_goods_symbol) {
        this.display_goods_symbol = display_goods_symbol;
    }

    public void setPurchase_type(int purchase_type) {
        this.purchase_type = purchase_type;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAvailable_pay_type(List<SubscribePayTypeBean> available_pay_type) {
        this.available_pay_type = available_pay_type;
    }

    public void setDefault_select(int default_select) {
        this.default_select = default_select;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only six fields; title, tips, discount_price and the pay list, among others, are left
     * out.
     */
    @Override
    public String toString() {
        return "SubscribeVipBean{" +
                ", sub_title='" + sub_title + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", consume_type=" + consume_type +
                ", send_good='" + send_good + '\'' +
                ", product_id='" + product_id + '\'' +
                ", from_price='" + from_price + '\'' +
                '}';
    }
}
