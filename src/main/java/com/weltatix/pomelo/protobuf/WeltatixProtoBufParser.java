/*
 * Holds the shared UTF-8 charset for Pomelo routes and bodies.
 */
package com.weltatix.pomelo.protobuf;

import java.nio.charset.Charset;

public class WeltatixProtoBufParser {
    public static final Charset WELTATIX_DEFAULT_CHARSET = Charset.forName("UTF-8");
}
