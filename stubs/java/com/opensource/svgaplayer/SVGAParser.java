// Stand-in for SVGAPlayer's SVGAParser: decoding completes on the main thread without reading frames; a missing asset is an error.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.utils.log.SVGALogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser(null);
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
    }

    public static final class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        // Never fetches the URL: every call completes with an empty entity, where SVGAPlayer
        // downloads and parses the file.
        main.post(() -> callback.onComplete(new SVGAVideoEntity()));
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean found;
        // Only checks that the asset opens; nothing is parsed.
        try (InputStream in = context.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            SVGALogger.INSTANCE.error("SVGAParser", "cannot open asset " + name, e);
            found = false;
        }
        boolean ok = found;
        main.post(() -> {
            if (ok) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }
}
