/*
 * Opens a dialog that cannot be cancelled and offers two choices for the current account: exit, or
 * log in again. Both buttons dismiss the dialog and then post to the server using the shared
 * requestParams. Exit sends the uid to logout and, on code 200, opens NavActivity with isLogout
 * and clears notifications. Log in again sends the uid, stored password, network type and, when
 * known, the country. On result 1 it saves the returned user and goes back to the main screen. The
 * context given to the constructor is used for the loading dialog, toasts and navigation.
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
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.facebook.FacebookSdk;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONObject;

/**
 * Account reconnection dialog
 * support Exit the Account
 * support ReLogin the Account
 */
public class AccountDialog extends Dialog {

    private TextView exitView;
    private TextView loginAgainView;
    private Context context;
    /**
     * Created once per dialog and shared by both actions, so a later request from the same dialog
     * still carries keys set by an earlier one.
     */
    private AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();

    public AccountDialog(Context context) {
        super(context);
        this.context = context;

    }

    public AccountDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Has to run after setContentView, because the views are looked up in the layout set there.
     * Since the dialog cannot be cancelled, the two buttons are the only way to close it.
     */
    private void initViews() {
        setCancelable(false);
        // An empty BitmapDrawable draws nothing, so only the layout's own background is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        exitView = findViewById(R.id.tv_exit);
        loginAgainView = findViewById(R.id.tv_login_again);

        exitView.setOnClickListener(clickListener);
        loginAgainView.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account);

        initViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed first; the response callbacks rely on the stored context and
            // not on the dialog.
            dismiss();
            switch (v.getId()) {
                case R.id.tv_exit:
                    AccountDialog.this.requestParams.put("uid", ""+ AppUser.getInstance().getUser().getId());
                    String logoutUrl = "/app/user/logout.php";
                    ApplicationUtil.createLoadingDialog(context).show();

                    AppAsyncHttpHelper.httpsPost(logoutUrl, requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                        @Override
                        public void onHttpListener(boolean status, JSONObject jsonObject) {
                            ApplicationUtil.dismissLoadingDialog();
                            // Only code 200 continues; the status flag is not checked, and any
                            // other code just closes the loading dialog.
                            if (jsonObject.optInt("code") == 200) {
                                // Other activities are finished only when the dialog was not
                                // opened from MainActivity.
                                if (!(context instanceof MainActivity)) {
                                    LokApp.getInstance().finishAllActivity();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isLogout", true);
                                ApplicationUtil.jumpToActivity(context, NavActivity.class, bundle);
                                NotificationManager notificationManager = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancelAll();
                            }
                        }
                    });
                    // Runs as soon as the request is posted, without waiting for the response, so
                    // notifications are cleared even if the logout fails.
                    LokApp.getInstance().cancelAllNotification();
                    break;
                case R.id.tv_login_again:
                    int uid = AppUser.getInstance().getUser().getId();
                    // The stored password is sent again and later written into data.msg before
                    // parseUser, so the user that is parsed and saved keeps the password used for
                    // this login.
                    String password = AppUser.getInstance().getUser().getPassword();
                    requestParams.put("uid", "" + uid);
                    requestParams.put("password", password);
                    requestParams.put("network_state", "" + AppUtil.getNetWorkType(context));
                    LocationInfo locationInfo;
                    // The country is added only when both the config manager and its location
                    // exist.
                    if (LokApp.getInstance().getUserConfigManager() != null) {
                        locationInfo = LokApp.getInstance().getUserConfigManager().getLocation();
                    } else {
                        locationInfo = null;
                    }
                    if (null != locationInfo) {
                        requestParams.put("country", locationInfo.getCountryCode());
                    }
                    String loginUrl = "/app/user/login.php";
                    ApplicationUtil.createLoadingDialog(context).show();

                    AppAsyncHttpHelper.httpsPost(loginUrl, requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                        @Override
                        public void onHttpListener(boolean status, JSONObject jsonObject) {
                            // On a network failure the loading dialog closes and the network error
                            // toast is shown.
                            if (!status) {
                                ApplicationUtil.dismissLoadingDialog();
                                ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
                                return;
                            }

                            if (jsonObject.optInt("code") == 200) {
                                try {
                                    ApplicationUtil.dismissLoadingDialog();

                                    JSONObject obj = jsonObject.getJSONObject("data");
                                    // With code 200 and a result other than 1, nothing happens
                                    // beyond closing the loading dialog.
                                    if (obj.optInt("result") == 1) {
                                        JSONObject objMsg = obj.getJSONObject("msg");
                                        objMsg.put("password", password);
                                        obj.put("msg", objMsg);

                                        AppUser.getInstance().parseUser(obj);
                                        AppUser.getInstance().saveUser();
                                        AppUser.getInstance().setLogin(true);
                                        // If the dialog was opened from MainActivity, that
                                        // activity switches to its first fragment; otherwise
                                        // MainActivity is started with isReLogin.
                                        if (context instanceof MainActivity) {
                                            ((MainActivity) context).setFragmentSelection(0);
                                        } else {

                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isReLogin", true);
                                            ApplicationUtil.jumpToActivity(context, MainActivity.class, bundle);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ApplicationUtil.dismissLoadingDialog();
                                // Shows the server's desc when present and falls back to the
                                // network error text otherwise.
                                ApplicationUtil.showToast(context, jsonObject.optString("desc", context.getResources().getString(R.string.network_err)));
                            }
                        }
                    });
                    break;
            }
        }
    };
}
