/*
 * Non-cancelable dialog shown when the login is no longer valid. Its single button closes it,
 * shows a loading dialog and posts a logout request with the current user's id. The reply closes
 * the loader, and a code of 200 sets the application flag and opens NavActivity. Every reply
 * clears all notifications.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONObject;

/**
 * 登陆失效弹窗
 */
public class LoginInvalidDialog extends Dialog {

    private TextView loginAgainView;

    private AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();

    /**
     * Kept to show the loader and start the activity after the dialog itself has been dismissed.
     */
    private Context context;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed before the id check, so any click on a view using this listener closes the
            // dialog.
            dismiss();
            switch (v.getId()) {
                case R.id.tv_login_again:// 重新登录
                    requestParams.put("uid", AppUser.getInstance().getUser().getId() + "");
                    ApplicationUtil.createLoadingDialog(context).show();
                    AppAsyncHttpHelper.httpsPost("/app/user/logout.php", requestParams,
                            new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                                @Override
                                public void onHttpListener(boolean result, JSONObject jsonObj) {

                                    // The loader is closed before the code is checked, so it goes
                                    // away on success and on failure alike.
                                    ApplicationUtil.dismissLoadingDialog();

                                    // optInt yields 0 when "code" is absent, so such a reply is
                                    // not taken as success.
                                    int code = jsonObj.optInt("code");

                                    if (code == 200) {
                                        LokApp.getInstance().setFlag(true);
                                        ApplicationUtil.jumpToActivity(context, NavActivity.class, null);
                                    }

                                    // Runs whatever the code, so notifications are cleared even
                                    // when logout is not confirmed.
                                    NotificationManager notifyManager = (NotificationManager)
                                            context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                    notifyManager.cancelAll();

                                }
                            });

                    break;
            }
        }
    };

    public LoginInvalidDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoginInvalidDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initViews() {
        // The login-again button is then the only way the user can close the dialog.
        this.setCancelable(false);

        getWindow().setBackgroundDrawable(new BitmapDrawable());

        loginAgainView = (TextView) findViewById(R.id.tv_login_again);
        loginAgainView.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_invalid);
        initViews();
    }

}
