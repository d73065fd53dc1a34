// Stand-in for Play Billing's BillingClient: connects, lists the products asked for, and answers every purchase flow user-cancelled unless a test has set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** Purchases owned by the (test) account, by product type; shared by every client. */
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();
    private static Purchase testPurchase;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: starts a fresh account (no purchases owned) whose next purchase flow returns this purchase as paid. */
    public static synchronized void setTestPurchase(Purchase purchase) {
        OWNED.clear();
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Always reports OK at once, and onBillingServiceDisconnected is never called, unlike Play
     * Billing, which can fail or lose the connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        // Only subscriptions count as supported here; Play Billing answers each feature from the
        // device and account.
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        if (ready) {
            // Makes details for every product id asked for, where Play Billing leaves out ids it
            // does not know.
            for (QueryProductDetailsParams.Product p : params.productList) {
                list.add(new ProductDetails(p.productId, p.productType));
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> responseListener.onProductDetailsResponse(r, list));
    }

    /**
     * No purchase screen is shown here. The result goes to the listener at once: the test purchase
     * is recorded as owned and reported OK. Without one, the flow is reported as user cancelled.
     * Only the first product is read, and the test purchase is used up by one flow. A product
     * already owned returns ITEM_ALREADY_OWNED without touching the test purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product given");
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        synchronized (BillingClient.class) {
            for (Purchase owned : owned(details.getProductType())) {
                if (owned.getProducts().contains(details.getProductId())) {
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
                }
            }
            Purchase paid = testPurchase;
            testPurchase = null;
            if (paid != null) {
                owned(details.getProductType()).add(paid);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(paid);
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
            } else {
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user cancelled"), null));
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    private static List<Purchase> owned(String productType) {
        List<Purchase> list = OWNED.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            OWNED.put(productType, list);
        }
        return list;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        if (ready) {
            synchronized (BillingClient.class) {
                list.addAll(owned(params.productType));
            }
        }
        BillingResult r = ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> responseListener.onQueryPurchasesResponse(r, list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            // Only in-app purchases are searched, so a subscription token always gives
            // ITEM_NOT_OWNED here.
            for (Iterator<Purchase> it = owned(ProductType.INAPP).iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    found = true;
                }
            }
        }
        BillingResult r = found ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> responseListener.onConsumeResponse(r, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean found = false;
        synchronized (BillingClient.class) {
            // Every owned purchase with the token is marked acknowledged here, without the checks
            // Play Billing makes on purchase state.
            for (List<Purchase> list : OWNED.values()) {
                for (Purchase p : list) {
                    if (p.getPurchaseToken().equals(params.purchaseToken)) {
                        p.acknowledge();
                        found = true;
                    }
                }
            }
        }
        BillingResult r = found ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }
}
