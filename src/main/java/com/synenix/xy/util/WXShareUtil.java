/*
 * Loads an image for a share action and passes it on by share kind. share stores the type and
 * title in fields, picks the URL passed in for TYPE_MINIPROGRAM and the configured share photo
 * otherwise, and starts ShareImageTask to download and decode it off the main thread.
 * onPostExecute then hands the bitmap, null if loading failed, to share2MiniProgram or
 * shareWithBitmap. With an empty URL, shareWithBitmap is called with null at once, whatever the
 * type.
 */
package com.synenix.xy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qiniu.android.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class WXShareUtil {

    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_MOMENT = 2;
    public static final int TYPE_MINIPROGRAM = 3;

    public static final int EXTENT_TYPE_MINIPROGRAM = 1;

    private String shareTitle;
    private int shareType;


    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        // Any URL scheme that java.net.URL can open is accepted; the whole body is read into
        // memory in 1 KB chunks before decoding, and the read blocks, so callers must stay off the
        // main thread.
        try (BufferedInputStream in = new BufferedInputStream(new URL(url).openStream(), 1024)) {
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
            copyStream(in, out);
            out.flush();
            final byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null for data it cannot decode, and an IOException also
            // leaves the result null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; when needRecycle is true the
        // bitmap is recycled after compressing and the caller must not use it again.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] bytes = new byte[1024];
        int i;
        while ((i = is.read(bytes)) != -1) {
            os.write(bytes, 0, i);
        }
    }


    public WXShareUtil() {
        init();
    }

    private void init() {
    }

    public static WXShareUtil getInstance() {
        return WXShareUtilHolder.instance;
    }

    private static class WXShareUtilHolder {
        static WXShareUtil instance = new WXShareUtil();
    }

    public void share(int type, String imageUrl, String title) {
        // These fields live in the shared singleton, so a second share before the first task
        // finishes changes which path the first bitmap takes.
        this.shareType = type;
        this.shareTitle = title;
        String url = PreferenceHelper.getInstance().getSharePhoto();
        if (type == TYPE_MINIPROGRAM) {
            url = imageUrl;
        }
        if (!StringUtils.isNullOrEmpty(url)) {
            new ShareImageTask().execute(url);
        } else {
            shareWithBitmap(null);
        }
    }

    private class ShareImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and reads shareType at this point, not as it was when share
            // was called.
            if (shareType == TYPE_MINIPROGRAM) {
                share2MiniProgram(bitmap);
            } else {
                shareWithBitmap(bitmap);
            }
        }
    }

    private Bitmap loadBitmap(String imageUrl) {
        return GetLocalOrNetBitmap(imageUrl);
    }

    private void shareWithBitmap(Bitmap bitmap) {
        String shareUrl = PreferenceHelper.getInstance().getShareUrl();
        if (StringUtils.isNullOrEmpty(shareUrl)) {
            return;
        }
        String description = PreferenceHelper.getInstance().getShareDesc();
        String title = PreferenceHelper.getInstance().getShareTitle();
    }


    public void share2MiniProgram(Bitmap bitmap) {
    }
}
