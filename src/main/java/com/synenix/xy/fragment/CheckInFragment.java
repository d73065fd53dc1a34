/*
 * Shows a daily sign-in dialog for one FareModel passed in the arguments. initView fills the fare
 * labels, progress text and button state, and colours five circles up to getCurrent_fare. After a
 * 300 ms delay it adds one CheckInItemView per day fare, four to the top row and the rest to the
 * bottom row. A button click either posts a sign-in request or, once sign-ins reach the required
 * count, closes this dialog and opens ReceiveFareFragment with the same model. The model and
 * checkInItems are shared by initView, the delayed task and the network callback.
 */
package com.synenix.xy.fragment;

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
import com.synenix.xy.R;
import com.synenix.xy.bean.FareModel;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.CheckInItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInFragment extends BaseDialogFragment implements View.OnClickListener{
    private static final String TAG_MODEL = "tag_model";

    private LinearLayout topSignLayout;
    private LinearLayout bottomSignLayout;
    private View checkInLayout;
    private TextView hasCheckinText;
    private TextView signHintText;
    private Button checkInButton;

    private View circle0;
    private View circle1;
    private View circle2;
    private View circle3;
    private View circle4;

    private List<View> circleViews;
    private List<CheckInItemView> checkInItems;
    /**
     * The delayed task indexes this array by day, so getDay_fare may hold at most seven entries.
     */
    private int[] dayTitles = {R.string.day1, R.string.day2, R.string.day3,
            R.string.day4, R.string.day5, R.string.day6, R.string.day7};

    private FareModel fare;

    public static CheckInFragment newInstance(FareModel fare) {
        Bundle args = new Bundle();
        args.putSerializable(TAG_MODEL, fare);
        CheckInFragment fragment = new CheckInFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_checkin;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getArguments() != null) {
            fare = (FareModel) getArguments().getSerializable(TAG_MODEL);
        }

        // Without a model, the method returns before any view lookup, leaving every view field
        // null.
        if(fare == null) {
            return;
        }

        topSignLayout = $(R.id.ll_top_sign);
        bottomSignLayout = $(R.id.ll_buttom_sign);
        checkInLayout = $(R.id.ll_checkin);
        hasCheckinText = $(R.id.tv_has_checkin_day);
        signHintText = $(R.id.tv_sign_hint);
        checkInButton = $(R.id.btn_checkin);

        // Circles are kept in on-screen order so the loop at the end can compare each index with
        // getCurrent_fare.
        circleViews = new ArrayList<>(5);
        circle0 = $(R.id.circle0);
        circle1 = $(R.id.circle1);
        circle2 = $(R.id.circle2);
        circle3 = $(R.id.circle3);
        circle4 = $(R.id.circle4);
        circleViews.add(circle0);
        circleViews.add(circle1);
        circleViews.add(circle2);
        circleViews.add(circle3);
        circleViews.add(circle4);

        ((TextView) $(R.id.tv_fare1)).setText(String.format(getString(R.string.price), fare.getFare()));
        ((TextView) $(R.id.tv_fare2)).setText(String.format(getString(R.string.price), fare.getFare()));
        ((TextView) $(R.id.tv_fare3)).setText(String.format(getString(R.string.price), fare.getFare()));
        ((TextView) $(R.id.tv_fare4)).setText(String.format(getString(R.string.price), fare.getFare()));
        ((TextView) $(R.id.tv_fare5)).setText(String.format(getString(R.string.price), fare.getFare()));

        checkInButton.setOnClickListener(this);
        // A negative total shows the broken-streak text; requestCheckIn treats -1 as a restart
        // from 0.
        if(fare.getSign_in_total() < 0) {
            hasCheckinText.setText(R.string.singin_broken);
        } else {
            hasCheckinText.setText(String.format(getString(R.string.has_checkin), fare.getSign_in_total()));
        }
        // getSign_in is the required number of sign-ins as a string; it is parsed with
        // Integer.parseInt wherever it is compared, which throws if it is not numeric.
        signHintText.setText(String.format(getString(R.string.sign_hint), fare.getSign_in(), fare.getFare()));
        // Status "3" shows fare_has_get and disables the button. Otherwise the button offers the
        // fare when the total equals the required count. In any other case it keeps its layout
        // defaults.
        if("3".equals(fare.getStatus())) {
            checkInButton.setText(R.string.fare_has_get);
            checkInButton.setBackgroundResource(R.drawable.shape_corner5_e9);
            checkInButton.setEnabled(false);
        } else if(fare.getSign_in_total() == Integer.parseInt(fare.getSign_in())) {
            checkInButton.setText(String.format(getString(R.string.fare_count), fare.getFare()));
            checkInButton.setBackgroundResource(R.drawable.shape_corner5_ff7d);
            checkInButton.setEnabled(true);
        }

        checkInItems = new ArrayList<>();
        // The row width is read only when the task runs. With a 1000 px row and 42 dp equal to 126
        // px, each tile is (1000-126)/4 = 218 px wide and 231 px tall.
        topSignLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = (topSignLayout.getWidth() - AppUtil.dip2px(getContext(), 42)) / 4;
                int height = (int) (width * 1.06);
                // getContext is null once the fragment is detached, so nothing is built then.
                if(fare != null && getContext() != null) {
                    int[] fares = fare.getDay_fare();
                    for(int i=0; i<fares.length; i++) {
                        int fareCount = fares[i];
                        CheckInItemView checkInItemView = new CheckInItemView(getContext(), getString(dayTitles[i]), fareCount);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

                        // With a total of 3, days 0 to 2 show as checked. A negative total checks
                        // none.
                        boolean isCheck = i < fare.getSign_in_total();
                        checkInItemView.setViewByCheckinStatus(isCheck);
                        // Indices 0 and 4 start a row, so they get no left margin; the others get
                        // 6 dp.
                        if(i != 0 && i != 4) {
                            params.setMargins(AppUtil.dip2px(getContext(), 6), 0, 0, 0);
                        }
                        checkInItemView.setLayoutParams(params);
                        if(i < 4) {
                            topSignLayout.addView(checkInItemView);
                        } else {
                            bottomSignLayout.addView(checkInItemView);
                        }
                        checkInItems.add(checkInItemView);
                    }
                }
                // The container is shown even when no tiles were added.
                checkInLayout.setVisibility(View.VISIBLE);
            }
        }, 300);

        for(int i=0; i<circleViews.size(); i++) {
            View view = circleViews.get(i);
            // A circle is selected when its index is at most getCurrent_fare; for example, 2
            // selects circles 0 to 2.
            view.setBackgroundResource(i > fare.getCurrent_fare() ? R.drawable.shape_circle_normal : R.drawable.shape_circle_select);
        }
    }

    private void requestCheckIn() {
        // The loading dialog is dismissed first in the callback, on every outcome.
        ApplicationUtil.createLoadingDialog(getContext()).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("id", fare.getId());
        AppAsyncHttpHelper.httpsPost("/app/index/sign_in.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean isOk, JSONObject ret) {
                ApplicationUtil.dismissLoadingDialog();
                if(isOk) {
                    try {
                        // Success requires code 200 and data.result 1. A different result shows
                        // the top-level desc as a toast. Other failures are silent.
                        if(ret.getInt("code") == 200) {
                            JSONObject data = ret.getJSONObject("data");
                            if(data != null) {
                                if(data.getInt("result") == 1) {
                                    if(fare.getSign_in_total() == -1) {
                                        fare.setSign_in_total(0);
                                    }
                                    // Marks the tile at the pre-increment total, so a total of 2
                                    // checks tile 2 and becomes 3. This needs the delayed task to
                                    // have added the tiles already.
                                    checkInItems.get(fare.getSign_in_total()).setViewByCheckinStatus(true);
                                    fare.setSign_in_total(fare.getSign_in_total() + 1);
                                    // On reaching the required count, the button shows the fare,
                                    // and the next click takes the ReceiveFareFragment branch.
                                    if(fare.getSign_in_total() == Integer.parseInt(fare.getSign_in())) {
                                        checkInButton.setText(String.format(getString(R.string.fare_count), fare.getFare()));
                                    }
                                    hasCheckinText.setText(String.format(getString(R.string.has_checkin), fare.getSign_in_total()));
                                    ApplicationUtil.showToast(getContext(), R.string.signin_success);
                                } else {
                                    ApplicationUtil.showToast(getContext(), ret.getString("desc"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_checkin) {
            if(fare != null) {
                if(fare.getSign_in_total() >= Integer.parseInt(fare.getSign_in())) {
                    // This dialog closes before the fare dialog opens with the same model.
                    dismiss();
                    DialogFragmentHelper.showDialogFragment(getFragmentManager(), ReceiveFareFragment.newInstance(fare));
                } else {
                    requestCheckIn();
                }
            }
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.animate_dialog;
    }
}
