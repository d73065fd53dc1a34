/*
 * Holds one purchasable item for a payment screen and keeps its selected state observable for data
 * binding. An item is filled either from a JSON object, which sets eleven of its fields, or field
 * by field through setters. Selection runs through default_select: setCheck turns a boolean into 1
 * or 0, setDefault_select stores it and notifies the binding layer, and isCheck reads it back.
 * getSend_good picks between the two gift strings according to MultiPackgeUtil.isYuebei().
 */
package com.synenix.xy.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.cj.lib.app.util.CommonObjectUtils;
import com.synenix.xy.BR;
import com.synenix.xy.util.MultiPackgeUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * BaseObservable lets bound views be told about changes, but only default_select takes part in
 * that. Every other setter changes its field without any notification, so a bound view will not
 * refresh for those fields on its own.
 */
public class Consume extends BaseObservable implements Serializable {
    private String title;//名称
    private String sub_title;//子标题
    private String goods_count;//数量
    private String discount_price;//折扣价
    private int consume_type;
    private String send_good;//赠送
    private String send_goods;
    private String send_phone_fare;//送话费
    private String send_smash;
    private String product_id;
    private String from_price;//原价
    /**
     * Any value other than 1, such as 2 or -1, reads as unchecked in isCheck.
     */
    private int default_select;//是否选择，1是，0否
    private int order_from_type;
    private int order_msg_group_id;
    private int order_robot_id;
    private int best_offer;
    private String send_chat_coin;
    private String tips;
    private String display_goods_count;
    private String display_goods_symbol;
    private int pay_type;
    private int recurrenceMode;
    private String billingPeriod;

    /**
     * Only the eleven keys read below are taken from the JSON. A missing key gives an empty string
     * through optString or 0 through optInt. The other fields, among them send_goods, tips,
     * pay_type and billingPeriod, stay null or 0 until their setters are called.
     */
    public Consume(JSONObject jsonObject){
        // When the check fails, every field keeps its Java default (null for strings, 0 for ints),
        // the same as the no-argument constructor.
        if (CommonObjectUtils.isNotEmpty(jsonObject)){
            best_offer = jsonObject.optInt("best_offer");
            consume_type = jsonObject.optInt("consume_type");
            default_select = jsonObject.optInt("default_select");
            discount_price = jsonObject.optString("discount_price");
            from_price = jsonObject.optString("from_price");
            goods_count = jsonObject.optString("goods_count");
            product_id = jsonObject.optString("product_id");
            send_chat_coin = jsonObject.optString("send_chat_coin");
            send_good = jsonObject.optString("send_good");
            sub_title = jsonObject.optString("sub_title");
            title = jsonObject.optString("title");
        }
    }

    /**
     * Leaves every field at null or 0, for callers that fill the item through setters.
     */
    public Consume() {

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

    @Bindable
    public int getDefault_select() {
        return default_select;
    }

    public String getDiscount_price() {
        return discount_price;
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

    public String getGoods_count() {
        return goods_count;
    }

    public int getOrder_from_type() {
        return order_from_type;
    }

    public int getOrder_msg_group_id() {
        return order_msg_group_id;
    }

    public int getOrder_robot_id() {
        return order_robot_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }

    public String getSend_chat_coin() {
        return send_chat_coin;
    }

    public String getSend_good() {
        // Example: with isYuebei() true and send_goods set to "x", the result is "x". With
        // send_goods null, or isYuebei() false, send_good is returned. An empty send_goods still
        // wins, because only null is tested.
        if (MultiPackgeUtil.isYuebei()) {
            if (getSend_goods() != null) {
                return getSend_goods();
            }
        }
        return send_good;
    }

    public String getSend_goods() {
        return send_goods;
    }

    public String getSend_phone_fare() {
        return send_phone_fare;
    }

    public String getSend_smash() {
        return send_smash;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only exactly 1 counts as checked; 0, 2 and -1 all give false.
     */
    public boolean isCheck() {
        return (default_select == 1);
    }

    public void setBest_offer(int best_offer) {
        this.best_offer = best_offer;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    /**
     * Goes through setDefault_select instead of assigning the field, so the binding notification
     * fires; true stores 1 and false stores 0.
     */
    public void setCheck(boolean is_check) {
        setDefault_select(is_check ? 1 : 0);
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    /**
     * The id passed below has to be the generated id for default_select. Notifying with
     * another id leaves the checked state stale on screen.
     */
    public void setDefault_select(int default_select) {
        // Stored before notifying, so a listener that calls getDefault_select in response already
        // sees the new value.
        this.default_select = default_select;
        // 数据绑定生成的 default_select 属性 id
        notifyPropertyChanged(BR.default_select);
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setDisplay_goods_count(String display_goods_count) {
        this.display_goods_count = display_goods_count;
    }

    public void setDisplay_goods_symbol(String display_goods_symbol) {
        this.display_goods_symbol = display_goods_symbol;
    }

    public void setFrom_price(String from_price) {
        this.from_price = from_price;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setOrder_from_type(int order_from_type) {
        this.order_from_type = order_from_type;
    }

    public void setOrder_msg_group_id(int order_msg_group_id) {
        this.order_msg_group_id = order_msg_group_id;
    }

    public void setOrder_robot_id(int order_robot_id) {
        this.order_robot_id = order_robot_id;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    public void setSend_chat_coin(String send_chat_coin) {
        this.send_chat_coin = send_chat_coin;
    }

    public void setSend_good(String send_good) {
        this.send_good = send_good;
    }

    public void setSend_goods(String send_goods) {
        this.send_goods = send_goods;
    }

    public void setSend_phone_fare(String send_phone_fare) {
        this.send_phone_fare = send_phone_fare;
    }

    public void setSend_smash(String send_smash) {
        this.send_smash = send_smash;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the send_good field directly, so the isYuebei substitution in getSend_good does not
     * apply here. best_offer, send_chat_coin, tips, pay_type, recurrenceMode, billingPeriod and
     * the two display fields are not printed.
     */
    @Override
    public String toString() {
        return "Consume{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", discount_price='" + discount_price + '\'' +
                ", consume_type=" + consume_type +
                ", order_from_type=" + order_from_type +
                ", order_msg_group_id=" + order_msg_group_id +
                ", order_robot_id=" + order_robot_id +
                ", send_good='" + send_good + '\'' +
                ", send_goods='" + send_goods + '\'' +
                ", send_phone_fare='" + send_phone_fare + '\'' +
                ", default_select=" + default_select +
                ", send_smash='" + send_smash + '\'' +
                ", product_id='" + product_id + '\'' +
                ", from_price='" + from_price + '\'' +
                '}';
    }
}
