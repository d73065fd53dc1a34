/*
 * Presents a bottom sheet listing payment types and reports the chosen one together with the VIP
 * bean. getInstance packs the list, the VIP and pay-way beans, a type and a discount flag into the
 * arguments. onCreate unpacks them into fields before onCreateView inflates the layout and calls
 * initView. initView sizes the sheet from the item count and may show a discount panel with a
 * countdown. onViewCreated wires the BottomSheetBehavior that onStart expands and close uses for
 * an animated hide; tapping an item reports it to the listener and dismisses the sheet.
 */
package com.synenix.xy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.common.CommonBottomSheetDialogFragment;
import com.cj.lib.app.util.GlideUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.synenix.xy.R;
import com.synenix.xy.bean.DiscountInfoBean;
import com.synenix.xy.bean.SubscribePayTypeBean;
import com.synenix.xy.bean.SubscribePayWayBean;
import com.synenix.xy.bean.SubscribeVipBean;
import com.synenix.xy.util.ApplicationUtil;

import java.io.Serializable;
import java.util.List;

public class ThirdPayDialogFragment extends CommonBottomSheetDialogFragment {
    protected Context mContext;
    /**
     * Set in onViewCreated and null until then; onStart and close both use it.
     */
    protected BottomSheetBehavior mBehavior;
    protected View rootView;

    private List<SubscribePayTypeBean> payTypes;//支付方式
    private PayTypeAdapter adapter;
    private SubscribeVipBean vipBean;
    /**
     * Held only in this field, not in the arguments, so it exists only on the instance given it by
     * getInstance or setListener.
     */
    private onPaySelectListener listener;
    private ViewGroup bottomSheetLayout;
    private SubscribePayWayBean payWayBean;

    private ViewGroup discountLayout;
    private TextView discountMoneyText;
    private TextView discountInfoText;
    private TextView discountValueText;
    private Chronometer countdownTimer;
    private int type;
    private boolean vipDiscount;//是否是vip优惠折扣弹窗

    public interface onPaySelectListener {
        void onSelect(SubscribePayTypeBean payBean, SubscribeVipBean vipBean);
    }

