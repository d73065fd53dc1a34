/*
 * Field labels of a proto schema: optional, required or repeated.
 */
package com.weltatix.pomelo.protobuf;

public enum WeltatixMessageOption {
    dino_optional, dino_required, dino_repeated
}
