/*
 * Parses a discount offer from JSON into a nested configuration bean and a SubscribeVipBean built
 * from it. The constructor first builds DiscountVipConfigBean from the discount_vip_config
 * sub-object, turning its integer pay-type ids into objects through the caller's payTypeMap. It
 * then copies nine of that config's fields into a new SubscribeVipBean and finally reads the
 * top-level counters and end_time. The pay-type entries in the resolved list are the instances
 * held in payTypeMap, not new objects.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountInfoBean implements Serializable {
    private DiscountVipConfigBean discount_vip_config;
    private int is_draw;
    private long end_time;
    private int get_discount_order_count;
    private int is_get_discount;
    private int show_discount_interval_order_count;

    /**
     * A null object leaves discount_vip_config and subscribeVipBean null and every counter 0, so
     * getSubscribeVipBean can return null. When the discount_vip_config key is absent,
     * optJSONObject gives null and the config is still created with null strings, 0 ints and a
     * null pay-type list. Those values are then copied into subscribeVipBean.
     */
    public DiscountInfoBean(JSONObject object, Map<Integer, SubscribePayTypeBean> payTypeMap) {
        if (object != null) {
            discount_vip_config = new DiscountVipConfigBean(object.optJSONObject("discount_vip_config"), payTypeMap);
            // Created with two null arguments and then filled by setters. Of the config's ten
            // fields, only discount_ratio is not carried over.
            subscribeVipBean = new SubscribeVipBean(null,null);
            subscribeVipBean.setTitle(discount_vip_config.title);
            subscribeVipBean.setGoods_count(discount_vip_config.goods_count);
            subscribeVipBean.setFrom_price(discount_vip_config.from_price);
            subscribeVipBean.setPurchase_type(discount_vip_config.purchase_type);
            subscribeVipBean.setProduct_id(discount_vip_config.product_id);
            subscribeVipBean.setTips(discount_vip_config.tips);
            subscribeVipBean.setAvailable_pay_type(discount_vip_config.available_pay_type);
            subscribeVipBean.setDiscount_price(discount_vip_config.discount_price);
            subscribeVipBean.setConsume_type(discount_vip_config.consume_type);

            // Missing keys give 0 through optInt and optLong. end_time is read as a long, so
            // values beyond the int range are kept whole.
            is_draw = object.optInt("is_draw");
            end_time = object.optLong("end_time");
            get_discount_order_count = object.optInt("get_discount_order_count");
            is_get_discount = object.optInt("is_get_discount");
            show_discount_interval_order_count = object.optInt("show_discount_interval_order_count");
        }
    }

    public DiscountVipConfigBean getDiscount_vip_config() {
        return discount_vip_config;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getGet_discount_order_count() {
        return get_discount_order_count;
    }

    public int getIs_draw() {
        return is_draw;
    }

    public int getIs_get_discount() {
        return is_get_discount;
    }

    public int getShow_discount_interval_order_count() {
        return show_discount_interval_order_count;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setGet_discount_order_count(int get_discount_order_count) {
        this.get_discount_order_count = get_discount_order_count;
    }

    public void setIs_draw(int is_draw) {
        this.is_draw = is_draw;
    }

    public void setIs_get_discount(int is_get_discount) {
        this.is_get_discount = is_get_discount;
    }

    public void setShow_discount_interval_order_count(int show_discount_interval_order_count) {
        this.show_discount_interval_order_count = show_discount_interval_order_count;
    }

    /**
     * Assigned in the constructor above; it has no initializer, so its position among the members
     * has no effect on construction.
     */
    private SubscribeVipBean subscribeVipBean;

    public SubscribeVipBean getSubscribeVipBean() {
        return subscribeVipBean;
    }

    /**
     * Holds the raw offer values together with the pay types the offer accepts, which are resolved
     * from integer ids to objects when it is built.
     */
    public static class DiscountVipConfigBean implements Serializable {

        private String goods_count;
        private String from_price;
        private String product_id;
        private String discount_ratio;
        private String discount_price;
        private int purchase_type;
        private String title;
        private String tips;
        private int consume_type;
        private List<SubscribePayTypeBean> available_pay_type;

        /**
         * payTypeMap is read only when available_pay_type is a non-empty array. In that case it
         * must not be null, since get is called on it directly.
         */
        public DiscountVipConfigBean(JSONObject object, Map<Integer, SubscribePayTypeBean> payTypeMap) {
            if (object != null) {
                goods_count = object.optString("goods_count");
                from_price = object.optString("from_price");
                product_id = object.optString("product_id");
                discount_ratio = object.optString("discount_ratio");
                discount_price = object.optString("discount_price");
                purchase_type = object.optInt("purchase_type");
                title = object.optString("title");
                tips = object.optString("tips");

                consume_type = object.optInt("consume_type");

                // check data
                JSONArray payArray = object.optJSONArray("available_pay_type");
                // A missing or empty array leaves available_pay_type null rather than an empty
                // list, so getAvailable_pay_type can return null.
                if (payArray != null && payArray.length() > 0) {

                    if (available_pay_type == null){
                        available_pay_type = new ArrayList<>();
                    }
                    available_pay_type.clear();

                    // Each element is read with optInt, which gives 0 for a non-numeric entry, and
                    // is then looked up in the map; ids with no entry are dropped. Example: [1, 4,
                    // 1] with a map holding only key 1 yields a list of two entries, the same bean
                    // twice, because duplicates are kept.
                    for (int i = 0; i < payArray.length(); i++) {
                        SubscribePayTypeBean payTypeBean = payTypeMap.get(payArray.optInt(i));
                        if (payTypeBean != null){
                            available_pay_type.add(payTypeBean);
                        }
                    }
                }
            }
        }

        public List<SubscribePayTypeBean> getAvailable_pay_type() {
            return available_pay_type;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getDiscount_ratio() {
            return discount_ratio;
        }

        public String getFrom_price() {
            return from_price;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getPurchase_type() {
            return purchase_type;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public void setAvailable_pay_type(List<SubscribePayTypeBean> available_pay_type) {
            this.available_pay_type = available_pay_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setDiscount_ratio(String discount_ratio) {
            this.discount_ratio = discount_ratio;
        }

        public void setFrom_price(String from_price) {
            this.from_price = from_price;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setPurchase_type(int purchase_type) {
            this.purchase_type = purchase_type;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
