/*
 * Uploads pictures, audio, videos or raw JPEG bytes to a storage host as multipart form posts, in
 * two steps. token asks the app server for an upload token. On success it stores the upload host
 * and public domain in the shared instance, then passes the token to the caller. The upload
 * methods then build an object key and post the file with that token on OkHttp's threads. They
 * report the result through UploadCallBack on the main thread. upload reads uploadUrl, which only
 * token sets, so until one token call has succeeded every upload fails at once with "no upload
 * host".
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cj.lib.app.http.HttpClient;
import com.synenix.xy.R;
import com.synenix.xy.config.PayConfig;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QiNiuManager {

    private static final String TOKEN_PATH = "/app/user/upload_token.php";

    private static QiNiuManager instance;

    private final OkHttpClient client = HttpClient.create(60L).getClient();
    /**
     * Every UploadCallBack call, including the early failures, is posted through this handler, so
     * callers always get results on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by each successful token call and shared by all later uploads. A newer token response
     * replaces the values an earlier one stored.
     */
    private String uploadUrl;
    private String domain;
    /**
     * Sequence number added to every key, so successive uploads made within the same millisecond
     * still get different keys.
     */
    private int uploads;

    public static synchronized QiNiuManager getInstance() {
        if (instance == null) {
            instance = new QiNiuManager();
        }
        return instance;
    }

    /**
     * Sends uid and session_id. The response counts as valid only if the call succeeded, code is
     * 200 and data.token is non-empty. Otherwise the loading dialog is dismissed, a toast shows
     * the server's desc (or network_err when desc is missing), and callBack is never called.
     */
    public void token(Context context, TokenCallBack callBack) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("session_id", PayConfig.getSESSION_ID());
        AppAsyncHttpHelper.httpsGet(TOKEN_PATH, params, (isSuccess, result) -> {
            JSONObject data = isSuccess && result != null && result.optInt("code") == 200 ? result.optJSONObject("data") : null;
            String token = data == null ? null : data.optString("token");
            if (TextUtils.isEmpty(token)) {
                ApplicationUtil.dismissLoadingDialog();
                // A null result, for example after a failed request, gives a null desc, which
                // falls back to the generic network_err text.
                String desc = result == null ? null : result.optString("desc");
                ApplicationUtil.showToast(context, TextUtils.isEmpty(desc) ? context.getString(R.string.network_err) : desc);
                return;
            }
            // A missing upload_url is stored as an empty string, and upload then rejects every
            // request with "no upload host".
            uploadUrl = data.optString("upload_url");
            domain = data.optString("domain");
            callBack.tokenSuccess(token);
        });
    }

    /**
     * The three typed upload methods differ only in the MIME type they pass. The file extension in
     * the key comes from the path, not from the type.
     */
    public void uploadPic(String token, String dir, String path, UploadCallBack callBack) {
        uploadFile(token, dir, path, "image/jpeg", callBack);
    }

    public void uploadAudio(String token, String dir, String path, UploadCallBack callBack) {
        uploadFile(token, dir, path, "audio/amr", callBack);
    }

    public void uploadVideo(String token, String dir, String path, UploadCallBack callBack) {
        uploadFile(token, dir, path, "video/mp4", callBack);
    }

    /**
     * Head images always go up as image/jpeg. A null File becomes a null path, which uploadFile
     * reports as "file not found: null".
     */
    public void uploadHead(String token, String dir, String path, UploadCallBack callBack) {
        uploadPic(token, dir, path, callBack);
    }

    public void uploadHead(String token, String dir, File file, UploadCallBack callBack) {
        uploadPic(token, dir, file == null ? null : file.getPath(), callBack);
    }

    /**
     * Sends the bytes as they are, under a fixed ".jpg" extension, with no file check.
     */
    public void uploadHead(String token, String dir, byte[] bytes, UploadCallBack callBack) {
        upload(token, dir, ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes), callBack);
    }

    /**
     * A null path, a missing file or a directory is reported through uploadFail with code -1, and
     * no request is sent.
     */
    private void uploadFile(String token, String dir, String path, String type, UploadCallBack callBack) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            mainHandler.post(() -> callBack.uploadFail(-1, "file not found: " + path));
            return;
        }
        // The extension counts only if its dot comes after the last slash. For example, "/x/p.jpg"
        // gives ".jpg", while "/a.b/photo" has its dot at index 2 and its slash at 4, so it gives
        // "".
        int dot = path.lastIndexOf('.');
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        upload(token, dir, ext, RequestBody.create(MediaType.parse(type), file), callBack);
    }

    /**
     * Builds the key as dir + "/" + uid + "_" + millis + "_" + sequence + ext. For example, dir
     * "avatar", uid 42, millis 1000, sequence 0 and ".jpg" give "avatar/42_1000_0.jpg". The form's
     * file name is the part after the last slash, "42_1000_0.jpg".
     */
    private void upload(String token, String dir, String ext, RequestBody file, UploadCallBack callBack) {
        if (TextUtils.isEmpty(uploadUrl)) {
            mainHandler.post(() -> callBack.uploadFail(-1, "no upload host"));
            return;
        }
        String key = dir + "/" + AppUser.getInstance().getUser().getId() + "_" + System.currentTimeMillis() + "_" + uploads++ + ext;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key.substring(key.lastIndexOf('/') + 1), file)
                .build();
        // Captures the domain now, so a token call that finishes while this upload is in flight
        // does not change this upload's result URL.
        String prefix = domain;
        client.newCall(new Request.Builder().url(uploadUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null.
                mainHandler.post(() -> callBack.uploadFail(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body becomes "", which fails to parse, so savedKey stays null and the
                // upload is reported as failed.
                String text = response.body() == null ? "" : response.body().string();
                String savedKey = null;
                try {
                    // The default of null makes an absent "key" field count as failure. A parse
                    // error is swallowed and leaves savedKey null.
                    savedKey = new JSONObject(text).optString("key", null);
                } catch (Exception ignored) {
                }
                // Success needs both a 2xx status and a non-empty key in the reply. Otherwise the
                // HTTP code and the raw reply text go to uploadFail.
                if (!response.isSuccessful() || TextUtils.isEmpty(savedKey)) {
                    int code = response.code();
                    mainHandler.post(() -> callBack.uploadFail(code, text));
                    return;
                }
                // The result uses the key the host sent back, not the local one. With domain "D"
                // and key "k" it becomes "D/k", and with an empty domain it is just "k".
                String url = TextUtils.isEmpty(prefix) ? savedKey : prefix + "/" + savedKey;
                mainHandler.post(() -> callBack.uploadSuccess(url));
            }
        });
    }

    public interface TokenCallBack {
        void tokenSuccess(String token);
    }

    /**
     * Both methods are called only through mainHandler, so they always run on the main thread.
     */
    public interface UploadCallBack {
        void uploadSuccess(String url);

        void uploadFail(int code, String msg);
    }
}
