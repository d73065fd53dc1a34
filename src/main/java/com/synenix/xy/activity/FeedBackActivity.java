/*
 * Collects feedback text and an optional contact, posts them with the user id to the feedback
 * endpoint, and closes the screen once the server confirms. onCreate wires the header confirm
 * button to submit and the back button to closing. submit validates the text and opens a loading
 * dialog, and the response callback dismisses that dialog before it reads the reply.
 */
package com.synenix.xy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONObject;

/**
 * The feedback form: a text and an optional contact, sent to the server.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentInput;
    private EditText contactInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        contentInput = findViewById(R.id.et_feedback);
        contactInput = findViewById(R.id.et_contact);
        ((TextView) findViewById(R.id.header_tv_title)).setText(R.string.help_feedback);
        TextView confirmButton = findViewById(R.id.header_tv_confirm);
        confirmButton.setText(R.string.feedback_submit);
        confirmButton.setOnClickListener(this);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_tv_confirm) {
            submit();
        } else if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }

    private void submit() {
        // Trimming makes input of only spaces count as empty, so it is rejected before any request
        // is made.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ApplicationUtil.showToast(this, R.string.feedback_empty);
            return;
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUid());
        params.put("content", content);
        // The contact is optional and is sent as an empty string when left blank.
        params.put("contact", contactInput.getText().toString().trim());
        // The dialog is dismissed at the start of the callback on every path, whether the request
        // succeeded or failed.
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsPost("/app/misc/feedback.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                if (!success || response == null) {
                    ApplicationUtil.showToast(FeedBackActivity.this, getResources().getString(R.string.network_err));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                // The server's desc is shown whatever the result, with the network error text as
                // the fallback when desc is absent. For example, a code 200 reply with result 0
                // shows desc and keeps the form open.
                ApplicationUtil.showToast(FeedBackActivity.this, response.optString("desc", getResources().getString(R.string.network_err)));
                // The screen closes only when code is 200 and data.result is 1. Any other reply
                // keeps the typed text for another try.
                if (response.optInt("code") == 200 && data != null && data.optInt("result") == 1) {
                    LokApp.getInstance().removeActivity(FeedBackActivity.this);
                }
            }
        });
    }
}
