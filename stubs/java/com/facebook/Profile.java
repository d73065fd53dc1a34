// Stand-in for Facebook's Profile: the signed-in user's name and picture.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;
    private final Uri pictureUri;

    public Profile(String id, String name, Uri pictureUri) {
        this.id = id;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }

    /**
     * Width and height are ignored here, whereas Facebook's Profile builds the picture uri for
     * that size.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return pictureUri;
    }
}
