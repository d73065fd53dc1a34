/*
 * Downloads a native-library zip, checks it, unpacks it and installs its libraries into a custom
 * ABI directory, with SoPatchService calling these steps in order. Progress is shared through one
 * JSON string in SharedPreferences under SoPatchService.SO_PATCH_DATA_JSON. That record holds the
 * zip URL, the zip name, the expected MD5s, the downloaded length and one boolean per finished
 * step, and checkStepStatus and updateStepStatus read and rewrite it whole. downloadSync must save
 * the length before writeResponseToFile reads it back. Download progress is broadcast to
 * SoPatchService.ProgressReceiver through the application instance.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.LibraryLoader;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.widget.PatchProgress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : so 热补丁管理者
 * </pre>
 */
public class SoPatchManager {

    /**
     * Shared connect, read and write timeout, in seconds, for every client that downloadSync
     * builds.
     */
    private static long downloadTimeoutSeconds = 20;

    /**
     * 是否支持so动态加载热补丁，
     *
     * return true for enable
     */
    public static boolean soDynamicLoadEnable() {
        // The constant false makes SoPatchService.onHandleIntent return before any step runs, so
        // no patch work and no broadcast happen while this stays false.
        return false;
    }

    /**
     * Passes only when every regular file directly inside abiPathDir has an MD5 that equals,
     * ignoring case, the entry in fileMd5s under its file name; subdirectories are skipped. The
     * counter makes an empty directory fail, so an install that copied nothing can't pass as
     * verified.
     */
    private static boolean verifyFilesAgainstMd5s(File abiPathDir,
                                                  JSONObject fileMd5s) {
        int count = 0;
        File[] children = abiPathDir.listFiles();
        for (int i = 0; i < children.length; i++) {
            File child = children[i];
            if (child.isFile()) {
                count++;
                String name = child.getName();
                String targetMd5 = fileMd5s.optString(name);
                String md5 = AppUtil.getFileMd5(child);
                if (!md5.equalsIgnoreCase(targetMd5)) {
                    return false;
                }
            }
        }
        return count != 0;
    }

