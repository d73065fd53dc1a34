// Stand-in for Play Billing's ProductDetails: built from the id and type the app asked for; a subscription lists its one base plan, monthly and auto-renewing.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        oneTimePurchaseOfferDetails = subs ? null : new OneTimePurchaseOfferDetails();
        subscriptionOfferDetails = subs ? new ArrayList<>() : null;
        if (subs) {
            // Every subscription gets this one made-up offer, P1M with recurrence mode 1, whereas
            // Play returns the offers set up for the product.
            subscriptionOfferDetails.add(new SubscriptionOfferDetails(productId + ":monthly", "P1M", 1));
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails() {
            String code;
            try {
                // The currency comes from the default locale, and is null when that locale has
                // none, instead of coming from the price Play reports.
                code = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
            } catch (IllegalArgumentException e) {
                code = null;
            }
            priceCurrencyCode = code;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private String offerToken;
        private PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, String billingPeriod, int recurrenceMode) {
            this.offerToken = offerToken;
            pricingPhases = new PricingPhases();
            pricingPhases.pricingPhaseList = new ArrayList<>();
            pricingPhases.pricingPhaseList.add(new PricingPhase());
            pricingPhases.pricingPhaseList.get(0).billingPeriod = billingPeriod;
            pricingPhases.pricingPhaseList.get(0).recurrenceMode = recurrenceMode;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private String billingPeriod;
        private int recurrenceMode;

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
