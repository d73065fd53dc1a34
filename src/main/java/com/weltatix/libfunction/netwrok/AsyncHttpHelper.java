/*
 * Sends asynchronous OkHttp GET and multipart POST requests to a switchable base host and hands
 * results to listeners on the Android main thread. Each public entry point builds either a URL
 * (scheme + host + path, plus a query made from the String entries of RequestParams) or a
 * multipart body, enqueues the call on HttpClient.getClient() and records it in activeCalls. The
 * BaseCallback subclasses untrack the call, interpret the reply and report through notifySuccess
 * or notifyFailure, which post to mainHandler. The helper is a lazily built singleton; destroy
 * cancels the tracked calls and drops it, and the next getInstance builds a fresh one.
 */
package com.weltatix.libfunction.netwrok;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.http.HttpClient;
import com.cj.lib.app.util.CommonLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AsyncHttpHelper {
    /**
     * Invoked on the main thread; when isSuccess is false, result is whatever error value the
     * callback chose: an {"error": ...} object, a message string, or null.
     */
    public interface OnHttpListener<T> {
        void onHttpListener(boolean isSuccess, T result);
    }

    static final String TAG = AsyncHttpHelper.class.getSimpleName();
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile AsyncHttpHelper instance;
    private Handler mainHandler;
    /**
     * Calls enqueued and not yet finished; adds and removes happen only in runnables posted to
     * mainHandler, so they run on the main looper's thread.
     */
    private Set<Call> activeCalls;

    private static String TEST_SERVER_URL = "tapi.server.example";

    private static String TEST_SOCKET_URL = "tchat.server.example";

    private static String RELEASE_SERVER_URL = "app.server.example";

    private static String RELEASE_SOCKET_URL = "chat.server.example";

    /**
     * Static and public, so every caller shares them; the constructor overwrites both, so a value
     * set through setTestServer or setReleaseServerUrl before the first getInstance (or before the
     * one after destroy) is replaced.
     */
    public static String mBaseUrl = RELEASE_SERVER_URL;
    public static String mSocketUrl = RELEASE_SOCKET_URL;
    private HttpClient httpClient;

    private AsyncHttpHelper() {
        if (CommonConfig.isTestServer()) {
            mBaseUrl = TEST_SERVER_URL;
            mSocketUrl = TEST_SOCKET_URL;
        } else {
            mBaseUrl = RELEASE_SERVER_URL;
            mSocketUrl = RELEASE_SOCKET_URL;
        }
        httpClient = HttpClient.create(10L);
        mainHandler = new Handler(Looper.getMainLooper());
        activeCalls = new HashSet<>();
    }

    /**
     * Returns the same object when it is not null, otherwise a new empty RequestParams, so callers
     * can pass the result on without a null check.
     */
    public static RequestParams FormatRequestParams(RequestParams requestParams) {
        if (requestParams == null) {
            return new RequestParams();
        }
        return requestParams;
    }


    /**
     * Takes the same class lock as the slow path of getInstance, so creation and teardown cannot
     * interleave; tracked calls are cancelled before the reference is dropped.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.cancelAllCalls();
            instance = null;
            Log.e("***", "destroy mInstance = null");
        }
    }

    /**
     * Posted rather than added directly, so activeCalls is only mutated on the main thread.
     */
    private void trackCall(Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activeCalls.add(call);
            }
        });
    }

    /**
     * Double-checked locking: the volatile is read once into a local on the fast path and read
     * again under the lock, so only one instance is constructed.
     */
    public static AsyncHttpHelper getInstance() {
        AsyncHttpHelper current = instance;
        if (current == null) {
            synchronized (AsyncHttpHelper.class) {
                current = instance;
                if (current == null) {
                    instance = current = new AsyncHttpHelper();
                }
            }
        }
        return current;
    }

    /**
     * Builds "&name=value" pairs from the String entries only; File, File[] and byte[] entries are
     * skipped. Example: {q="a b"} gives "&q=a+b", because URLEncoder turns a space into '+'. Pair
     * order follows HashMap iteration and is not fixed. Returns "" for null or empty params and
     * null if encoding throws, which callers treat as "do not send".
     */
    public static String getParamFormatString(RequestParams params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        HashMap<String, RequestParams.ParamValue> wrapperParams = params.getWrapperParams();
        if (wrapperParams.size() == 0) {
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (String name : wrapperParams.keySet()) {
                RequestParams.ParamValue paramValue = wrapperParams.get(name);
                Object value = paramValue.getValue();
                if (!(value instanceof String)) {
                    continue;
                }

                sb.append("&");
                sb.append(String.format("%s=%s", name, URLEncoder.encode((String) value, "utf-8")));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Every request carries these headers: platform "1", the device model and the OS release
     * string.
     */
    private Request.Builder createRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("platform", "1");
        builder.addHeader("phoneModel", android.os.Build.MODEL);
        builder.addHeader("systemVersion", android.os.Build.VERSION.RELEASE);
        return builder;
    }

    /**
     * A File[] is expanded into one part per file under the same key, each named after its own
     * file rather than the stored "file_array"; an empty array adds no parts.
     */
    private void addPart(MultipartBody.Builder builder, String key, RequestParams.ParamValue paramValue) {
        Object value = paramValue.getValue();
        String fileName = paramValue.getFileName();
        String contentType = paramValue.getContentType();
        if (value instanceof File[]) {
            File[] files = (File[]) value;
            for (File file : files) {
                MultipartBody.Part part = createFormPart(key, file, file.getName(), contentType);
                builder.addPart(part);
            }
        } else {
            MultipartBody.Part part = createFormPart(key, value, fileName, contentType);
            builder.addPart(part);
        }
    }

    /**
     * 是否测试服
     */
    public static boolean isTest() {
        // Compares only the base host, so after setReleaseServerUrl to any other host this is
        // false even though mSocketUrl may still be the test socket host.
        return TEST_SERVER_URL.equals(mBaseUrl);
    }


    /**
     * Cancels each tracked call and then empties the set; removals later posted by their callbacks
     * then find nothing to remove.
     */
    private void cancelAllCalls() {
        for (Call call : activeCalls) {
            call.cancel();
        }
        activeCalls.clear();
    }

    /**
     * A String becomes a plain form field with no file name or media type; File and byte[] become
     * file parts with fileName and the parsed type. contentType is never null, because ParamValue
     * stores null as "". A File[] must already have been expanded by addPart, because it falls
     * into the throwing branch here.
     */
    private MultipartBody.Part createFormPart(String key, Object value, String fileName, String contentType) {
        MediaType mediaType = MediaType.parse(contentType);
        if (value instanceof String) {
            return MultipartBody.Part.createFormData(key, (String) value);
        } else if (value instanceof File) {
            return MultipartBody.Part.createFormData(key, fileName, RequestBody.create(mediaType, (File) value));
        } else if (value instanceof byte[]) {
            return MultipartBody.Part.createFormData(key, fileName, RequestBody.create(mediaType, (byte[]) value));
        } else {
            throw new IllegalArgumentException("the type of value should be String, File or byte[]!");
        }
    }

    /**
     * Posts so the listener runs on the main thread; a null listener makes the result be dropped
     * silently.
     */
    final <T> void notifyFailure(final T errorinfo, final OnHttpListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpListener(false, errorinfo);
                }
            }
        });
    }

    /**
     * params must be non-null. Each entry both adds a part and appends key=toString() to a log
     * string; {a="1", b="2"} logs "{a=1, b=2}" once the trailing ", }" is replaced. File entries
     * log only their names, never their content. With no entries OkHttp's build() throws
     * IllegalStateException, because a multipart body needs at least one part.
     */
    private RequestBody buildMultipartBody(RequestParams params) {
        HashMap<String, RequestParams.ParamValue> wrapperParams = params.getWrapperParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (String key : wrapperParams.keySet()) {
            RequestParams.ParamValue paramValue = wrapperParams.get(key);
            addPart(multipartBuilder, key, paramValue);
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(paramValue.toString());
            stringBuilder.append(", ");
        }
        String postBody = stringBuilder.append("}").toString().replace(", }", "}");
        CommonLog.i("***", "post body: " + postBody);
        return multipartBuilder.build();
    }

    public static String makeAbsoluteUrl(String baseUrl, String relativeUrl) {
        return HTTP_SCHEME + baseUrl + relativeUrl;
    }

    public static String makeHttpsAbsoluteUrl(String baseUrl, String relativeUrl) {
        return HTTPS_SCHEME + baseUrl + relativeUrl;
    }

    private String buildUrl(String host, String uri, RequestParams params, boolean isHttps) {
        String paramFormatString = getParamFormatString(params);
        if (paramFormatString == null) {
            return null;
        } else {
            String baseUrl = isHttps ? makeHttpsAbsoluteUrl(host, uri) : makeAbsoluteUrl(host, uri);
            baseUrl += "?";
            baseUrl += paramFormatString;
            return baseUrl;
        }
    }

    /**
     * Wraps the message as {"error": info}, the error shape the JSONObject callbacks hand to
     * listeners, and logs it.
     */
    final JSONObject errorJson(String info) {
        JSONObject errorInfo = new JSONObject();
        try {
            errorInfo.put("error", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "response ----->" + unicodeToUtf8(errorInfo.toString()));
        return errorInfo;
    }

    /**
     * Non-static so it can reach its enclosing helper's untrackCall; subclasses call super first,
     * so a call leaves activeCalls on every outcome.
     */
    class BaseCallback implements Callback {


        @Override
        public void onFailure(Call call, IOException e) {
            untrackCall(call);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            untrackCall(call);
        }
    }

    private void untrackCall(Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activeCalls.remove(call);
            }
        });
    }

    /**
     * Mirror of notifyFailure with isSuccess true; both post to the same main-looper handler, so a
     * listener's callbacks arrive in the order they were posted.
     */
    final <T> void notifySuccess(final T result, final OnHttpListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHttpListener(true, result);
                }
            }
        });
    }

    /**
     * Decodes unicode escape sequences and the tab, carriage return, newline and form feed escapes.
     */
    public static String unicodeToUtf8(String theString) {


        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);

        for (int x = 0; x < len; ) {

            char aChar = theString.charAt(x++);
            if (aChar == '\\') {
                // Reads the char after the backslash, so a string ending in a lone backslash makes
                // charAt throw StringIndexOutOfBoundsException.
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx

                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                Log.e(TAG, "Malformed   \\uxxxx   encoding.");
                        }

                    }
                    outBuffer.append((char) value);
                } else {
                    // Any other escaped char, such as a backslash or a quote, is appended as
                    // itself without the leading backslash, so \\ yields \.
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    outBuffer.append(aChar);
                }

            } else {
                outBuffer.append(aChar);
            }


        }

        return outBuffer.toString();
    }

    public void get(String path, RequestParams params, OnHttpListener<JSONObject> listener) {
        executeGetByPath(httpClient, mBaseUrl, path, params, false, new JsonObjectCallback(this, listener));
    }

    public void getByAbsoluteUrl(String path, RequestParams params, OnHttpListener<JSONObject> listener) {
        // path is used verbatim and must include its scheme; executeGet adds "?" or "&" itself, so
        // no "?&" appears here.
        executeGet(httpClient, path, params, new AbsoluteUrlGetCallback(this, listener));
    }

    /**
     * 完全根据传入去构造地址请求
     */
    public void getByUrl(String url, RequestParams params, OnHttpListener<JSONObject> listener) {
        executeGetByPath(httpClient, url, "", params, false, new JsonObjectLogCallback(this, listener));
    }

    public void getRemoteServerUrl(final String url, RequestParams params, final OnHttpListener<JSONArray> listener) {
        // Same URL rule as getByUrl, but the body is parsed as a JSON array and a failure delivers
        // null.
        executeGetByPath(httpClient, url, "", params, false, new JsonArrayCallback(this, listener));
    }

    public String getServerUrl() {
        return mBaseUrl;
    }

    public String getSocketUrl() {
        return mSocketUrl;
    }

    /**
     * Returns the enqueued Call so the caller can cancel it, or null when the query could not be
     * encoded.
     */
    public Call httpsGet(String path, RequestParams params, OnHttpListener<JSONObject> listener) {
        return httpsGet(httpClient, path, params, listener);
    }

    public Call httpsPost(String path, RequestParams params, OnHttpListener<JSONObject> listener) {
        return httpsPost(httpClient, path, params, listener);
    }

    public void httpsPostReturnString(String path, RequestParams params, OnHttpListener<String> listener) {
        // The listener gets the raw response body as a String, without JSON parsing.
        executePostByPath(httpClient, mBaseUrl, path, params, true, new ReturnStringCallback(this, listener));
    }

    private Call executeGet(HttpClient client, String url, RequestParams params, Callback callback) {
        String paramFormatString = getParamFormatString(params);
        if (paramFormatString == null) {
            return null;
        }
        String newUrl = paramFormatString.isEmpty() || url.contains("?") ? url + paramFormatString : url + "?" + paramFormatString.substring(1);
        Request request = createRequestBuilder()
                .url(newUrl)
                .build();
        Call call = client.getClient().newCall(request);
        call.enqueue(callback);
        // Runs after enqueue and only posts, so the call may already be executing, or even
        // finished, before it lands in activeCalls.
        trackCall(call);
        return call;
    }

    private Call executeGetByPath(HttpClient client, String host, String uri, RequestParams params, boolean isHttps, Callback callback) {
        String requestUrl = buildUrl(host, uri, params, isHttps);
        CommonLog.i("bbb", "requestUrl:" + requestUrl);
        if (requestUrl == null) {
            return null;
        }
        // The query is already in requestUrl, so null params are passed; they yield "" and the URL
        // goes through unchanged.
        return executeGet(client, requestUrl, null, callback);
    }

    public String makeHttpAbsoluteUrl(String relativeUrl) {
        // Uses the current shared mBaseUrl, so it reflects any earlier setTestServer or
        // setReleaseServerUrl call.
        return HTTP_SCHEME + mBaseUrl + relativeUrl;
    }

    public void post(String path, RequestParams params, OnHttpListener<JSONObject> listener) {
        executePostByPath(httpClient, mBaseUrl, path, params, false, new PostCallback(this, listener));
    }

    private Call executePost(HttpClient client, String requestUrl, RequestParams params, Callback callback) {
        CommonLog.i("***", "post requestUrl: " + requestUrl);
        // Unlike the GET path, String entries travel as form fields in the multipart body, not in
        // the URL.
        RequestBody body = buildMultipartBody(params);
        Request request = createRequestBuilder()
                .url(requestUrl)
                .post(body)
                .build();
        Call call = client.getClient().newCall(request);
        call.enqueue(callback);
        trackCall(call);
        return call;
    }

    public void setReleaseServerUrl(String newServerUrl) {
        // Changes only the shared base host; mSocketUrl is left as it was.
        mBaseUrl = newServerUrl;
    }

    /**
     * 切换服务器
     */
    public static void setTestServer(boolean isTest) {
        // Static, so it can run before getInstance, but a later first construction re-applies
        // CommonConfig.isTestServer() over it.
        mBaseUrl = isTest ? TEST_SERVER_URL : RELEASE_SERVER_URL;
        mSocketUrl = isTest ? TEST_SOCKET_URL : RELEASE_SOCKET_URL;
    }

    private Call executePostByPath(HttpClient client, String host, String uri, RequestParams params, boolean isHttps, Callback callback) {
        // No query string is built here; all params go into the POST body.
        String requestUrl = isHttps ? makeHttpsAbsoluteUrl(host, uri) : makeAbsoluteUrl(host, uri);
        return executePost(client, requestUrl, params, callback);
    }

    public Call httpsGet(HttpClient httpClient, String uri, RequestParams params, OnHttpListener<JSONObject> listener) {
        // Overload that takes an explicit client; the one-argument-shorter variant passes the
        // helper's own httpClient.
        return executeGetByPath(httpClient, mBaseUrl, uri, params, true, new HttpsGetCallback(this, listener));
    }

    public String makeHttpsAbsoluteUrl(String relativeUrl) {
        return HTTPS_SCHEME + mBaseUrl + relativeUrl;
    }

    public Call httpsPost(HttpClient httpClient, String uri, RequestParams params, OnHttpListener<JSONObject> listener) {
        return executePostByPath(httpClient, mBaseUrl, uri, params, true, new HttpsPostCallback(this, listener));
    }


    /**
     * RequestParams包装类
     */
    public static class RequestParams {
        /**
         * Keyed by parameter name; a second put under the same key replaces the earlier value, and
         * HashMap.put returns the replaced one.
         */
        private HashMap<String, RequestParams.ParamValue> params = new HashMap<>();

        public String get(String key) {
            RequestParams.ParamValue paramValue = params.get(key);
            if (paramValue != null) {
                // Returns the stored fileName, which equals the value for String entries, is the
                // file name for File, "file_array" for File[] and the given name for byte[]; a
                // missing key gives "".
                return paramValue.getFileName();
            }
            return "";
        }

        public HashMap<String, RequestParams.ParamValue> getWrapperParams() {
            // Returns the backing map itself, so changes made through it alter these params.
            return params;
        }

        public ParamValue put(String key, String value) {
            // A null key or value stores nothing and returns null. The String is also stored as
            // fileName, so get and toString yield the value.
            if (key == null || value == null) {
                return null;
            }
            return params.put(key, new ParamValue(value, value, null));
        }

        public int size() {
            return params.size();
        }

        @Override
        public String toString() {
            return "WrapperParams: " + params;
        }

        public ParamValue put(String key, File value) throws FileNotFoundException {
            return put(key, value, null);
        }

        public ParamValue put(String key, File value, String conten_type) throws FileNotFoundException {
            if (key == null || value == null) {
                return null;
            }
            // Existence is checked at put time, so a file deleted afterwards only fails when the
            // body is built or sent.
            if (!value.exists()) {
                throw new FileNotFoundException("file " + value.getAbsolutePath() + " is not exist!");
            }
            return params.put(key, new ParamValue(value, value.getName(), conten_type));
        }

        public ParamValue put(String key, File[] value) throws FileNotFoundException {
            return put(key, value, null);
        }

        public ParamValue put(String key, File[] value, String content_type) throws FileNotFoundException {
            if (key == null || value == null) {
                return null;
            }
            // Every file is checked before anything is stored, so one missing file leaves the map
            // unchanged.
            for (File file : value) {
                if (!file.exists()) {
                    throw new FileNotFoundException("file " + file.getAbsolutePath() + " is not exist!");
                }
            }
            return params.put(key, new ParamValue(value, "file_array", content_type));
        }

        public ParamValue put(String key, byte[] value, String fileName, String content_type) {
            if (key == null || value == null) {
                return null;
            }
            return params.put(key, new ParamValue(value, fileName, content_type));
        }

        public class ParamValue {
            private Object value;
            private String fileName;
            private String contentType;

            public ParamValue(Object value, String fileName, String contentType) {
                // Rejects any value type that createFormPart and addPart cannot turn into a part.
                if (!(value instanceof String) && !(value instanceof File) && !(value instanceof File[]) && !(value instanceof byte[])) {
                    throw new IllegalArgumentException("the type of value should be String, File , File[] or byte[]!");
                }
                this.value = value;
                this.fileName = fileName;
                // Stored as "" instead of null, so createFormPart always has a non-null string to
                // parse.
                this.contentType = contentType == null ? "" : contentType;
            }

            public String getContentType() {
                return contentType;
            }

            public String getFileName() {
                return fileName;
            }

            public Object getValue() {
                return value;
            }

            @Override
            public String toString() {
                // Used by buildMultipartBody's log line, so file entries show only their names.
                return fileName;
            }
        }
    }
}
