/*
 * Shows the gold recharge screen. On creation it either sends female users to a binding or web
 * page and closes, or secures the window and creates a Google Play billing helper. initDinoViews
 * then asks the PayViewModel for the gold balance, pay methods and recent recharge lines, which
 * come back through onGetGold, onGetData and onGetRechargeList. Pay item views report choices
 * through onItemExpand and onPayItemSelect, which store the chosen Consume in the view model and
 * enable the recharge button; pressing it starts either an in-app purchase or a URL payment. Gold
 * events update the balance, add a recharge line and queue a success toast.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.weltatix.game.R;
import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.adatper.PayMarqueeAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.bean.PayMainBean;
import com.synenix.xy.databinding.ActivityMembershipBinding;
import com.synenix.xy.googlepay.GooglePayListener;
import com.synenix.xy.googlepay.GooglePayUtil2;
import com.synenix.xy.interfaces.IPayView;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PayUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.viewModel.PayViewModel;
import com.synenix.xy.widget.PayBaseView;
import com.synenix.xy.widget.PayFirstView;
import com.synenix.xy.widget.PaySecondView;
import com.qiniu.android.utils.StringUtils;
import com.xj.marqueeview.MarqueeView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MembershipActivity extends BaseMVVMWeltatixActivity<ActivityMembershipBinding, PayViewModel>
    implements IPayView, View.OnClickListener, GooglePayListener, PayBaseView.OnPayListener {
  /**
   * Intent extra keys written by start and read by readIntentExtras; both values default to 0 when
   * absent.
   */
  public static final String ORDER_FROM_TYPE = "order_from_type";
  public static final String ORDER_ROBOT_ID = "order_robot_id";
  private static final String TAG = MembershipActivity.class.getSimpleName();
  /** 支付的方式选择 */
  private LinearLayout rechargeWayLayout;
  /**
   * Stays null for female users, who are redirected in onCreate, which is why onResume and
   * onDestroy check it first.
   */
  private GooglePayUtil2 googlePayUtil;
  private ScrollView scrollView;
  private FrameLayout rechargeLayout;
  private TextView rechargeButton;
  private TextView infoText;
  private int orderFromType;
  private int orderRobotId;
  /**
   * Pay type to preselect, where -1 means none; onCreate loads the last successful type, and
   * renderPayList may reset it or take a default from the list.
   */
  private int payType = 0;
  private ImageView backImage;
  private TextView goldText;
  private View statusBarView;
  /**
   * The one pay item currently expanded, or null; onItemExpand collapses it when another item
   * opens.
   */
  private PayBaseView expandedPayView;
  private TextView titleText;
  /**
   * Discount price of the last item sent to payment, kept so a later gold event can build the
   * recharge history line.
   */
  private String discountPrice;
  /**
   * Reused buffers for window coordinates in scrollToView; only index 1, the y value, is compared.
   */
  private int[] viewLocation = new int[2];
  private int[] anchorLocation = new int[2];

  @Override
  protected void initDinoViews(Bundle savedInstanceState) {
    // Views are bound first because the view model's results are rendered into them.
    initView();
    vm().checkMineGold();
    vm().loadPayWay();
    vm().loadRechargeList();
  }

  @Override
  protected PayViewModel createDinoViewModel() {
    return new PayViewModel(this);
  }

  @Override
  protected ActivityMembershipBinding initWeltatixDataBinding() {
    return DataBindingUtil.setContentView(this, com.synenix.xy.R.layout.activity_membership);
  }

  @Override
  public String getPageName() {
    return null;
  }

  public int initStatusBarColor() {
    return 0;
  }

  @Override
  protected View getStatusBarView() {
    // Also stores the found view in statusBarView as a side effect.
    return statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
  }

  @Override
  public boolean handleMessage(@NotNull Message msg) {
    if (msg != null) {
      if (msg.what == 1) {
        ApplicationUtil.showToast(this, getString(com.synenix.xy.R.string.buy_gold_success));
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the line from the user's nickname and the saved discountPrice; nothing is added while
   * no item has been sent to payment, since discountPrice is then empty.
   */
  public void addMineRechargeHistory() {
    if (!TextUtils.isEmpty(this.discountPrice)) {
      String rechargeText =
          String.format(
              getString(com.synenix.xy.R.string.someone_rechage),
              AppUser.getInstance().getUser().getNickName(),
              this.discountPrice);
      this.vm().addRecharge(rechargeText);
    }
  }

  private void renderPayList(List<PayMainBean> payMainList) {
    if (CommonObjectUtils.isEmpty(payMainList)) {
      return;
    }
    // A saved type the view model no longer accepts is cleared both here and in preferences, so
    // the next launch also starts with no preselection.
    if (!vm().isPayTypeValid(payType)) {
      payType = -1;
      SharedPrefencesUtils.putInt("last_pay_success_type", payType);
    }
    int size = payMainList.size();
    // Builds one view per entry: first-level entries get a PayFirstView around their pay way,
    // others a PaySecondView holding the whole bean.
    for (int i = 0; i < size; i++) {
      PayMainBean payMainBean = payMainList.get(i);
      PayBaseView payBaseView;
      if (payMainBean.isFirstLevel()) {
        payBaseView = new PayFirstView(this, this, payMainBean.getPayWayBean(), 1);
      } else {
        payBaseView = new PaySecondView(this, this, payMainBean);
      }
      // Only the first entry flagged default_select takes over when nothing is preselected,
      // because payType stops being -1 after it. Example: saved type invalid, entries with
      // default_select 0, 1, 1 and pay types 2, 5, 7 give payType 5.
      if (payMainBean.getDefault_select() == 1 && payType == -1) {
        payType = payMainBean.getPay_type();
      }

      // Each view starts expanded or collapsed as its bean says.
      payBaseView.setExpand(payMainBean.isExpand(), payMainBean.isExpand());
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      rechargeWayLayout.addView(payBaseView, params);
    }
    rechargeWayLayout.setVisibility(
        payMainList != null && payMainList.size() > 0 ? View.VISIBLE : View.GONE);

  }

  private void readIntentExtras() {
    orderFromType = getIntent().getIntExtra(ORDER_FROM_TYPE, 0);
    orderRobotId = getIntent().getIntExtra(ORDER_ROBOT_ID, 0);
  }

  private boolean isFemaleUser() {
    return (AppUser.getInstance().getUser().getSex() == 2);
  }

  /** Blocks screenshots and screen recording outside debug builds. */
  private void applySecureWindow() {
    if (!AppConfig.isDebug()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  private void initView() {
    backImage = getmRootView().findViewById(R.id.header_img_btn_back);
    scrollView = getmRootView().findViewById(com.synenix.xy.R.id.slv);
    goldText = getmRootView().findViewById(com.zenvoza.meet.R.id.tv_gold);
    rechargeWayLayout = getDataBinding().llRechargeWay;
    rechargeLayout = (FrameLayout) findViewById(com.synenix.xy.R.id.flyt_recharge);
    rechargeButton = (TextView) findViewById(com.synenix.xy.R.id.btn_recharge);
    infoText = (TextView) findViewById(com.synenix.xy.R.id.tv_info);
    // The font comes from the app assets and is applied only to the gold balance text.
    Typeface typeface = Typeface.createFromAsset(getAssets(), "DIN_Condensed_Bold.ttf");
    this.goldText.setTypeface(typeface);
    backImage.setOnClickListener(this);
    rechargeButton.setOnClickListener(this);
    this.titleText = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
    titleText.setText(com.synenix.xy.R.string.mine_gold);
    // The debug info line shows only in debug builds with the pay-info switch on; onItemExpand and
    // onPayItemSelect write into it under the same condition.
    infoText.setVisibility(
        (CommonConfig.isDebug() && DebugHandler.getInstance().isPayInfoShow())
            ? View.VISIBLE
            : View.GONE);
  }

  /**
   * Launches this screen with the order source and robot id; the order source reaches both the
   * billing helper and the URL payment, the robot id only the URL payment.
   */
  public static void start(Context context, int fromType, int robotId) {
    Intent intent = new Intent(context, MembershipActivity.class);
    intent.putExtra(ORDER_FROM_TYPE, fromType);
    intent.putExtra(ORDER_ROBOT_ID, robotId);
    context.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while a call is in progress.
    if (CallStatusManager.getInstance().isCurrentCalling()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The header back button goes through LokApp's removeActivity and does not check call
      // status.
      case R.id.header_img_btn_back:
        LokApp.getInstance().removeActivity(this);
        break;
      case com.synenix.xy.R.id.btn_recharge:
        {
          // Nothing happens until an item is selected; the selection callbacks also keep the
          // button disabled in that case.
          Consume consume = vm().getSelectConsume();
          if (consume == null) {
            return;
          }
          this.discountPrice = consume.getDiscount_price();
          // Pay type 1 buys the product through Google Play as an in-app item; any other type asks
          // PayUtil for a payment URL with the order source and robot id.
          if (consume.getPay_type() == 1) {
            googlePayUtil.buy(consume.getProduct_id(), consume.getConsume_type(), "inapp");
          } else {
            PayUtil.getPayUrl(
                this,
                consume.getConsume_type(),
                consume.getPay_type(),
                orderFromType,
                orderRobotId,
                false);
          }
          break;
        }
      case com.synenix.xy.R.id.rlyt_region:
        {
          Bundle bundle = new Bundle();
          Intent intent = new Intent(this, SelectRegionActivity.class);
          intent.putExtras(bundle);
          startActivityForResult(intent, 0);
          break;
        }
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 here means no saved type.
    payType = SharedPrefencesUtils.getInt("last_pay_success_type", -1);
    // Extras are read before initParams, which needs orderFromType.
    readIntentExtras();
    // Female users do not stay on this screen: a bound account (isBinding "1") opens the
    // edit-apply web page, otherwise the phone binding screen opens, and this activity removes
    // itself without creating the billing helper.
    if (isFemaleUser()) {
      if (AppUser.getInstance().getUser().isBinding().equals("1")) {
        String bindUrl = PreferenceHelper.getInstance().getEditApplyHostUrl();
        Bundle bundle = new Bundle();
        bundle.putString("LINK", bindUrl);
        ApplicationUtil.jumpToActivity(this, BaseWebActivity.class, bundle);
      } else {
        ApplicationUtil.jumpToActivity(this, BindPhoneActivity.class, null);
      }
      LokApp.getInstance().removeActivity(this);
    } else {
      applySecureWindow();
      googlePayUtil = new GooglePayUtil2(this);
      googlePayUtil.initParams(orderFromType, false, "inapp", 0, this);
    }
  }

  @Override
  public void onDestroy() {
    if (googlePayUtil != null) {
      googlePayUtil.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onGetData(List<PayMainBean> payMainList) {
    renderPayList(payMainList);
  }

  @Override
  public void onGetGold(String gold) {
    if (goldText != null) {
      goldText.setText(gold);
    }
  }

  @Override
  public void onGetRechargeList(List<String> list) {
    if (list != null && list.size() > 0) {
      PayMarqueeAdapter payMarqueeAdapter = new PayMarqueeAdapter(this, list);
      MarqueeView marqueeView = (MarqueeView) findViewById(com.synenix.xy.R.id.mqvGold);
      marqueeView.setAdapter(payMarqueeAdapter);
    }
  }

  @Override
  public void onGooglePaySuccess() {
    // Records Google Play as the last successful method, which onCreate reads back next time as
    // the preselected payType.
    SharedPrefencesUtils.putInt("last_pay_success_type", 1);
  }

  @Override
  public void onItemExpand(PayBaseView layoutView, boolean isExpand, Consume consume) {
    // Stores the consume even when null, unlike onPayItemSelect, so collapsing an item can clear
    // the selection and disable the recharge button.
    vm().setSelectConsume(consume);
    if (CommonConfig.isDebug() && DebugHandler.getInstance().isPayInfoShow()) {
      if (consume != null) {
        infoText.setText(consume.getTitle() + "\n" + consume.getFrom_price());
      } else {
        infoText.setText("没有选择数据");
      }
    }

    // Keeps at most one item expanded: opening one collapses the previous, and collapsing the
    // current one clears the reference.
    if (isExpand) {
      if (expandedPayView != null && expandedPayView != layoutView) {
        expandedPayView.setExpand(false, false);
      }
      expandedPayView = layoutView;
      scrollToView(layoutView);
    } else {
      if (expandedPayView != null && expandedPayView == layoutView) {
        expandedPayView = null;
      }
    }
    if (rechargeButton != null) {
      rechargeButton.setEnabled(consume != null);
    }
  }

  @Override
  public void onPayItemSelect(Consume consume) {
    if (CommonConfig.isDebug() && DebugHandler.getInstance().isPayInfoShow()) {
      if (consume != null) {
        infoText.setText(consume.getTitle() + "\n" + consume.getFrom_price());
      } else {
        infoText.setText("没有选择数据");
      }
    }
    // A null selection leaves the view model's stored consume unchanged but still disables the
    // button.
    if (consume != null) {
      vm().setSelectConsume(consume);
    }
    if (rechargeButton != null) {
      rechargeButton.setEnabled(consume != null);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (googlePayUtil != null) {
      googlePayUtil.connectQueryCache();
    }
  }

  private void scrollToView(final View layoutView) {
    if (layoutView == null && (rechargeLayout == null || getmHandlerHolder() == null)) {
      return;
    }
    getmHandlerHolder().removeCallbacks(null, null);
    // Scrolls so the expanded item's bottom sits above the recharge bar
    getmHandlerHolder()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                // Runs one second after the expand, so positions are read after the item has had
                // that time to take its new height.
                viewLocation[1] = 0;
                anchorLocation[1] = 0;
                rechargeLayout.getLocationInWindow(viewLocation);
                layoutView.getLocationInWindow(anchorLocation);
                int layoutHeight = layoutView.getHeight();
                // Scrolls only when the item's bottom lies below the recharge bar's top. Example:
                // bar top 1500, item top 1200 and height 400 give an overlap of 100, so with
                // scrollY 300 the view scrolls to 400.
                if (viewLocation[1] < anchorLocation[1] + layoutHeight) {
                  if (scrollView != null) {
                    scrollView.smoothScrollTo(
                        0,
                        anchorLocation[1]
                            + layoutHeight
                            - viewLocation[1]
                            + scrollView.getScrollY());
                  }
                }
              }
            },
            1000);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateGold(LiveWeltatixEvent.GoldEvent event) {
    // An empty count skips the balance update, but the toast message below is still queued.
    if (!StringUtils.isNullOrEmpty(event.getGiftCount())) {
      try {
        int giftCount = Integer.parseInt(event.getGiftCount());
        // The parsed value goes to AppUser, and the text shows the count read back from the user
        // rather than the parsed number.
        AppUser.getInstance().updateGold(giftCount);
        giftCount = AppUser.getInstance().getUser().getGiftCount();
        goldText.setText(ApplicationUtil.addPermil("" + giftCount));
        // Events marked count-only update the balance without adding a recharge history line.
        if (!event.isOnlyUpdateCount()) {
          addMineRechargeHistory();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    getmHandlerHolder().sendEmptyMessageDelayed(1, 1000);
  }
}
