/*
 * Settings screen that restores and saves per-user message and vibration switches, toggles a
 * do-not-disturb flag on the server, measures and clears local caches, checks for app updates and
 * logs out. Switch preferences live in SharedPreferences as one JSON string keyed by the user's
 * id, with the flags inside a "preference" object; restoreSwitches and togglePreference read and
 * rewrite that string. Changes to the disturb switch go through onCheckedChanged, which may open a
 * subscription screen or a DisturbDialog before syncDisturb posts the value, and a failed sync
 * flips the switch back. The update helper reports NOUPDATE through a LiveData observed in
 * onCreate, which then shows the newest-version dialog.
 */
package com.synenix.xy.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.Constants;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CacheManager;
import com.synenix.xy.util.GoogleInAppUpdate;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.TaskManager;
import com.synenix.xy.util.UpdateState;
import com.synenix.xy.util.VideoCacheManager;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.DisturbDialog;
import com.synenix.xy.widget.SingleThemeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DisturbDialog.ClickCallback {

    /**
     * Placeholder view above the header that setCustomStatusBar sizes to the status bar height;
     * its layout params must be LinearLayout.LayoutParams for that cast to work.
     */
    private View mstatus_bar_view;
    private RelativeLayout headerRl;
    private ImageView basicBackImg;
    private LinearLayout settingDisturb;
    /**
     * Do-not-disturb switch; initView attaches its listener only for users whose sex is not 2, and
     * syncDisturb reads its state as 1 or 0.
     */
    private Switch  settingDisturbIv;
    private TextView basicTitleText;
    private Switch settingMessageIv;
    private Switch settingVibrationIv;
    private TextView tvSettingFeedback;
    private TextView tvBlock;
    private TextView tvUpdate;
    private TextView tvSettingAbout;
    private TextView tvClearCache;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout rlAccountSecurity;
    private RelativeLayout rlParentRequire;
    /**
     * Debug-only panel, shown by initView only when AppConfig.isDebug() is true, with the debug
     * info text filled in.
     */
    private LinearLayout llytTest;
    private TextView tvTest1;
    private TextView tvDebug;
    private TextView tvTest2;
    private TextView tvTest3;

    /**
     * Dialog shown when a subscribed user turns disturb on; kept in a field so onOpenClick can
     * dismiss it after starting the sync.
     */
    private DisturbDialog dialog;

    /**
     * Update helper created in onCreate; it is driven by the update row in onClick, receives every
     * activity result and is released in onDestroy.
     */
    private GoogleInAppUpdate mAppUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        pageName=getString(R.string.setting_page);
        // initView binds the views, restores the switches and fills in the cache size before the
        // update helper is set up.
        initView();

        mAppUpdate = new GoogleInAppUpdate(this, getSupportFragmentManager());
        // The observer is tied to this activity's lifecycle, so the newest-version dialog only
        // appears while the screen is active; other update states are left to GoogleInAppUpdate.
        mAppUpdate.getUpdateState().observe(this, new Observer<UpdateState>() {
            @Override
            public void onChanged(UpdateState updateState) {
                if(updateState == UpdateState.NOUPDATE) {
                    createNewestVersion();
                }
            }
        });

    }

    //修改开关状态
    private void togglePreference(String key, Switch aSwitch) {
        // Flips the switch, then saves the inverse of the flipped state, which is the state the
        // switch had on entry. For example, entering checked flips it to off, saves true under key,
        // and sets the switch back on.
        boolean checked = aSwitch.isChecked();
        aSwitch.setChecked(!checked);
        boolean checkedAfterFlip = aSwitch.isChecked();
        Log.e("aaa", "checked:" + checkedAfterFlip);
        //先取出sp中的preference数据
        String object = SharedPrefencesUtils.getString(String.valueOf(AppUser.getInstance().getUser().getId()), "{}");
        try {
            JSONObject jsonObject = new JSONObject(object);
            // getJSONObject throws when "preference" is absent, so with no stored object the catch
            // below runs and nothing is saved or set back.
            JSONObject preference = jsonObject.getJSONObject("preference");
            //修改preference
            //发信通知、震动：true 开启，false 关闭
            boolean value = !checkedAfterFlip;
            preference.put(key, value);
            jsonObject.put("preference", preference);
            String settingsJson = jsonObject.toString();
            //保存
            SharedPrefencesUtils.putString(String.valueOf(AppUser.getInstance().getUser().getId()), settingsJson);
            Log.e("aaa", "k:" + String.valueOf(AppUser.getInstance().getUser().getId()));
            Log.e("aaa", "v:" + settingsJson);

            // Leaves the switch matching the value just written, which is the state it had on
            // entry.
            aSwitch.setChecked(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clearCache() {
        // Deletion runs on the shared executor, off the main thread; the toast and the 0.0KB label
        // below are set at once, without waiting for it to finish.
        ApplicationUtil.executorService.execute(new Runnable() {
            @Override
            public void run() {
                //清除图片加载、录制视频、相册图片缓存
                CacheManager.cleanAppCache(ImageLoader.getInstance().getDiskCache().getDirectory(), new File(Constants.ALBUM_PHOTOS_PATH), getExternalFilesDir(Environment.DIRECTORY_MOVIES));
                //清除视频列表缓存
                String videoListKey = "video_list";
                // The video list is kept in SharedPreferences as a string; it is overwritten with
                // null only when an entry exists.
                String videoCache = SharedPrefencesUtils.getString(videoListKey, null);
                if (videoCache != null) {
                    SharedPrefencesUtils.putString(videoListKey, null);
                }
                VideoCacheManager.clearAllCache(SettingActivity.this);


            }
        });
        ApplicationUtil.showToast(SettingActivity.this, R.string.clear_success);
        tvClearCache.setText("0.0KB");

    }

    private void updateCacheSize() {
        //计算缓存大小

        //图片加载
        long imageCacheSize = 1024 * 1024 * 1024; //默认图片缓存大小，1GB
        //相册
        long albumSize = 0;
        //视频缓存
        long videoCacheSize = 0;

        // One try covers all three reads, so an exception keeps whatever sizes were read so far; a
        // failure on the video folder, for example, still counts image and album bytes, with video
        // at 0.
        try {
            imageCacheSize = CacheManager.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
            //相册
            File file = new File(Constants.ALBUM_PHOTOS_PATH);
            if (file.exists()) {
                albumSize = CacheManager.getFolderSize(file);
            }
            //视频
            file = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (file.exists()) {
                videoCacheSize = CacheManager.getFolderSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 2,048 image bytes, 0 album bytes and 1,024 video bytes give 3,072, which
        // getFormatSize turns into the label text.
        long size = imageCacheSize + albumSize + videoCacheSize;

        tvClearCache.setText(CacheManager.getFormatSize(size));


    }

    //恢复开关状态
    private void restoreSwitches() {
        try {
            // Makes sure a default "preference" object is in place before the flags are read back.
            ensurePreferenceExists();
            //发信通知、震动：true 开启，false 关闭
            String object = SharedPrefencesUtils.getString(String.valueOf(AppUser.getInstance().getUser().getId()), new String("{}"));
            JSONObject jsonObject = new JSONObject(object);
            JSONObject preference = jsonObject.optJSONObject("preference");
            if (preference != null) {
                // getBoolean throws if either flag is missing or not a boolean; both reads come
                // before any setChecked, so the catch then skips restoring both switches.
                boolean newMessage = preference.getBoolean("new_message");
                boolean vibration = preference.getBoolean("vibration");
                settingMessageIv.setChecked(newMessage);
                settingVibrationIv.setChecked(vibration);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The notification, socket and share-data cleanup, clearing the user and resetting the app to
     * NavActivity happen only on code 200.
     */
    private void logout() {
        // Only the user id is sent; the loading dialog is dismissed on every response, and a code
        // other than 200 leaves the session in place with no message.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsPost("/app/user/logout.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject jsonObject) {
                ApplicationUtil.dismissLoadingDialog();
                if (jsonObject.optInt("code") == 200) {
                    LokApp.getInstance().cancelAllNotification();
                    WebSocketUtil.getInstance().stopConnect();

                    ShareDataManager.getInstance().clearSocketInfo();
                    LokApp.getInstance().setFlag(true);
                    // All activities are finished and NavActivity started before the user is
                    // cleared, so the user object is still set while those calls run.
                    LokApp.getInstance().finishAllActivity();
                    ApplicationUtil.jumpToActivity(SettingActivity.this, NavActivity.class, null);
                    TaskManager.getInstance().refreshData();
                    AppUser.getInstance().setUser(null);

                    // Besides LokApp's own cancel, the system NotificationManager clears every
                    // notification the app has posted.
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancelAll();



                }
            }
        });

    }

    /**
     * optString with a null fallback returns null only when the key is missing, so an existing
     * "preference" object is left alone and only a missing one is handed, with the parsed JSON, to
     * initSystemDefaultSettingPreference.
     */
    private void ensurePreferenceExists() throws JSONException {
        String object = SharedPrefencesUtils.getString(String.valueOf(AppUser.getInstance().getUser().getId()), new String("{}"));
        JSONObject jsonObject = new JSONObject(object);
        //判断有没有preference
        if (jsonObject.optString("preference", null) == null) {
            //没有，初始化
            ApplicationUtil.initSystemDefaultSettingPreference(jsonObject);
            return;
        }
    }

    /**
     * Sends the switch's current state as type 1 or 0 and, on code 200, stores it on the user as
     * "1" or "0"; on a failed connection or any other code it flips the switch back. Flipping back
     * re-enters onCheckedChanged, where the value now matches the stored one and returns early:
     * with "0" stored and the switch turned on, a failure sets it off, disturb becomes 0 and
     * equals "0".
     */
    private void syncDisturb() {
        int disturb = this.settingDisturbIv.isChecked() ? 1 : 0;
        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
        requestParams.put("type", disturb + "");
         ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsPost("/app/user/disturb.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject jsonObject) {
                AppLog.i("aaa", "DISTURB" + jsonObject);
                ApplicationUtil.dismissLoadingDialog();
                if (!success) {
                    SettingActivity.this.settingDisturbIv.setChecked(!SettingActivity.this.settingDisturbIv.isChecked());
                    ApplicationUtil.showToast(SettingActivity.this, getResources().getString(R.string.network_err));
                    return;
                } if (jsonObject.optInt("code") == 200) {
                    AppUser.getInstance().getUser().setDisturb(disturb + "");
                    return;
                }
                SettingActivity.this.settingDisturbIv.setChecked(!SettingActivity.this.settingDisturbIv.isChecked());
                // The server's desc text is shown when present, otherwise the generic network
                // error.
                ApplicationUtil.showToast(SettingActivity.this, jsonObject.optString("desc", SettingActivity.this.getResources().getString(R.string.network_err)));
            }
        });

    }

    private void initView() {
        // Header and status bar placeholder ids come from two other modules' R classes, the rest
        // from this module's R.
        this.mstatus_bar_view = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        this.headerRl = findViewById(com.weltatix.game.R.id.rl_header);
        this.basicBackImg = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        this.settingDisturb = findViewById(R.id.ll_disturb);
        this.settingDisturbIv = findViewById(R.id.switch_disturb);
        this.basicTitleText = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        this.settingMessageIv = findViewById(R.id.setting_message_iv);
        this.settingVibrationIv = findViewById(R.id.setting_vibration_iv);
        this.tvSettingFeedback = findViewById(R.id.setting_feedback);
        this.tvBlock=findViewById(R.id.setting_block);
        this.tvUpdate = findViewById(R.id.setting_update);
        this.tvSettingAbout = findViewById(R.id.setting_about);
        this.tvClearCache = findViewById(R.id.setting_clear_cache_tv);
        this.clearCacheLayout = findViewById(R.id.setting_clear_cache);
        this.rlAccountSecurity = findViewById(R.id.rl_account_security);
        this.rlParentRequire = findViewById(R.id.rl_parent_require);
        this.llytTest = findViewById(R.id.llyt_test);
        this.tvTest1 = findViewById(R.id.tv_test1);
        this.tvDebug = findViewById(R.id.tv_debug);
        this.tvTest2 = findViewById(R.id.tv_test2);
        this.tvTest3 = findViewById(R.id.tv_test3);


        this.basicBackImg.setOnClickListener(this);
        this.settingMessageIv.setOnCheckedChangeListener(this);
        this.settingVibrationIv.setOnCheckedChangeListener(this);
        this.tvTest1.setOnClickListener(this);
        this.tvTest2.setOnClickListener(this);
        this.tvTest3.setOnClickListener(this);
        this.rlParentRequire.setOnClickListener(this);
        this.rlAccountSecurity.setOnClickListener(this);
        this.tvSettingFeedback.setOnClickListener(this);
        this.tvBlock.setOnClickListener(this);
        this.tvUpdate.setOnClickListener(this);
        this.tvSettingAbout.setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        this.clearCacheLayout.setOnClickListener(this);
        findViewById(R.id.test_ui).setVisibility(View.GONE);
        this.basicTitleText.setText(R.string.setting);


        //恢复状态
        restoreSwitches();
        updateCacheSize();

        // Users with sex 2 get no disturb row and no listener, so the disturb path in
        // onCheckedChanged only runs for other users.
        if(AppUser.getInstance().getUser().getSex() == 2) {
            settingDisturb.setVisibility(View.GONE);
        } else {
            // The initial state is set before the listener is attached, so restoring it does not
            // start a sync; any value other than "0", null included, shows as on.
            if ("0".equals(AppUser.getInstance().getUser().isDisturb())) {
                this.settingDisturbIv.setChecked(false);
            } else {
                this.settingDisturbIv.setChecked(true);
            }
            this.settingDisturbIv.setOnCheckedChangeListener(this);
        }

        // initStatusBarColor returns 0 in this class, so setCustomStatusBar runs unless a subclass
        // overrides it.
        if(initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(this);

        if (AppConfig.isDebug()) {
            this.tvDebug.setText(ApplicationUtil.getDebugInfo(this));
            this.llytTest.setVisibility(View.VISIBLE);
        } else {
            this.llytTest.setVisibility(View.GONE);
        }


    }

    /**
     * Informational dialog; its action listener does nothing.
     */
    public void createNewestVersion() {
        SingleThemeDialog dialog = new SingleThemeDialog(this);
        dialog.setMsg(getString(R.string.your_version_is_newest));
        dialog.setOnActionClickListener(new SingleThemeDialog.OnActionClickListener() {
            @Override
            public void onActionClick(View v) {
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAppUpdate.destory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the update helper once it exists.
        if(mAppUpdate != null) {
            mAppUpdate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user taps and also for setChecked calls that change the state, which is why
        // the disturb case first compares against the stored value.
        switch (buttonView.getId()) {
            case R.id.setting_message_iv:
                togglePreference("new_message", settingMessageIv);
                break;
            case R.id.setting_vibration_iv:
                togglePreference("vibration", settingVibrationIv);
                break;
            case R.id.switch_disturb:
                 int disturb = settingDisturbIv.isChecked() ? 1 : 0;
                 //没有修改
                if((disturb + "").equals(AppUser.getInstance().getUser().isDisturb())) {
                    return;
                }

                if(settingDisturbIv.isChecked()) {
                    // Users with noble 0 cannot turn disturb on: the switch is reset and the
                    // subscription screen opens with argument 4; the reset re-enters here and
                    // returns early when "0" is stored.
                    if (AppUser.getInstance().getUser().getNoble() == 0) {
                        settingDisturbIv.setChecked(false);
                        ApplicationUtil.goToSubscribeActivity(this, 4);

                    } else {
                        // Turning on waits for the dialog: onOpenClick syncs, while onCancelClick
                        // turns the switch off again.
                        dialog = new DisturbDialog(this, this);
                        dialog.show();

                    }

                } else {
                    // Turning off needs no confirmation and syncs at once.
                    syncDisturb();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.weltatix.game.R.id.header_img_btn_back:
                // Back goes through LokApp's activity list instead of calling finish directly.
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.setting_clear_cache:
                clearCache();
                break;
            case R.id.setting_feedback:
                ApplicationUtil.jumpToActivity(this, FeedBackActivity.class, null);
                break;
            case R.id.setting_block:
                ApplicationUtil.jumpToActivity(this, BlockActivity.class, null);
                break;
            case R.id.setting_update:
                if (mAppUpdate != null) {
                    mAppUpdate.checkUpdate();
                }
                break;
            case R.id.setting_about:
                ApplicationUtil.jumpToActivity(this, AboutUsActivity.class, null);
                break;
            case R.id.setting_logout:
                logout();
                break;
            case R.id.setting_language:
                ApplicationUtil.jumpToActivity(this, SwitchLanguageActivity.class, null);
                break;
            case R.id.rl_account_security:
                ApplicationUtil.jumpToActivity(this, AccountSecurityActivity.class, null);
                break;
            case R.id.rl_parent_require:
                ApplicationUtil.jumpToActivity(this, AboutFriendActivity.class, null);
                break;
            case R.id.test_ui:
                ApplicationUtil.jumpToActivity(this, TestUIActivity.class, null);
                break;
        }
    }

    @Override
    public void onCancelClick() {
        // Reverting to off re-enters onCheckedChanged, which returns early when the stored value
        // is "0".
        settingDisturbIv.setChecked(false);
    }

    @Override
    public void onOpenClick() {
        // The sync starts before the dialog is dismissed; the switch already shows on, and
        // syncDisturb reverts it if the request fails.
        syncDisturb();

        dialog.dismiss();
    }
    public void setCustomStatusBar() {
        // Only above KitKat: the placeholder gets the status bar's height and the bar is made
        // immersive with 0 alpha; on older versions nothing changes.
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
     * 0 means no tint colour, which sends callers to setCustomStatusBar.
     */
    public int initStatusBarColor() {
        return 0;
    }


}
