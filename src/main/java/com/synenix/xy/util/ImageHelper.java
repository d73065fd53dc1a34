/*
 * Loads remote images into ImageViews with Glide and manages JPEG files in the app's pictures
 * directory. Every public load method builds RequestOptions and passes through load(). load()
 * skips views whose activity is finishing or destroyed, applies any extra bitmap transformations
 * in order and treats an empty URL as having no source, so the error image shows. The file helpers
 * rely on init() having stored the application context first. compressOriginalImage decodes a
 * content or file Uri and writes it out again as a quality-70 JPEG under a new timestamped name.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageHelper {

    /**
     * Application context kept from init(). It stays null until init() runs, so getImageDir and
     * compressOriginalImage need init() to have run first.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static boolean isDestroyed(ImageView view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity or a plain context is reached. A view
        // with no Activity behind it counts as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    @SafeVarargs
    private static void load(String url, ImageView view, RequestOptions options, Transformation<Bitmap>... transformations) {
        if (view == null || isDestroyed(view)) {
            return;
        }
        // Several transformations are applied in the order given within one step. For example,
        // CenterCrop then RoundedCorners cuts the corners from the already cropped bitmap.
        if (transformations.length > 0) {
            options = options.transform(transformations);
        }
        // Glide.with(view) ties the request to the view's lifecycle, and a null model makes Glide
        // show the error drawable instead of fetching.
        Glide.with(view).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(view);
    }

    /**
     * The same resource serves as placeholder and error image, so a failed or empty load looks the
     * same as a pending one.
     */
    private static RequestOptions options(int placeholderRes) {
        return new RequestOptions().placeholder(placeholderRes).error(placeholderRes);
    }

    public static void loadImage(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes));
    }

    public static void loadImageSafe(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes).centerCrop());
    }

    public static void loadImageSafeNoAnimation(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes).centerCrop().dontAnimate());
    }

    /**
     * No placeholder is set, so errorRes appears only for a failed or empty URL.
     */
    public static void loadImageSafeNoLoading(String url, ImageView view, int errorRes) {
        load(url, view, new RequestOptions().error(errorRes));
    }

    public static void loadCircleImage(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes), new CircleCrop());
    }

    public static void loadRoundImage(String url, ImageView view, int radiusDp, int placeholderRes) {
        // The radius is in dp and converted to pixels by ApplicationUtil.dip2px. A radius of zero
        // or less gives a plain center crop with square corners.
        if (radiusDp > 0) {
            load(url, view, options(placeholderRes), new CenterCrop(), new RoundedCorners(ApplicationUtil.dip2px(radiusDp)));
        } else {
            load(url, view, options(placeholderRes), new CenterCrop());
        }
    }

    public static void loadRoundImageForHome(String url, ImageView view, int radiusDp, int placeholderRes) {
        loadRoundImage(url, view, radiusDp, placeholderRes);
    }

    public static void loadBlurImage(String url, ImageView view, int radius, int placeholderRes) {
        load(url, view, options(placeholderRes), new CenterCrop(), new BlurTransformation(radius));
    }

    /**
     * Same blur as loadBlurImage but with no placeholder or error image.
     */
    public static void loadRobotImage(String url, ImageView view, int radius) {
        load(url, view, new RequestOptions(), new CenterCrop(), new BlurTransformation(radius));
    }

    public static void loadGalleryImage(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes).fitCenter());
    }

    /**
     * Skips both the memory and the disk cache, so every call fetches the URL again.
     */
    public static void loadCodeImage(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    static File getImageDir() {
        // Uses the external app-specific pictures folder, or a pictures folder under internal
        // files when external storage is unavailable. The mkdirs result is ignored, so a folder
        // that already exists is fine.
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    public static File createOriginalImageFile() {
        // File names use the current time in milliseconds, so two calls within the same
        // millisecond return the same file.
        return new File(getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static File createSystemImageFile() {
        return createOriginalImageFile();
    }

    public static Uri createOriginalImageUri() {
        return Uri.fromFile(createOriginalImageFile());
    }

    public static String compressOriginalImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            Bitmap bitmap;
            // content Uris are read through the ContentResolver, and any other scheme is decoded
            // from the Uri's path as a file.
            if ("content".equals(uri.getScheme())) {
                try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            }
            // Data that cannot be decoded returns null before any output file is created.
            if (bitmap == null) {
                return null;
            }
            File out = createOriginalImageFile();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // The whole bitmap is encoded again as JPEG at quality 70 with no resizing. Any
                // exception on the way returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
