/*
 * Shows a sign-in dialog that fetches the user's sign-in record, builds a grid of reward items
 * from it, and lets the user sign in with one button. The record request runs inside a delayed
 * Runnable so that item sizes can be computed from the measured row width. The button calls
 * signIn, whose success path opens SignInSuccessFragment and dismisses this dialog. Dismissing
 * then asks the current activity to refresh, if that activity is an EverTaskActivity. The context
 * field is shared by both network callbacks and is read again from LokApp before each request.
 */
package com.synenix.xy.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.base.BaseDialogFragment;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.activity.BaseActivity;
import com.synenix.xy.activity.EverTaskActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.EverSign;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.SignInItemView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView dayText;
    private LinearLayout dayLayout, topSignLayout, bottomSignLayout;
    private Button signButton;
    /**
     * Reward entries parsed from the "reward" array; the entry at zero-based position i is shown
     * as day i + 1.
     */
    private List<EverSign> signList;
    /**
     * Current activity taken from LokApp and used for toasts, resources, dp conversion and item
     * views; signIn assigns it again.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dayText = (TextView) $(R.id.tv_sign_in_day);
        dayLayout = (LinearLayout) $(R.id.ll_day);
        topSignLayout = (LinearLayout) $(R.id.ll_top_sign);
        bottomSignLayout = (LinearLayout) $(R.id.ll_buttom_sign);
        signButton = (Button) $(R.id.btn_sign_in);
        signButton.setOnClickListener(this);
        // With no current activity, nothing is requested and the grid stays empty.
        context = LokApp.getInstance().currentActivity();
        if (context == null) {
            return;
        }
        try {
            // The 300 ms delay gives the top row time to be laid out, because getWidth returns 0
            // before layout and every item size is derived from it.
            topSignLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Four items share a row after 42dp is taken off the width; e.g. a 1080px row
                    // at density 3 gives (1080 - 126) / 4 = 238px wide and (int)(238 * 1.06) =
                    // 252px high.
                    int itemWidth = (topSignLayout.getWidth() - AppUtil.dip2px(context, 42f)) / 4;
                    int itemHeight = (int) (itemWidth * 1.06);
                    AppAsyncHttpHelper.httpsGet("/app/user/sign_list.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                        @Override
                        public void onHttpListener(boolean isSuccess, JSONObject object) {
                            AppLog.i("aaa", "SIGN_LIST:" + object);
                            if (!isSuccess) {
                                //提示网络异常
                                ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
                                return;
                            }
                            // A successful transport can still carry an error code; any code other
                            // than 200 shows the server's "desc" text, or the network error text
                            // when "desc" is absent.
                            int code = object.optInt("code");
                            if (code != 200) {
                                //提示错误信息
                                ApplicationUtil.showToast(context, object.optString("desc", context.getResources().getString(R.string.network_err)));
                                return;
                            }
                            JSONObject data = object.optJSONObject("data");
                            JSONObject msgObject = data.optJSONObject("msg");
                            int signTotal = msgObject.optInt("sign_total");
                            int signToday = msgObject.optInt("is_sign_today");
                            JSONArray rewardArray = msgObject.optJSONArray("reward");
                            // If the font asset cannot be loaded, the error is only printed and
                            // the count keeps the default typeface.
                            try {
                                Typeface face = Typeface.createFromAsset(context.getAssets(),
                                        "DIN_Condensed_Bold.ttf");
                                dayText.setTypeface(face);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dayText.setText(signTotal + "");
                            dayLayout.setVisibility(View.VISIBLE);
                            // An is_sign_today of 1 gives the button its already-signed background
                            // and text; any other value, including a missing one read as 0, offers
                            // signing in.
                            if (signToday == 1) {
                                signButton.setBackgroundResource(R.drawable.shape_corner5_4d);
                                signButton.setText(R.string.has_sign);
                            } else {
                                signButton.setBackgroundResource(R.drawable.shape_corner5_ff7d);
                                signButton.setText(R.string.signin);
                            }
                            signButton.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // Gson maps each reward object onto EverSign; list order decides the
                            // day numbers and which row each item goes to.
                            signList = gson.fromJson(rewardArray.toString(), new TypeToken<List<EverSign>>() {
                            }.getType());
                            if (signList != null && signList.size() > 0) {
                                for (int i = 0; i < signList.size(); i++) {
                                    EverSign everSign = signList.get(i);
                                    SignInItemView itemView = new SignInItemView(context, i + 1, everSign);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                                    // With a signTotal of 0 no status is set, so items keep
                                    // SignInItemView's default; otherwise the first signTotal
                                    // items are marked signed, e.g. a total of 3 marks days 1 to 3
                                    // and leaves day 4 onward unsigned.
                                    if (signTotal > 0) {
                                        if (i + 1 <= signTotal) {
                                            itemView.setSignInStatus(true);
                                        } else {
                                            itemView.setSignInStatus(false);
                                        }
                                    }
                                    // Indexes 0 and 4 start the top and bottom rows, so they get
                                    // no 6dp left margin.
                                    if (i != 0 && i != 4)
                                        params.setMargins(AppUtil.dip2px(context, 6f), 0, 0, 0);
                                    itemView.setLayoutParams(params);
                                    // Items 0 to 3 fill the top row and every later item goes to
                                    // the bottom row.
                                    if (i < 4) {
                                        topSignLayout.addView(itemView);
                                    } else {
                                        bottomSignLayout.addView(itemView);
                                    }
                                }
                            }
                        }
                    });
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sign_in) {
            signIn();
        }
    }

    /**
     * Runs on every dismissal, including the one after a successful sign-in, so the task screen
     * refreshes once this dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Activity context = LokApp.getInstance().currentActivity();
        if (context instanceof EverTaskActivity) {
            ((EverTaskActivity) context).freshStatus();
        }
    }

    /**
     * Requests a sign-in and handles three result codes. Code 1 opens the reward dialog with the
     * gift's name and photo URL and closes this one. Code 2 shows the account dialog, and code 3
     * shows the already-signed toast. Any other result is ignored.
     */
    private void signIn() {
        context = LokApp.getInstance().currentActivity();
        // The dialog closes without a request only when there is no current activity.
        if (context == null && !(context instanceof BaseActivity)) {
            dismiss();
            return;
        }

        AppAsyncHttpHelper.httpsGet("/app/user/sign.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject object) {
                AppLog.i("aaa", "SIGN:" + object);
                if (!isSuccess) {
                    //提示网络异常
                    ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
                    return;
                }
                int code = object.optInt("code");
                if (code != 200) {
                    //提示错误信息
                    ApplicationUtil.showToast(context, object.optString("desc", context.getResources().getString(R.string.network_err)));
                    return;
                }
                JSONObject data = object.optJSONObject("data");
                int result = data.optInt("result");
                switch (result) {
                    case 1: //签到成功
                        JSONObject msgObject = data.optJSONObject("msg");
                        JSONObject gift = msgObject.optJSONObject("reward");
                        String giftName = gift.optString("name");
                        String giftUrl = gift.optString("photo_url");
                        SignInSuccessFragment successFragment = SignInSuccessFragment.newInstance(giftName, giftUrl);
                        // The success dialog goes onto the current activity's fragment manager
                        // rather than onto this fragment, so dismissing this dialog right after
                        // does not take it down.
                        DialogFragmentHelper.showDialogFragment(((BaseActivity) context).getSupportFragmentManager(), successFragment);
                        dismiss();
                        break;
                    case 2: //未登录
                        LokApp.getInstance().showAccountDialog();
                        break;
                    case 3: //已签到
                        ApplicationUtil.showToast(context, R.string.has_signin);
                        break;
                }
            }
        });
    }
}
