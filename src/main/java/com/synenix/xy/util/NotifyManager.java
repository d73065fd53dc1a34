/*
 * A single first-in, first-out queue of notices with every method synchronized. Adding skips null,
 * getNextMessage removes the oldest notice or returns null when empty, and getMessageSize counts
 * the notices left.
 */
package com.synenix.xy.util;

import com.synenix.xy.bean.NoticeModel;

import java.util.LinkedList;

public class NotifyManager {

    private static final NotifyManager instance = new NotifyManager();

    private final LinkedList<NoticeModel> messages = new LinkedList<>();

    public static NotifyManager getInstance() {
        return instance;
    }

    public synchronized void addMessage(NoticeModel model) {
        if (model != null) {
            messages.add(model);
        }
    }

    public synchronized NoticeModel getNextMessage() {
        return messages.poll();
    }

    public synchronized int getMessageSize() {
        return messages.size();
    }
}
