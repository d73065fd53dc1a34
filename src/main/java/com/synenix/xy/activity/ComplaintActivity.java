/*
 * Complaint and consultation screen with two entries, deposit and shop, that each read a contact
 * mode from the user config manager when tapped. Mode 3 opens the online service web page
 * directly. Modes 1 and 2 first ask for confirmation in a ThemeDialog and then open a chat in an
 * external messaging app or the phone dialer with the configured service number. Both entries are
 * hidden for users whose sex value is 2, which leaves only the back button. The status bar is
 * always handled by the spacer view path, because initStatusBarColor returns 0.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.ThemeDialog;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout depositLayout;
    private RelativeLayout shopLayout;
    private View statusBarView;
    private ImageView backButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initView();
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        depositLayout = findViewById(R.id.rl_complaint_deposit);
        shopLayout = findViewById(R.id.rl_complaint_shop);
        backButton = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        TextView headerTitle = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        headerTitle.setText(R.string.complaint_and_consultation);
        shopLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // With sex value 2 both entries are hidden and no contact option can be reached from this
        // screen.
        if (AppUser.getInstance().getUser().getSex() == 2) {
            depositLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
        }
        // 状态栏颜色配置
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
        // initStatusBarColor always returns 0 here, so the branch above always calls
        // setCustomStatusBar before dark mode is applied.
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_complaint_deposit:
                // The switch is read on every tap rather than cached, so a config change made
                // while the screen is open applies to the next tap.
                final int depositType = LokApp.getInstance().getUserConfigManager().getDepositSwitch();
                showContactOptions(depositType);
                break;
            case R.id.rl_complaint_shop:
                final int shopType = LokApp.getInstance().getUserConfigManager().getShopSwitch();
                showContactOptions(shopType);
                break;
            case com.weltatix.game.R.id.header_img_btn_back:
                this.finish();
                break;
        }
    }

    /**
     * Looks the package up with no flags. NameNotFoundException means it is not installed; the
     * exception is logged and the method returns false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Returns an empty string when no service number is configured, which contactByQq treats as
     * service unavailable. Otherwise it returns a custom-scheme URI with the number inserted.
     */
    private String buildQqChatUrl() {
        String qq = LokApp.getInstance().getUserConfigManager().getServiceQQ();
        StringBuilder uriB = new StringBuilder("mqqwpa://im/chat?chat_type=wpa&uin=");
        if (!TextUtils.isEmpty(qq))
            return uriB.append(qq).append("&version=1&src_type=web&web_src=oicqzone.com").toString();
        else
            return "";
    }

    /**
     * Modes other than 1, 2 and 3 still open the dialog, but with an empty message, and pressing
     * yes does nothing.
     */
    private void showContactOptions(final int type) {
        if (type == 3) {
            //联系在线客服
            ApplicationUtil.jumpToActivity(this, ServiceWebActivity.class, null);
        } else {
            String tips = "";
            if (type == 1)
                tips = getString(R.string.contact_qq);
            else if (type == 2)
                tips = getString(R.string.contact_call);
            // Items are ordered cancel, yes, so position 1 in the click callback is the confirm
            // button.
            ThemeDialog dialog = new ThemeDialog(this).setMessageTips(tips)
                    .setItems(new String[]{getString(R.string.cancel), getString(R.string.yes)});
            dialog.setOnActionClickListener(new ThemeDialog.OnActionClickListener() {

                @Override
                public void onActionClick(int position) {
                    // Position 0 (cancel) only dismisses the dialog.
                    if (position == 1) {
                        if (type == 1) {
                            //联系QQ
                            contactByQq();
                        } else if (type == 2) {
                            //拨打电话
                            callService();
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    private void callService() {
        String phoneNum = LokApp.getInstance().getUserConfigManager().getServicePhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                // If no app can handle the dial intent, nothing happens and no toast is shown. The
                // catch covers failures from parsing or starting the intent.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            } catch (Exception e) {
                ApplicationUtil.showToast(this, R.string.not_call);
            }
        } else {
            ApplicationUtil.showToast(this, R.string.customer_service_busy);
        }
    }

    private void contactByQq() {
        // Either of the two package names counts as installed. The chat URI is opened through an
        // ACTION_VIEW intent that the installed app is expected to handle.
        if (isAppInstalled("com.tencent.mobileqq") || isAppInstalled("com.tencent.tim")) {
            String url = buildQqChatUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                ApplicationUtil.showToast(this, R.string.customer_service_busy);
            }
        } else {
            ApplicationUtil.showToast(this, R.string.on_install_qq);
        }
    }

    public int initStatusBarColor() {
        return 0;
    }

    /**
     * Same spacer logic as the other screens: above KitKat, the spacer view is sized to the status
     * bar height and the bar is made immersive. The spacer's parent must be a LinearLayout.
     */
    public void setCustomStatusBar() {
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = height;
            statusBarView.requestLayout();

            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }
}
