// Stand-in for AndroidVideoCache: argument checks.
package com.danikula.videocache;

final class Preconditions {

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
