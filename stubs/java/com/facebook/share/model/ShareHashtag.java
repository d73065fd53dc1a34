// Stand-in for Facebook's ShareHashtag: the hashtag text of a share.
package com.facebook.share.model;

public final class ShareHashtag {
    private String hashtag;

    public static final class Builder {
        private final ShareHashtag tag = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            tag.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return tag;
        }
    }
}
