package com.synenix.xy.googlepay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.dialogs.ConfirmFragment
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.weltatix.libfunction.utils.ChannelUtil
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.cj.lib.app.interfaces.IBaseListener
import com.cj.lib.app.util.DialogFragmentHelper
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.synenix.xy.R
import com.synenix.xy.activity.BindPhoneActivity
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Session
import com.synenix.xy.fragment.BeComeNobleFragment
import com.synenix.xy.fragment.LoadingConfirmFragment
import com.synenix.xy.fragment.RechargeAgenFragment
import com.synenix.xy.googlepay.GooglePayUtil3.PurchaseStatus
import com.synenix.xy.interfaces.IGooglePayListener
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.KochavaEvent
import com.synenix.xy.widget.LoadingDialog
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * The Activity is held for the instance's whole life to build the client, dialogs and toasts;
 * destroy ends the connection and timers but keeps that reference.
 */
@SuppressLint("StaticFieldLeak")
class GooglePayUtil2(private val activity: Activity) : PurchasesUpdatedListener {
    /**
     * Created on the first IN_PROGRESS status and reused after that; PASS dismisses it and clears
     * it, so the next verification builds a new one.
     */
    private var loadingFragment: LoadingConfirmFragment? = null

    /**
     * Built lazily by connectBilling and set to null by destroy; every use goes through a safe
     * call, so a null client turns those calls into no-ops.
     */
    private var billingClient: BillingClient? = null

    /**
     * Set true when setup finishes with OK and false on disconnect; runWhenConnected reads it to
     * choose between running at once and connecting first.
     */
    private var billingReady = false

    /**
     * Set by initParams; gets onGooglePaySuccess only after the server accepts a purchase with
     * code 10001 or 200.
     */
    private var payListener: GooglePayListener? = null

    /**
     * If set, showRechargeDialog offers a RechargeAgenFragment built from this URL whenever the
     * share-award path is not taken.
     */
    var agentUrl: String? = null
    /**
     * Sent to the server with each order and saved next to the Play order id, so the origin of a
     * purchase survives until verification.
     */
    var orderFromType = 0
    /**
     * Server order id from the last inner_pay_order reply with result 1; passed into the flow and
     * saved in onPurchasesUpdated.
     */
    private var orderId: String? = null
    /**
     * Chooses what queryPurchases asks for: 0 means inapp only, 1 means inapp and subs, and any
     * other value queries nothing.
     */
    private var payType = 0
    var anchorId = 0
    var googlePayListener: IGooglePayListener? = null
    var oldSkuId: String? = null
    var prorationMode = 1
    /**
     * true shows the LoadingDialog and false dismisses it; background callbacks use postValue so
     * the change is applied on the main thread.
     */
    val showLoading = MutableLiveData(false)
    /**
     * Time of the last accepted buy tap, in epoch milliseconds; initParams resets it to 0 so the
     * next buy always passes the 3-second guard.
     */
    var lastClick: Long = 0L
    /**
     * Handed back unchanged to googlePayListener with every purchase update, so the caller can
     * tell which kind of purchase it started.
     */
    var mType: Int = 1
    /**
     * Holds the details of the last flow that launched with response code 0 and is cleared for any
     * other result.
     */
    var productDetails: ProductDetails? = null
    /**
     * Its observer maps each status to the loadingFragment: shown on IN_PROGRESS, switched to a
     * failure text on VERIFY_FAILED, removed on PASS.
     */
    private val purchaseStatus = MutableLiveData(PurchaseStatus.NOT_VERIFIED)
    /**
     * When false, IN_PROGRESS shows no dialog; pressing back on the dialog sets it false, and a
     * purchase update with OK or ITEM_ALREADY_OWNED sets it true again.
     */
    var showStatusLoading = true

    /**
     * Suffix for the second preferences key: for a Play order id ABC, the server order is stored
     * under ABC and orderFromType under ABC_orderFromType.
     */
    private val orderFromTypeKeySuffix = "_orderFromType"

    /**
     * Lazy, so the dialog is built only when it is first shown or dismissed, and always with the
     * owning Activity.
     */
    private val loadingDialog: Lazy<LoadingDialog> = lazy { LoadingDialog(activity) }

    // 自动查询的定时器（仅内购 inapp）
    private var inappTimer: Timer? = null
    /**
     * Runs on its own Timer thread and calls queryInappPurchases2, which only dispatches an
     * asynchronous client query.
     */
    private var inappTimerTask: TimerTask? = null
    /**
     * The first tick comes 5000 ms after start and later ticks every 5000 ms, until a query
     * returns no inapp purchases.
     */
    private val inappIntervalMillis = 5000L

    // 自动查询的定时器（仅订阅 subs）
    private var subTimer: Timer? = null
    private var subTimerTask: TimerTask? = null
    /**
     * Same cadence as the inapp timer, but it polls only subscriptions.
     */
    private val subIntervalMillis = 5000L

