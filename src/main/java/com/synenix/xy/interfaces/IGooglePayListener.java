/*
 * Declares one callback receiving a billing result, a purchase list and an integer count.
 */
package com.synenix.xy.interfaces;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IGooglePayListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases, int count);
}
