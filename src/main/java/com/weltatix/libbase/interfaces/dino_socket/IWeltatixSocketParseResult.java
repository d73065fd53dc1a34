/*
 * Exposes one parsed socket message as a type code plus its root, message and body JSON.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import org.json.JSONObject;

public interface IWeltatixSocketParseResult {

    int getMsgType();

    JSONObject getRootJson();

    JSONObject getMsgJson();

    JSONObject getBodyJson();
}
