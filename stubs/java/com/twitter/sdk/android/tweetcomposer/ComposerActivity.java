// Stand-in for Twitter Kit's ComposerActivity builder: without the kit's composer, a signed-in share is a plain share intent too.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity {
    static Intent shareIntent(String text, Uri image) {
        // Names no package, so any app that takes ACTION_SEND of this type can handle it, not only
        // the kit's own composer.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static class Builder {
        private TwitterSession session;
        private String text;
        private Uri image;

        public Builder(Context context) {
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("TwitterSession must not be null.");
            }
            return shareIntent(text, image);
        }
    }
}