    /**
     * The list is cast to Serializable, so the caller must pass a List implementation that is
     * serializable.
     */
    public static ThirdPayDialogFragment getInstance(List<SubscribePayTypeBean> data, SubscribeVipBean vipBean,
                                                     SubscribePayWayBean payWayBean, int type, boolean isVipDiscount, onPaySelectListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        bundle.putSerializable("subscribe_vip_bean", vipBean);
        bundle.putSerializable("subscribePayWayBean", payWayBean);
        bundle.putInt("type", type);
        bundle.putBoolean("isVipDiscount", isVipDiscount);
        ThirdPayDialogFragment fragment = new ThirdPayDialogFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * With animation, the sheet is moved to STATE_HIDDEN and the callback from onViewCreated then
     * dismisses it; if the behavior is not set yet, nothing happens. Without animation, the dialog
     * is dismissed at once.
     */
    public void close(boolean showAnimation) {
        if (showAnimation == true) {
            if (mBehavior != null) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }

    }

    public void initView() {
        bottomSheetLayout = rootView.findViewById(R.id.ll_bottom_sheet);
        discountLayout = rootView.findViewById(R.id.cl_dialog_third_pay_discount);
        discountMoneyText = rootView.findViewById(R.id.tv_dialog_third_pay_discount_money);
        discountInfoText = rootView.findViewById(R.id.tv_dialog_third_pay_discount_info);
        discountValueText = rootView.findViewById(R.id.tv_dialog_third_pay_discount_value);
        countdownTimer = rootView.findViewById(R.id.chronometer_dialog_third_pay);
        // The panel starts hidden and is shown only when every condition below holds.
        discountLayout.setVisibility(View.GONE);

        // The panel needs the discount flag, a user whose sex is 1 and who is not VIP, a non-null
        // discount info bean and type 1; after that, is_draw must be 1 and end_time must be
        // positive.
        if (vipDiscount && AppUser.getInstance().getUser().getSex() == 1 && !AppUser.getInstance().getUser().isVip() &&
                payWayBean != null && payWayBean.getDiscountInfoBean() != null && type == 1) {
            if (payWayBean.getDiscountInfoBean().getIs_draw() == 1 && payWayBean.getDiscountInfoBean().getEnd_time() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                countdownTimer.setCountDown(true);
                long curTime = SystemClock.elapsedRealtime();
                // end_time is treated as seconds remaining; e.g. 90 puts the base 90000 ms ahead,
                // so the countdown starts at 01:30.
                countdownTimer.setBase(curTime + (payWayBean.getDiscountInfoBean().getEnd_time() * 1000L));
                countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Milliseconds left; once this reaches 0 the timer stops and the whole
                        // sheet is dismissed.
                        long time = chronometer.getBase() - SystemClock.elapsedRealtime();
                        if (time <= 0) {
                            chronometer.stop();
                            dismiss();
                        }
                    }
                });
                countdownTimer.start();

                DiscountInfoBean.DiscountVipConfigBean discountConfig = payWayBean.getDiscountInfoBean().getDiscount_vip_config();
                if (discountConfig != null) {
                    discountInfoText.setText(getString(R.string.luck_panel_winning_pop_discount_money_only, discountConfig.getDiscount_price()));
                    discountMoneyText.setText(discountConfig.getTitle());
                    discountValueText.setText(discountConfig.getTips());
                }
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }
        // A visible discount panel adds 90dp to the sheet height.
        int moneyPadding = discountLayout.getVisibility() != View.GONE ? ApplicationUtil.dip2px(90) : 0;
        if (payTypes != null) {
            int minItemNum = 3;
            // The height is 40dp + 48dp per row + 16dp, with at least three rows. For example, two
            // pay types without the panel give 40 + 144 + 16 = 200dp, or 290dp with it. A width of
            // -1 is MATCH_PARENT.
            int count = Math.max(payTypes.size(), minItemNum);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                    (ApplicationUtil.dip2px(40) + (ApplicationUtil.dip2px(48) * count) + ApplicationUtil.dip2px(16)) + moneyPadding);
            bottomSheetLayout.setLayoutParams(params);
        } else {
            // Without a list, the sheet gets a fixed 280dp, plus the panel's 90dp when it is
            // shown.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, +ApplicationUtil.dip2px(280) + moneyPadding);
            bottomSheetLayout.setLayoutParams(params);
        }
        RecyclerView mRecyclerView = rootView.findViewById(com.zenvoza.meet.R.id.tv_charge);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        // The adapter keeps its own reference to payTypes and shows no rows when it is null.
        adapter = new PayTypeAdapter(payTypes);
        mRecyclerView.setAdapter(adapter);
    }

    public boolean isShowing() {
        // Valid only while the dialog exists, because getDialog is dereferenced directly.
        return getDialog().isShowing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            payTypes = (List<SubscribePayTypeBean>) arguments.getSerializable("data");
            vipBean = (SubscribeVipBean) arguments.getSerializable("subscribe_vip_bean");
            payWayBean = (SubscribePayWayBean) arguments.getSerializable("subscribePayWayBean");
            type = arguments.getInt("type");
            vipDiscount = arguments.getBoolean("isVipDiscount");
        }
        // The theme is set here, before the dialog is created from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.dialog_third_pay, container);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // onViewCreated has already run by onStart, so mBehavior is set, and the sheet opens fully
        // expanded.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The behavior belongs to rootView's parent, the container the bottom sheet dialog placed
        // the layout in.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Being hideable lets the sheet reach STATE_HIDDEN, both through close(true) and by being
        // swiped away; reaching that state dismisses the dialog.
        mBehavior.setHideable(true);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // rootView's height is 0 until layout, so the peek height is set in a posted task, which
        // makes the collapsed sheet show the whole view.
        rootView.post(() -> {
            mBehavior.setPeekHeight(rootView.getHeight());
        });

    }

    public void setListener(onPaySelectListener listener) {
        this.listener = listener;
    }

    private class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder> {
        private List<SubscribePayTypeBean> payTypes;

        public PayTypeAdapter(List<SubscribePayTypeBean> payTypes) {
            this.payTypes = payTypes;
        }

        @Override
        public void onBindViewHolder(PayTypeViewHolder holder, final int position) {
            // Guards against a null list or a stale position; a null entry leaves the row unbound.
            if (payTypes == null || payTypes.size() <= position) {
                return;
            }
            final SubscribePayTypeBean payTypeBean = payTypes.get(position);
            if (payTypeBean == null) {
                return;
            }
            holder.itemLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position captured at bind time is checked again at click time, and
                        // null is passed if it is out of range.
                        listener.onSelect((payTypes != null && payTypes.size() > position) ? payTypes.get(position) : null, vipBean);
                    }
                    // Dismisses immediately, after the listener has been told.
                    close(false);
                }
            });
            holder.descText.setText(payTypeBean.getDesc());
            GlideUtil.loadImage(holder.iconImage, payTypeBean.getPay_icon());
        }

        @Override
        public PayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PayTypeViewHolder(LayoutInflater.from(getActivityExp()).inflate(R.layout.item_dialog_third_pay, parent, false));
        }

        @Override
        public int getItemCount() {
            return payTypes != null ? payTypes.size() : 0;
        }

        class PayTypeViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView descText;
            public ImageView iconImage;

            public PayTypeViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.rl_dialog_item);
                descText = itemView.findViewById(com.zenvoza.meet.R.id.tv_desc);
                iconImage = itemView.findViewById(R.id.imgv_title);
            }
        }
    }
}
