/*
 * Opens a media picker backed by a Glide image engine, for compressed images, videos, or images
 * cut to a centred square. The crop variant wraps the caller's listener. When the picker returns,
 * each selected item is decoded, cut to a square and written as JPEG into the cache directory.
 * Each item that succeeds is marked as cut, and then the same list goes to the original listener.
 * uriToFile copies non-file URIs into the cache so they can be decoded when the real path cannot.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumUtils {

    /**
     * Glide-backed engine shared by every picker opened here; it holds no state, so one static
     * instance serves all calls.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            // Grid thumbnails are centre-cropped and requested at 200x200 pixels whatever the cell
            // size.
            Glide.with(context).load(url).centerCrop().override(200, 200).into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };

    /**
     * Common builder step; each public method adds its own options and then calls forResult.
     */
    private static PictureSelectionModel gallery(Context context, int mimeType, int maxNum) {
        return PictureSelector.create(context).openGallery(mimeType).setImageEngine(GLIDE_ENGINE).setMaxSelectNum(maxNum);
    }

    public static void showPictureSelector4ImageCompress(Context context, int maxNum, OnResultCallbackListener<LocalMedia> listener) {
        gallery(context, SelectMimeType.ofImage(), maxNum).setCompressEngine(new ImageFileCompressEngine()).forResult(listener);
    }

    public static void showPictureSelector4Video(Context context, int maxNum, OnResultCallbackListener<LocalMedia> listener) {
        gallery(context, SelectMimeType.ofVideo(), maxNum).forResult(listener);
    }

    public static void showPictureSelector4ImageCrop(Context context, int maxNum, OnResultCallbackListener<LocalMedia> listener) {
        // The callback does its cache and content-resolver work with the application context, not
        // the caller's context.
        Context app = context.getApplicationContext();
        gallery(context, SelectMimeType.ofImage(), maxNum).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Items that fail to decode or write keep their original state; only successful
                // crops get the cut flag and path before the same list is forwarded.
                for (LocalMedia media : result) {
                    File out = cropSquare(app, media);
                    if (out != null) {
                        media.setCut(true);
                        media.setCutPath(out.getAbsolutePath());
                    }
                }
                listener.onResult(result);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private static File cropSquare(Context context, LocalMedia media) {
        // Decoding tries the real path first; if that returns null, the available path is parsed
        // as a URI, copied to a file and decoded from there.
        Bitmap src = BitmapFactory.decodeFile(media.getRealPath());
        if (src == null) {
            File file = uriToFile(context, Uri.parse(media.getAvailablePath()));
            src = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        }
        if (src == null) {
            return null;
        }
        // The square side is the shorter edge, centred: a 1080x1920 source gives size 1080 and
        // offsets (0, 420).
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        File out = new File(context.getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // JPEG at quality 90; the crop size is recorded on the media only after the stream
            // opened and compress returned, and any exception returns null.
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            media.setCropImageWidth(size);
            media.setCropImageHeight(size);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File uriToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // URIs with no scheme or the file scheme map straight to a File on their path, with no
        // copy and no existence check.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Other schemes, such as content, are streamed through the content resolver into a new
        // cache file named by the current time.
        File out = new File(context.getCacheDir(), "URI_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns 0 or -1.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
