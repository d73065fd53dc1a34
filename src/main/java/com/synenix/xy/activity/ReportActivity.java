/*
 * Lets the user choose one report reason, add free text and submit a report about another user,
 * backed by a screenshot. onCreate reads the screenshot path and the reported user id from the
 * intent and shows the image. Submit uploads the screenshot file through QiNiuManager, then posts
 * the reason label, the extra text and the uploaded URL to the tip-off endpoint. The loading
 * dialog is driven by LiveData in ReportViewModel, observed in onCreate, so background callbacks
 * change it with postValue. The caller gets result code 49 with a boolean "FLAG" extra.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.QiNiuManager;
import com.synenix.xy.viewModel.ReportViewModel;
import com.synenix.xy.widget.LoadingDialog;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private ImageView screenshotView;
    private TextView pornOption, disgustOption, nakedOption, politicalOption, otherOption;
    /**
     * Holds the one chosen reason view. While it is null, submit only shows a prompt.
     */
    private TextView selectedReasonView;
    private EditText reasonEdit;
    private String shotPath, reportedUserId;
    private ReportViewModel reportViewModel;
    private LoadingDialog loadingDialog;

    /**
     * Result code 49 is used on every path; only "FLAG" differs, true after a successful report
     * and false for cancel or back.
     */
    private void finishWithResult(boolean success) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("FLAG", success);
        intent.putExtras(bundle);
        setResult(49, intent);
        finish();
    }

    /**
     * Only code 200 with data.result 1 finishes with success. The server "desc" is toasted
     * afterwards in every case where the request reached the server, so code 200 with result 0
     * shows desc and leaves the screen open.
     */
    private void handleReportResponse(boolean isSuc, JSONObject requestBack){
        if (!isSuc) {
            ApplicationUtil.showToast(this,getResources().getString(R.string.network_err));
            return;
        }
        if (requestBack.optInt("code") == 200) {
            JSONObject data = requestBack.optJSONObject("data");
            if (data != null){
                int result = data.optInt("result");
                if (result == 1) {
                    finishWithResult(true);
                }
            }
        }
        ApplicationUtil.showToast(this, requestBack.optString("desc"));
    }

    /**
     * Clears the previous view's selected state so that exactly one reason is marked, then
     * remembers the new one.
     */
    private void selectReason(TextView textView) {
        if (selectedReasonView != null) {
            selectedReasonView.setSelected(false);
        }
        textView.setSelected(true);
        selectedReasonView = textView;
    }

    private void submitReport(){
        if (selectedReasonView == null) {
            ApplicationUtil.showToast(this, R.string.report_reason);
            return;
        }
        // setValue is called on the main thread here. The later updates use postValue because they
        // come from upload and network callbacks, and postValue can be called from any thread.
        reportViewModel.getShowLoading().setValue(Boolean.TRUE);
        QiNiuManager.getInstance().token(this, new QiNiuManager.TokenCallBack() {
            @Override
            public void tokenSuccess(String token) {
                QiNiuManager.getInstance().uploadPic(token, "images", shotPath, new QiNiuManager.UploadCallBack() {

                    @Override
                    public void uploadFail(int errorCode, String errorMessage) {
                        reportViewModel.getShowLoading().postValue(Boolean.FALSE);
                    }

                    @Override
                    public void uploadSuccess(String imageUrl) {
                        // Loading is hidden and then shown again, so the dialog stays visible from
                        // the upload into the report request.
                        reportViewModel.getShowLoading().postValue(Boolean.FALSE);
                        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                        params.put("user_id", reportedUserId);
                        // The reason sent is the visible label text of the selected option.
                        params.put("user_reason", selectedReasonView.getText().toString());
                        params.put("extend", reasonEdit.getText().toString());
                        params.put("image_url", imageUrl);
                        reportViewModel.getShowLoading().postValue(Boolean.TRUE);
                        AppAsyncHttpHelper.httpsPost("/app/report/tipoff2.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                            @Override
                            public void onHttpListener(boolean isSuc, JSONObject requestBack) {
                                reportViewModel.getShowLoading().postValue(Boolean.FALSE);
                                handleReportResponse(isSuc, requestBack);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The five reason views share one branch, and both back and cancel finish with a false
        // result.
        switch (v.getId()) {
            case R.id.tv_porn:
            case R.id.tv_disgust:
            case R.id.tv_naked:
            case R.id.tv_polity:
            case R.id.tv_other:
                selectReason((TextView) v);
                break;
            case com.weltatix.game.R.id.tv_submit:
                submitReport();
                break;
            case com.weltatix.game.R.id.header_img_btn_back:
            case R.id.tv_cancel:
                finishWithResult(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the observer is registered, because the observer uses it.
        loadingDialog = new LoadingDialog(this);
        reportViewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        reportViewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
        // Keeps the screen on and lets the page show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_report);
        ((TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title)).setText(getString(R.string.report));
        screenshotView = (ImageView) findViewById(R.id.iv_shot);
        pornOption = (TextView) findViewById(R.id.tv_porn);
        disgustOption = (TextView) findViewById(R.id.tv_disgust);
        nakedOption = (TextView) findViewById(R.id.tv_naked);
        politicalOption = (TextView) findViewById(R.id.tv_polity);
        otherOption = (TextView) findViewById(R.id.tv_other);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        findViewById(com.weltatix.game.R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        pornOption.setOnClickListener(this);
        disgustOption.setOnClickListener(this);
        nakedOption.setOnClickListener(this);
        politicalOption.setOnClickListener(this);
        otherOption.setOnClickListener(this);
        shotPath = getIntent().getStringExtra("SHOT");
        reportedUserId = getIntent().getStringExtra("USER_ID");
        // decodeFile returns null when the file is missing or can't be decoded, and the image view
        // is then left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(shotPath);
        screenshotView.setImageBitmap(bitmap);
    }

}
