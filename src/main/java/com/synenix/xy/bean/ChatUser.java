package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chat peer with its message list and unread counters. Two instances are equal when their mId
 * matches, so lookups that use equals find a peer whatever its other fields hold.
 */
public class ChatUser implements Serializable {
    public int mId;// 主播ID
    public String mNickname;// 主播昵称
    public String mHeadImageUrl;// 主播头像
    public ArrayList<ChatMessage> mMsgList = new ArrayList<>();// 聊天消息列表
    public int mUnreadNum = 0;// 未读消息数量
    public int mUnreadChatBotNum = 0;
    public int mDistance;// 距离
    public boolean mIsGetReply;
    /**
     * transient, so it is dropped when the object is serialized and reads back as 0.
     */
    public transient int mTotalStep;
    public int mSpeakerId = -1; // 最后聊天的用户id
    public boolean mIsVip;
    private int mMsgGroupId; // 组id,0表示没有组
    public int mKeepLevel;
    public int mUserType;// 1 表示机器人
    public boolean mIsFiltered;  //已经被筛选过了
    public boolean mEnable;

    public int mVideoPrice;
    public int mAudioPrice;
    public boolean mHaveRedEnvelope; // 拥有红包
    public boolean mIsOpenRedEnvelope; // 是否开过 红包

    public String mTitle;
    public int mLevel;
    public int mNoble;
    public int superNoble;
    public String remarks;//备注
    public String age;//年龄
    public boolean isAllAutoMsg;//全部都是自动打招呼 附属标签
    public int sex;
    public int free_count;
    public boolean isSupreme;//至尊vip


    /**
     * Reserved negative ids for built-in contacts. Static fields are never serialized, so
     * transient changes nothing here.
     */
    public static final transient int MATCHMAKER_ID = -1;//红娘

    public static final transient int SECRETARY_ID = -2;//小秘

    public static final transient int CUSTOMER_SERVICE_ID = -3;//客服

    public static final transient int ASISTAN_ID = -4;//助理



    /**
     * Shallow copy: the new list holds the same ChatMessage objects, so editing a message through
     * either user shows in both. A field added to the class needs a line here, or the copy keeps
     * that field's default.
     */
    public ChatUser copy() {
        ChatUser user = new ChatUser();
        user.mId = mId;
        user.mNickname = mNickname;
        user.mHeadImageUrl = mHeadImageUrl;
        user.mMsgList.addAll(mMsgList);
        user.mUnreadNum = mUnreadNum;
        user.mUnreadChatBotNum = mUnreadChatBotNum;
        user.mDistance = mDistance;
        user.mIsGetReply = mIsGetReply;
        user.mTotalStep = mTotalStep;
        user.mSpeakerId = mSpeakerId;
        user.mIsVip = mIsVip;
        user.mMsgGroupId = mMsgGroupId;
        user.mKeepLevel = mKeepLevel;
        user.mUserType = mUserType;
        user.mIsFiltered = mIsFiltered;
        user.mEnable = mEnable;
        user.mVideoPrice = mVideoPrice;
        user.mAudioPrice = mAudioPrice;
        user.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
        user.mHaveRedEnvelope = mHaveRedEnvelope;
        user.mTitle = mTitle;
        user.mLevel = mLevel;
        user.mNoble = mNoble;
        user.superNoble = superNoble;
        user.remarks = remarks;
        user.age = age;
        user.free_count = free_count;
        user.isAllAutoMsg = isAllAutoMsg;
        user.isSupreme = isSupreme;
        return user;
    }

    /**
     * Only the exact ChatUser class matches, never a subclass, and nothing but mId is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (ChatUser.class != obj.getClass()) {
                return false;
            }
        }

        if (this == obj) {
            return true;
        }

        final ChatUser user = (ChatUser) obj;
        return (this.mId == user.mId);
    }

    /**
     * Returns the group id of the first group message and caches it in mMsgGroupId. 0 means no
     * group. While no group message exists, the list is rescanned on every call.
     */
    public int getMsgGroupId() {
        if (mMsgGroupId > 0) {
            return mMsgGroupId;
        }

        for (ChatMessage msg : mMsgList) {
            if (msg.isGroupMsg()) {
                mMsgGroupId = msg.mGroupId;
                return mMsgGroupId;
            }
        }

        return 0;
    }

    public boolean hasGroupMsg() {
        // Fast path once the id is cached; otherwise it falls through to the scan.
        if (mMsgGroupId > 0) {
            return true;
        }

        return getMsgGroupId() > 0;
    }

    /**
     * Looks only at the newest message, which is the last in the list. An empty list gives false.
     */
    public boolean isFromFemaleSpecial() {
        int size = mMsgList.size();
        if (size == 0) {
            return false;
        }

        ChatMessage message = mMsgList.get(size - 1);
        return (message.mSortType == 1);
    }

    public boolean isRobot() {
        return (mUserType == 1);
    }

    // 等级会有高低，所以如果新等级小，那么就设置为新等级
    public boolean setKeepLevel(int level) {
        // 0 means no level yet, so the first call always takes the given level. After that only a
        // smaller level replaces it. With 3 stored, 5 leaves 3 and returns false; 2 stores 2 and
        // returns true. An equal level returns false.
        if (mKeepLevel == 0) {
            mKeepLevel = level;
            return true;
        }

        if (mKeepLevel > level) {
            mKeepLevel = level;
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "ChatUser{" +
                "mId=" + mId +
                ", mNickname='" + mNickname + '\'' +
                ", mHeadImageUrl='" + mHeadImageUrl + '\'' +
                ", mMsgList=" + mMsgList +
                ", mUnreadNum=" + mUnreadNum +
                ", mUnreadChatBotNum=" + mUnreadChatBotNum +
                ", mDistance=" + mDistance +
                ", mIsGetReply=" + mIsGetReply +
                ", mTotalStep=" + mTotalStep +
                ", mSpeakerId=" + mSpeakerId +
                ", mIsVip=" + mIsVip +
                ", mMsgGroupId=" + mMsgGroupId +
                ", mKeepLevel=" + mKeepLevel +
                ", mUserType=" + mUserType +
                ", mIsFiltered=" + mIsFiltered +
                ", mEnable=" + mEnable +
                ", mVideoPrice=" + mVideoPrice +
                ", mAudioPrice=" + mAudioPrice +
                ", mHaveRedEnvelope=" + mHaveRedEnvelope +
                ", mIsOpenRedEnvelope=" + mIsOpenRedEnvelope +
                ", mTitle='" + mTitle + '\'' +
                ", mLevel=" + mLevel +
                ", noble=" + mNoble +
                ", superNoble=" + superNoble +
                ", remarks=" + remarks +
                ", age=" + age +
                ", isAllAutoMsg=" + isAllAutoMsg +
                ", free_count=" + free_count +
                ", free_count=" + isSupreme +
                '}';
    }
}