    private var lastVerifyTime = 0L // 记录上次校验时间
    private val verifyIntervalMillis = 4500L // 防抖间隔
    private val orderTimeoutMillis = 10000L  // 超过10秒允许重新校验
    /**
     * Worked trace: a verification is sent at t=0. A call at t=3000 is dropped because it is under
     * 4500. A call at t=6000 with the reply still pending is dropped because orderReady is false
     * and 6000 is under 10000. A call at t=10500 is sent even if no reply has come.
     */
    private var orderReady = true  // ✅ 标记当前订单是否可以校验

    /**
     * LiveData.observe must be called on the main thread, so an instance has to be created there.
     */
    init {
        observeLiveData()
    }

    /**
     * If the Activity is not a LifecycleOwner it returns early, and neither the loading dialog nor
     * the status dialog ever appears.
     */
    private fun observeLiveData() {
        // 安全获取 LifecycleOwner
        val lifecycleOwner = activity as? LifecycleOwner ?: return

        showLoading.observe(lifecycleOwner) {
            if (it) {
                loadingDialog.value.show()
            } else {
                loadingDialog.value.dismiss()
            }
        }

        purchaseStatus.observe(lifecycleOwner, object : Observer<PurchaseStatus> {
            override fun onChanged(purchaseStatus: PurchaseStatus?) {
                when (purchaseStatus) {
                    PurchaseStatus.NOT_VERIFIED -> {
                        if (loadingFragment != null && activity is FragmentActivity) {
                            DialogFragmentHelper.closeDialog(activity.supportFragmentManager, loadingFragment!!.javaClass.name)
                        }
                    }

                    PurchaseStatus.IN_PROGRESS -> {
                        // The return only leaves onChanged; it skips showing the dialog while the
                        // user has dismissed it with back.
                        if (!showStatusLoading) return
                        if (loadingFragment == null) {
                            loadingFragment = LoadingConfirmFragment.newInstance(true, activity.getString(R.string.order_in_process))
                        }
                        loadingFragment!!.apply {
                            onSureCb = { }
                            // The progress action queries purchases again, which can start another
                            // verification once the debounce window has passed.
                            onProgressCb = { queryPurchases() }
                            onBackCb = { showStatusLoading = false }
                        }
                        if (activity is FragmentActivity) {
                            DialogFragmentHelper.showDialogFragment2(activity.supportFragmentManager, loadingFragment, loadingFragment!!.javaClass.name)
                        }
                    }

                    PurchaseStatus.VERIFY_FAILED -> {
                        if (loadingFragment != null) {
                            loadingFragment!!.setLoading(false)
                            loadingFragment!!.setContent(activity.getString(R.string.purchase_failed))
                        }
                    }

                    // Dismissing and clearing the fragment makes the next IN_PROGRESS build a new
                    // fragment instead of reusing a dismissed one.
                    PurchaseStatus.PASS -> if (loadingFragment != null) {
                        loadingFragment!!.dismiss()
                        loadingFragment = null
                    }

                    PurchaseStatus.VERIFY_PENDING -> {
                    }

                    else -> {}
                }
            }
        })

    }

    /**
     * Same as the five-argument form with no success listener.
     */
    fun initParams(orderFromType: Int, isShowProtocal: Boolean, productType: String = BillingClient.ProductType.INAPP, payType: Int = 0) {
        initParams(orderFromType, isShowProtocal, productType, payType, null)
    }

    /**
     * Call this before buy: it sets the order origin and payType and clears per-purchase state
     * such as the tap guard and loading flag.
     */
    fun initParams(orderFromType: Int, isShowProtocal: Boolean, productType: String = BillingClient.ProductType.INAPP, payType: Int, listener: GooglePayListener?) {
        this.orderFromType = orderFromType
        this.isShowProtocal = isShowProtocal
        this.payType = payType
        oldSkuId = null
        prorationMode = 1
        showLoading.postValue(false)
        lastClick = 0L
        payListener = listener

    }

    /**
     * The next runWhenConnected builds a new client only if billingReady is false, because
     * connectBilling is the only place that creates one.
     */
    fun destroy() {
        billingClient?.endConnection()// 销毁连接
        billingClient = null
        stopTimer()
    }

    /**
     * Passes showRecharge as true, so a setup failure with an unlisted response code may open the
     * recharge dialog.
     */
    fun queryCurrency(listener: IBaseListener<String>) {
        // 查询商品详情，购买会带出货币类型，比如发送美元价格
        runWhenConnected({ queryDefaultCurrency(this, listener) }, true)
    }

    /**
     * Both branches end in a purchase query, because a successful connectBilling calls
     * queryPurchases itself even with no runnable.
     */
    fun connectQueryCache() {
        if (!billingReady) {
            connectBilling(null, false)
        } else {
            queryPurchases()
        }
    }


