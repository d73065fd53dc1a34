/*
 * Runs in-app purchases through the Play Billing client: it looks up a product, launches the
 * purchase sheet, sends each resulting purchase to a server endpoint for checking, and consumes
 * the purchase once the server answers with an accepted code. Construction builds the client and
 * starts a connection, and every successful connection setup also re-queries owned in-app
 * purchases, so purchases left unconsumed are picked up again. Calls that need the service go
 * through runWhenConnected, which runs them at once or after a new connection succeeds. Owned
 * purchases are kept in a shared list and handled one at a time: verify the head, consume it, drop
 * it, then verify the next. Purchases reported by the purchase flow itself have only their first
 * entry verified and are not added to that list.
 */
package com.synenix.xy.googlepay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.appevents.AppEventsLogger;
import com.synenix.xy.R;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.KochavaEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class GooglePayUtil implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    /**
     * True only after a setup callback with response code 0, and set back to false when the
     * service disconnects; runWhenConnected reads it to decide whether a new connection attempt is
     * needed.
     */
    private boolean connected;
    private Activity activity;
    private String productId;
    /**
     * Sent as order_from_type with every verification request and passed with the pay event; it is
     * 23 unless the two-argument constructor replaces it.
     */
    private int orderFromType = 23;
    /**
     * Owned purchases from the latest queryPurchases reply; the consume callback removes index 0
     * and verifies the new head, so index 0 is treated as the purchase in progress.
     */
    private List<Purchase> purchases;

    public GooglePayUtil(Activity activity){
        this.activity = activity;
        AppEventsLogger.newLogger(activity);
        setupBillingClient();
    }

    /**
     * The connection is already started inside this(activity), before orderFromType is assigned
     * here.
     */
    public GooglePayUtil(Activity activity, int orderFromType) {
        this(activity);
        this.orderFromType = orderFromType;
    }

    /**
     * When not connected, the runnable is handed to a fresh connection attempt and runs only if
     * that setup returns code 0; any other setup result drops it silently, and a successful setup
     * also re-queries purchases after it.
     */
    private void runWhenConnected(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            connectBilling(runnable);
        }
    }

    /**
     * Returns the first product id of a purchase, or an empty string when the purchase or its
     * product list is null or empty; a purchase with several products contributes only its first
     * id.
     */
    private String getPurchaseProductId(Purchase purchase) {
        if (purchase != null && purchase.getProducts() != null && purchase.getProducts().size() > 0) {
            return purchase.getProducts().get(0);
        }
        return "";
    }

    /**
     * A failed request shows the network error toast and leaves the purchase unconsumed, so a
     * later purchase query returns it again; codes 10001 and 200 both consume the token, and any
     * other code shows the same toast.
     */
    private void onVerifyResult(boolean suc, JSONObject object, String purchaseToken, Purchase purchase){
        if(!suc){
            showErrorToast(R.string.network_err);
            return;
        }
        if(object.optInt("code") == 10001){
            consumeAsync(purchaseToken);
        }else if(object.optInt("code") == 200){
            consumeAsync(purchaseToken);
        }else{
            showErrorToast(R.string.network_err);
        }
    }

    private void setupBillingClient() {
        // This instance is registered as the purchase listener; connecting with a null runnable
        // still triggers the purchase re-query once setup succeeds.
        this.billingClient = BillingClient.newBuilder(this.activity).enablePendingPurchases().setListener(this).build();
        connectBilling(null);
    }

    /**
     * Sends the five purchase fields as parameters of an HTTPS GET to the payment result endpoint,
     * then hands the success flag, reply and token to onVerifyResult, which decides whether to
     * consume.
     */
    private void verifyPurchase(String orderId, String product_id, String package_name, String purchase_token, Purchase purchase){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("orderId", orderId);
        params.put("packageName", package_name);
        params.put("productId", product_id);
        params.put("purchaseToken", purchase_token);
        params.put("order_from_type", orderFromType+"");
        AppAsyncHttpHelper.httpsGet("/app/pay/google_result.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean suc, JSONObject data) {
                AppLog.i("aaa", "VERIFY.onHttpListener: "+data);
                onVerifyResult(suc, data, purchase_token, purchase);
            }
        });
    }

    /**
     * Skips the toast when there is no activity or it is finishing, so late network or billing
     * callbacks do not touch a closing screen.
     */
    private void showErrorToast(int errorId){
        if(activity != null && !activity.isFinishing()){
            ApplicationUtil.showToast(activity, activity.getResources().getString(errorId));
        }
    }

    /**
     * Each call starts a new connection attempt. On response code 0 the pending runnable runs
     * first and owned purchases are re-queried after it; any other setup result leaves connected
     * unchanged.
     */
    private void connectBilling(final Runnable runnable) {
        this.billingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                GooglePayUtil.this.connected = false;
            }

            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    GooglePayUtil.this.connected = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                    GooglePayUtil.this.queryPurchases();
                }
            }
        });
    }

    /**
     * Consumes a token once connected. A successful consume drops the head of purchases and sends
     * the new head for verification, continuing the chain until the list is empty; with three
     * queued purchases, three verify-and-consume rounds run. A failed consume stops the chain,
     * leaving the rest for the next query.
     */
    public void consumeAsync(String purchaseToken) {
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchaseToken);
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i("onConsumeResponse", billingResult.getResponseCode() + "      " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {
                    // Removing index 0 relies on the consumed token being the head of the list.
                    if (purchases != null && purchases.size() > 0) {
                        purchases.remove(0);
                    }
                    if (purchases != null && purchases.size() > 0) {
                        Purchase purchase = purchases.get(0);
                        verifyPurchase(purchase.getOrderId(), getPurchaseProductId(purchase), purchase.getPackageName(), purchase.getPurchaseToken(), purchase);
                    }
                }
            }
        };
        // The captured builder is built only when the runnable runs, after any connection that was
        // needed.
        runWhenConnected(new Runnable() {
            public void run() {
                GooglePayUtil.this.billingClient.consumeAsync(builder.build(), listener);
            }
        });
    }

    /**
     * The connection is ended and the client dropped only when it reports ready; otherwise the
     * client is kept as it is.
     */
    public void destroy() {
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }

    /**
     * Receives results of purchase flows started by pay. Non-zero codes return without verifying;
     * only code 6 shows a failure toast, and every other non-zero code is silent.
     */
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.i("onPurchasesUpdated", billingResult.getResponseCode() + "      " + billingResult.getDebugMessage());
        int responseCode = billingResult.getResponseCode();
        if (responseCode != 0) {
            switch (responseCode) {
                case 6:
                    if(activity != null && !activity.isFinishing()){
                        ApplicationUtil.showToast(activity, activity.getString(R.string.pay_fail2));
                    }
                    return;
                default:
                    return;
            }
        } else {
            // Only the first purchase is verified here, and this list is not stored in the
            // purchases field, so the consume callback continues with whatever that field already
            // holds.
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                verifyPurchase(purchase.getOrderId(), getPurchaseProductId(purchase), purchase.getPackageName(), purchase.getPurchaseToken(), purchase);
            }
            // The success toast is shown at once, without waiting for the verification reply.
            if(activity != null && !activity.isFinishing()){
                ApplicationUtil.showToast(activity, activity.getString(R.string.recharge_success));
            }
        }
    }

    /**
     * Launches the purchase sheet for one product only when the client is ready; otherwise the
     * call does nothing, with no event or toast. The outcome arrives later in onPurchasesUpdated.
     */
    public void pay(ProductDetails productDetails) {
        if(this.billingClient != null && this.billingClient.isReady()){
            // The pay event is sent for every launch attempt, whatever its outcome.
            KochavaEvent.sendInvokePay(productDetails, "inapp", orderFromType);
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult billingResult = this.billingClient.launchBillingFlow(this.activity, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
        }
    }

    /**
     * Replaces the purchases field with the reply and verifies only its head; the consume callback
     * works through the rest. It also runs after every successful connection setup.
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            public void run() {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                purchases = list;
                                if (purchases != null && purchases.size() > 0) {
                                    Purchase purchase = purchases.get(0);
                                    verifyPurchase(purchase.getOrderId(), getPurchaseProductId(purchase), purchase.getPackageName(), purchase.getPurchaseToken(), purchase);
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Looks up one in-app product by id and, on code 0 with a non-empty result, passes the first
     * details straight to pay, which makes this the entry point for a purchase. A non-zero code
     * shows nothing, and an empty list shows a literal message.
     */
    public void querySKUDetail(final String productId) {
        runWhenConnected(new Runnable() {
            public void run() {
                GooglePayUtil.this.productId = productId;
                List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult responseCode, List<ProductDetails> productDetailsList) {
                                Log.i("billing", responseCode.getResponseCode() + "      " + responseCode.getDebugMessage());
                                if (responseCode.getResponseCode() == 0) {
                                    if (productDetailsList != null && productDetailsList.size() > 0) {
                                        pay(productDetailsList.get(0));
                                    } else if(activity != null && !activity.isFinishing()){
                                        ApplicationUtil.showToast(activity, "skuDetailsList is empty");
                                    }
                                }
                            }
                        }
                );
            }
        });
    }
}
