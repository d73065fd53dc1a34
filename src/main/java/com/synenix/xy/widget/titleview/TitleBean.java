/*
 * Holds one ChatUser with its message text, set once in the constructor and read back by
 * NotificationViewManager when the notification is shown.
 */
package com.synenix.xy.widget.titleview;

import com.synenix.xy.bean.ChatUser;

public class TitleBean {
    private ChatUser chatUser;
    private String msgContent;

    public TitleBean(ChatUser chatUser, String msgContent) {
        this.chatUser = chatUser;
        this.msgContent = msgContent;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
