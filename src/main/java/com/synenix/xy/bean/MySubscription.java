/*
 * Subscription state made of a product entry, a settings entry, a status and a description. Gson
 * maps the snake_case keys through SerializedName. status and desc are set only by the constructor
 * and have no getters here.
 */
package com.synenix.xy.bean;

import com.google.gson.annotations.SerializedName;

public class MySubscription {
    private Subscription subscription;
    @SerializedName("subscription_setting")
    private SubscriptionSetting subscriptionSetting;
    private int status;
    private String desc;

    /**
     * The only constructor, so every field must be supplied.
     */
    public MySubscription(Subscription subscription, SubscriptionSetting subscriptionSetting, int status, String desc) {
        this.subscription = subscription;
        this.subscriptionSetting = subscriptionSetting;
        this.status = status;
        this.desc = desc;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public SubscriptionSetting getSubscriptionSetting() {
        return subscriptionSetting;
    }

    public static class Subscription {
        @SerializedName("product_id")
        private String productId;

        public String getProductId() {
            return productId;
        }
    }

    public static class SubscriptionSetting {
        @SerializedName("replace_skus_proration_mode")
        private Integer replaceSkusProrationMode;

        /**
         * Null when the key is absent, and unboxing null to int throws NullPointerException.
         */
        public Integer getReplaceSkusProrationMode() {
            return replaceSkusProrationMode;
        }
    }
}
