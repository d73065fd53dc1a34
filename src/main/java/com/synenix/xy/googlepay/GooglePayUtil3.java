/*
 * Runs the Google Play purchase flow for a host Activity. A buy call first creates a server order,
 * then queries the product and launches billing; purchases reported by the billing client are sent
 * to the server for checking before they are consumed or acknowledged. Connection is lazy:
 * runOrConnect runs a task directly when connected, and otherwise starts a connection and runs the
 * task once setup returns OK, after which cached purchases are queried too. onPurchasesLoaded
 * checks each unacknowledged purchased item and keeps a five-second poll running while the query
 * returns any purchase, throttled by lastVerifyTime and verifyIdle. Two LiveData values observed
 * on the Activity drive a loading dialog and an order-check dialog, while ProductQueryTask,
 * PurchaseFinishTask and their handlers call back into this object's package-level fields and
 * methods.
 */
package com.synenix.xy.googlepay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.AdAttribution;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.bean.Session;
import com.synenix.xy.fragment.BeComeNobleFragment;
import com.synenix.xy.fragment.LoadingConfirmFragment;
import com.synenix.xy.fragment.RechargeAgenFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtil3 implements PurchasesUpdatedListener {

    /**
     * States posted to purchaseStatus while a purchase is checked; the observer in observeLiveData
     * decides which ones change the order-check dialog, and several fall through with no action.
     */
    enum PurchaseStatus {
        NOT_VERIFIED, // 未校验
        IN_PROGRESS, // 校验中，正在进行loading
        PASS, // 校验成功
        VERIFY_FAILED, // 校验失败
        VERIFY_PENDING, // 校验待定
        CONSUME, // 消费
        CONSUME_FAILD, // 消费失败
        DONE // 完成
    }

    /**
     * Host Activity used for toasts, dialogs, the billing flow and as LifecycleOwner; it is held
     * for this object's whole life.
     */
    Activity activity;
    /**
     * Built lazily in startConnection with this object as PurchasesUpdatedListener; destroy ends
     * the connection and sets it back to null, so the next connection builds a new client.
     */
    BillingClient billingClient = null;
    /**
     * True only between a setup OK and a disconnect callback; runOrConnect uses it to decide
     * whether to run a task directly or to connect first.
     */
    private boolean connected = false;
    /**
     * Last list from queryPurchasesAsync, replaced whole on every answer and read by
     * onPurchasesLoaded.
     */
    private List<Purchase> purchaseList = null;
    /**
     * When set, showRechargeDialog can offer the agent recharge dialog built from this value.
     */
    public String agentUrl = null;

    /**
     * Decides the query type, whether launchPurchase picks a subscription offer, and whether
     * PurchaseFinishTask consumes or acknowledges; initParams sets it.
     */
    String productType = BillingClient.ProductType.INAPP; // 默认内消费
    /**
     * Sent with the server order, and with the check request when no value was saved for that
     * purchase.
     */
    public int order_from_type = 0; // 订单来源类型

    /**
     * openAgreementPage returns at once when this is false.
     */
    boolean linkEnabled = true; // 相关链接是否启用
    /**
     * Boolean that the observer shows as the plain loading dialog; it is posted true before the
     * order request and the product query, and false when their answers or a setup failure arrive.
     */
    MutableLiveData loadingLiveData = new MutableLiveData(false);
    /**
     * Time of the last accepted buy call, used by the 3000 ms guard in buy; initParams resets it
     * to 0.
     */
    long lastBuyTime = 0L;
    /**
     * Holds the product passed to a billing flow that launched with OK, and is cleared for any
     * other launch result.
     */
    ProductDetails pendingProductDetails = null;
    /**
     * Current check state, starting at NOT_VERIFIED; values are posted with postValue, so several
     * posts made before the main thread runs may be merged into the last one.
     */
    MutableLiveData purchaseStatus = new MutableLiveData(PurchaseStatus.NOT_VERIFIED);
    boolean loadingConfirmEnabled = true; // 是否显示订单校验弹窗

    private Timer pollTimer = null; // 主动查询
    private TimerTask pollTimerTask = null;
    /**
     * startPolling uses this value both as the first delay and as the period.
     */
    private long pollIntervalMs = 5000L; // 5s 请求一次Google订单(queryPurcshases)
    private long lastVerifyTime = 0L; // 上次请求服务器验证时间
    /**
     * With a 4500 ms minimum and a 5000 ms poll, each poll can start one new check.
     */
    private long minVerifyIntervalMs = 4500L; // 请求服务器校验最短时间间隔
    /**
     * Example: a check sent at t=0 that gets no reply blocks new checks until t=10000; after that,
     * verifyPurchase sends again even though verifyIdle is still false.
     */
    private long orderTimeoutMs = 10000L; // 若未收到服务器回调则 解除订单锁定状态
    /**
     * Set false just before each check request and back to true when its listener runs, whatever
     * the outcome.
     */
    private boolean verifyIdle = true; // 为 false 时表示正在等待服务器校验结果
    private String orderFromTypeKey = "_orderFromType";
    /**
     * Server order id from the last successful createOrder; onPurchasesUpdated saves it against
     * the Google order id so that verifyPurchase can send it later.
     */
    private String orderId = null;
    /**
     * Created on the first IN_PROGRESS and reused until PASS drops it.
     */
    private LoadingConfirmFragment loadingConfirmFragment = null; // 真实loading-订单校验中
    private LoadingDialog loadingDialog = null; // loading

    /**
     * Must run on the main thread, since observeLiveData registers LiveData observers; the loading
     * dialog is built once here and reused.
     */
    public GooglePayUtil3(Activity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(this.activity);
        observeLiveData();
    }

    /**
     * Called by ProductDetailsResponseHandler with the first product found, and does nothing when
     * the client is missing or not ready. For subscriptions it picks the first offer whose first
     * pricing phase has a billing period equal to basePlanId and the given recurrence mode, for
     * example basePlanId "P1M" with ProductDetails.RecurrenceMode.INFINITE_RECURRING. With no
     * match, or with an empty basePlanId, it returns without starting a flow.
     */
    final void launchPurchase(ProductDetails productDetails, String basePlanId, int recurrenceMode) {
        if (billingClient != null && billingClient.isReady()) {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
            if (productType == BillingClient.ProductType.SUBS) {
                // Checked on every subscription launch; a device without subscription support gets
                // a toast and no flow.
                if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    ApplicationUtil.showToast(activity, "Google Play do not support subscriptions");
                    return;
                }
                // 选择 BillingPeriod 和 RecurrenceMode 都匹配的优惠
                String offerToken = null;
                List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ProductDetails.SubscriptionOfferDetails item = list.get(i);
                        // Offers with no pricing phases are skipped, since the match reads the
                        // first phase.
                        if (item != null && item.getPricingPhases() != null && item.getPricingPhases().getPricingPhaseList() != null && item.getPricingPhases().getPricingPhaseList().size() > 0 &&
                                item.getPricingPhases().getPricingPhaseList().get(0) != null) {
                            if (!TextUtils.isEmpty(basePlanId) && basePlanId.equals(item.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod())
                                    && recurrenceMode == item.getPricingPhases().getPricingPhaseList().get(0).getRecurrenceMode()) {
                                offerToken = item.getOfferToken();
                                AppLog.i("GooglePayUtil3", "select: $select");
                                AppLog.i("GooglePayUtil3", "offerToken: $offerToken");
                                break;
                            }
                        }
                    }
                }
                // With no matching offer there is no billing flow and no message.
                if (offerToken == null) return;
                productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );
            } else {
                // In-app products need no offer token.
                productDetailsParamsList = new ArrayList<>();
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Opens the Play purchase screen; the result only says whether the screen could start,
            // and the purchase itself arrives later in onPurchasesUpdated.
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

            pendingProductDetails = null;
            // ITEM_ALREADY_OWNED means an earlier purchase of the item is still unconsumed, so the
            // cache is queried to check and finish it; any other failure shows the recharge
            // dialog.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK: {
                    pendingProductDetails = productDetails;
                } break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                    showToast(R.string.order_in_process);
                    queryPurchases();
                } break;
                default: {
                    showToast(R.string.pay_fail2);
                    showRechargeDialog();
                } break;
            }

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                pendingProductDetails = pendingProductDetails;
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Re-enables the order-check dialog, so the re-check started here is shown even if
                // the user closed the dialog before.
                loadingConfirmEnabled = true;
                showToast(R.string.order_in_process);
                // 再查询一次订单
                queryPurchases();
            }
            AppLog.i("GooglePayUtil3", "吊起支付返回: ${billingResult?.responseCode}");
        }
    }

    /**
     * Asks Play for purchases of the current productType, connecting first if needed; the answer
     * replaces purchaseList and goes to onPurchasesLoaded. It is called from setup, polling, the
     * order-check dialog, owned-item results and acknowledge success.
     */
    final void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(productType)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull @NotNull BillingResult billingResult, @NonNull @NotNull List<Purchase> list) {
                                // Stored whatever the response code is; an empty list stops
                                // polling in onPurchasesLoaded.
                                purchaseList = list;
                                AppLog.i("GooglePayUtil3", "购买缓存: responseCode: ${billingResult?.responseCode.toString()}, productType: ${productType}, 缓存列表: ${mPurchaseList?.size} ${mPurchaseList?.toString()}");
                                onPurchasesLoaded();
                            }
                        }
                );
            }
        });
    }

    /**
     * Second step of buy: shows loading and runs ProductQueryTask, connecting first if needed.
     * With true, a setup failure outside the listed error codes also shows the recharge dialog and
     * a failure toast.
     */
    private void queryProductAndLaunch(String productId, String basePlanId, int recurrenceMode) {
        loadingLiveData.postValue(true);
        ProductQueryTask task = new ProductQueryTask(this, productId, basePlanId, recurrenceMode);
        runOrConnect(task, true);
    }

    /**
     * First step of buy: asks the server to create an order with the consume type, the order
     * source and any ad attribution. The product is queried only when the reply has code 200 and
     * carries data.order_info.
     */
    private void createOrder(int consume_type, String productId, String basePlanId, int recurrenceMode) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("consume_type", consume_type + "");
        params.put("order_from_type", order_from_type + "");
        AdAttribution adAttribution = ChannelUtil.getInstance().getAdAttribution();
        if (adAttribution != null) {
            params.put("campaign_name", adAttribution.getCampaign_name());
            params.put("campaign_id", adAttribution.getCampaign_id());
            params.put("campaign_group_name", adAttribution.getCampaign_group_name());
            params.put("campaign_group_id", adAttribution.getCampaign_group_id());
            params.put("ad_name", adAttribution.getAd_name());
            params.put("ad_id", adAttribution.getAd_id());
        }
        loadingLiveData.postValue(true);
        AppAsyncHttpHelper.httpsGet("/app/pay/inner_pay_order.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean succ, JSONObject obj) {
                // Loading is hidden before any branch, so it never stays on after the reply;
                // queryProductAndLaunch turns it on again.
                loadingLiveData.postValue(false);
                // Each failure below shows the server desc, or network_err when desc is empty, and
                // ends the buy.
                if (!succ) {
                    showError(obj.optString("desc"), R.string.network_err);
                    return;
                }
                if (obj.optInt("code") != 200) {
                    showError(obj.optString("desc"), R.string.network_err);
                    return;
                }
                JSONObject data = obj.optJSONObject("data");
                if (data == null) {
                    showError(obj.optString("desc"), R.string.network_err);
                    return;
                }
                JSONObject order_info = data.optJSONObject("order_info");
                if (order_info == null) {
                    showError(obj.optString("desc"), R.string.network_err);
                    return;
                }
                // 保存订单ID
                orderId = order_info.optString("order_id");
                // orderId is set before the billing flow starts, so onPurchasesUpdated can link
                // the Google order to it.
                queryProductAndLaunch(productId, basePlanId, recurrenceMode);
            }
        });
    }

    /**
     * Sends one purchase to the server check and posts IN_PROGRESS. Two guards drop calls: any
     * call within 4500 ms of the last sent check, and any call within 10000 ms while a reply is
     * still awaited. Example: a check goes out at t=0; a poll at t=5000 with no reply is dropped
     * by the second guard; at t=10000 it goes out. Since lastVerifyTime is stamped per sent check,
     * a loop over several purchases sends only the first.
     */
    private void verifyPurchase(Purchase purchase) {
        AppLog.i("GooglePayUtil3", "=====================> requestPayResult purchase isAcknowledged: ${purchase?.isAcknowledged}   purchase state:${purchase?.purchaseState}");

        long timeNow = System.currentTimeMillis();
        if (timeNow - this.lastVerifyTime < this.minVerifyIntervalMs) {
            AppLog.i("GooglePayUtil3", "发送校验过于频繁");
            return;
        }
        if (!verifyIdle && (timeNow - this.lastVerifyTime < orderTimeoutMs)) {
            AppLog.i("GooglePayUtil3", "订单正在处理中...");
            return;
        }
        // Stamped only when a check is actually sent, so dropped calls do not push the window
        // forward.
        this.lastVerifyTime = timeNow;

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("orderId", purchase.getOrderId());
        params.put("packageName", purchase.getPackageName());
        params.put("productId", getProductId(purchase));
        params.put("purchaseToken", purchase.getPurchaseToken());
        // Server order id saved by onPurchasesUpdated under the Google order id; it is null when
        // none was saved for this purchase.
        String orderId = SharedPrefencesUtils.getString(purchase.getOrderId(), null);
        // 获取保存的订单来源类型
        int orderFromType = SharedPrefencesUtils.getInt("${purchase.orderId}${KEY_ORDER_FROM}", 0);
        params.put("order_id", orderId);
        // 0 is the read default and means nothing was saved, so the current order_from_type is
        // sent instead.
        if (orderFromType > 0) {
            params.put("order_from_type", orderFromType + "");
        } else {
            params.put("order_from_type", this.order_from_type + "");
        }
        Date date = new Date(timeNow);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String timeStr = formatter.format(date);
        AppLog.i("GooglePayUtil3", "发起校验： ${timeStr} ${params}");

        AsyncHttpHelper.OnHttpListener listener = new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean succ, JSONObject obj) {
                AppLog.i("GooglePayUtil3", "服务器校验订单Google_Result: $obj");
                // Reset before handling, so a new check is possible even when the handler returns
                // early.
                GooglePayUtil3.this.verifyIdle = true;
                handleVerifyResult(succ, obj, purchase.getPurchaseToken(), purchase, orderId);
            }
        };
        // Posted before the request, so the order-check dialog appears while the server answers.
        this.purchaseStatus.postValue(PurchaseStatus.IN_PROGRESS);
        verifyIdle = false;
        AppAsyncHttpHelper.httpsGet("/app/pay/google_result.php", params, listener);
    }

    /**
     * Called after a successful consume with the finished purchase. It queries product details for
     * the current productType, and only the service failure codes below produce a toast.
     */
    final void queryProductDetails(Purchase purchase, String orderId) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
                skuList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchase.getOrderId())
                        .setProductType(productType)
                        .build()
                );
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(skuList)
                                .build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        (billingResult, productDetailsList) -> {
                            AppLog.i("GooglePayUtil3", "商品详情: responseCode: ${billingResult.responseCode}, debugMessage: ${billingResult.debugMessage}， skuId: ${purchase.sku}");
                            switch (billingResult.getResponseCode()) {
                                // 连接中断或您的网络无法连接到 Google Play。
                                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                case BillingClient.BillingResponseCode.ERROR:
                                    if (activity != null && !activity.isFinishing()) {
                                        ApplicationUtil.showToast(activity, billingResult.getDebugMessage());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                );
            }
        });
    }

    /**
     * Offers a way to recharge after a failure, only on a FragmentActivity. It shows the noble
     * dialog when Session's share_free_call is 1 and the user has remaining share award times,
     * otherwise the agent dialog when agentUrl is set, and otherwise nothing.
     */
    final void showRechargeDialog() {
        if (activity instanceof FragmentActivity) {
            User user = AppUser.getInstance().getUser();
            if (Session.Intance.getShare().getShare_free_call() == 1 && user.getRemain_share_award_times() > 0) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                DialogFragmentHelper.showDialogFragment(fragmentManager, BeComeNobleFragment.newInstance(2));
            } else if (agentUrl != null) {
                RechargeAgenFragment fragment = RechargeAgenFragment.newInstance(agentUrl);
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                DialogFragmentHelper.showDialogFragment(fragmentManager, fragment);
            }
        }
    }

    /**
     * The Activity is checked first, so no toast is shown on a finishing Activity.
     */
    final void showToast(int resId) {
        if (activity != null && !activity.isFinishing()) {
            ApplicationUtil.showToast(activity, activity.getResources().getString(resId));
        }
    }

    /**
     * Used by connectQueryCache with a null block, so the cache query after setup is the only
     * work.
     */
    private void connectAndRun(Runnable block) {
        startConnection(block, false);
    }

    /**
     * On setup OK, block runs first and then queryPurchases, which runs directly because connected
     * is now true. The listed error codes show the library message; any other failed code shows
     * the recharge dialog and a toast only when showRechargeTip is true. Both failure paths hide
     * loading.
     */
    private void startConnection(Runnable block, boolean showRechargeTip) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next runOrConnect call reconnects.
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                AppLog.i("GooglePayUtil3", "result: responseCode: ${billingResult.responseCode} msg: ${billingResult.debugMessage}");
                switch (result.getResponseCode()) {
                    case BillingClient.BillingResponseCode.OK: {
                        connected = true;
                        if (block != null) {
                            block.run();
                        }
                        // Runs after the block, so cached purchases are checked on every
                        // successful setup.
                        queryPurchases();
                    } break;
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    case BillingClient.BillingResponseCode.ERROR: {
                        if (activity != null && !activity.isFinishing()) {
                            ApplicationUtil.showToast(activity, result.getDebugMessage());
                        }
                        loadingLiveData.postValue(false);
                    } break;
                    default: {
                        loadingLiveData.postValue(false);
                        if (showRechargeTip) {
                            showRechargeDialog();
                            showToast(R.string.purchase_failed);
                        }
                    } break;
                }
            }
        });
    }

    /**
     * Stops any previous timer first, so only one poll runs at a time. The first query comes 5000
     * ms after the start and then every 5000 ms, on the Timer's own thread rather than the main
     * thread.
     */
    private void startPolling() {
        stopTimer();
        Timer timer = new Timer();
        pollTimer = timer;
        pollTimerTask = new TimerTask() {
            @Override
            public void run() {
                AppLog.i("GooglePayUtil3", "定时器发起查询");
                queryPurchases();
            }
        };
        timer.schedule(pollTimerTask, pollIntervalMs, pollIntervalMs);
    }

    /**
     * Shows the server text when present, and otherwise the string resource.
     */
    private void showError(String obj, int payFail) {
        if (activity != null && !activity.isFinishing()) {
            ApplicationUtil.showToast(activity, TextUtils.isEmpty(obj) ? activity.getString(payFail) : obj);
        }
    }

    /**
     * Consumes or acknowledges the purchase through PurchaseFinishTask once connected.
     */
    private void finishPurchase(String purchaseToken, Purchase purchase, String orderId) {
        runWhenConnected(new PurchaseFinishTask(this, purchaseToken, purchase, orderId));
    }

    /**
     * Checks each purchase that is PURCHASED but not acknowledged, and leaves pending ones for a
     * later query. Polling restarts on every non-empty list, already acknowledged purchases
     * included, and stops once the list is empty.
     */
    private void onPurchasesLoaded() {
        if (purchaseList != null && purchaseList.size() > 0) {
            for (int position = 0; position < purchaseList.size(); position++) {
                Purchase purchase = purchaseList.get(position);
                if (purchase != null
                        && !purchase.isAcknowledged()
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The 4500 ms guard in verifyPurchase lets only the first matching purchase
                    // through in one pass.
                    verifyPurchase(purchase);
                }
            }
            startPolling();
        } else {
            stopTimer();
        }
    }

    private void runWhenConnected(Runnable block) {
        runOrConnect(block, false);
    }

    /**
     * When not connected, block becomes the setup callback and does not run if setup fails.
     */
    private void runOrConnect(Runnable block, boolean showRechargeTipWhenConnectFailed) {
        if (connected) {
            block.run();
        } else {
            startConnection(block, showRechargeTipWhenConnectFailed);
        }
    }

    /**
     * Returns the first product of the purchase, or an empty string when there is none.
     */
    private String getProductId(Purchase purchase) {
        String productId = "";
        if (purchase != null
                && purchase.getProducts() != null
                && purchase.getProducts().size() > 0) {
            productId = purchase.getProducts().get(0);
        }
        return productId;
    }

    // 处理校验订单接口结果
    private void handleVerifyResult(boolean succ, JSONObject obj, String purchaseToken, Purchase purchase, String orderId) {
        // Here 2 stands for pending: it stays when code 10002 has no data or no purchaseState, and
        // it is the only value that leaves the purchase unfinished.
        int purchaseState = 2;
        // On network failure there is only a toast; verifyIdle is already reset and the status
        // stays IN_PROGRESS. Nothing is finished, so a later query checks the purchase again.
        if (!succ) {
            showToast(R.string.network_err);
            // 不消耗
            return;
        }

        // The server code decides: 10001 passes and finishes at once, 10002 reads
        // data.purchaseState, and any other code passes only when it is 200. A missing code reads
        // as 0 and is handled as a failure.
        switch (obj.optInt("code", 0)) {
            case 10001: {
                purchaseStatus.postValue(PurchaseStatus.PASS);
                finishPurchase(purchaseToken, purchase, orderId);
            } break;
            case 10002: {
                // PASS is posted first and may be replaced by the state below; with postValue, the
                // observer may see only the last one.
                purchaseStatus.postValue(PurchaseStatus.PASS);
                try {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        purchaseState = data.optInt("purchaseState", 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 服务器返回的订单状态
                switch (purchaseState) {
                    // 0 passes, 1 fails with a toast, and 2 stays pending; other values post
                    // nothing more but are still finished below.
                    case 0: {
                        purchaseStatus.postValue(PurchaseStatus.PASS);
                    } break;
                    case 1: {
                        purchaseStatus.postValue(PurchaseStatus.VERIFY_FAILED);
                        showToast(R.string.purchase_failed);
                    } break;
                    case 2: {
                        purchaseStatus.postValue(PurchaseStatus.VERIFY_PENDING);
                    } break;
                    default:
                        break;
                }
                // Example: purchaseState 1 still consumes or acknowledges the purchase, while 2
                // leaves it to be checked again on a later query.
                if (purchaseState != 2) {
                    finishPurchase(purchaseToken, purchase, orderId);
                }
            } break;
            default: {
                // This branch covers both 200 and any unknown code; everything except 200 keeps
                // the purchase for a later check.
                if (obj.optInt("code") != 200) {
                    showToast(R.string.network_err);
                    purchaseStatus.postValue(PurchaseStatus.VERIFY_PENDING);
                    // 不消耗
                    return;
                }
                purchaseStatus.postValue(PurchaseStatus.PASS);
                // 验证成功, 消耗/确认订单
                finishPurchase(purchaseToken, purchase, orderId);
                // After a code-200 pass, the agreement page opens only for this product id, and
                // openAgreementPage also needs linkEnabled.
                if (purchase.getSkus().contains("com.honeychat.arbic")) {
                    openAgreementPage();
                }
            } break;
        }
    }

    // 监听loading和订单校验状态
    private void observeLiveData() {
        // Both observers follow the Activity lifecycle; an Activity that is not a LifecycleOwner
        // gets no loading or order-check dialogs at all.
        if (activity instanceof LifecycleOwner) {
            this.loadingLiveData.observe((LifecycleOwner) activity, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean s) {
                    AppLog.i("GooglePayUtil3", "是否显示loading: ${it}");
                    if (s) {
                        loadingDialog.show();
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            });
            purchaseStatus.observe((LifecycleOwner) this.activity, new Observer<PurchaseStatus>() {
                @Override
                public void onChanged(PurchaseStatus purchaseStatus) {
                    switch (purchaseStatus) {
                        case IN_PROGRESS:
                            // The back callback turns this off, so once the user leaves the dialog
                            // it is not shown again until a purchase or owned-item result turns it
                            // back on.
                            if (!loadingConfirmEnabled)
                                return;
                            // One fragment is reused across IN_PROGRESS posts, and its callbacks
                            // are set again on each show.
                            if (loadingConfirmFragment == null) {
                                loadingConfirmFragment = LoadingConfirmFragment.newInstance(
                                        true, activity.getString(R.string.order_in_process));
                            }
                            loadingConfirmFragment.setOnSureCb(null);
                            // The dialog's progress callback starts a fresh purchase query.
                            loadingConfirmFragment.setOnProgressCb(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    queryPurchases();
                                    return null;
                                }
                            });
                            loadingConfirmFragment.setOnBackCb(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    loadingConfirmEnabled = false;
                                    return null;
                                }
                            });
                            if (activity instanceof FragmentActivity) {
                                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                                // Shown with its simple class name as the tag, which NOT_VERIFIED
                                // uses to close it.
                                DialogFragmentHelper.showDialogFragment2(fragmentManager, loadingConfirmFragment, LoadingConfirmFragment.class.getSimpleName());
                            }
                        break;
                        // Keeps the dialog open but replaces the spinner with the failure text.
                        case VERIFY_FAILED:
                            if (loadingConfirmFragment != null) {
                                loadingConfirmFragment.setLoading(false);
                                loadingConfirmFragment.setContent(activity.getString(R.string.purchase_failed));
                            }
                        break;
                        case VERIFY_PENDING:
                        case CONSUME:
                            break;
                        // Closes the dialog and drops the fragment, so the next check builds a new
                        // one.
                        case PASS:
                            if (loadingConfirmFragment != null) {
                                loadingConfirmFragment.dismiss();
                                loadingConfirmFragment = null;
                            }
                        break;
                        case CONSUME_FAILD:
                            break;
                        case DONE:
                            break;
                        // Closes the dialog by the same tag that IN_PROGRESS used to show it.
                        case NOT_VERIFIED:
                            if (loadingConfirmFragment != null && activity instanceof FragmentActivity) {
                                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                                DialogFragmentHelper.closeDialog(fragmentManager, "LoadingConfirmFragment");
                            }
                            break;
                        default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * Opens BaseWebActivity with the page under LINK and isHide set to true; nothing happens when
     * linkEnabled is false.
     */
    private void openAgreementPage() {
        if (!linkEnabled) return;
        Bundle bundle = new Bundle();
        String url = "http://web.example/index/about/multilingualRule?type=3&local_code=${SPManager.instance.languageIndex}&packageName=${activity?.packageName}";
        bundle.putString("LINK", url);
        bundle.putBoolean("isHide", true);
        ApplicationUtil.jumpToActivity(activity, BaseWebActivity.class, bundle);
    }

    /**
     * In-app shortcut: it passes an empty basePlanId, which launchPurchase never matches for
     * subscriptions.
     */
    public void buy(String productId, int consumeType) {
        buy(productId, consumeType, "", 0);
    }

    /**
     * 未连接时先连接谷歌支付客户端（连接成功后查询购买缓存），已连接则直接查询购买缓存
     */
    public void connectQueryCache() {
        // With a null block, the cache query after setup is the only work done.
        if (!connected) {
            connectAndRun(null);
        } else {
            queryPurchases();
        }
    }

    /**
     * Ends the Play connection and polling; the next connection builds a new client.
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        stopTimer();
    }

    /**
     * Sets the order source, the link switch and the product type for following purchases. It also
     * hides loading and resets lastBuyTime, so the next buy is not held back by the 3000 ms guard.
     */
    public void initParams(int order_from_type, boolean linkEnabled, String productType) {
        this.order_from_type = order_from_type;
        this.linkEnabled = linkEnabled;
        this.productType = productType;

        loadingLiveData.postValue(false);
        lastBuyTime = 0L;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        AppLog.i("GooglePayUtil3", "购买回调, responseCode: ${billingResult.responseCode.toString()} debugMessage: ${billingResult.debugMessage}");

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK: {
                if (list != null && list.size() > 0) {
                    Purchase purchase = list.get(0);
                    // Nothing is saved when no server order was created, so verifyPurchase then
                    // sends a null order_id.
                    if (!TextUtils.isEmpty(orderId)) {
                        SharedPreferences mSharedPreferences = SharedPrefencesUtils.getSharedPreferences();
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(purchase.getOrderId(), orderId);
                        // 保存订单来源类型
                        editor.putInt("${purchase.orderId}${KEY_ORDER_FROM}", this.order_from_type);
                        // commit writes synchronously, so the mapping exists before any following
                        // check reads it.
                        editor.commit();
                    }
                }

                // Re-enables the order-check dialog for the check that follows this purchase.
                loadingConfirmEnabled = true;
                if (activity != null && !activity.isFinishing()) {
                    ApplicationUtil.showToast(activity, activity.getString(R.string.order_in_process));
                }
            } break;
            case BillingClient.BillingResponseCode.USER_CANCELED: {
            } break;
            case BillingClient.BillingResponseCode.ERROR: {
                if (activity != null && !activity.isFinishing()) {
                    if (productType == BillingClient.ProductType.INAPP) {
                        ApplicationUtil.showToast(activity, activity.getString(R.string.pay_fail2));
                    } else {
                        ApplicationUtil.showToast(activity, activity.getString(R.string.sub_fail));
                    }
                    showRechargeDialog();
                }
            } break;
            // Only re-enables the dialog; launchPurchase already reacts to this code when the flow
            // cannot start.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                loadingConfirmEnabled = true;
            } break;
        }
    }

    public void setAgentUrl(String agenUrl) {
        this.agentUrl = agenUrl;
    }

    /**
     * Cancels and clears both the timer and its task, and does nothing when no polling runs.
     */
    public void stopTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTimerTask != null) {
            pollTimerTask.cancel();
            pollTimerTask = null;
        }
    }

    /**
     * Entry point for a purchase; calls within 3000 ms of the last accepted one are dropped.
     * Example: a buy at t=0 goes on, a buy at t=2000 returns, and a buy at t=3000 creates a new
     * order.
     */
    public void buy(String skuId, int consume_type, String basePlanId, int recurrenceMode) {
        long timeNow = System.currentTimeMillis();
        if (timeNow - lastBuyTime < 3000L) return;
        lastBuyTime = timeNow;
        createOrder(consume_type, skuId, basePlanId, recurrenceMode);
    }
}
