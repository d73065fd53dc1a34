/*
 * Static helpers used across the app. Toast, dimension and colour calls delegate to AppUtil, and
 * device and locale queries read Build, TelephonyManager and Geocoder. Navigation helpers start
 * the membership, subscription, room and ringing screens. Several checks read the current user
 * from AppUser and send male users without VIP or noble level to the subscription screen. One
 * loading dialog is kept in a static field, so create and dismiss calls from any screen act on the
 * same dialog. The text helpers build coloured spans that put a coin icon before an amount.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.synenix.xy.R;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.widget.LoadingDialog;
import com.weltatix.game.activitys.LivePlayingWeltatixActivity;
import com.weltatix.libfunction.beans.RoomParam;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.GameBean;
import com.weltatix.libfunction.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationUtil {

    /**
     * Shared cached pool: threads are created on demand and reused when idle, so a burst of tasks
     * gets as many threads as it needs.
     */
    public static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Holds only the most recently created loading dialog, together with the context it was built
     * with, until dismissed.
     */
    private static Dialog loadingDialog;

    public static void showToast(String content) {
        AppUtil.showToast(content);
    }

    public static void showToast(Context context, String content) {
        AppUtil.showToast(context, content);
    }

    public static void showToast(Context context, int resId) {
        AppUtil.showToast(context, resId);
    }

    public static void showToast(Context context, String content, int duration) {
        AppUtil.showToast(context, content, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        AppUtil.showToast(context, resId, duration);
    }

    public static void showToastCenter(Context context, String content) {
        AppUtil.showToastCenter(context, content);
    }

    public static Dialog createLoadingDialog(Context context) {
        // Any previous dialog is dismissed first, so at most one is tracked; the new dialog is
        // returned without being shown.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(context);
        return loadingDialog;
    }

    public static void dismissLoadingDialog() {
        // The field is cleared before dismissing, so even a dismiss that throws leaves no
        // reference behind; the exception is only printed.
        Dialog dialog = loadingDialog;
        loadingDialog = null;
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDialogFragment(Activity activity, DialogFragment fragment) {
        // Non-fragment activities and finishing ones are skipped silently, so the fragment is not
        // shown then.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            DialogFragmentHelper.showDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(), fragment);
        }
    }

    public static int dip2px(int dp) {
        return AppUtil.dip2px(dp);
    }

    public static int dip2px(float dp) {
        return AppUtil.dip2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AppUtil.getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight() {
        Context context = LokApp.getInstance();
        // Looks up the system status-bar dimension by name and returns 0 when that resource is
        // absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getColor(int resId, Context context) {
        return AppUtil.getColor(resId, context);
    }

    public static String getMaxString(String s, int maxLen) {
        return AppUtil.getMaxString(s, maxLen);
    }

    public static boolean isRTL() {
        return LokApp.getInstance().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) LokApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) LokApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when the telephony service or operator is unavailable, so
        // callers need no null check.
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    public static String getCountryIsoCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country falls back from SIM country to network country to the default locale
        // country. It is upper-cased with Locale.US, or null if all three are empty. Example: SIM
        // "" and network "in" give "IN".
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(iso) && tm != null) {
            iso = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }

    public static String getLocationCountryName(Context context, double latitude, double longitude) {
        try {
            // Synchronous Geocoder lookup in English asking for one result; an exception or an
            // empty result returns "".
            List<Address> list = new Geocoder(context, Locale.ENGLISH).getFromLocation(latitude, longitude, 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getCountryName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Uri getUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    public static void hideKeyboard(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static boolean isTopActivity(Context context, String className) {
        Activity top = LokApp.getInstance().currentActivity();
        return top != null && top.getClass().getName().equals(className);
    }

    private static boolean isInstalled(Context context, String pkg) {
        // Presence check by package name: NameNotFoundException means the package is not
        // installed.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFacebookClientAvailable(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean isWhatsAppAvilible(Context context) {
        return isInstalled(context, "com.whatsapp");
    }

    public static void jumpToActivity(Context context, Class<?> cls, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context requires the new-task flag, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToMembershipActivity(Context context, int fromType, int robotId) {
        if (context != null) {
            MembershipActivity.start(context, fromType, robotId);
        }
    }

    public static void goToMembershipActivity(Context context, int fromType, int robotId, boolean showTip) {
        // When showTip is set, the not-enough-coin toast appears before navigating.
        if (showTip) {
            showToast(context, R.string.no_enough_coin);
        }
        goToMembershipActivity(context, fromType, robotId);
    }

    public static void goToSubscribeActivity(Context context, int fromType) {
        SubscribeMemberActivity.start(context, fromType, 0);
    }

    public static void goToRoomActivity(Context context, String roomId, String ruleAdd, String betList) {
        LivePlayingWeltatixActivity.start(context, new RoomParam(roomId, ruleAdd, betList));
    }

    public static void goToRoomActivityPlus(Context context, GameBean gameBean) {
        LivePlayingWeltatixActivity.start(context, new RoomParam(gameBean));
    }

    public static boolean isShowGame() {
        // CommonConfig.isGopherOpen picks the flag: show-game when open, otherwise the poker-max
        // flag.
        return CommonConfig.isGopherOpen() ? ShareDataManager.getInstance().isShowGame()
                : ShareDataManager.getInstance().isPokerMaxShow();
    }

    public static boolean isNormalMaleUser() {
        User user = AppUser.getInstance().getUser();
        // "Normal" means male, not VIP and noble level 0.
        return user.getSex() == User.MALE && !user.isVip() && user.getNoble() == 0;
    }

    public static boolean isFreeVideoCount() {
        User user = AppUser.getInstance().getUser();
        return user.getSex() == User.MALE && user.getFree_video_count() > 0;
    }

    public static boolean isAnchorShowFreeCount(int freeVideoCount) {
        return freeVideoCount > 0 && AppUser.getInstance().getUser().getSex() == User.MALE;
    }

    public static boolean isHasVip(Context context, int fromType) {
        User user = AppUser.getInstance().getUser();
        // Female users, VIPs and any noble level above 0 pass; anyone else is sent to the
        // subscription screen with fromType, and the method returns false.
        if (user.getSex() == User.FEMALE || user.isVip() || user.getNoble() > 0) {
            return true;
        }
        goToSubscribeActivity(context, fromType);
        return false;
    }

    public static boolean isVideoChat(Context context, int fromType) {
        // When CommonUtils.needVipDialog is true, the subscription screen opens and false is
        // returned.
        if (CommonUtils.needVipDialog()) {
            goToSubscribeActivity(context, fromType);
            return false;
        }
        return true;
    }

    public static void autoCall(Activity activity, Call call) {
        // Acts only when no call is in progress; when beginCalling returns false, the calling flag
        // is set and the ringing screen starts.
        if (activity != null && call != null && !CallStatusManager.getInstance().isCurrentCalling()) {
            if (!CallStatusManager.getInstance().beginCalling(call)) {
                CallStatusManager.getInstance().setCurringCalling(true);
                RingRingActivity.startActivity(activity, call);
            }
        }
    }

    public static void playSvga(String asset, SVGAImageView imageView, int defaultImgId, int loops) {
        AppUtil.playSvga(asset, imageView, defaultImgId, loops);
    }

    public static CharSequence getColorSpan(String text, int color) {
        // Null text becomes empty; the colour covers the whole text.
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence getDiamond(String num, int color) {
        // A single space carries the coin ImageSpan, aligned to the baseline, and the coloured
        // amount follows it.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new ImageSpan(LokApp.getInstance(), R.drawable.ic_coin, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getColorSpan(num, color));
        return builder;
    }

    public static CharSequence getDiamondTip(String tip, int tipColor, String num, int numColor) {
        // Produces tip text, then coin icon, then amount, each in its own colour.
        return new SpannableStringBuilder(getColorSpan(tip, tipColor)).append(getDiamond(num, numColor));
    }

    public static CharSequence getSendGold(String text, int textColor, String num, int numColor) {
        return getDiamondTip(text, textColor, num, numColor);
    }

    public static String addPermil(String number) {
        try {
            // Groups digits with commas: "1234567" becomes "1,234,567". A null, decimal or
            // non-numeric input makes parsing fail, and the input is returned unchanged.
            return new DecimalFormat(",###").format(Long.parseLong(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    public static String getRegisterSignature(long timestamp) {
        // MD5 of the package name followed by the timestamp's decimal digits.
        return AppUtil.md5(LokApp.getInstance().getPackageName() + timestamp);
    }

    public static void initSystemDefaultSettingPreference(JSONObject jsonObject) {
        try {
            // Adds default preferences (new message and vibration on) to the given object, which
            // is modified. The whole object is then stored under the current user's id as key.
            JSONObject preference = new JSONObject();
            preference.put("new_message", true);
            preference.put("vibration", true);
            jsonObject.put("preference", preference);
            SharedPrefencesUtils.putString(String.valueOf(AppUser.getInstance().getUser().getId()), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getStack() {
        StringBuilder sb = new StringBuilder();
        // The trace includes the getStackTrace and getStack frames at its top.
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            sb.append(e).append('\n');
        }
        return sb.toString();
    }

    public static void printExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                AppLog.i("printExtras", key + " = " + extras.get(key));
            }
        }
    }

    public static String getDebugInfo(Context context) {
        User user = AppUser.getInstance().getUser();
        // Multi-line summary: user id, version name and code, channel, model, Android release and
        // test-server flag.
        return "uid: " + user.getId() + "\nversion: " + AppUtil.getVersionName(context) + " (" + AppUtil.getVersionCode(context) + ")"
                + "\nchannel: " + CommonConfig.getChannel() + "\nmodel: " + getPhoneModel() + "\nandroid: " + getSystemVersion()
                + "\ntest server: " + CommonConfig.isTestServer();
    }
}
