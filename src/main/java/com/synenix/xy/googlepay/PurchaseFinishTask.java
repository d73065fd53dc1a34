/*
 * Runnable that completes a purchase after the server check passes, run through
 * GooglePayUtil3.runWhenConnected. In-app purchases are consumed, and ConsumeResponseHandler takes
 * the result. Subscriptions are acknowledged only when not already acknowledged, and
 * AcknowledgeResponseHandler takes the result. For any other product type it does nothing.
 */
package com.synenix.xy.googlepay;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.synenix.xy.util.AppLog;

class PurchaseFinishTask implements Runnable {
    final GooglePayUtil3 owner;
    final String purchaseToken;
    final Purchase purchase;
    /**
     * Server order id from verifyPurchase, possibly null, which is passed on to the consume
     * handler.
     */
    final String orderId;
    PurchaseFinishTask(GooglePayUtil3 owner, String purchaseToken, Purchase purchase, String orderId) {
        this.owner = owner;
        this.purchaseToken = purchaseToken;
        this.purchase = purchase;
        this.orderId = orderId;
    }
    @Override
    public void run() {
        if (owner.productType == BillingClient.ProductType.INAPP) {
            // 消耗商品
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            // Consuming lets the same in-app item be bought again and removes it from later
            // purchase queries.
            consumeParams.setPurchaseToken(purchaseToken);
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseHandler(this);
            owner.billingClient.consumeAsync(consumeParams.build(), consumeResponseListener);
        } else if (owner.productType == BillingClient.ProductType.SUBS) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgeResponseHandler(this);
            AppLog.i("GooglePayUtil3", "==============> purchase.isAcknowledged ${purchase.isAcknowledged}");
            // An already acknowledged subscription is skipped, so no handler runs and no re-query
            // follows.
            if (purchase != null && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                owner.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
}
