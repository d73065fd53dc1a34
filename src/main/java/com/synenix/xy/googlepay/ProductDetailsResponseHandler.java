/*
 * Receives the product details that ProductQueryTask asks for during a buy and decides whether the
 * purchase goes on. Service failures show the library message and the recharge dialog. An OK
 * answer launches the billing flow with the first product, or shows no_product when the list is
 * null or empty, and other codes end the buy with no message.
 */
package com.synenix.xy.googlepay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.synenix.xy.R;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

class ProductDetailsResponseHandler implements ProductDetailsResponseListener {
    final ProductQueryTask task;

    ProductDetailsResponseHandler(ProductQueryTask task) {
        this.task = task;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                         @Nullable List<ProductDetails> productDetailsList) {
        // Loading is hidden first, so every outcome below clears it, the silent ones included.
        task.owner.loadingLiveData.postValue(false);

        AppLog.i("GooglePayUtil3", "商品详情: responseCode: ${billingResult.responseCode}, debugMessage: ${billingResult.debugMessage}， skuId: ${skuId}");
        switch (billingResult.getResponseCode()) {
            // 连接中断或您的网络无法连接到 Google Play。
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.ERROR:
                if (task.owner.activity != null && !task.owner.activity.isFinishing()) {
                    ApplicationUtil.showToast(task.owner.activity, billingResult.getDebugMessage());
                }
                task.owner.showRechargeDialog();
                break;
            case BillingClient.BillingResponseCode.OK:
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    // task.billingPeriod carries the basePlanId given to buy, which launchPurchase
                    // matches against offer billing periods.
                    task.owner.launchPurchase(productDetailsList.get(0), task.billingPeriod, task.recurrenceMode);
                } else {
                    task.owner.showToast(R.string.no_product);
                }
                break;
            default:
                break;
        }
    }
}
