/*
 * Defines the base filter that each incoming socket message passes through, and the Data holder
 * for one parsed message. The package-private dispatch checks that message is not null and returns
 * the subclass's onResponse result unchanged. Data keeps the root JSON, the numeric type and the
 * optional msg and body parts, and exposes them through the parse-result interface.
 */
package com.weltatix.libbase.socket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocketParseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理抽象类，相当于过滤器。每条消息会逐一经过。
 */
public abstract class WebSocketWeltatixHandler {

    /**
     * 处理分发给我的事务
     */
    boolean dispatch(int processorType, @NonNull Data data, @NonNull WebSocketWeltatixManager.WeltatixMessage message, @Nullable IWeltatixSession session) throws JSONException {
        // Fails fast with an explicit exception, since @NonNull is not enforced at runtime.
        if (message == null) {
            throw new NullPointerException("message is null");
        }
        return onResponse(processorType, data, message, session);
    }

    /**
     * 处理一条消息
     *
     * @param processorType 处理者类型
     * @param data          消息数据
     */
    protected abstract boolean onResponse(int processorType, @NonNull Data data, @NonNull WebSocketWeltatixManager.WeltatixMessage message, @Nullable final IWeltatixSession session) throws JSONException;

    /**
     * 所有消息格式
     */
    public static class Data implements IWeltatixSocketParseResult {
        @Nullable public WeltatixInitOpenData initOpenDataSsun;
        public JSONObject rootJson;
        public int msgType;
        @Nullable public JSONObject msgJson;        // 正常类消息体
        @Nullable public JSONObject bodyJson;       // body体消息

        @Override
        @Nullable
        public JSONObject getMsgJson() {
            return msgJson;
        }

        @Override
        @Nullable
        public JSONObject getBodyJson() {
            return bodyJson;
        }

        @Override
        public int getMsgType() {
            return msgType;
        }

        @Override
        public JSONObject getRootJson() {
            return rootJson;
        }

        @Override
        public String toString() {
            // Requires rootJson to be set; a Data without it throws here.
            return rootJson.toString();
        }
    }

}
