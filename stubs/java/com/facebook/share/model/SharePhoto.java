// Stand-in for Facebook's SharePhoto: a bitmap to share.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private Bitmap bitmap;

    public static final class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        /**
         * This returns the same object on every call, unlike Facebook's build, which makes a new
         * photo.
         */
        public SharePhoto build() {
            return photo;
        }
    }
}
