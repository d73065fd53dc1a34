package com.weltatix.pomelo.protobuf;

/**
 * Field types of a Pomelo proto. Any type name that is not a basic type names a message.
 */
public enum WeltatixWireType {
    _double, _float, _int32, _sInt32, _uInt32, _string, _message;

    public static WeltatixWireType valueOfType(String type) {
        String name = type != null && type.startsWith("_") ? type : "_" + type;
        for (WeltatixWireType t : values()) {
            if (t.name().equals(name)) {
                return t;
            }
        }
        return _message;
    }
}
