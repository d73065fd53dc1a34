/*
 * Drives a scrolling banner that announces gifts one entry at a time, from two sources. Entries
 * pushed with TRUMPET_ADD go first; a list fetched from the server is then cycled through by
 * index. Each finished MarqueeView scroll posts message 4387, which shows the next entry. When the
 * fetched list runs out, the banner is hidden and the list is fetched again. A failed or empty
 * fetch retries through TRUMPET_INIT after 15 seconds, and TRUMPET_CANCEL clears every queued
 * message and all data and detaches the views.
 */
package com.synenix.xy.present;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.present.bean.Trumpet;
import com.synenix.xy.widget.MarqueeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrumpetHandler extends Handler {

    public static final int TRUMPET_INIT = 4385;
    public static final int TRUMPET_ADD = 4386;
    public static final int TRUMPET_CANCEL = 4388;

    private WeakReference<Activity> activityRef;
    private LinkedList<Trumpet> pendingTrumpets;
    private List<Trumpet> trumpets;
    private MarqueeView marqueeView;
    private View container;
    /**
     * Index in trumpets of the entry last shown; -1 makes the next fetched cycle start at 0.
     */
    private int currentIndex = -1;
    private String userId;

    public TrumpetHandler(Activity context, String userId) {
        this(context, userId, false);
    }

    /**
     * Looks up the banner views in the activity straight away, so the activity's layout must
     * already be set. recharge only chooses the container background.
     */
    public TrumpetHandler(Activity context, String userId, boolean recharge) {
        activityRef = new WeakReference<>(context);
        pendingTrumpets = new LinkedList<>();
        trumpets = new ArrayList<>();
        container = context.findViewById(R.id.layout_present_trumpet);
        marqueeView = ((MarqueeView) context.findViewById(R.id.marqueeView));
        this.userId = userId;

        marqueeView.setScrollDirection(2);
        marqueeView.setViewMargin(15);
        marqueeView.setScrollSpeed(11);
        // Every finished scroll posts message 4387, which handleMessage turns into
        // showNextTrumpet, so the banner keeps cycling once it has started.
        marqueeView.setMarqueeListener(new MarqueeView.MarqueeListener() {
            @Override
            public void onCompleteScroll() {
                // 滚动结束后显示下一条
                TrumpetHandler.this.sendEmptyMessage(4387);
            }
        });

        if (recharge) {
            container.setBackgroundColor(Color.parseColor("#FDF6E8"));
        } else {
            container.setBackgroundResource(R.drawable.bg_video_status);
        }
    }

    private void showNextTrumpet() {
        Activity activity = activityRef.get();
        if (activity == null || container == null || marqueeView == null) {
            return;
        }

        Trumpet trumpet;
        // Pushed entries come first and are popped, so each one is shown once. The fetched list
        // advances only when no pushed entry is waiting.
        if (pendingTrumpets.size() > 0) {
            trumpet = pendingTrumpets.pop();
        } else {
            currentIndex++;
            // End of the list: the banner is hidden and refetched, and the cycle resumes from the
            // fetch callback. With 3 entries, the index goes 0, 1, 2, and reaching 3 starts the
            // fetch.
            if (currentIndex >= trumpets.size()) {
                if (container.getVisibility() != View.INVISIBLE) {
                    container.setVisibility(View.INVISIBLE);
                }
                fetchTrumpets();
                return;
            } else {
                trumpet = trumpets.get(currentIndex);
            }
        }

        Spanned content = Html.fromHtml(activity.getString(R.string.text_present_trumpet,
                trumpet.getSender(), trumpet.getReceiver(), trumpet.getPresent(), trumpet.getCount()));

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // One TextView is reused: the first call adds it to the marquee, and later calls only
        // change its text.
        if (marqueeView.getMainLayout().getChildCount() > 0) {
            TextView tv = (TextView) marqueeView.getMainLayout().getChildAt(0);
            tv.setText(content);
        } else {
            TextView tv = new TextView(activity);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(11);
            tv.setText(content);
            tv.setTextColor(Color.parseColor("#000000"));
            marqueeView.addViewInQueue(tv);
        }

        marqueeView.startScroll();
    }

    private void fetchTrumpets() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_id", userId);

        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift_scroll.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject responseJO) {
                boolean reinit = true;
                // Only code 200, result 1 and a non-empty list replace the cached entries and
                // restart from index 0. Any other response leaves reinit true.
                if (isSuccess && responseJO.optInt("code") == 200) {
                    JSONObject dataJO = responseJO.optJSONObject("data");
                    if (dataJO != null && dataJO.optInt("result") == 1) {
                        JSONArray list = dataJO.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            List<Trumpet> trumpets = new Gson().fromJson(list.toString(), new TypeToken<List<Trumpet>>(){}.getType());
                            TrumpetHandler.this.trumpets.clear();
                            TrumpetHandler.this.trumpets.addAll(trumpets);
                            currentIndex = -1;
                            showNextTrumpet();
                            reinit = false;
                        }
                    }
                }

                // Retries after 15 seconds unless userId is the empty string.
                if (!"".equals(userId) && reinit) {
                    TrumpetHandler.this.sendEmptyMessageDelayed(TRUMPET_INIT, 15 * 1000);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case TRUMPET_ADD: {
                Trumpet trumpet = ((Trumpet) msg.obj);
                // Pushed entries are only queued here. They appear on the next showNextTrumpet
                // call, which comes from a finished scroll or a successful fetch.
                if (trumpet != null && pendingTrumpets != null) {
                    pendingTrumpets.add(trumpet);
                }
                break;
            }

            case TRUMPET_INIT: {
                fetchTrumpets();
                break;
            }
            case 4387: {
                showNextTrumpet();
                break;
            }

            // Drops every pending message, including a delayed TRUMPET_INIT, and nulls the views.
            // A later showNextTrumpet, for example from a fetch still in progress, then returns
            // early.
            case TRUMPET_CANCEL: {
                this.removeCallbacksAndMessages(null);

                if (pendingTrumpets != null) {
                    pendingTrumpets.clear();
                }

                if (trumpets != null) {
                    trumpets.clear();
                }

                container = null;

                if (marqueeView != null) {
                    marqueeView.setMarqueeListener(null);
                    marqueeView.stopScroll();
                    marqueeView = null;
                }

                break;
            }
        }
    }

}