    /**
     * 删除已存在且不完整的zip包
     */
    private static void deleteMismatchedZip(String zipName, long targetLength, String targetMd5) {
        // The zip lives at the external storage root plus zipName, the same path
        // SoPatchService.getZipPath builds. The size is checked first, so the MD5 is only hashed
        // for a file of the right length; a file that matches both is kept.
        String download_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String apkDownloadPath = new File(download_path, zipName).getAbsolutePath();
        File file = new File(apkDownloadPath);
        if (file.exists()) {
            long length = file.length();
            if (length != targetLength) {
                file.delete();
            } else {
                String fileMd5 = AppUtil.getFileMd5(file);
                if (!fileMd5.equalsIgnoreCase(targetMd5)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Two gates in order: LibraryLoader must report that the install from the unzip directory into
     * abiPathDir succeeded, then every file now in abiPathDir must match its expected MD5. Either
     * failure gives false, which SoPatchService reports as err6.
     */
    public static boolean installNativeLibraryAbi(String tmpDirPath, File abiPathDir,
                                                   JSONObject fileMd5s) {
        final File tmpDir = new File(tmpDirPath);
        if (!LibraryLoader.installNativeLibraryAbi(tmpDir, abiPathDir)) {
            return false;
        }
        if (!verifyFilesAgainstMd5s(abiPathDir, fileMd5s)) {
            return false;
        }
        return true;
    }

    /**
     * 替换 abi path dir
     */
    public static boolean installNativeLibraryAbiPath(Context context, File abiPathDir) {
        // SoPatchService calls this only after checkAbiPath finds the directory not yet active,
        // and checks again afterwards.
        return LibraryLoader.installNativeLibraryPathWithoutException(context, abiPathDir);
    }

    /**
     * Closes quietly: a close failure is dropped so it can't replace the result of the read that
     * came before.
     */
    private static void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * writeResponseToFile calls this once after flushing and again in its finally block; the
     * second close on an already closed FileOutputStream does nothing.
     */
    private static void closeOutputStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Treats the directory as active when its absolute path appears anywhere in the class loader's
     * toString text; this is a plain substring match, so a longer path that begins with it also
     * counts. A null or missing directory gives false, and every outcome is logged at error level.
     */
    public static boolean checkAbiPath(Context context, File customAbiDir) {
        ClassLoader classLoader = context.getClassLoader();
        if (classLoader == null) {
            Log.e("SoPatchManager", "classloader is null");
            return false;
        }
        if (customAbiDir == null || !customAbiDir.exists()) {
            Log.e("SoPatchManager", String.format("checkAbiPath, customAbiDir %s is illegal", customAbiDir));
            return false;
        }
        if (classLoader.toString().contains(customAbiDir.getAbsolutePath())) {
            Log.e("SoPatchManager", String.format("checkAbiPath true, customAbiDir: %s, classLoader: %s",
                    customAbiDir.getAbsolutePath(), classLoader.toString()));
            return true;
        }
        Log.e("SoPatchManager", String.format("checkAbiPath false, customAbiDir: %s, classLoader: %s",
                customAbiDir.getAbsolutePath(), classLoader.toString()));
        return false;
    }

    /**
     * 检查进度, step，取值：
     * so_patch_so_zip_download_ok：是否已经下载so.zip，返回true或者false
     * so_patch_unzip_ok：是否已经解压了so.zip，返回true或者false
     * so_patch_install_abi_ok：是否已经安装了新的so，返回true或者false
     */
    public static boolean checkStepStatus(String step) {
        // With no record stored (the EMPTY default), or with no such key so that getBoolean
        // throws, the answer is false. An unknown step therefore counts as not done and will be
        // run.
        String json = SharedPrefencesUtils.getString(SoPatchService.SO_PATCH_DATA_JSON, SoPatchService.EMPTY);
        if (!json.equals(SoPatchService.EMPTY)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getBoolean(step);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Returns the stored so_patch_so_zip_url, or an empty string when nothing is stored or the key
     * is missing; SoPatchService reports an empty URL as err1.
     */
    public static String checkUrl() {
        String json = SharedPrefencesUtils.getString(SoPatchService.SO_PATCH_DATA_JSON, SoPatchService.EMPTY);
        if (!json.equals(SoPatchService.EMPTY)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getString("so_patch_so_zip_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Read-modify-write of the whole stored JSON: the step key is set and the object is written
     * back with its other fields kept. It never creates a record and returns false when nothing is
     * stored yet.
     */
    public static boolean updateStepStatus(String step, boolean status) {
        String json = SharedPrefencesUtils.getString(SoPatchService.SO_PATCH_DATA_JSON, SoPatchService.EMPTY);
        if (json.equals(SoPatchService.EMPTY)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put(step, status);
            SharedPrefencesUtils.putString(SoPatchService.SO_PATCH_DATA_JSON, jsonObject.toString());
            Log.e("***", String.format("updateStepStatus, step: %s, to status: %s", step, status));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 同步下载so压缩包，返回是否下载并校验成功
     */
    public static boolean downloadSync(String url, String downloadPath) {
        // Read before the request so that the later put adds the length to the existing record. If
        // nothing is stored, parsing EMPTY throws and the method returns false.
        String json = SharedPrefencesUtils.getString(SoPatchService.SO_PATCH_DATA_JSON, SoPatchService.EMPTY);
        // A new client is built per call with the same limit on connect, read and write;
        // readTimeout bounds each wait for data, not the whole download.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(downloadTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(downloadTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(downloadTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        // Identity encoding asks the server not to compress, so the content length is the zip's
        // own byte count and can be compared with the bytes written.
        final Request request = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (response.body() != null) {
                long length = response.body().contentLength();
                // An unknown length (-1) ends the download, since the saved length is what the
                // finished file is checked against.
                if (length == -1) {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(json);
                // Saved before writing so that writeResponseToFile and SoPatchService.isZipValid
                // can read the expected size back from the same record.
                jsonObject.put(SoPatchService.SO_PATCH_SO_ZIP_LENGTH, length);
                SharedPrefencesUtils.putString(SoPatchService.SO_PATCH_DATA_JSON, jsonObject.toString());
            } else {
                return false;
            }
            return writeResponseToFile(response, downloadPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                // Closing the response releases the connection whether writing succeeded, failed
                // or threw.
                response.close();
            }
        }
        return false;
    }

    /**
     * Streams the body to downloadPath in 2 KB reads and broadcasts the total first, then progress
     * along the way. It accepts the file only if the byte count equals the stored length and its
     * MD5 matches so_zip in so_patch_file_md5s. On success it sets so_patch_so_zip_download_ok in
     * the record it read at the start, which already holds the length downloadSync just saved.
     */
    private static boolean writeResponseToFile(Response response, String downloadPath) {
        long contentLength = response.body().contentLength();
        // The byte total goes out as the bar maximum, so the byte counts later sent by
        // sendProgress share its scale.
        sendMaxProgress((int) contentLength);

        String json = SharedPrefencesUtils.getString(SoPatchService.SO_PATCH_DATA_JSON,
                SoPatchService.EMPTY);

        //初始化缓存
        byte[] buff = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString and getLong throw when a key is absent, which lands in the catch and
            // returns false before any file is opened.
            String zipName = jsonObject.getString("so_patch_so_zip_name");
            long zipFileSize = jsonObject.getLong(SoPatchService.SO_PATCH_SO_ZIP_LENGTH);
            String fileMd5s = jsonObject.getString("so_patch_file_md5s");
            JSONObject object = new JSONObject(fileMd5s);
            String zipFileMd5 = object.getString("so_zip");
            deleteMismatchedZip(zipName, zipFileSize, zipFileMd5);

            is = response.body().byteStream();
            File soDownload = new File(downloadPath);
            fos = new FileOutputStream(soDownload);
            //记录当前已经写的长度
            int totalRead = 0;
            //记录当前写的百分比
            int lastTenPercent = 0;
            int readLen;
            while ((readLen = is.read(buff)) != -1) {
                fos.write(buff, 0, readLen);
                totalRead += readLen;
                //计算当前写的百分比
                int ten = (int) (totalRead * 100L / contentLength);
                //判断是否需要更新进度
                if (lastTenPercent == 0 || ten - 1 > lastTenPercent) {
                    //设置百分点
                    lastTenPercent += 10;
                    //更新进度UI
                    sendProgress(totalRead);
                }
            }
            fos.flush();

            // Closed before hashing so that all bytes are on disk when getFileMd5 reads the file.
            closeOutputStream(fos);

            // zipFileSize is the content length saved just before, so this rejects a stream that
            // ended early.
            if (totalRead != zipFileSize) {
                return false;
            }
            String fileMd5 = AppUtil.getFileMd5(soDownload);
            if (!fileMd5.equalsIgnoreCase(zipFileMd5)) {
                return false;
            }
            jsonObject.put("so_patch_so_zip_download_ok", true);
            SharedPrefencesUtils.putString(SoPatchService.SO_PATCH_DATA_JSON, jsonObject.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeInputStream(is);
            closeOutputStream(fos);
        }
        return false;
    }

    /**
     * Each event carries SO_EXTRA_KEY naming which extra holds its value, and ProgressReceiver
     * switches on that key. Sending goes through the application instance, so no activity is
     * needed.
     */
    private static void sendProgress(int progress) {
        Intent intent = new Intent(SoPatchService.ProgressReceiver.SO_ACTION_ON_PROGRESS);
        intent.putExtra(SoPatchService.ProgressReceiver.SO_EXTRA_KEY,
                SoPatchService.ProgressReceiver.SO_EXTRA_PROGRESS);
        intent.putExtra(SoPatchService.ProgressReceiver.SO_EXTRA_PROGRESS, progress);
        LokApp.getInstance().sendBroadcast(intent);
    }

    /**
     * Same event shape as sendProgress, with the key set to SO_EXTRA_MAX.
     */
    private static void sendMaxProgress(int max) {
        Intent intent = new Intent(SoPatchService.ProgressReceiver.SO_ACTION_ON_PROGRESS);
        intent.putExtra(SoPatchService.ProgressReceiver.SO_EXTRA_KEY,
                SoPatchService.ProgressReceiver.SO_EXTRA_MAX);
        intent.putExtra(SoPatchService.ProgressReceiver.SO_EXTRA_MAX, max);
        LokApp.getInstance().sendBroadcast(intent);
    }

    /**
     * 解压 zip文件
     *
     * @param srcFile
     *            zip源文件
     * @param destDirPath
     *            目标文件路径
     * @return 是否解压成功
     */
    public static boolean unZipFile(File srcFile, String destDirPath) {
        // 开始解压
        ZipFile zipFile = null;
        ZipEntry entry = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // Entries are handled in archive order. One stream pair is reused and closed after
            // each entry, and the finally block closes whatever an exception left open. Any
            // failure, including an entry that resolves outside destDirPath, stops the loop and
            // returns false, and files already written stay in place.
            zipFile = new ZipFile(srcFile);
            Enumeration<?> entries = zipFile.entries();
            // 循环对压缩包里的每一个文件进行解压
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                // 如果是文件夹，就创建个文件夹

                if (!entry.isDirectory()) {
                    // 创建出解压后的文件
                    ensureInsideDir(new File(destDirPath), new File(destDirPath, entry.getName()));
                    // The raw entry name was checked just before; the re-decoded path is checked
                    // as well, because that is the file actually written.
                    File retFile = resolveEntryFile(destDirPath, entry.getName());
                    ensureInsideDir(new File(destDirPath), retFile);
                    // FileOutputStream replaces any same-named file left by an earlier extraction
                    // into the same folder.
                    os = new BufferedOutputStream(new FileOutputStream(retFile));
                    is = new BufferedInputStream(zipFile.getInputStream(entry));
                    int readLen = 0;
                    // 进行解压
                    while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                    is.close();
                    os.close();
                } else {
                    // Directory entries get the same ISO-8859-1 to GB2312 re-decoding as file
                    // segments, applied to the whole joined path; if a charset is unsupported, the
                    // raw path is kept.
                    String strDirPath = destDirPath + File.separator + entry.getName();
                    try {
                        strDirPath = new String(strDirPath.getBytes("8859_1"), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    File dir = new File(strDirPath);
                    ensureInsideDir(new File(destDirPath), dir);
                    // mkdir makes only the last level and returns false without error if it
                    // already exists or its parent is absent; file entries create their own parent
                    // folders in resolveEntryFile.
                    dir.mkdir();
                }

            }
            // Reached only after every entry has been written.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != zipFile) {
                    zipFile.close();
                }
                if (null != is) {
                    is.close();
                }
                if (null != os) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. Example: a base of /a/tmp
     * with the entry ../x.so gives /a/x.so, which neither equals the base nor starts with
     * "/a/tmp/", so an IOException is thrown. The separator suffix also stops a sibling such as
     * /a/tmp2 from passing a bare prefix test.
     */
    private static void ensureInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + target);
        }
    }

    /**
     * Splits the entry name on '/', re-decodes each segment from ISO-8859-1 bytes as GB2312 and
     * rebuilds the path under destDirPath, creating the parent folders. Example: "lib/arm64/a.so"
     * yields destDirPath/lib/arm64/a.so after mkdirs on destDirPath/lib/arm64. A single-segment
     * name is returned as it is, without re-decoding.
     */
    private static File resolveEntryFile(final String destDirPath,
                                                final String targetEntryName) {
        String[] targetNames = targetEntryName.split("/");
        File lastRet = new File(destDirPath);
        if (targetNames.length > 1) {
            for (int i = 0; i < targetNames.length - 1; i++) {
                String substr = targetNames[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                lastRet = new File(lastRet, substr);
            }
            if (!lastRet.exists()) {
                lastRet.mkdirs();
            }
            String substr = targetNames[targetNames.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return new File(lastRet, substr);
        } else {
            return new File(lastRet, targetEntryName);
        }
    }

    /**
     * 显示前台dialog提示开始下载so
     */
    public static void showForePatchSoDialog(Activity activity) {

        // Only shows the PatchProgress dialog on the given activity; nothing here starts the
        // service.
        PatchProgress patchProgress = new PatchProgress(activity);
        patchProgress.show();
    }


}
