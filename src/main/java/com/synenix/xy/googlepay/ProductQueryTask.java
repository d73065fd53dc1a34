/*
 * Runnable that asks Play for the details of one product during a buy. GooglePayUtil3 runs it
 * through runOrConnect, so the client is connected first, and ProductDetailsResponseHandler takes
 * the answer and launches the purchase.
 */
package com.synenix.xy.googlepay;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

class ProductQueryTask implements Runnable {
    final GooglePayUtil3 owner;
    final String productId;
    final String billingPeriod;
    final int recurrenceMode;
    ProductQueryTask(GooglePayUtil3 owner, String productId, String basePlanId, int recurrenceMode) {
        this.owner = owner;
        this.productId = productId;
        // Holds the basePlanId argument under this name.
        this.billingPeriod = basePlanId;
        this.recurrenceMode = recurrenceMode;
    }
    @Override
    public void run() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(owner.productType)
                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        owner.billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseHandler(this));
    }
}
