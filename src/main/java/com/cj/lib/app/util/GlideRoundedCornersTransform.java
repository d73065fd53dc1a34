/*
 * Center-crops a bitmap that Glide is loading to the requested size, then redraws it into a new
 * ARGB_8888 bitmap through a rounded-rectangle path, rounding only the corners the chosen
 * CornerType selects. Glide calls transform, which runs the parent crop and passes the result to
 * roundBitmap. There drawCorners turns the corner type into an eight-value radius array, and
 * drawRoundRect fills the path. The radius and corner type are fixed at construction and feed
 * equals and the disk cache key, so instances with the same pair share cached results.
 */
package com.cj.lib.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundedCornersTransform extends CenterCrop {

    /**
     * Fixed byte prefix written first into every disk cache key, so keys from this transform stay
     * apart from those of other transformations.
     */
    private static final byte[] cacheKey = "com.cj.lib.appGlideRoundedCornersTransform.1".getBytes(Key.CHARSET);
    private CornerType cornerType;
    /**
     * Corner radius in pixels of the cropped bitmap, used as both the x and the y radius of each
     * rounded corner.
     */
    private float radius;

    public enum CornerType {
        /**
         * 四边都设置圆角
         */
        ALL,
        /**
         * 只有左上角设置圆角
         */
        TOP_LEFT,
        /**
         * 只有右上角设置圆角
         */
        TOP_RIGHT,
        /**
         * 只有左下角设置圆角
         */
        BOTTOM_LEFT,
        /**
         * 只有右下角设置圆角
         */
        BOTTOM_RIGHT,
        /**
         * 只有上边设置圆角
         */
        TOP,
        /**
         * 只有下边设置圆角
         */
        BOTTOM,
        /**
         * 只有左边设置圆角
         */
        LEFT,
        /**
         * 只有右边设置圆角
         */
        RIGHT,
        /**
         * 左上角和右下角设置圆角
         */
        TOP_LEFT_BOTTOM_RIGHT,
        /**
         * 右上角和左下角设置圆角
         */
        TOP_RIGHT_BOTTOM_LEFT,
        /**
         * 左上角和右上角和右下角设置圆角，左下角不设置圆角
         */
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        /**
         * 右上角和右下角和左下角设置圆角，左上角不设置圆角
         */
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT,
        /**
         * 左上角和右上角设置圆角
         */
        TOP_LEFT_TOP_RIGHT,
    }

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    /**
     * Adds a clockwise rounded rectangle covering the whole bitmap and fills it with the paint's
     * bitmap shader, so only pixels inside the rounded outline reach the canvas. The array holds
     * x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects.
     */
    private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        // Every CornerType constant has a case, so default is reached only for a constant added
        // without one; a null cornerType throws NullPointerException at the switch itself.
        // Example: RIGHT with radius 8 gives {0,0,8,8,8,8,0,0}, rounding top-right and
        // bottom-right; TOP and TOP_LEFT_TOP_RIGHT build the same array.
        switch (cornerType) {
            case ALL:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The parent CenterCrop first scales and crops to exactly outWidth by outHeight, so the
        // radius is measured in pixels of the final output bitmap.
        Bitmap centerCrop = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, centerCrop);
    }

    /**
     * Returns null for a null input; otherwise the result matches the input size and comes from
     * the pool when one is available, with a fresh bitmap as the second choice.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader bitmap is the same size as the canvas, so each canvas pixel maps to the same
        // source pixel and CLAMP never has to extend edges inside the path; anti-aliasing smooths
        // the curved edges.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        drawCorners(canvas, paint, path, width, height);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundedCornersTransform) {
            GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
            // Float.compare treats two NaN radii as equal and 0.0f and -0.0f as different.
            return Float.compare(radius, other.radius) == 0 && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All instances return the same constant, which keeps hashing consistent with equals.
        return 12058327;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the prefix, then the radius as four big-endian bytes (ByteBuffer's default
        // order), then the corner type name. For example, radius 8 with ALL and radius 8 with TOP
        // differ only in the trailing name bytes.
        messageDigest.update(cacheKey);
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        messageDigest.update(String.valueOf(cornerType).getBytes(Key.CHARSET));
    }
}
