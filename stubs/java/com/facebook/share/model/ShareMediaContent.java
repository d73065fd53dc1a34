// Stand-in for Facebook's ShareMediaContent: photos and a hashtag to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent {
    private final List<SharePhoto> media = new ArrayList<>();
    private ShareHashtag shareHashtag;

    public static final class Builder {
        private final ShareMediaContent content = new ShareMediaContent();

        public Builder addMedium(SharePhoto photo) {
            content.media.add(photo);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            content.shareHashtag = hashtag;
            return this;
        }

        /**
         * This returns the builder's own object, which later builder calls still change, whereas
         * Facebook's build makes a new content.
         */
        public ShareMediaContent build() {
            return content;
        }
    }
}
