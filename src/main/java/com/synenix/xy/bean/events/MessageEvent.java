/*
 * Carries two public boolean flags, both set by the constructor and writable afterwards.
 */
package com.synenix.xy.bean.events;

public class MessageEvent {
    public boolean mIsGetReply;//是否收到信件
    public boolean isAllAutoMsg;//是否全部是自动回复

    /**
     * The parameter order differs from the field order: the first argument goes to isAllAutoMsg
     * and the second to mIsGetReply, so new MessageEvent(true, false) sets isAllAutoMsg true and
     * mIsGetReply false.
     */
    public MessageEvent(boolean ifAllPersonReply, boolean isGetReply) {
        mIsGetReply = isGetReply;
        isAllAutoMsg = ifAllPersonReply;
    }
}
