/*
 * Screen for editing the user's signature: it opens prefilled from the "signature" extra, shows
 * how many of 50 characters remain and posts the text to the server when confirmed. A code-200
 * reply replaces the stored user from the returned data and closes the screen with result code 33
 * and the new text, while back and the header back button close it with code 32 and an empty
 * string. onCreate also sizes the header so it sits below the status bar.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名
 */

public class SignatureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header row whose height and top padding onCreate grows by the status bar height.
     */
    private RelativeLayout headerRl;
    private TextView confirmBtn;
    private EditText signatureEdit;
    private TextView signatureCount;
    private ImageView clearBtn;

    private View mstatus_bar_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        pageName=getString(R.string.singatrue_page);


        initView();

        if(initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        // The status bar height falls back to 20dp when the system dimen "status_bar_height" is
        // not found.
        int status_bar_height  = ApplicationUtil.dip2px(20.0F);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            status_bar_height  = getResources().getDimensionPixelSize(resourceId);
        }

        RelativeLayout.LayoutParams mlayoutParams  = (RelativeLayout.LayoutParams)headerRl.getLayoutParams();
        // Example: a 24px status bar and 46dp converting to 138px give a 162px header, and the
        // 24px top padding keeps the header content below the bar.
        mlayoutParams.height  =ApplicationUtil.dip2px(46.0F)+status_bar_height;
        headerRl.setPadding(0,status_bar_height,0,0);

        headerRl.setLayoutParams(mlayoutParams);




    }

    private void submitSignature() {

        ApplicationUtil.createLoadingDialog(SignatureActivity.this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // Only uid and the current text of the edit field are sent to edit_info.php.
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("signature", signatureEdit.getText().toString());
        AppAsyncHttpHelper.httpsPost("/app/user/edit_info.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean connectState, JSONObject response) {
                handleEditResponse(connectState, response);
            }
        });
    }

    /**
     * Dismisses the loading dialog first on every path; a failed connection shows the network
     * error, a non-200 code shows the server's desc or that error, and only 200 goes on.
     */
    private void handleEditResponse(boolean connectState, JSONObject response) {
        AppLog.i("aaa", "EDIT_INFO:" + response);
        ApplicationUtil.dismissLoadingDialog();
        if (!connectState) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        if (response.optInt("code") == 200) {
            try {
                // A missing "data" object throws here, so the catch runs and the screen stays
                // open.
                JSONObject data = response.getJSONObject("data");
                // Parsing and saving run on the shared executor, and this task closes the screen
                // after the save, reading the edit text at that moment.
                ApplicationUtil.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppUser.getInstance().parseUser(data);
                        AppUser.getInstance().saveUser();
                        finishWithResult(signatureEdit.getText().toString(), 33);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        }

        ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
    }

    /**
     * Result code 33 marks a saved signature and 32 leaving without saving; the text goes under
     * the "signature" extra and the activity is removed through LokApp.
     */
    private void finishWithResult(String signature, int code) {

        Intent outData = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("signature", signature);
        outData.putExtras(bundle);
        setResult(code, outData);
        LokApp.getInstance().removeActivity(this);
    }

    private void initView() {
        String signature = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            signature = bundle.getString("signature");
        }

        headerRl = (RelativeLayout) findViewById(com.weltatix.game.R.id.rl_header);
        mstatus_bar_view =  findViewById(com.zenvoza.meet.R.id.status_bar_view);
        confirmBtn = (TextView) findViewById(R.id.tv_top_right);
        signatureEdit = (EditText) findViewById(R.id.editTxt_sign_content);
        signatureCount = (TextView) findViewById(R.id.tv_sign_content_num);
        clearBtn = (ImageView) findViewById(R.id.img_sign_content_del);

        signatureEdit.setText(signature);
        signatureEdit.requestFocus();
        // The counter shows remaining characters out of 50; a 20-character signature, for example,
        // shows 30.
        signatureCount.setText(String.valueOf(50 - signature.length()));

        clearBtn.setOnClickListener(this);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        signatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after each edit, so clearing the text resets the counter to 50.
                signatureCount.setText(String.valueOf(50 - editable.length()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back returns code 32 with an empty signature, the same as the header back button.
        finishWithResult("", 32);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.weltatix.game.R.id.header_img_btn_back:
                finishWithResult("", 32);
                break;
            case R.id.img_sign_content_del:
                signatureEdit.setText("");
                break;
            case R.id.tv_top_right:
                submitSignature();
                break;
        }
    }
    /**
     * Above KitKat, sizes the placeholder view to the status bar height and sets an immersive bar
     * with 0 alpha; the view's params must be LinearLayout.LayoutParams.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            mstatus_bar_view.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mstatus_bar_view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            mstatus_bar_view.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }


    }

    /**
     * Returns the transparent colour resource; onCreate tints the bar with it if it is nonzero and
     * otherwise falls back to setCustomStatusBar.
     */
    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

}
