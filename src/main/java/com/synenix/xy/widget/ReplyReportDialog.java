/*
 * Lets a user report one reply, identified by the id given at construction, by ticking one or more
 * of four reason boxes and pressing submit. Every box change re-checks whether submit should be
 * enabled. Submit posts the reply id to the report endpoint behind a loading dialog. The response
 * handler then either shows an error toast and keeps the dialog open, or dismisses it and shows
 * the server's message. Only the reply id is sent; the ticked boxes affect nothing but the submit
 * button's enabled state.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONObject;

public class ReplyReportDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private String replyId;
    private AppCompatCheckBox adCheckBox;
    private AppCompatCheckBox yellowCheckBox;
    private AppCompatCheckBox attackCheckBox;
    private AppCompatCheckBox illegalCheckBox;
    private TextView submitView;

    public ReplyReportDialog(Context context, String replyId) {
        super(context);
        this.context = context;
        this.replyId = replyId;
    }

    /**
     * Submit is enabled while at least one of the four boxes is ticked. For example, ticking and
     * then unticking the only ticked box disables it again.
     */
    private void updateSubmitState() {
        if (adCheckBox.isChecked() || yellowCheckBox.isChecked() || attackCheckBox.isChecked() || illegalCheckBox.isChecked()) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    /**
     * Outcomes are checked in order. A transport failure shows the generic network error. A code
     * other than 200 shows the server's desc, or that same error if desc is absent. Only a 200
     * reaches the success path, which dismisses and then toasts desc when it is non-empty.
     */
    private void handleReportResponse(boolean success, JSONObject data) {
        AppLog.i("aaa", "REPLY_REPORT:" + data);
        if (!success) {
            ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
            return;
        }
        if (data.optInt("code") != 200) {
            ApplicationUtil.showToast(context, data.optString("desc", context.getResources().getString(R.string.network_err)));
            return;
        }
        // An exception here, such as one caused by a missing data object, is only logged. It is
        // thrown before dismiss, so the dialog then stays open.
        try {
            JSONObject object = data.optJSONObject("data");
            int result = object.optInt("result");
            dismiss();
            String desc = data.optString("desc");
            if (!desc.isEmpty()) {
                ApplicationUtil.showToast(context, desc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // An empty BitmapDrawable replaces the default window background, so the layout's own
        // background is what shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        adCheckBox = findViewById(R.id.cb_advertisement);
        yellowCheckBox = findViewById(R.id.cb_yellow);
        attackCheckBox = findViewById(R.id.cb_attack);
        illegalCheckBox = findViewById(R.id.cb_illegal);
        // This id comes from com.weltatix.game.R, not the app's R. onClick compares against the same
        // id, so both must change together.
        submitView = findViewById(com.weltatix.game.R.id.tv_submit);
        adCheckBox.setOnCheckedChangeListener(this);
        yellowCheckBox.setOnCheckedChangeListener(this);
        attackCheckBox.setOnCheckedChangeListener(this);
        illegalCheckBox.setOnCheckedChangeListener(this);
        submitView.setOnClickListener(this);
        // The close area and the submit view share this class's onClick, which tells them apart by
        // id.
        findViewById(R.id.ll_close).setOnClickListener(this);
    }

    private void submitReport() {
        // The loading dialog is closed in the callback before the response is handled, on both
        // success and failure.
        ApplicationUtil.createLoadingDialog(context).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("reply_id", replyId);
        AppAsyncHttpHelper.httpsPost("/app/topic/report.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                ApplicationUtil.dismissLoadingDialog();
                handleReportResponse(success, data);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_close) {
            dismiss();
        } else if (id == com.weltatix.game.R.id.tv_submit) {
            submitReport();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_reply_report);
        initViews();
    }

};
