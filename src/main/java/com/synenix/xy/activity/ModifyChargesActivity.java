/*
 * Shows the video call price levels passed in the intent and lets the user pick a new price.
 * Tapping the price row opens ModifyChargeFragment, whose onConfirm calls editPrice. editPrice
 * sends the chosen bean's gold value to price_switch.php; on code 200 it updates the signed-in
 * user's video price and the shown price and level. Any other code shows the server's desc
 * centered, and a failed request shows a network error. The list below is a read-only table of
 * levels drawn by the inner ChargeAdpater.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChargePriceBean;
import com.synenix.xy.fragment.ModifyChargeFragment;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyChargesActivity extends BaseActivity implements View.OnClickListener, ModifyChargeFragment.onModifyChargeListener {

    private ImageView backIV;
    private TextView titleTV;
    private TextView confirmTV;
    private ListView chargeLV;
    private View statusBarView;
    private TextView priceTV;
    private RelativeLayout rlrtPrice;

    private TextView tvMiddleLevel, tvMiddlePrice;
    private ModifyChargeFragment modifyChargeFragment;

    private List<ChargePriceBean> chargePriceBeans;
    private String callVideoPrice;
    /**
     * Level from the intent, default 1, given to the fragment when it is first created.
     */
    private int startRank;

    /**
     * Sends getGold() as video_price, but the display afterwards uses getDiamondStr() and
     * getLevel() of the same bean.
     */
    private void editPrice(ChargePriceBean chargePriceBean) {
        if (chargePriceBean == null) return;
        final int diamond = chargePriceBean.getGold();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("video_price", String.valueOf(diamond));
        AppAsyncHttpHelper.httpsGet("/app/paycall/price_switch.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject json) {
                Log.e("aaa", "editPrice-->" + json);
                if (!isSuccess) {
                    ApplicationUtil.showToast(ModifyChargesActivity.this, getResources().getString(R.string.network_err));
                } else {
                    // Only code 200 counts as saved; any other code leaves the old price on screen
                    // and in AppUser.
                    int code = json.optInt("code");
                    if (code == 200) {
                        AppUser.getInstance().getUser().setVideoPrice(diamond);
                        showPriceInfo(chargePriceBean.getDiamondStr(), chargePriceBean.getLevel());
                        ApplicationUtil.showToast(ModifyChargesActivity.this, R.string.save_success);
                    } else {
                        // A response without desc only logs the JSONException and shows nothing.
                        try {
                            String desc = json.getString("desc");
                            ApplicationUtil.showToastCenter(ModifyChargesActivity.this, desc);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showPriceInfo(String diamondStr, int level) {
        // Updates the top price and the middle summary together. For "30" and level 2 the middle
        // price reads "30", a space and the unit string, and the level line reads the level label,
        // a space and 2.
        priceTV.setText(diamondStr);
        tvMiddlePrice.setText(diamondStr + ' ' + getString(R.string.modify_charge_diamond_unit));
        tvMiddleLevel.setText(getString(R.string.modify_charge_current_level) + ' ' + level);

    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backIV = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleTV = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        confirmTV = findViewById(com.zenvoza.meet.R.id.header_tv_confirm);
        priceTV = findViewById(com.zenvoza.meet.R.id.tv_price);
        chargeLV = findViewById(R.id.lv_charge);
        rlrtPrice = findViewById(R.id.rlyt_price);
        tvMiddleLevel = findViewById(R.id.tv_middle_level);
        tvMiddlePrice = findViewById(R.id.tv_price_middle);

        titleTV.setText(R.string.edit_price);
        confirmTV.setVisibility(View.GONE);

        // video_prices is the bean list that both the adapter and the fragment use.
        // call_video_profit is the initial price text, and star_rank is the initial level, default
        // 1.
        chargePriceBeans = (List) getIntent().getSerializableExtra("video_prices");
        callVideoPrice = getIntent().getStringExtra("call_video_profit");
        startRank = getIntent().getIntExtra("star_rank", 1);

        backIV.setOnClickListener(this);
        rlrtPrice.setOnClickListener(this);

        ChargeAdpater chargeAdpater = new ChargeAdpater(this, chargePriceBeans);
        chargeLV.setAdapter(chargeAdpater);

        // The first display comes from the intent; later ones come from a saved bean.
        showPriceInfo(callVideoPrice, startRank);


    }

    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        } else if (id == R.id.rlyt_price) {
            // The fragment is created once and reused, so it keeps the list and startRank it was
            // first given; editPrice does not change startRank.
            if (modifyChargeFragment == null) {
                modifyChargeFragment = ModifyChargeFragment.getInstance(chargePriceBeans, startRank, this);
            }
            modifyChargeFragment.show(getSupportFragmentManager(), ModifyChargeFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_charges);
        // initView must run first, because setCustomStatusBar uses the statusBarView that initView
        // finds.
        initView();
        // initStatusBarColor returns a color resource value here; tinting is used when it is
        // nonzero and the placeholder path otherwise.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    @Override
    public void onConfirm(ChargePriceBean chargePriceBean) {
        editPrice(chargePriceBean);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Read-only adapter over the same bean list; no item click listener is set on chargeLV.
     */
    public class ChargeAdpater extends BaseAdapter {
        /**
         * One holder field, reused for whichever row getView is binding.
         */
        private ViewHolder holder;
        private Context context;
        private List<ChargePriceBean> chargePriceBeans;

        public ChargeAdpater(Context context, List<ChargePriceBean> chargePriceBeans) {
            this.context = context;
            this.chargePriceBeans = chargePriceBeans;
        }

        @Override
        public int getCount() {
            return chargePriceBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return chargePriceBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_modify_charges, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The divider is hidden only under the last row, so with 4 levels row 3 has none;
            // INVISIBLE keeps the divider's space.
            holder.dividerView.setVisibility(chargePriceBeans.size() - 1 == i ? View.INVISIBLE : View.VISIBLE);

            // Each row shows the level label, a space and the level, plus the diamond string, a
            // space and the unit. With no context the labels become empty.
            holder.levelText.setText((context != null ? context.getResources().getString(R.string.modify_charge_diamond_lv) : "") + " " + chargePriceBeans.get(i).getLevel());
            holder.diamondText.setText(chargePriceBeans.get(i).getDiamondStr() + " " + (context != null ? context.getString(R.string.modify_charge_diamond_unit) : ""));

            return view;
        }
    }

    public static class ViewHolder {
        TextView levelText, diamondText;
        View dividerView;

        public ViewHolder(View rootView) {
            // A null rootView leaves all three views null.
            if (rootView != null) {
                levelText = (TextView) rootView.findViewById(R.id.tv_level);
                diamondText = (TextView) rootView.findViewById(R.id.tv_diamond);
                dividerView = rootView.findViewById(R.id.v_2);
            }
        }
    }

}
