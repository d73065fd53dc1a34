/*
 * A Glide ImageViewTarget that shows loaded bitmaps cropped to a circle. Glide hands the decoded
 * bitmap to setResource and placeholder or error drawables to setDrawable; both bitmap paths go
 * through setCircleBitmap, which wraps the bitmap in a circular RoundedBitmapDrawable built with
 * the view's resources.
 */
package com.cj.lib.app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 说明: glide设置图片为圆形图片
 */
public class CircleBitmapTarget extends ImageViewTarget<Bitmap> {

    public CircleBitmapTarget(ImageView view) {
        super(view);
    }

    private void setCircleBitmap(Bitmap bitmap){
        RoundedBitmapDrawable rb = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), bitmap);
        rb.setCircular(true);
        view.setImageDrawable(rb);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // A null drawable is not a BitmapDrawable, so it takes the else branch, and it and any
        // non-bitmap drawable are set on the view unchanged.
        if (drawable instanceof BitmapDrawable){
            setCircleBitmap(((BitmapDrawable) drawable).getBitmap());
        }else{
            view.setImageDrawable(drawable);
        }
    }

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        setCircleBitmap(resource);
    }
}
