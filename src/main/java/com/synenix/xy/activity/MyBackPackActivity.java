/*
 * Loads the user's backpack gifts from the server and shows them in a grid. onCreate sets up the
 * header and calls requestBackpack. Its callback checks the reply, then either opens the account
 * dialog or converts the msg array into the img, name and num fields the grid adapter reads.
 * Failed replies show the server's desc or a network error toast.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.adatper.ReceivedGiftDetailAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gifts in the user's backpack, as the present panel reads them from backpack.php.
 */
public class MyBackPackActivity extends BaseActivity implements View.OnClickListener {

    private GridView giftGrid;

    public static void start(Activity activity) {
        // A null activity starts nothing.
        if (activity != null) {
            activity.startActivity(new Intent(activity, MyBackPackActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_back_pack);
        giftGrid = findViewById(R.id.gv_gift);
        ((TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title)).setText(R.string.my_backpack);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        requestBackpack();
    }

    private void requestBackpack() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // The user id comes from PreferenceHelper and is sent as a string.
        params.put("user_id", "" + PreferenceHelper.getInstance().getUserId());
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/backpack.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                if (!success || response == null) {
                    ApplicationUtil.showToast(MyBackPackActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (response.optInt("code") != 200 || data == null) {
                    ApplicationUtil.showToast(MyBackPackActivity.this, response.optString("desc", getResources().getString(R.string.network_err)));
                    return;
                }
                // result 2 opens the app's account dialog and result 1 fills the grid. Any other
                // value leaves the grid empty.
                if (data.optInt("result") == 2) {
                    LokApp.getInstance().showAccountDialog();
                } else if (data.optInt("result") == 1) {
                    showGifts(data.optJSONArray("msg"));
                }
            }
        });
    }

    /**
     * The grid adapter reads img, name and num; backpack entries carry the image as photo_url.
     */
    private void showGifts(JSONArray backpack) {
        JSONArray gifts = new JSONArray();
        try {
            // A missing msg gives a null array, which skips the loop and leaves the grid empty.
            for (int i = 0; backpack != null && i < backpack.length(); i++) {
                JSONObject item = backpack.getJSONObject(i);
                // For example, {photo_url: u, name: Rose, num: 3} becomes {img: u, name: Rose,
                // num: "3"}. Missing fields become empty strings.
                gifts.put(new JSONObject().put("img", item.optString("photo_url"))
                        .put("name", item.optString("name")).put("num", item.optString("num")));
            }
        } catch (JSONException e) {
            // A bad entry stops the copy at that point. The gifts converted before it are still
            // shown.
            e.printStackTrace();
        }
        giftGrid.setAdapter(new ReceivedGiftDetailAdapter(this, gifts));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }
}
