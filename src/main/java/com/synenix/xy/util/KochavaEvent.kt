/*
 * Maps payment-type codes to names and provides static entry points, callable from Java, for
 * payment-start and purchase events built from either an order or a billing product with its
 * purchase.
 */
package com.synenix.xy.util

import com.weltatix.libfunction.AppUser
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.synenix.xy.bean.PayOrderInfo

object KochavaEvent {
    /**
     * Code 1 gives "google", 5 gives "paypal" and 6 gives "stripe"; any other code, including the
     * default 0, is returned as its digits, so 3 gives "3".
     */
    fun getPaytypeName(paytType: Int = 0): String {
        return paytType.let { type ->
            when (type) {
                1 -> {
                    "google"
                }
                5 -> {
                    "paypal"
                }
                6 -> {
                    "stripe"
                }
                else -> {
                    type.toString()
                }
            }
        }
    }

    /**
     * JvmStatic lets Java call these as static methods without going through INSTANCE.
     */
    @JvmStatic
    fun sendInvokePay(orderInfo: PayOrderInfo?, payType: Int) {
        orderInfo ?: return
        // Prefers the id from userInfo and falls back to user's id as text; if user is also null,
        // toString yields the text "null".
        val userId =
            AppUser.getInstance().userInfo?.id ?: AppUser.getInstance().user?.id.toString()
    }

    @JvmStatic
    fun sendPurchase(orderInfo: PayOrderInfo?, payType: Int) {
        orderInfo ?: return

        val userId =
            AppUser.getInstance().userInfo?.id ?: AppUser.getInstance().user?.id.toString()
        val price = orderInfo.price
    }

    /**
     * @param skuType inapp: 内购商品，subs：订阅商品
     */
    @JvmStatic
    fun sendPurchase(
        skuDetails: ProductDetails?,
        purchase: Purchase,
        skuType: String = "inapp",
        orderFromType: Int,
        order_id: String?
    ) {
        // Only the exact strings "inapp" and "subs" are told apart, and any other type matches no
        // branch.
        when (skuType) {
            "inapp" -> { // 内购商品

            }
            "subs" -> { // 订阅商品

            }
        }
    }

    /**
     * Because orderFromType follows a parameter with a default, Kotlin callers must pass it by
     * name to rely on the skuType default.
     */
    @JvmStatic
    fun sendInvokePay(skuDetails: ProductDetails, skuType: String ="inapp", orderFromType: Int) {

    }
}
