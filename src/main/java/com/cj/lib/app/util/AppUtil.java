/*
 * Static helpers for an Android app: dp/px and screen-size conversions, package and signing info
 * read through PackageManager, manifest meta-data lookups, network-type detection, MD5 and SHA-1
 * hex strings, toasts, clipboard, and SVGA playback from assets. Methods without a Context
 * argument go through App.getInstance(), so that application instance must be available before
 * they run. Network detection flows from getNetWorkState, which classifies mobile subtypes through
 * getNetWorkEnumBySubtype, to getNetWorkType, which turns the enum into an integer code. The
 * playSvga overloads fill in defaults and chain down to the six-argument version, and the
 * Activity-based screen-size methods share one static DisplayMetrics that they refill on each
 * call.
 */
package com.cj.lib.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cj.lib.app.app.App;
import com.cj.lib.app.paser.ParserCreateor;
import com.mcxiaoke.packer.helper.PackerNg;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppUtil {
    /**
     * Reused buffer that each Activity-based getScreenHeight/getScreenWidth call overwrites before
     * reading a single field from it; it is private and only its int fields are handed out.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Appends the byte as two uppercase hex digits, high nibble first; masking with 0xf0 before
     * the shift keeps sign extension out of the index, e.g. (byte)0xAB becomes int 0xFFFFFFAB, &
     * 0xf0 gives 0xA0, >> 4 gives 10, so 'A' then 'B'.
     */
    private static void appendHexByte(byte data, StringBuffer sb) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char high = hexDigits[((int) data & 0xf0) >> 4];
        sb.append(high);
        char low = hexDigits[(int) data & 0x0f];
        sb.append(low);
    }

    /**
     * Returns the application's manifest meta-data Bundle, or null when context is null, the
     * package lookup throws, or no meta-data is declared; getIntMetaData and getStringMetaData
     * fall back to their defaults on that null.
     */
    private static Bundle getAppMetaData(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager mPm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = mPm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the five listed subtypes count as 2G and only LTE (13) counts as 4G. Every other value,
     * including ones not listed, is reported as 3G.
     */
    private static AppUtil.NetWorkEnum getNetWorkEnumBySubtype(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return AppUtil.NetWorkEnum.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return AppUtil.NetWorkEnum.NETWORK_4G;
            default:
                return AppUtil.NetWorkEnum.NETWORK_3G;
        }
    }

    /**
     * Values below 10000 come back as plain digits. Otherwise the thousands go before the point
     * and the remainder's hundreds, rounded up and capped at 9, after it: 12345 gives 12 and
     * ceil(345/100)=4, so "12.4k"; 12950 gives ceil(9.5)=10, capped to 9, so "12.9k".
     */
    public static String convertToThousand(int mNum) {
        return mNum >= 10000 ? mNum / 1000 + "." + Math.min(9, (int) Math.ceil(((float) (mNum % 1000)) / 100)) + "k" : mNum + "";
    }

    /**
     * Puts clipDesc on the system clipboard as plain text labelled clipTitle, through the
     * application context; any exception is printed and swallowed.
     */
    public static void copyClipboard(String clipTitle, String clipDesc) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(clipTitle, clipDesc);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins the bytes as uppercase two-digit hex pairs separated by colons with no trailing colon,
     * e.g. {0x0A, 0xFF} gives "0A:FF"; an empty array gives an empty string.
     */
    private static String toColonHexString(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, size = array.length; i < size; i++) {
            byte data = array[i];
            appendHexByte(data, sb);
            if (i < size - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
     * density 2.75 is 27.5 + 0.5 = 28px.
     */
    public static int dip2px(float dpValue) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Despite the local variable's name, the value is the application label as the package manager
     * loads it; an empty string comes back if the lookup throws.
     */
    public static String getAppName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Channel string that PackerNg reads for this install; when it is null or empty the fixed
     * fallback "gf00001" is returned.
     */
    public static String getChannel(Context context) {
        String channel = PackerNg.getChannel(context);
        return TextUtils.isEmpty(channel) ? "gf00001" : channel;
    }

    public static int getColor(int resid, Context context) {
        // From API 23 the theme-aware overload is used; older releases use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(resid, context.getTheme());
        } else {
            return context.getResources().getColor(resid);
        }
    }

    public static int getDimensionPixelSize(@DimenRes int dimen) {
        return App.getInstance().getResources().getDimensionPixelSize(dimen);
    }

    /**
     * Streams the file in 1024-byte chunks into an MD5 digest and returns it as 32 lowercase hex
     * characters; a path that is not a regular file, or any read or digest error, gives an empty
     * string.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // read returns -1 only at end of file, and only the len bytes actually read are fed to
            // the digest, so a short final chunk is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 reads the digest as a non-negative number, so a digest whose first byte is
            // 0x80 or above does not print with a minus sign.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // Padded to 32 hex characters like md5(), keeping a digest's leading zeros.
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a UUID string from a device identifier: the secure ANDROID_ID, unless it is null or
     * equals one fixed value, in which case the telephony device ID is tried when READ_PHONE_STATE
     * is granted, and if that is still null a concatenation of Build fields is used. The chosen
     * string goes through UUID.nameUUIDFromBytes, so the same input gives the same UUID on every
     * call.
     */
    public static String getHardwareId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (ret == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    androidId = telephonyManager.getDeviceId();
                }
            }

            // Built in this branch even when a device ID was found; it is used only if androidId
            // is still null at this point.
            String strBufId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.FINGERPRINT + Build.HOST + Build.ID +

                    Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER + Build.SERIAL;

            if (androidId == null) {
                androidId = strBufId;
            }
        }

        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * Remaps SimUtil's operator code to this method's own numbering: 1 stays 1, 2 becomes 3, 3
     * becomes 2, and any other value becomes 0.
     */
    public static int getISP(Context mContext) {
        int simOperator = SimUtil.getSimOperator(mContext);
        switch (simOperator) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 2;
            default:
                return 0;

        }
    }

    /**
     * Returns defValue when the Bundle is missing or the key is absent or holds a non-int value,
     * which Bundle.getInt answers with the default.
     */
    public static int getIntMetaData(Context context, String key, int defValue) {
        Bundle bundle = getAppMetaData(context);
        return bundle != null ? bundle.getInt(key, defValue) : defValue;
    }

    /**
     * Null or empty input gives ""; a string longer than maxLen is cut to its first maxLen
     * characters plus "...", so the result is maxLen + 3 long, e.g. ("abcdef", 3) gives "abc...";
     * anything else is returned unchanged.
     */
    public static String getMaxString(String s, int maxLen) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.length() > maxLen ? new StringBuffer()
                .append(s, 0, maxLen).append("...").toString() : s;
    }

    /**
     * Wi-Fi wins: a connected or connecting Wi-Fi network returns NETWORK_WIFI without looking at
     * mobile. Otherwise a connected or connecting mobile network is classified by its subtype;
     * every other case, including a missing ConnectivityManager, no mobile NetworkInfo, or any
     * exception, yields NETWORK_NONE.
     */
    public static AppUtil.NetWorkEnum getNetWorkState(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mWifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                android.net.NetworkInfo.State state = mWifiInfo == null ? null : mWifiInfo.getState();
                if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
                    return AppUtil.NetWorkEnum.NETWORK_WIFI;
                }

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo == null) {
                    return AppUtil.NetWorkEnum.NETWORK_NONE;
                }
                android.net.NetworkInfo.State mobileState = networkInfo.getState();
                if (NetworkInfo.State.CONNECTED == mobileState || NetworkInfo.State.CONNECTING == mobileState) {
                    int subType = networkInfo.getSubtype();
                    return getNetWorkEnumBySubtype(subType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return AppUtil.NetWorkEnum.NETWORK_NONE;
        }

        return AppUtil.NetWorkEnum.NETWORK_NONE;
    }

    /**
     * 获取网络状态类型
     */
    public static int getNetWorkType(Context context) {
        int type = 0;
        NetWorkEnum mNetWorkState = getNetWorkState(context);
        // getNetWorkState returns a non-null constant on every path, so this switch cannot throw;
        // the codes are 0 for none, 1 for Wi-Fi, and 2, 3, 4 for the mobile classes.
        switch (mNetWorkState) {
            case NETWORK_NONE:
                type = 0;//无网络
                break;
            case NETWORK_WIFI:
                type = 1;//wifi
                break;
            case NETWORK_2G:
                type = 2;
                break;
            case NETWORK_3G:
                type = 3;
                break;
            case NETWORK_4G:
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    /**
     * 获取当前手机所有APP的程序名称列表.
     */
    public static ArrayList<String> getPhoneAPKList(Context context) {
        ArrayList<String> localList = new ArrayList<>();

        //获取手机内所有应用
        PackageManager pManager = context.getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            // One label is added per installed package in the package manager's order; labels are
            // not deduplicated, so two apps sharing a label appear twice, and the system test
            // reads the FLAG_SYSTEM bit of applicationInfo.flags.
            PackageInfo pak = paklist.get(i);

            //判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
                // customs applications  则添加至列表
                localList.add(pManager.getApplicationLabel(pak.applicationInfo).toString());
            } else {
                //系统内置应用，加上前缀来标识系统应用
                localList.add("95sys." + pManager.getApplicationLabel(pak.applicationInfo).toString());
            }
        }

        return localList;
    }

    /**
     * Fills the shared displayMetrics from the Activity's default display before reading its
     * height.
     */
    public static int getScreenHeight(Activity context) {
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity context) {
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getServerUrl(Context context) {
        return ParserCreateor.getInstance().getServerUrl(context);
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 lowercase hex characters, or null if anything
     * throws, including a null info.
     */
    public static String getSha1(String info) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(info.getBytes("UTF-8"));
            byte[] encryption = messageDigest.digest();

            int j = encryption.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = encryption[i];
                // >>> on the promoted int, then & 0xf, isolates the high nibble even for negative
                // bytes, e.g. (byte)0xE3 becomes 0xFFFFFFE3, >>> 4 and & 0xf give 0xE, so 'e' then
                // '3'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取签名信息
     */
    public static String getSignInfo(Context context) {
        try {
            PackageInfo info = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Every signature is appended in its char-string form with no separator; a failed
            // package lookup returns the literal "sb" instead.
            Signature[] signs = info.signatures;
            StringBuilder sb = new StringBuilder();
            for (Signature sig : signs) {
                sb.append(sig.toCharsString());
            }

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "sb";
        }
    }

    /**
     * MD5 of the first signing certificate's bytes as colon-separated uppercase hex pairs, 16
     * pairs in all; any exception, including an empty signature array, gives an empty string.
     */
    public static String getSignMD5(Context context) {
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = sign.toByteArray();
            digest.update(bytes);
            return toColonHexString(digest.digest());
        } catch (Exception e) {
        }
        return "";
    }

    public static String getString(int res) {
        return getString(App.getInstance(), res);
    }

    /**
     * Returns the string meta-data for key, with "" in place of null when the Bundle or the entry
     * is missing.
     */
    public static String getStringMetaData(Context context, String key) {
        String data = null;
        Bundle bundle = getAppMetaData(context);
        if (bundle != null) {
            data = bundle.getString(key);
        }
        return data == null ? "" : data;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTDAppId(Context context) {
        return getStringMetaData(context, "TD_APP_ID");
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        // Starts from "1.00", which is returned if the lookup fails; a successful lookup returns
        // whatever versionName the package declares, which can be null.
        String versionName = "1.00";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, adding a leading 0 for
     * bytes below 0x10 (e.g. 0x0a becomes "0a"); a missing algorithm or charset is rethrown
     * unchecked.
     */
    public static String md5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(info.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte data : bytes) {
                int val = ((int) data) & 0xff;
                if (val < 0x10) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(val));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public static void playSvga(String assetsUrl, SVGAImageView imageView, @DrawableRes int defaultImgId) {
        // Passes -1 as loopCount, which the full overload treats as leaving the view's current
        // loop setting untouched.
        playSvga(assetsUrl, imageView, defaultImgId, -1);
    }

    /**
     * Divides by density and rounds to nearest like dip2px, e.g. 28px at density 2.75 is 10.18 +
     * 0.5, cast to 10dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Decodes a raw resource as ARGB_8888 and closes the stream in finally whether decoding
     * returns or throws; a failed close is only printed.
     */
    public static Bitmap readBitMap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recycles the ImageView's bitmap only when its drawable is a BitmapDrawable whose bitmap is
     * non-null and not yet recycled; the drawable stays on the view, so the caller must replace it
     * before the view draws again.
     */
    public static void releaseImageViewRes(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static void showToast(Context context, int resId, int time) {
        if (context != null) {
            Toast.makeText(context, resId, time).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String content) {
        // Unlike the other overloads, a null content is skipped here, and showToast(String)
        // reaches this check through the application context.
        if (context != null && content != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String content, int Duration) {
        if (context != null) {
            Toast.makeText(context, content, Duration).show();
        }
    }

    public static void showToast(String content) {
        showToast(App.getInstance(), content);
    }

    /**
     * Centers the text by looking up the framework's "message" TextView inside the toast's view;
     * when the toast has no view or that id is not found, the toast is still shown with default
     * alignment.
     */
    public static void showToastCenter(Context context, String content) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), content,
                Toast.LENGTH_SHORT);
        int resId = Resources.getSystem().getIdentifier("message", "id",
                "android");
        TextView tv = null;
        if (toast != null && toast.getView() != null) {
            tv = (TextView) toast.getView().findViewById(resId);
        }
        if (tv != null) {
            tv.setGravity(Gravity.CENTER);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public static void showToastLong(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static int dip2px(Context mContext, float dpValue) {
        // Same rounding as dip2px(float), but with the given context's density.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        // Unlike the Activity overloads, these read the resources' metrics and leave the shared
        // displayMetrics untouched.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getString(int res, Object... args) {
        // The varargs are forwarded as format arguments to Resources.getString.
        return getString(App.getInstance(), res, args);
    }

    public static String getString(Context context, int res) {
        // Returns "" when the context or its resources are null.
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        return resources.getString(res);
    }

    public static String getString(Context context, int res, Object... args) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        return resources.getString(res, args);
    }

    /**
     * 自动播放svga动画
     */
    public static void playSvga(String assetsUrl, SVGAImageView imageView, @DrawableRes int defaultImgId, int loopCount) {
        // andPlay true makes playback start as soon as decoding finishes.
        playSvga(assetsUrl, imageView, defaultImgId, loopCount, true);
    }

    public static void playSvga(String assetsUrl, SVGAImageView imageView, @DrawableRes int defaultImgId, int loopCount, boolean andPlay) {
        playSvga(assetsUrl, imageView, defaultImgId, loopCount, andPlay, null);
    }

    /**
     * Empty assetsUrl or a null view returns early. Otherwise any running animation is stopped,
     * loops are applied only when loopCount > 0 and the callback only when non-null, then the
     * shared parser decodes assetsUrl from the app's assets. The listener runs later: on success
     * the view is made visible, given the entity and stepped to frame 0, playing only if andPlay
     * is true; on error defaultImgId becomes the background unless it is 0. Exceptions thrown
     * during setup are printed and swallowed.
     */
    public static void playSvga(String assetsUrl, SVGAImageView imageView, @DrawableRes int defaultImgId, int loopCount, boolean andPlay, SVGACallback callback) {
        try {
            if (TextUtils.isEmpty(assetsUrl) || null == imageView) {
                return;
            }
            imageView.stopAnimation();
            if (loopCount > 0) {
                imageView.setLoops(loopCount);
            }
            if (null != callback) {
                imageView.setCallback(callback);
            }
            // The shared parser is initialised with the application context before every decode.
            SVGAParser.Companion.shareParser().init(App.getInstance());
            SVGAParser.Companion.shareParser().decodeFromAssets(assetsUrl,
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setVideoItem(videoItem);
                                imageView.stepToFrame(0, andPlay);
                            }
                        }

                        @Override
                        public void onError() {
                            if (defaultImgId != 0 && imageView != null) {
                                imageView.setBackgroundResource(defaultImgId);
                            }
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection classes returned by getNetWorkState; getNetWorkType maps each one to a fixed
     * integer.
     */
    public enum NetWorkEnum {
        NETWORK_NONE,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G
    }
}
