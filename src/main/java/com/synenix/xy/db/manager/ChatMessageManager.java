package com.synenix.xy.db.manager;

import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.db.dao.ChatMessageDao;

public class ChatMessageManager {

    private ChatMessageDao getDao() {
        return GreenDaoManager.getInstance().getDaoSession().getChatMessageDao();
    }

    /**
     * Saves a message of the owner uid with the target; returns its row id.
     */
    public long saveMessage(int uid, int targetId, ChatMessage msg) {
        msg.mUserId = uid;
        msg.mTargetId = targetId;
        return getDao().insertOrReplace(msg);
    }
}