    /**
     * Asks for one fixed inapp product only to read the currency of its one-time offer.
     */
    private fun queryDefaultCurrency(util: GooglePayUtil2, listener: IBaseListener<String>) {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                CollectionUtils.listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("gold_usd_2")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()
        util.billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            onDefaultCurrencyResult(listener, billingResult, productDetailsList)
        }
    }

    /**
     * The listener is called only for OK with at least one product, and it may get null when that
     * product has no one-time offer; in every other case it is never called.
     */
    private fun onDefaultCurrencyResult(listener: IBaseListener<String>, billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.size > 0) {
            val productDetails: ProductDetails = productDetailsList[0]
            listener.onSuccess(productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode)
        }
    }

    /**
     * Passes showRecharge as false, so background queries never open the recharge dialog on a
     * connection failure.
     */
    fun queryPurchases() {
        AppLog.i("queryPurchases", "queryPurchases()")
        runWhenConnected({ queryPurchasesForPayType(this) }, false)
    }

    private fun queryPurchasesForPayType(util: GooglePayUtil2) {
        when (util.payType) {
            0 -> {
                util.queryInappPurchases2()
            }

            1 -> {
                util.queryInappPurchases2()
                util.querySubPurchases2()
            }

            else -> {

            }
        }
    }

    private fun queryInappPurchases2() {
        AppLog.i("queryPurchases", "queryInappPurchases()")
        queryPurchasesOfType(BillingClient.ProductType.INAPP)
    }

    private fun querySubPurchases2() {
        AppLog.i("queryPurchases", "querySubPurchases()")
        queryPurchasesOfType(BillingClient.ProductType.SUBS)
    }

    /**
     * The try covers only building the parameters and dispatching the call; exceptions thrown
     * inside the callback are not caught here.
     */
    private fun queryPurchasesOfType(productType: String) {
        try {
            val queryPurchasesParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
            billingClient?.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchasesList ->
                onQueryPurchases(this, productType, billingResult, purchasesList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The response code is not read; handlePurchases works from the list alone.
     */
    private fun onQueryPurchases(util: GooglePayUtil2, productType: String, billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        util.handlePurchases(purchaseList, productType)
    }

    /**
     * With an empty select, no subscription offer can match in launchBillingFlow, so this form
     * only launches a flow for inapp products.
     */
    fun buy(productId: String, consume_type: Int, productType: String) {
        buy(productId, consume_type, "", 0, 0, productType)
    }

    /**
     * mType is set before the guard, so even a dropped tap changes it. Example: an accepted tap at
     * t=1000 makes a tap at t=3500 be ignored, while a tap at t=4100 goes on.
     */
    fun buy(productId: String, consume_type: Int, select: String, mode: Int, type: Int, productType: String) {
        this.mType = type
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClick < 3 * 1000) {
            return
        }
        lastClick = nowTime // 更新上次点击时间
        startBuy(consume_type, productId, select, mode, productType)
    }

    private fun startBuy(consumeType: Int, productId: String, select: String, mode: Int, productType: String) {
        // The subscription feature check runs for every product type. Before any client has been
        // built the result is null and the toast branch runs, so a client must already exist, for
        // example from connectQueryCache.
        var responseCode = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        if (responseCode != null && responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
            // Loading is shown before a connection that may be needed; onProductDetailsForBuy or a
            // failed setup hides it again.
            showLoading.value = (true)
            runWhenConnected({ queryProductDetailsForBuy(productId, productType, this, consumeType, select, mode) }, true)
        } else {
            ApplicationUtil.showToast(activity, "Google Play do not support subscriptions")
        }
    }

    private fun queryProductDetailsForBuy(productId: String, productType: String, util: GooglePayUtil2, consumeType: Int, select: String, mode: Int) {
        val queryProductDetailsParams: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                CollectionUtils.listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                )
            )
            .build()
        util.billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            onProductDetailsForBuy(util, productId, consumeType, select, mode, productType, billingResult, productDetailsList)
        }
    }

    /**
     * Loading is hidden first on every path. Service errors show the debug message and the
     * recharge dialog, OK with no product shows no_product, and any other code, such as
     * USER_CANCELED or ITEM_UNAVAILABLE, ends silently.
     */
    private fun onProductDetailsForBuy(util: GooglePayUtil2, productId: String, consumeType: Int, select: String, mode: Int, productType: String, billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        util.showLoading.postValue(false)
        AppLog.i("GooglePayUtil2", "商品详情: responseCode: " + billingResult.responseCode + ", debugMessage: " + billingResult.debugMessage + "， productId: " + productId)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                if (!util.activity.isFinishing) {
                    ApplicationUtil.showToast(util.activity, billingResult.debugMessage)
                }
                util.showRechargeDialog()
            }

            BillingClient.BillingResponseCode.OK -> {
                if (productDetailsList.isNotEmpty()) {
                    val productDetails: ProductDetails = productDetailsList[0]
                    util.requestInnerPayOrder(productDetails, consumeType, select, mode, productType)
                } else {
                    util.showStringToast(R.string.no_product)
                }
            }

            else -> {}
        }
    }

    /**
     * The server returns the order that the flow is tied to. Currency comes from the one-time
     * offer, so it is null for subscription products.
     */
    private fun requestInnerPayOrder(productDetails: ProductDetails, consumeType: Int, select: String, mode: Int, productType: String) {
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        params.put("consume_type", consumeType.toString() + "")
        params.put("order_from_type", orderFromType.toString() + "")

        val oneTimePurchaseOfferDetails: ProductDetails.OneTimePurchaseOfferDetails? = productDetails.oneTimePurchaseOfferDetails
        params.put("currency", (oneTimePurchaseOfferDetails)?.priceCurrencyCode)
        // 广告追踪
        val attributionInfo = ChannelUtil.getInstance().adAttribution
        if (attributionInfo != null) {
            params.put("campaign_name", attributionInfo.campaign_name)
            params.put("campaign_id", attributionInfo.campaign_id)
            params.put("campaign_group_name", attributionInfo.campaign_group_name)
            params.put("campaign_group_id", attributionInfo.campaign_group_id)
            params.put("ad_name", attributionInfo.ad_name)
            params.put("ad_id", attributionInfo.ad_id)
        }
        showLoading.postValue(true)
        AppAsyncHttpHelper.httpsGet("/app/pay/inner_pay_order.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject?> {
            override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject?) {
                onInnerPayOrderResponse(this@GooglePayUtil2, productDetails, select, mode, productType, httpSuccessed, obj!!)
            }
        })
    }

    /**
     * Loading is hidden before anything else. The data.result value chooses the next step: -1
     * shows a confirm dialog whose submit opens BindPhoneActivity with isBack set to true, -2
     * shows a one-button notice, 1 saves the order id and launches the flow, and 2 shows the
     * account dialog. Any other result, or a missing data or order_info object, shows the server's
     * desc text.
     */
    private fun onInnerPayOrderResponse(util: GooglePayUtil2, productDetails: ProductDetails, select: String, mode: Int, productType: String, httpSuccessed: Boolean, response: JSONObject) {
        AppLog.i("GooglePayUtil2", "============================> order obj " + response)
        util.showLoading.value = false
        if (!httpSuccessed) {
            util.showErrorToast(response.optString("desc"), R.string.network_err)
            return
        }

        if (response.optInt("code") != 200) {
            util.showErrorToast(response.optString("desc"), R.string.network_err)
            return
        }

        val data = response.optJSONObject("data")
        if (data != null) {
            when (data.optInt("result")) {
                -1 -> {
                    if (util.activity is FragmentActivity) {
                        val confirmFragment = ConfirmFragment.newInstance(util.activity.resources.getString(R.string.common_warm_tip), response.optString("desc"), object : ConfirmFragment.OnCallBack {
                            override fun onSubmit() {
                                val bundle = Bundle()
                                bundle.putBoolean("isBack", true)
                                ApplicationUtil.jumpToActivity(util.activity, BindPhoneActivity::class.java, bundle)
                            }

                            override fun onCancel() {}
                        })
                        DialogFragmentHelper.showDialogFragment((util.activity as FragmentActivity).supportFragmentManager, confirmFragment)
                    }
                }

                -2 -> {
                    if (util.activity is FragmentActivity) {
                        val confirmFragment = ConfirmFragment.newInstance(util.activity.resources.getString(R.string.common_warm_tip), response.optString("desc"), null)
                        confirmFragment.setCancelVisibility(View.GONE)
                        DialogFragmentHelper.showDialogFragment((util.activity as FragmentActivity).supportFragmentManager, confirmFragment)
                    }
                }

                1 -> {
                    val orderInfo = data.optJSONObject("order_info")
                    if (orderInfo != null) {
                        util.orderId = orderInfo.optString("order_id")
                        AppLog.i("GooglePayUtil2", "requestInnerPayOrder order_id: " + util.orderId)
                        util.launchBillingFlow(productDetails, select, mode, util.orderId, productType)
                    } else {
                        util.showErrorToast(response.optString("desc"), R.string.network_err)
                    }
                }

                2 -> {
                    LokApp.getInstance().showAccountDialog()
                }

                else -> util.showErrorToast(response.optString("desc"), R.string.network_err)
            }
        } else {
            util.showErrorToast(response.optString("desc"), R.string.network_err)
        }
    }

    private fun launchBillingFlow(productDetails: ProductDetails, select: String, mode: Int, orderId: String?, productType: String) {
        AppLog.i("GooglePayUtil2", "GooglePayUtil2 select: " + select + "  mode: " + mode + "  ProductDetails" + Gson().toJson(productDetails))
        try {
            // If the client is missing or not ready, nothing is launched and no message is shown;
            // any exception below is only logged.
            if (billingClient != null && billingClient!!.isReady) {
                KochavaEvent.sendInvokePay(productDetails, productType, orderFromType)
                val isSubs = productType == BillingClient.ProductType.SUBS
                if (isSubs) {
                    val responseCode = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                    if (responseCode == null || responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                        ApplicationUtil.showToast(activity, "Google Play do not support subscriptions")
                        return
                    }
                }

                val productDetailsParamsList = if (isSubs) {
                    val offerDetails = productDetails.subscriptionOfferDetails

                    AppLog.i("GooglePayUtil2", "GooglePayUtil2 subs: " + Gson().toJson(offerDetails))
                    var offerToken: String? = null

                    if (offerDetails != null) {
                        // Takes the first offer whose first pricing phase has billingPeriod equal
                        // to select and recurrenceMode equal to mode. Example: select "P1M" with
                        // mode 1 picks the offer whose first phase is one month with recurrence
                        // mode 1.
                        for (permissionPeriod in offerDetails) {
                            if (!TextUtils.isEmpty(select)) {
                                val billingPeriod = permissionPeriod?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod ?: ""
                                if (select == billingPeriod && mode == permissionPeriod?.pricingPhases?.pricingPhaseList?.get(0)?.recurrenceMode) {
                                    AppLog.i("GooglePayUtil2", "GooglePayUtil2 for select: " + (permissionPeriod?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod
                                            ?: "") + " mode:   " + permissionPeriod?.pricingPhases?.pricingPhaseList?.get(0)?.recurrenceMode)
                                    offerToken = permissionPeriod.offerToken
                                    break
                                }
                            }
                        }
                    }

                    AppLog.i("GooglePayUtil2", "offerToken: $offerToken")
                    // If no offer matched, the method returns with no toast; loading was already
                    // hidden in onProductDetailsForBuy.
                    if (offerToken == null) return
                    CollectionUtils.listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                } else {
                    CollectionUtils.listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                }


                val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderId ?: "")
                val billingFlowParams = billingFlowParamsBuilder.build()
                val msg = billingClient?.launchBillingFlow(activity, billingFlowParams)

                this.productDetails = null
                // Response code 0 is OK and 7 is ITEM_ALREADY_OWNED. For 7, the matching type is
                // queried so the owned purchase is verified, and any other failure shows pay_fail2
                // and the recharge dialog.
                if (msg?.responseCode != 0) {
                    if (msg?.responseCode == 7) {
                        if (productType == "inapp") {
                            queryInappPurchases2()
                        } else if (productType == "subs") {
                            querySubPurchases2()
                        }
                    } else {
                        showStringToast(R.string.pay_fail2)
                        showRechargeDialog()
                    }
                } else {
                    this.productDetails = productDetails
                }
                if (msg?.responseCode == 0) {
                    this.productDetails = productDetails
                } else if (msg?.responseCode == 7) {
                    // Turns the status dialog back on, because the query that follows will usually
                    // report IN_PROGRESS for the owned item.
                    showStatusLoading = true
                    showStringToast(R.string.order_in_process)
                    if (productType == "inapp") {
                        queryInappPurchases2()
                    } else if (productType == "subs") {
                        querySubPurchases2()
                    }
                }
                AppLog.i("GooglePayUtil2", "吊起支付返回: " + msg?.responseCode)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The share-award fragment is shown when sharing is enabled in the Session and the user has
     * share awards left; otherwise the agent URL dialog is shown if agentUrl is set. Nothing is
     * shown for an Activity that is not a FragmentActivity.
     */
    private fun showRechargeDialog() {
        if (activity is FragmentActivity) {
            val user = AppUser.getInstance().user
            //分享到愿望池的充值渠道
            if (Session.Intance.share.share_free_call == 1 && user.remain_share_award_times > 0) {
                val needPayFromPlayStore = BeComeNobleFragment.newInstance(2)
                DialogFragmentHelper.showDialogFragment((activity as FragmentActivity).supportFragmentManager, needPayFromPlayStore)
            } else {
                val url = agentUrl
                if (url != null) {
                    val currencies = RechargeAgenFragment.newInstance(url)
                    DialogFragmentHelper.showDialogFragment((activity as FragmentActivity).supportFragmentManager, currencies)
                }
            }
        }
    }

    private fun showStringToast(resId: Int) {
        if (!activity.isFinishing) {
            ApplicationUtil.showToast(activity, activity.resources.getString(resId))
        }
    }

    var isShowProtocal: Boolean = true

    /**
     * The client is built once and reused, but each call starts a new connection. The runnable
     * runs only when setup returns OK and is dropped on failure. The listed error codes only hide
     * loading, while other codes, such as BILLING_UNAVAILABLE, also open the recharge dialog when
     * showRecharge is true.
     */
    private fun connectBilling(runnable: Runnable?, showRecharge: Boolean) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        }
        //异步连接
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                AppLog.i("GooglePayUtil2", "result: responseCode: " + billingResult.responseCode + " msg: " + billingResult.debugMessage)
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT, BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR, BillingClient.BillingResponseCode.ERROR -> {
                        showLoading.postValue(false)
                    }

                    BillingClient.BillingResponseCode.OK -> {
                        billingReady = true
                        runnable?.run()
                        // Runs after the runnable on every successful setup, so any connect also
                        // picks up purchases that are still waiting for verification.
                        queryPurchases()
                    }

                    else -> {
                        showLoading.postValue(false)
                        if (showRecharge) {
                            showRechargeDialog()
                        }
                    }
                }
            }

            // Nothing reconnects here; the next runWhenConnected sees false and connects again.
            override fun onBillingServiceDisconnected() {
                billingReady = false
            }
        })
    }

    /**
     * Stops any running timer first, so each query that finds purchases pushes the next tick a
     * full 5000 ms away, and only one inapp timer ever exists.
     */
    private fun startInappTimer() {
        stopInappTimer()
        inappTimer = Timer()
        inappTimerTask = object : TimerTask() {
            override fun run() {
                AppLog.i("GooglePayUtil2", "内购定时器发起查询")
                queryInappPurchases2()
            }
        }
        inappTimer?.schedule(inappTimerTask, inappIntervalMillis, inappIntervalMillis)
    }

    fun stopInappTimer() {
        inappTimer?.cancel()
        inappTimerTask?.cancel()
        inappTimer = null
        inappTimerTask = null
    }

    private fun startSubTimer() {
        stopSubTimer()
        subTimer = Timer()
        subTimerTask = object : TimerTask() {
            override fun run() {
                AppLog.i("GooglePayUtil2", "订阅定时器发起查询")
                querySubPurchases2()
            }
        }
        subTimer?.schedule(subTimerTask, subIntervalMillis, subIntervalMillis)
    }

    private fun stopSubTimer() {
        subTimer?.cancel()
        subTimerTask?.cancel()
        subTimer = null
        subTimerTask = null
    }


    // 封装一个 stopTimer 方法，根据 productType 决定停掉哪个 Timer
    fun stopTimer(productType: String) {
        when (productType) {
            BillingClient.ProductType.INAPP -> stopInappTimer()
            BillingClient.ProductType.SUBS -> stopSubTimer()
        }
    }

    /**
     * Called by destroy so no timer thread keeps querying a client that has been released.
     */
    fun stopTimer() {
        stopInappTimer()
        stopSubTimer()
    }

    /**
     * optString returns an empty string for a missing key, not null, so the resource text is used
     * only when a caller passes null.
     */
    private fun showErrorToast(message: String?, stringId: Int) {
        if (!activity.isFinishing) {
            ApplicationUtil.showToast(activity, message ?: activity.getString(stringId))
        }
    }


    // PurchasesUpdatedListener
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        AppLog.i("GooglePayUtil2", "购买回调, responseCode: " + billingResult.responseCode + " debugMessage: " + billingResult.debugMessage)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null && purchases.size > 0) {
                    val purchase: Purchase = purchases[0]
                    if (!TextUtils.isEmpty(orderId)) {
                        val sharedPrefencesUtils = SharedPrefencesUtils.getSharedPreferences()
                        val edit = sharedPrefencesUtils.edit()
                        AppLog.i("GooglePayUtil2", "onPurchasesUpdated purchase.orderId:" + purchase + ".orderId    order_id: " + orderId)
                        edit.putString(purchase.orderId, orderId)
                        edit.putInt(purchase.orderId + orderFromTypeKeySuffix, orderFromType)
                        edit.commit()
                    }
                }
                showStatusLoading = true
            }

            BillingClient.BillingResponseCode.ERROR -> {
                if (!activity.isFinishing) {
                    showRechargeDialog()
                }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                showStatusLoading = true
            }
            else -> {
            }

        }
        if (googlePayListener != null) {
            googlePayListener!!.onPurchasesUpdated(billingResult, purchases, mType)
        }
    }


    // queryPurchasesAsync 查询结果处理
    private fun handlePurchases(purchases: List<Purchase>?, productType: String) {
        // Each unacknowledged PURCHASED item is sent, but the debounce drops any second call
        // within 4500 ms, so two eligible items in one list are verified in separate polling
        // rounds. Any non-empty list restarts the timer for its type, and an empty list stops it.
        if (purchases != null && purchases.size > 0) {
            for (purchase in purchases) {
                if (!purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    requestPayResult(purchase, productType)
                }
            }
            if (productType == BillingClient.ProductType.INAPP) {
                startInappTimer()
            } else if (productType == BillingClient.ProductType.SUBS) {
                startSubTimer()
            }
        } else {
            stopTimer(productType)
        }
    }


    /**
     * Two guards limit verification requests: calls within 4500 ms of the last request are
     * dropped, and while a reply is pending further calls wait until 10000 ms have passed. The
     * server order looked up by Play order id is null for purchases that onPurchasesUpdated did
     * not record; it is passed on as extra for the purchase event.
     */
    private fun requestPayResult(purchase: Purchase, productType: String) {
        AppLog.i("GooglePayUtil2", "=====================> requestPayResult purchase isAcknowledged: " + purchase.isAcknowledged + "   purchase state:" + purchase.purchaseState)

        val now = System.currentTimeMillis()
        // 1️⃣ 防抖：频繁调用直接不处理
        if (now - lastVerifyTime < verifyIntervalMillis) {
            AppLog.i("GooglePayUtil2", "发送校验过于频繁")
            return
        }
        // 2️⃣ 重新校验只在 orderReady = true 或超过10秒时执行
        if (!orderReady && now - lastVerifyTime < orderTimeoutMillis) {
            AppLog.i("GooglePayUtil2", "订单正在处理中...")
            return
        }
        lastVerifyTime = now
        val params: AsyncHttpHelper.RequestParams = AsyncHttpHelper.RequestParams()
        params.put("packageName", purchase.packageName)
        params.put("productId", getPurchaseProductId(purchase))  // dp_100_2  skudid
        params.put("purchaseToken", purchase.purchaseToken)
        val order_id = SharedPrefencesUtils.getString(purchase.orderId, null)  // 取出  orderid
        AppLog.i("GooglePayUtil2", "requestPayResult purchase.orderId: " + purchase.orderId + "  order_id: " + order_id)
        SharedPrefencesUtils.getInt(purchase.orderId + orderFromTypeKeySuffix, 0)

        val httpListener = object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccessed: Boolean, obj: JSONObject) {
                AppLog.i("GooglePayUtil2", "服务器校验订单Google_Result: $obj")
                // The pending flag is cleared before the result is handled, so a network failure
                // still lets the next poll retry.
                orderReady = true
                handleVerifyResult(httpSuccessed, obj, purchase.purchaseToken, purchase, order_id, productType)
            }
        }
        // IN_PROGRESS is posted and the pending flag set just before the request, so a dropped
        // call never changes the dialog.
        purchaseStatus.postValue(PurchaseStatus.IN_PROGRESS)
        orderReady = false
        AppAsyncHttpHelper.httpsGet("/app/pay/google_callback.php", params, httpListener)
    }


    /**
     * On a network failure only a toast is shown, and the status stays IN_PROGRESS. Code 10001 or
     * 200 passes, consumes or acknowledges, and notifies payListener. Code 10002 reads
     * data.purchaseState, using 2 when data is missing because getJSONObject throws: 0 passes, 1
     * shows purchase_failed, and 2 is pending; every state except 2 is consumed or acknowledged.
     * Any other code shows network_err and sets VERIFY_PENDING.
     */
    private fun handleVerifyResult(httpSuccessed: Boolean, obj: JSONObject, purchaseToken: String, purchase: Purchase?, order_id: String?, productType: String) {
        if (!httpSuccessed) {
            showStringToast(R.string.network_err)
            return
        }

        when (obj.optInt("code", 0)) {
            10001 -> {
                purchaseStatus.postValue(PurchaseStatus.PASS)
                handlePurchase(purchaseToken, purchase!!, order_id, productType)
                payListener?.onGooglePaySuccess()

            }

            10002 -> {
                purchaseStatus.postValue(PurchaseStatus.PASS)
                val state = try {
                    obj.getJSONObject("data")?.optInt("purchaseState", 2) ?: 2
                } catch (e: JSONException) {
                    e.printStackTrace()
                    2
                }

                when (state) {
                    0 -> purchaseStatus.postValue(PurchaseStatus.PASS)
                    1 -> showStringToast(R.string.purchase_failed)
                    2 -> purchaseStatus.postValue(PurchaseStatus.VERIFY_PENDING)
                }
                if (state != 2) {
                    handlePurchase(purchaseToken, purchase!!, order_id, productType)
                }
            }

            else -> {
                when (obj.optInt("code")) {
                    200 -> {
                        purchaseStatus.postValue(PurchaseStatus.PASS)
                        payListener?.onGooglePaySuccess()
                        handlePurchase(purchaseToken, purchase!!, order_id, productType)
                    }

                    else -> {
                        showStringToast(R.string.network_err)
                        purchaseStatus.postValue(PurchaseStatus.VERIFY_PENDING)
                    }
                }
            }
        }
    }


    /**
     * Goes through runWhenConnected because the reply can arrive after the connection has dropped.
     */
    private fun handlePurchase(purchaseToken: String, purchase: Purchase, extra: String?, productType: String) {
        runWhenConnected({ consumeOrAcknowledge(productType, purchaseToken, this, purchase, extra) }, false)
    }

    /**
     * Inapp purchases are consumed so the product can be bought again. Subscriptions are
     * acknowledged only if they are not already acknowledged. Any other product type is left
     * untouched.
     */
    private fun consumeOrAcknowledge(productType: String, purchaseToken: String, util: GooglePayUtil2, purchase: Purchase, extra: String?) {
        if (productType == BillingClient.ProductType.INAPP) {
            val consumeParams = ConsumeParams.newBuilder().apply {
                setPurchaseToken(purchaseToken)
            }
            val consumeResponseListener = ConsumeResponseListener { resultCode, token ->
                onConsumeResult(util, purchase, extra, productType, resultCode, token)
            }
            util.billingClient?.consumeAsync(consumeParams.build(), consumeResponseListener)
        } else if (productType == BillingClient.ProductType.SUBS) {
            // 确认订阅
            val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
                onAcknowledgeResult(util, billingResult)
            }

            AppLog.i("GooglePayUtil2", "==============> purchase.isAcknowledged " + purchase.isAcknowledged)
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                util.billingClient?.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener)
            }
        }
    }

    /**
     * Only OK sends the purchase event and the success toast. For any other code the purchase
     * stays unconsumed, so the next query sends it to the server again.
     */
    private fun onConsumeResult(util: GooglePayUtil2, purchase: Purchase, extra: String?, productType: String, billingResult: BillingResult, purchaseToken: String) {
        AppLog.i("GooglePayUtil2", "确认订单（消耗品）: resultCode: " + billingResult.responseCode + " debugMessage: " + billingResult.debugMessage)
        val responseCode: Int = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                util.queuePurchaseEvent(purchase, extra, productType)
                util.showStringToast(R.string.order_success)
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }
        }
    }

    /**
     * Both outcomes query subscriptions again; acknowledged ones are then skipped by
     * handlePurchases because it filters on isAcknowledged.
     */
    private fun onAcknowledgeResult(util: GooglePayUtil2, billingResult: BillingResult) {
        AppLog.i("GooglePayUtil2", "确认订单acknowledgePurchaseResponseListener responseCode: " + billingResult.responseCode)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                util.querySubPurchases2()
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                util.querySubPurchases2()
            }
        }
    }


    /**
     * Reloads the product details so the event can include the price and currency of the product
     * that was bought.
     */
    private fun queuePurchaseEvent(purchase: Purchase, extra: String?, productType: String) {
        runWhenConnected({ queryPurchaseDetails(purchase, productType, this, extra) }, false)
    }

    private fun queryPurchaseDetails(purchase: Purchase, productType: String, util: GooglePayUtil2, extra: String?) {
        // 查询商品详情，购买会带出货币类型，比如发送美元价格
        val queryProductDetailsParams: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(

                CollectionUtils.listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(
                            getPurchaseProductId(purchase)
                        )
                        .setProductType(productType)
                        .build()

                )
            )
            .build()
        util.billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            onPurchaseDetailsResult(purchase, productType, util, extra, billingResult, productDetailsList)
        }
    }

    /**
     * Errors only show a toast, and an OK with an empty list sends nothing, so the event can be
     * lost without any retry.
     */
    private fun onPurchaseDetailsResult(purchase: Purchase, productType: String, util: GooglePayUtil2, extra: String?, billingResult: BillingResult, skuDetailsList: MutableList<ProductDetails>) {
        AppLog.i("GooglePayUtil2", "商品详情: responseCode: " + billingResult.responseCode + ", debugMessage: " + billingResult.debugMessage + "， orderId: " + purchase.orderId)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.ERROR, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                if (!util.activity.isFinishing) {
                    ApplicationUtil.showToast(util.activity, billingResult.debugMessage)
                }
            }

            BillingClient.BillingResponseCode.OK -> {
                if (skuDetailsList.size > 0) {
                    KochavaEvent.sendPurchase(skuDetailsList[0], purchase, productType, util.orderFromType, extra)
                }
            }
        }
    }

    /**
     * When not ready, the runnable waits for setup and runs only if setup returns OK.
     */
    private fun runWhenConnected(runnable: Runnable, showRecharge: Boolean) {
        if (billingReady) {
            runnable.run()
        } else {
            connectBilling(runnable, showRecharge)
        }
    }


    /**
     * Returns the first product id of the purchase, or an empty string when the purchase or its
     * product list is null or empty.
     */
    private fun getPurchaseProductId(purchase: Purchase?): String {
        return if (purchase?.products != null && purchase?.products!!.isNotEmpty()) {
            purchase.products[0]
        } else {
            ""
        }
    }

    companion object
}
