/*
 * Static helpers load images into ImageViews through Glide, and several of them serve as data
 * binding adapters. Most build a RequestOptions with buildOptions or buildDrawableOptions, which
 * set one drawable as both placeholder and error image plus an optional transformation (circle
 * crop, blur, rounded corners or a chain of these), and then call loadWithOptions. Uri loads go
 * through loadUriWithOptions, which bypasses both caches. Border variants first give the view a
 * stroked GradientDrawable background with matching padding, then load the image inside it. The
 * remaining methods call GlideApp directly, into the view or into a bitmap target the caller
 * supplies.
 */
package com.cj.lib.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.cj.lib.app.GlideApp;
import com.cj.lib.app.R;
import com.cj.lib.app.app.App;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * Default placeholder and error drawable for every overload that takes no placeholder of its
     * own.
     */
    private static final int placeholderRes = R.drawable.shape_placeholder;

    private static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    private static int getDimenPixels(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Returns the string unchanged, so String models reach Glide exactly as given.
     */
    private static String toHttpUrl(String url) {
        return url;
    }

    /**
     * obj may be any model Glide accepts, such as a URL string, a Uri or a drawable resource id. A
     * non-null thumbnail fraction adds a smaller request at that fraction of the target size,
     * shown until the full image arrives. Any exception thrown while building or starting the
     * request, such as one from Glide.with on a destroyed activity, is printed and not rethrown.
     */
    private static void loadWithOptions(ImageView imageView, Object obj, RequestOptions options, Float thumbnail) {
        try {
            if (obj instanceof String) {
                obj = toHttpUrl((String) obj);
            }

            RequestBuilder builder = Glide.with(imageView.getContext())
                    .load(obj)
                    .apply(options);
            if (thumbnail != null) {
                builder.thumbnail(thumbnail);
            }

            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void loadUri(ImageView imageView, Uri uri, RequestOptions options) {
        loadUriWithOptions(imageView, uri, options, null);
    }

    private static void loadUriWithOptions(ImageView imageView, Uri uri, RequestOptions options, Float thumbnail) {
        try {
            // Skipping the memory cache and using DiskCacheStrategy.NONE makes every call decode
            // again from the Uri, so changed content behind the same Uri is read afresh. Neither
            // options builder sets caching, so applying the options afterwards keeps these
            // settings.
            RequestBuilder builder = Glide.with(imageView.getContext())
                    .load(uri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)  //禁用磁盘缓存
                    .apply(options);
            if (thumbnail != null) {
                builder.thumbnail(thumbnail);
            }
            builder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null transformation leaves the options untransformed. The same resource id serves as both
     * placeholder and error image, so a failed load looks the same as one still in progress.
     */
    private static RequestOptions buildOptions(int placeholderRes, Transformation transformation) {
        RequestOptions options = new RequestOptions();
        if (null != transformation) {
            options.transform(transformation);
        }
        options.placeholder(placeholderRes)
                .error(placeholderRes);
        return options;
    }

    /**
     * Drawable counterpart of buildOptions, taking a Drawable in place of a resource id.
     */
    private static RequestOptions buildDrawableOptions(Drawable placeholder, Transformation transformation) {
        RequestOptions options = new RequestOptions();
        if (null != transformation) {
            options.transform(transformation);
        }
        options.placeholder(placeholder)
                .error(placeholder);
        return options;
    }

    /**
     * 在ImageView中显示网络图片、普通的图形不带圆角
     *
     * @param imageView 目标view
     * @param obj       图片url/资源id
     */
    @BindingAdapter("glideUrl")
    public static void loadImage(ImageView imageView, Object obj) {
        // Bound to the glideUrl attribute; uses the default placeholder and no transformation.
        loadImage(imageView, obj, placeholderRes);
    }

    public static void loadImage(ImageView imageView, Object obj, RequestOptions options) {
        loadWithOptions(imageView, obj instanceof String ? toHttpUrl((String) obj) : obj, options, null);
    }

    @BindingAdapter({"glideUrl", "placeholder"})
    public static void loadImageWithPlaceholder(ImageView imageView, Object obj, Drawable placeholder) {
        // Used when both glideUrl and placeholder are set; the given drawable replaces the default
        // and no transformation is added.
        loadImage(imageView, obj, buildDrawableOptions(placeholder, null));
    }

    /**
     * 在ImageView中展示圆形图片
     *
     * @param imageView 目标view
     * @param obj       图片url/资源id
     */
    @BindingAdapter("circleUrl")
    public static void loadCircleImage(ImageView imageView, Object obj) {
        // Bound to circleUrl; Glide's CircleCrop cuts a circle whose diameter is the smaller side
        // of the target size.
        loadCircleImage(imageView, obj, placeholderRes);
    }

    @BindingAdapter(requireAll = true, value = {"circleUrl", "placeholder"})
    public static void loadCircleImage2(ImageView imageView, Object obj, Drawable placeholder) {
        loadImage(imageView, obj, buildDrawableOptions(placeholder, new CircleCrop()));
    }

    /**
     * 加载Uri到imageView中
     */
    @BindingAdapter("glideUri")
    public static void loadCircleImage(ImageView imageView, Uri uri) {
        // Goes through the uncached Uri path, so the circular image is decoded afresh on every
        // bind.
        loadCircleImage(imageView, uri, placeholderRes);
    }

    @BindingAdapter(requireAll = true, value = {"glideUri", "placeholderResId"})
    public static void loadCircleImage(ImageView imageView, Uri uri, int placeholderRes) {
        loadUri(imageView, uri, buildOptions(placeholderRes, new CircleCrop()));
    }

    /**
     * 加载Uri到imageView中
     */
    @BindingAdapter(requireAll = false, value = {"uri", "placeholder"})
    public static void loadCircleImage2(ImageView imageView, Uri uri, Drawable placeholder) {
        // With requireAll false, data binding calls this when either attribute is set and passes
        // null for the one that is absent.
        loadUri(imageView, uri, buildDrawableOptions(placeholder, new CircleCrop()));
    }

    /**
     * 在ImageView中显示图片，使用指定的占位图
     *
     * @param imageView      目标view
     * @param obj            图片url/资源id
     * @param placeholderRes 默认加载圈图片
     */
    public static void loadImage(ImageView imageView, Object obj, @DrawableRes int placeholderRes) {
        // Goes through requestOptions, so the given resource id is also the error image and no
        // transformation applies.
        loadImage(imageView, obj, requestOptions(placeholderRes));
    }

    /**
     * 展示圆形图片
     *
     * @param imageView      目标view
     * @param obj            图片url/资源id
     * @param placeholderRes 默认加载圈图片
     */
    public static void loadCircleImage(ImageView imageView, Object obj, int placeholderRes) {
        loadImage(imageView, obj, buildOptions(placeholderRes, new CircleCrop()));
    }

    /**
     * 展示带边框的圆形图片
     *
     * @param imageView      目标view
     * @param obj            图片url/资源id
     * @param borderWidthRes 边框宽度
     * @param colorRes       边框颜色
     */
    public static void loadCircleBorderImage(ImageView imageView, Object obj, @DimenRes int borderWidthRes, @ColorRes int colorRes) {
        loadCircleBorderImage(imageView, obj, borderWidthRes, colorRes, placeholderRes);
    }

    /**
     * 展示带边框的圆形图片
     */
    public static void loadCircleBorderImage(ImageView imageView, Object url, @DimenRes int borderWidthRes, @ColorRes int colorRes, int placeholderRes) {
        // The border is set before loading: setCircleBorder pads the view so that the
        // circle-cropped image sits inside the ring the background draws.
        setCircleBorder(imageView, borderWidthRes, colorRes);
        loadImage(imageView, url, buildOptions(placeholderRes, new CropCircleTransformation()));
    }

    /**
     * 显示圆形边框
     *
     * @param imageView      目标view
     * @param borderWidthRes 边框宽度
     * @param colorRes       边框颜色
     */
    private static void setCircleBorder(ImageView imageView, @DimenRes int borderWidthRes, @ColorRes int colorRes) {
        // GradientDrawable draws its stroke just inside its bounds, so with a 4 px border the ring
        // fills the outer 4 px and the equal padding starts the image just inside it.
        int dimenPixels = getDimenPixels(imageView.getContext(), borderWidthRes);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(dimenPixels, getColor(imageView.getContext(), colorRes));
        imageView.setPadding(dimenPixels, dimenPixels, dimenPixels, dimenPixels);
        imageView.setBackground(gradientDrawable);
    }

    /**
     * 显示带边框的圆角矩形
     *
     * @param imageView         目标view
     * @param url               图片url/资源id
     * @param borderWidthRes    边框宽度
     * @param colorRes          边框颜色
     * @param cornerRadiusResId 圆角半径
     */
    public static void loadRectangleBorderImage(ImageView imageView, Object url, @DimenRes int borderWidthRes, @ColorRes int colorRes, @DimenRes int cornerRadiusResId) {
        setRectangleBorder(imageView, borderWidthRes, colorRes, cornerRadiusResId);
        // One radius resource rounds both the background outline and the image, while the image is
        // inset by the border width.
        loadRectangleImage(imageView, url, cornerRadiusResId, placeholderRes);
    }

    /**
     * 显示矩形圆角边框
     *
     * @param imageView      目标view
     * @param borderWidthRes 边框宽度
     * @param colorRes       边框颜色
     */
    private static void setRectangleBorder(ImageView imageView, @DimenRes int borderWidthRes, @ColorRes int colorRes, @DimenRes int cornerRadiusResId) {
        float borderWidth = getDimenPixels(imageView.getContext(), borderWidthRes);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke((int) borderWidth, getColor(imageView.getContext(), colorRes));
        gradientDrawable.setCornerRadius(getDimenPixels(imageView.getContext(), cornerRadiusResId));
        imageView.setPadding((int) borderWidth, (int) borderWidth, (int) borderWidth, (int) borderWidth);
        imageView.setBackground(gradientDrawable);
    }

    /**
     * 先加载缩略图然后再显示成比例的图片
     *
     * @param imageView   目标view
     * @param obj         图片url/资源id
     * @param thumbnailPercentage 缩略图占原图的比例
     */
    public static void loadThumbnailImage(ImageView imageView, Object obj, float thumbnailPercentage) {
        loadThumbnailImage(imageView, obj, thumbnailPercentage, placeholderRes);
    }

    public static void loadThumbnailImage(ImageView imageView, Object obj, float thumbnailPercentage, int placeholderRes) {
        // Example: thumbnailPercentage 0.25 on a 400 by 400 view first requests a 100 by 100
        // version of the same model and shows it until the full load finishes.
        loadWithOptions(imageView, obj, requestOptions(placeholderRes), thumbnailPercentage);
    }

    /**
     * 设置请求参数
     */
    public static RequestOptions requestOptions(int placeholderRes) {
        // Public so callers can start from the default options, add their own settings and pass
        // the result to loadImage(ImageView, Object, RequestOptions).
        return buildOptions(placeholderRes, null);
    }

    public static void loadBlurImage(ImageView imageView, Object obj, int radius, int sampling, int placeholderRes) {
        // dontAnimate turns off the crossfade from the placeholder to the blurred result.
        loadImage(imageView, obj, buildOptions(placeholderRes, new BlurTransformation(radius, sampling)).dontAnimate());
    }

    /**
     * @param cornerRadiusRes 圆角大小
     * @param radius          模糊大小 0-25
     * @param sampling        图片缩放比 值越高 图片越模糊
     */
    public static void loadCornersBlurImage(ImageView imageView, Object obj, @DimenRes int cornerRadiusRes, int radius, int sampling) {

        // Reads the radius through the application context, not the view's; the int pixel value
        // becomes the float radius of GlideRoundedCornersTransform.
        int cornerRadius = getDimenPixels(App.getInstance(), cornerRadiusRes);
        // MultiTransformation applies its members in order, so the image is blurred first, then
        // center-cropped and rounded on all four corners.
        MultiTransformation multi = new MultiTransformation(
                new BlurTransformation(radius, sampling),
                new GlideRoundedCornersTransform(cornerRadius, GlideRoundedCornersTransform.CornerType.ALL));
        loadImage(imageView, obj, buildOptions(placeholderRes, multi).dontAnimate());
    }
    /**
     * Same chain as the overload above, but cornerRadius is already in pixels and the caller
     * chooses the placeholder.
     */
    public static void loadCornersBlurImage(ImageView imageView, Object obj, int cornerRadius, int radius, int sampling, int placeholderRes) {

        MultiTransformation multi = new MultiTransformation(
                new BlurTransformation(radius, sampling),
                new GlideRoundedCornersTransform(cornerRadius, GlideRoundedCornersTransform.CornerType.ALL));
        loadImage(imageView, obj, buildOptions(placeholderRes, multi).dontAnimate());
    }

    public static void loadBlurImage(ImageView view, Object url, int radius, int sampling) {
        loadBlurImage(view, url, radius, sampling, placeholderRes);
    }

    /**
     * The view supplies only the context; the decoded bitmap goes to viewTarget, and only an error
     * drawable is set, with no placeholder.
     */
    public static void loadBlurImg(ImageView view, String url, int radius, int sampling, int errorDrawable, ImageViewTarget<Bitmap> viewTarget) {
        try {
            url = toHttpUrl(url);
            RequestOptions options = new RequestOptions()
                    .transform(new BlurTransformation(radius, sampling))
                    .error(errorDrawable);
            // override caps the decode at a third of the screen width by a quarter of its height,
            // for example 360 by 480 on a 1080 by 1920 screen.
            GlideApp.with(view.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .override(AppUtil.getScreenWidth(App.getInstance()) / 3, AppUtil.getScreenHeight(App.getInstance()) / 4)
                    .into(viewTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends an in-memory Bitmap back through Glide so that centerCrop scales and crops it to
     * exactly w by h before it reaches viewTarget.
     */
    public static void loadSizeImg(ImageView view, Bitmap bitmap, int w, int h, ImageViewTarget<Bitmap> viewTarget) {
        try {
            RequestOptions options = new RequestOptions().centerCrop();
            GlideApp.with(view.getContext())
                    .asBitmap()
                    .load(bitmap)
                    .apply(options)
                    .override(w, h)
                    .into(viewTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBlur4VideoImg(ImageView view, String url, int radius, int sampling, int errorDrawableRes, ImageViewTarget<Bitmap> viewTarget) {
        try {
            url = toHttpUrl(url);
            // frame(0) asks Glide's video decoder for the frame at time zero, so a video URL
            // yields its first frame, which is then blurred.
            RequestOptions options = new RequestOptions()
                    .frame(0)
                    .transform(new BlurTransformation(radius, sampling))
                    .error(errorDrawableRes);
            // The application context ties the request to the application's lifecycle rather than
            // an activity's, so leaving the screen does not cancel it.
            GlideApp.with(view.getContext().getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .override(AppUtil.getScreenWidth(App.getInstance()) / 3, AppUtil.getScreenHeight(App.getInstance()) / 4)
                    .into(viewTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示圆角矩形图片
     *
     * @param imageView      目标view
     * @param url            图片url/资源id
     * @param cornerRadiusRes 圆角半径
     */
    public static void loadRectangleImage(ImageView imageView, Object url, @DimenRes int cornerRadiusRes) {
        loadRectangleImage(imageView, url, cornerRadiusRes, placeholderRes);
    }

    /**
     * 展示圆角矩形图片
     *
     * @param imageView         目标view
     * @param url               图片url/资源id
     * @param cornerRadiusRes   圆角半径
     * @param placeholderRes    默认加载圈图片
     */
    public static void loadRectangleImage(ImageView imageView, Object url, @DimenRes int cornerRadiusRes, int placeholderRes) {
        int cornerRadius = getDimenPixels(imageView.getContext(), cornerRadiusRes);
        // CenterCrop runs before RoundedCornersTransformation, so the corners are cut on the
        // cropped output; the second argument is a zero margin.
        loadImage(imageView, url, buildOptions(placeholderRes, new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0))));
    }

    public static void loadRectangleImage(ImageView imageView, Object url, @DimenRes int cornerRadiusRes, int placeholderRes, RoundedCornersTransformation.CornerType cornerType) {
        int cornerRadius = getDimenPixels(imageView.getContext(), cornerRadiusRes);
        // Like the overload above, but only the corners named by the library's corner type are
        // rounded.
        loadImage(imageView, url, buildOptions(placeholderRes, new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, cornerType))));
    }

    public static void loadRoundImageCenterCrop(Context context
            , String url, ImageView imageView, int placeholderRes, int radius) {

        try {
            // Uses Glide's built-in RoundedCorners with radius in pixels, chained after
            // CenterCrop, on a context the caller supplies.
            RequestOptions options = new RequestOptions()
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)))
                    .placeholder(placeholderRes)
                    .dontAnimate()
                    .error(placeholderRes);
            GlideApp.with(context).load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleImage(Context context
            , String url, ImageView imageView, int errorRes, int placeholderRes) {

        try {
            // Unlike the ImageView-based circle loaders, this one takes separate error and
            // placeholder drawables and first requests a thumbnail at a tenth of the target size.
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(placeholderRes)
                    .dontAnimate()
                    .error(errorRes);
            GlideApp.with(context).load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleImage(Activity activity
            , String url, ImageView imageView, int errorRes, int placeholderRes) {
        try {
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(placeholderRes)
                    .dontAnimate()
                    .error(errorRes);
            // Glide.with(activity) binds the request to this activity's lifecycle, so it pauses
            // and clears along with the activity.
            GlideApp.with(activity).load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleImageAsBitmap(ImageView imageView, String url, int placeholderRes) {
        try {
            // The fallback shows when url is null, apart from the error image shown for failed
            // loads; here all three use the same resource. The bitmap is delivered to a
            // CircleBitmapTarget built around the view instead of to Glide's default view target.
            GlideApp
                    .with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .error(placeholderRes)
                    .placeholder(placeholderRes)
                    .fallback(placeholderRes)
                    .into(new CircleBitmapTarget(imageView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
