/*
 * Listener for the consume call that PurchaseFinishTask makes for in-app purchases. On OK it asks
 * the owner for product details of the consumed purchase and shows the order-success toast. Any
 * other result gets no further action here.
 */
package com.synenix.xy.googlepay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.synenix.xy.R;
import com.synenix.xy.util.AppLog;

class ConsumeResponseHandler implements ConsumeResponseListener {
    final PurchaseFinishTask task;

    ConsumeResponseHandler(PurchaseFinishTask task) {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        AppLog.i("GooglePayUtil3", "确认订单（消耗品）: resultCode: ${billingResult.responseCode} debugMessage: ${billingResult.debugMessage}");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // orderId is the server order id saved for this purchase, and it may be null.
            task.owner.queryProductDetails(task.purchase, task.orderId);
            task.owner.showToast(R.string.order_success);
        } else {
            billingResult.getResponseCode();
        }
    }
}
