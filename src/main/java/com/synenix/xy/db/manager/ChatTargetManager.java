/*
 * Stores chat partners for the logged-in user in two separate places. Blacklisted and whitelisted
 * uids go into SharedPreferences as comma-separated strings through addTo. saveTargetLastMessage
 * upserts the partner's ChatTarget row and then, if a message is given, saves it through
 * ChatMessageManager, which stamps the message with the owner and target ids.
 */
package com.synenix.xy.db.manager;

import android.text.TextUtils;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.db.dao.ChatTargetDao;
import com.synenix.xy.db.entity.ChatTarget;
import com.synenix.xy.db.utils.DaoUtils;

public class ChatTargetManager {
    private static final String KEY_BLACKLIST = "chat_target_blacklist";
    private static final String KEY_WHITELIST = "chat_target_whitelist";

    private ChatTargetDao getDao() {
        return GreenDaoManager.getInstance().getDaoSession().getChatTargetDao();
    }

    public void insertBlacklist(int uid) {
        addTo(KEY_BLACKLIST, uid);
    }

    public void insertWhiteList(int uid) {
        addTo(KEY_WHITELIST, uid);
    }

    /**
     * Comma-separated uids, or null when none is stored.
     */
    public String loadBlacklist() {
        return SharedPrefencesUtils.getString(KEY_BLACKLIST, null);
    }

    /**
     * Wrapping both the stored list and the uid in commas stops partial matches. With "5,12"
     * stored and uid 2, ",5,12," does not contain ",2,", so the result is "5,12,2". A uid that is
     * already present still leads to a write of the unchanged string.
     */
    private void addTo(String key, int uid) {
        String list = SharedPrefencesUtils.getString(key, null);
        if (TextUtils.isEmpty(list)) {
            list = String.valueOf(uid);
        } else if (!("," + list + ",").contains("," + uid + ",")) {
            list = list + "," + uid;
        }
        SharedPrefencesUtils.putString(key, list);
    }

    /**
     * Saves the target and the last message of its list.
     */
    public void saveTargetLastMessage(int uid, ChatUser target) {
        // An empty message list gives a null last message, and then only the target row is saved.
        ChatMessage last = target.mMsgList.isEmpty() ? null : target.mMsgList.get(target.mMsgList.size() - 1);
        saveTargetLastMessage(uid, target, last);
    }

    public void saveTargetLastMessage(int uid, ChatUser target, ChatMessage msg) {
        // Looks for an existing row with the same owner and partner pair. A match keeps its _id,
        // so insertOrReplace below overwrites that row instead of adding a second one.
        ChatTarget row = getDao().queryBuilder()
                .where(ChatTargetDao.Properties.MUserId.eq(uid), ChatTargetDao.Properties.MId.eq(target.mId))
                .limit(1).unique();
        if (row == null) {
            row = new ChatTarget();
            row.setMUserId(uid);
            row.setMId(target.mId);
        }
        row.setMNickname(target.mNickname);
        row.setMHeadImageUrl(target.mHeadImageUrl);
        row.setMUnreadNum(target.mUnreadNum);
        row.setMUnreadChatBotNum(target.mUnreadChatBotNum);
        row.setMDistance(target.mDistance);
        // ChatUser booleans become 1 or 0 because the matching ChatTarget fields are ints.
        row.setMIsGetReply(target.mIsGetReply ? 1 : 0);
        row.setMTotalStep(target.mTotalStep);
        row.setMSpeakerId(target.mSpeakerId);
        row.setMIsVip(target.mIsVip ? 1 : 0);
        row.setMKeepLevel(target.mKeepLevel);
        row.setMUserType(target.mUserType);
        row.setMIsFiltered(target.mIsFiltered ? 1 : 0);
        row.setMEnable(target.mEnable ? 1 : 0);
        row.setMVideoPrice(target.mVideoPrice);
        row.setMAudioPrice(target.mAudioPrice);
        row.setMHaveRedEnvelope(target.mHaveRedEnvelope ? 1 : 0);
        row.setMIsOpenRedEnvelope(target.mIsOpenRedEnvelope ? 1 : 0);
        row.setMTitle(target.mTitle);
        row.setMLevel(target.mLevel);
        row.setNoble(target.mNoble);
        row.setSuperNoble(target.superNoble);
        row.setRemarks(target.remarks);
        row.setIsAllAutoMsg(target.isAllAutoMsg);
        row.setIsSupreme(target.isSupreme);
        getDao().insertOrReplace(row);
        // Saves the message only after the target row has been written.
        if (msg != null) {
            DaoUtils.getChatMessageManager().saveMessage(uid, target.mId, msg);
        }
    }
}
