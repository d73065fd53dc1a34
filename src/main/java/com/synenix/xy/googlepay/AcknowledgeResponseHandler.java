/*
 * Listener for the acknowledge call that PurchaseFinishTask makes for subscriptions. An OK result
 * makes the owning GooglePayUtil3 query purchases again, and any other result is only logged.
 */
package com.synenix.xy.googlepay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.synenix.xy.util.AppLog;

class AcknowledgeResponseHandler implements AcknowledgePurchaseResponseListener {
    final PurchaseFinishTask task;

    AcknowledgeResponseHandler(PurchaseFinishTask task) {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

        AppLog.i("GooglePayUtil3", "确认订单acknowledgePurchaseResponseListener responseCode: ${billingResult.responseCode}");
        // The re-query replaces purchaseList, which also restarts or stops polling.
        if (billingResult.getResponseCode()
                == BillingClient.BillingResponseCode.OK) {
            // 确认成功后重新查询订单
            task.owner.queryPurchases();
        }
    }
}
