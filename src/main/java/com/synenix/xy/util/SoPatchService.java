/*
 * Runs the native-library patch as an IntentService job. onHandleIntent seeds the stored record,
 * then downloads, checks the zip, unzips it into a temp folder, installs into the custom ABI
 * directory and activates that directory, calling SoPatchManager for each step. Step flags in the
 * shared SharedPreferences JSON let a later run skip steps that already passed. Each return inside
 * the try still passes through the finally block, which broadcasts either a failure code or
 * finish. ProgressReceiver turns these broadcasts, plus the download progress from SoPatchManager,
 * into OnProgressListener calls.
 */
package com.synenix.xy.util;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.application.LokApp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SoPatchService extends IntentService {
    /**
     * SharedPreferences key of the single JSON record that holds the URL, zip name, MD5s, length
     * and step flags.
     */
    static final String SO_PATCH_DATA_JSON = "so_patch_json";
    /**
     * Default returned when no record exists; callers compare against it to tell that nothing is
     * stored.
     */
    static final String EMPTY = "empty";


    /**
     * Key under which downloadSync saves the content length that later size checks compare
     * against.
     */
    static final String SO_PATCH_SO_ZIP_LENGTH = "so_patch_so_zip_length";

    /**
     * The same directory is checked, filled and activated in onHandleIntent.
     */
    private  File getCustomAbiDir() {
        return LokApp.getInstance().getCustomAbiDir();
    }

    /**
     * Builds the external storage root plus the stored so_patch_so_zip_name, the same path
     * SoPatchManager.deleteMismatchedZip uses. Returns an empty string when no record or no name
     * is stored, which onHandleIntent reports as err2.
     */
    private String getZipPath() {
        String download_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String json = SharedPrefencesUtils.getString(SO_PATCH_DATA_JSON, EMPTY);
        if (json.equals(EMPTY)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String zipName = jsonObject.getString("so_patch_so_zip_name");
            return new File(download_path, zipName).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fixed unzip target under external storage; the unzip and install steps both use it, so a
     * resumed run finds the files of an earlier unzip.
     */
    private String getTmpDir() {
        String download_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(download_path, "tmpSoPatchDir").getAbsolutePath();
    }

    /**
     * Valid only when the file exists, a record with the saved length and the so_zip MD5 exists,
     * and both the size and the MD5 match; a missing key throws JSONException and leaves ret
     * false. This runs even when the download flag is already set, so a zip deleted or changed
     * since an earlier run is caught.
     */
    private boolean isZipValid(File zipFile) {
        boolean ret = false;
        if (!zipFile.exists()) {
            return false;
        }
        // 检查md5
        String json = SharedPrefencesUtils.getString(SO_PATCH_DATA_JSON, EMPTY);
        if (json.equals(EMPTY)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            long targetLength = object.getLong(SO_PATCH_SO_ZIP_LENGTH);
            String fileMd5s = object.getString("so_patch_file_md5s");
            JSONObject jsonObject = new JSONObject(fileMd5s);
            String zip = jsonObject.getString("so_zip");
            String fileMd5 = AppUtil.getFileMd5(zipFile);
            if (zipFile.length() != targetLength || !fileMd5.equalsIgnoreCase(zip)) {
                ret = false;
            } else {
                ret = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * so_patch_file_md5s is stored as a string that contains JSON, so it is parsed a second time.
     * Returns null when nothing is stored or parsing fails.
     */
    private JSONObject getFileMd5Json() {
        String json = SharedPrefencesUtils.getString(SO_PATCH_DATA_JSON, EMPTY);
        if (json.equals(EMPTY)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String fileMd5s = object.getString("so_patch_file_md5s");
            return new JSONObject(fileMd5s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * IntentService needs a worker name; the class's simple name is used.
     */
    public SoPatchService() {
        super(SoPatchService.class.getSimpleName());
    }

    /**
     * Failure events carry the error code as a string for OnProgressListener.onFailure.
     */
    private void sendFailure(String code) {
        Intent intent = new Intent(ProgressReceiver.SO_ACTION_ON_PROGRESS);
        intent.putExtra(ProgressReceiver.SO_EXTRA_KEY, ProgressReceiver.SO_EXTRA_FAILURE);
        intent.putExtra(ProgressReceiver.SO_EXTRA_FAILURE, code);
        sendBroadcast(intent);
    }

    private void sendFinish() {
        Intent intent = new Intent(ProgressReceiver.SO_ACTION_ON_PROGRESS);
        intent.putExtra(ProgressReceiver.SO_EXTRA_KEY, ProgressReceiver.SO_EXTRA_FINISH);
        sendBroadcast(intent);
    }

    /**
     * Marks the request as user-started, so a failure also calls AppUser.setForceUpgradeFlag.
     */
    public static void startPatchByUser(Context context) {
        Intent queryIntent = new Intent(context, SoPatchService.class);
        queryIntent.putExtra("byUser", true);
        context.startService(queryIntent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // 判断是否需要so热修复
        if(!SoPatchManager.soDynamicLoadEnable()) {
            return;
        }
        // Starts as true so the finally block reports finish for the early "already active"
        // return; each failure path sets it to false along with its code.
        boolean success = true;
        String errorCode = "";
        boolean byUser = false;
        if(intent != null) {
            byUser = intent.getBooleanExtra("byUser", false);
        }
        try {
            // 传入了本地数据，且尚未保存过数据时，写入保存
            if (intent != null && intent.hasExtra("so_local_json")) {
                String jsonLocal = intent.getStringExtra("so_local_json");
                String oldJson = SharedPrefencesUtils.getString(SO_PATCH_DATA_JSON, EMPTY);
                if (oldJson.equals(EMPTY)) {
                    SharedPrefencesUtils.putString(SO_PATCH_DATA_JSON, jsonLocal);
                }
            }

            File customAbiDir = getCustomAbiDir();
            // An already active directory means nothing to do: this returns and the finally block
            // broadcasts finish.
            boolean abiHacked = SoPatchManager.checkAbiPath(this, customAbiDir);
            // 如果abi 已经被 hack 过，则直接返回
            if(abiHacked) {
                success = true;
                return;
            }
            long beforeTask = System.currentTimeMillis();
            String url = SoPatchManager.checkUrl();
            if(TextUtils.isEmpty(url)) {
                errorCode = "err1";
                success = false;
                return;
            }
            String downloadPath = getZipPath();

            if(TextUtils.isEmpty(downloadPath)) {
                errorCode = "err2";
                success = false;
                return;
            }
            // soDownload
            if(!SoPatchManager.checkStepStatus("so_patch_so_zip_download_ok")) {
                if(SoPatchManager.downloadSync(url, downloadPath)) {
                    SoPatchManager.updateStepStatus("so_patch_so_zip_download_ok", true);
                } else {
                    errorCode = "err3";
                    success = false;
                    return;
                }
            }

            File downloadZip = new File(downloadPath);
            boolean zipValid = isZipValid(downloadZip);
            if(!zipValid) {
                // Clearing the flag makes the next run download again instead of reusing the bad
                // zip; the unzip and install flags are left as they are.
                SoPatchManager.updateStepStatus("so_patch_so_zip_download_ok", false);
                errorCode = "err4";
                success = false;
                return;
            }
            final String tmpDirPath = getTmpDir();

            // 解压
            if(!SoPatchManager.checkStepStatus("so_patch_unzip_ok")) {
                boolean unZipFlag = SoPatchManager.unZipFile(downloadZip, tmpDirPath);
                if (unZipFlag) {
                    SoPatchManager.updateStepStatus("so_patch_unzip_ok", true);
                } else {
                    errorCode = "err5";
                    success = false;
                    return;
                }
            }


            // 安装 so 到自定义 abi 目录
            if(!SoPatchManager.checkStepStatus("so_patch_install_abi_ok")) {
                // getFileMd5Json supplies the per-file MD5 map that every installed file must
                // match.
                boolean installFlag = SoPatchManager.installNativeLibraryAbi(tmpDirPath, customAbiDir, getFileMd5Json());
                if (installFlag) {
                    SoPatchManager.updateStepStatus("so_patch_install_abi_ok", true);
                } else {
                    errorCode = "err6";
                    success = false;
                    return;
                }
            }

            // 检测一下是否已经hack，如果没有，则替换 abi path dir 后再检测
            abiHacked = SoPatchManager.checkAbiPath(this, customAbiDir);
            if(abiHacked) {
                success = true;
                return;
            }

            if(!SoPatchManager.installNativeLibraryAbiPath(this, customAbiDir)) {
                errorCode = "err8";
                success = false;
                return;
            }

            abiHacked = SoPatchManager.checkAbiPath(this, customAbiDir);
            if(abiHacked) {
                success = true;
                return;
            } else {
                // 替换了abi path dir，但是hack不成功
                errorCode = "err7";
                success = false;
                return;
            }


        } catch (Exception e) {
            // Any unexpected exception, such as one from parsing the record's JSON, is reported as
            // err9.
            e.printStackTrace();
            errorCode = "err9";
            success = false;
        } finally {
            // Runs for every return inside the try and after the catch, so each handled intent
            // sends exactly one broadcast.
            if (!success) {
                if(byUser) {
                    AppUser.getInstance().setForceUpgradeFlag();
                }
                sendFailure(errorCode);
            } else {
                sendFinish();
            }
        }
    }

    /**
     * Turns progress broadcasts into listener calls: SO_EXTRA_KEY names the event and which extra
     * holds its value. Events that arrive before setOnProgressListener, or that carry another
     * action, are ignored.
     */
    public static class ProgressReceiver extends BroadcastReceiver {

        public static final String SO_ACTION_ON_PROGRESS = "so_action_on_progress";
        public static final String SO_EXTRA_KEY = "so_extra_key";
        public static final String SO_EXTRA_MAX = "so_extra_max";
        public static final String SO_EXTRA_PROGRESS = "so_extra_progress";
        public static final String SO_EXTRA_FINISH = "so_extra_finish";
        public static final String SO_EXTRA_FAILURE = "so_extra_failure";

        private OnProgressListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && (listener != null)) {
                if (intent != null && SO_ACTION_ON_PROGRESS.equals(intent.getAction())) {
                    String key = intent.getStringExtra(SO_EXTRA_KEY);
                    if (SO_EXTRA_MAX.equals(key)) {
                        // A missing max defaults to 100, and a missing progress to 0.
                        int max = intent.getIntExtra(SO_EXTRA_MAX, 100);
                        listener.onMax(max);
                    } else if (SO_EXTRA_PROGRESS.equals(key)) {
                        int progress = intent.getIntExtra(SO_EXTRA_PROGRESS, 0);
                        listener.onProgress(progress);
                    } else if (SO_EXTRA_FAILURE.equals(key)) {
                        String code = intent.getStringExtra(SO_EXTRA_FAILURE);
                        listener.onFailure(code);
                    } else if (SO_EXTRA_FINISH.equals(key)) {
                        listener.onFinish();
                    }

                }
            }
        }

        public void setOnProgressListener(OnProgressListener listener) {
            this.listener = listener;
        }

        /**
         * onMax receives the byte total and onProgress the bytes written so far; a run ends with
         * onFinish or with onFailure and a code from err1 to err9.
         */
        public interface OnProgressListener {

            void onMax(int max);

            void onProgress(int progress);

            void onFinish();

            void onFailure(String errorCode);

        }
    }
}
