/*
 * Holds one chat message as a serializable record that a multi-type list adapter renders by its
 * item type. Fields are filled by the 25-argument constructor or by setters. The is* predicates
 * classify a message by comparing mContentType or mContactType with fixed codes and mGroupId with
 * zero. equals and hashCode rest only on _id, mTargetId, mUserId and mTime, so a HashSet or map
 * keeps one entry for messages sharing those four.
 */
package com.synenix.xy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ChatMessage implements Serializable, MultiItemEntity {
    /**
     * A fixed serialVersionUID keeps previously serialized messages readable after fields change,
     * as long as the changes stay compatible.
     */
    private static final long serialVersionUID = 536871008L;
    /**
     * Most fields are public and also have getters and setters, so code may change them directly;
     * only _id, showTime, answer_one, answer_two, hasAnwser, answerType and isAutoMsg are private.
     */
    public int mChargeVideo;
    public int mContactType;
    public String mContent;
    public int mContentType;
    public int mGroupId;
    public int mGroupNextStep;
    public int mGroupNextStepInterval;
    public int mIsRead;
    public int mMsgId;
    public int mPhotoType;
    public int mSortType;
    public int mSpeakerId;
    public int mTargetId;
    /**
     * mTime is a long and one of the four fields that equals and hashCode compare.
     */
    public long mTime;
    public int mUserId;
    public int mVoiceTime;
    public boolean mIsMine;
    /**
     * _id may be null, as it is after either shorter constructor, and equals and hashCode treat
     * null as a value of its own.
     */
    private Long _id;
    /**
     * readTime is not a constructor parameter, so it stays null unless assigned directly.
     */
    public Long readTime;
    public int chatType;
    private String showTime;
    /**
     * answer_one and answer_two are plain strings, null unless passed to the full constructor or a
     * setter.
     */
    private String answer_one;
    private String answer_two;
    /**
     * Spelled hasAnwser; getHasAnwser and isHasAnwser both return this same field.
     */
    private boolean hasAnwser;
    private int answerType;
    private int isAutoMsg;

    /**
     * Assigns all 25 arguments to their fields; the parameter order differs from the field
     * declaration order, so match arguments by name, not by position in the field list.
     */
    public ChatMessage(Long _id, int mUserId, int mTargetId, String mContent,
            long mTime, boolean mIsMine, int mContentType, int mVoiceTime,
            int mSpeakerId, int mContactType, int mGroupId, int mGroupNextStep,
            int mGroupNextStepInterval, int mSortType, int mIsRead, int mMsgId,
            int mPhotoType, int mChargeVideo, int chatType, String showTime,
            String answer_one, String answer_two, boolean hasAnwser,
            int answerType, int isAutoMsg) {
        this._id = _id;
        this.mUserId = mUserId;
        this.mTargetId = mTargetId;
        this.mContent = mContent;
        this.mTime = mTime;
        this.mIsMine = mIsMine;
        this.mContentType = mContentType;
        this.mVoiceTime = mVoiceTime;
        this.mSpeakerId = mSpeakerId;
        this.mContactType = mContactType;
        this.mGroupId = mGroupId;
        this.mGroupNextStep = mGroupNextStep;
        this.mGroupNextStepInterval = mGroupNextStepInterval;
        this.mSortType = mSortType;
        this.mIsRead = mIsRead;
        this.mMsgId = mMsgId;
        this.mPhotoType = mPhotoType;
        this.mChargeVideo = mChargeVideo;
        this.chatType = chatType;
        this.showTime = showTime;
        this.answer_one = answer_one;
        this.answer_two = answer_two;
        this.hasAnwser = hasAnwser;
        this.answerType = answerType;
        this.isAutoMsg = isAutoMsg;
    }

    /**
     * Leaves every int at 0, booleans false and all references null, including mContent.
     */
    public ChatMessage() {
    }

    /**
     * Sets only the target and a speaker id of -1, leaving _id null and mTime 0.
     */
    public ChatMessage(int targetId) {
        mTargetId = targetId;
        mSpeakerId = -1;
    }

    /**
     * Equal only when _id, target, user and time all match; content and type are ignored. A null
     * _id matches only another null _id.
     */
    @Override
    public boolean equals(Object other) {
        boolean isChatMessage = other instanceof ChatMessage;
        boolean result = false;
        if (isChatMessage) {
            ChatMessage message = (ChatMessage) other;
            if (_id == null ? message._id == null : _id.equals(message._id)) {
                if (mTargetId == message.mTargetId) {
                    if (mUserId == message.mUserId) {
                        if (mTime == message.mTime) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal messages always get equal
        // hashes.
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + mTargetId;
        result = 31 * result + mUserId;
        // Folds the 64-bit time into an int by XORing its halves: (1L << 32) | 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (mTime ^ (mTime >>> 32));
        return result;
    }

    public int getAnswerType() {
        return this.answerType;
    }

    public String getAnswer_one() {
        return this.answer_one;
    }

    public String getAnswer_two() {
        return this.answer_two;
    }

    public int getChatType() {
        return this.chatType;
    }

    public boolean getHasAnwser() {
        return this.hasAnwser;
    }

    public int getIsAutoMsg() {
        return this.isAutoMsg;
    }

    @Override
    public int getItemType() {
        // Returns 1 when mIsMine is true and 0 otherwise, so a multi-type adapter can choose a
        // separate layout for each side.
        return this.mIsMine ? 1 : 0;
    }

    public int getMChargeVideo() {
        return this.mChargeVideo;
    }

    public int getMContactType() {
        return this.mContactType;
    }

    public String getMContent() {
        return this.mContent;
    }

    public int getMContentType() {
        return this.mContentType;
    }

    public int getMGroupId() {
        return this.mGroupId;
    }

    public int getMGroupNextStep() {
        return this.mGroupNextStep;
    }

    public int getMGroupNextStepInterval() {
        return this.mGroupNextStepInterval;
    }

    public boolean getMIsMine() {
        return this.mIsMine;
    }

    public int getMIsRead() {
        return this.mIsRead;
    }

    public int getMMsgId() {
        return this.mMsgId;
    }

    public int getMPhotoType() {
        return this.mPhotoType;
    }

    public int getMSortType() {
        return this.mSortType;
    }

    public int getMSpeakerId() {
        return this.mSpeakerId;
    }

    public int getMTargetId() {
        return this.mTargetId;
    }

    public long getMTime() {
        return this.mTime;
    }

    public int getMUserId() {
        return this.mUserId;
    }

    public int getMVoiceTime() {
        return this.mVoiceTime;
    }

    public String getShowTime() {
        return this.showTime;
    }

    public Long get_id() {
        return this._id;
    }

    /**
     * Content type 5 here is distinct from the 2 tested by isVoice; each content predicate is an
     * exact match on one code.
     */
    public boolean isAudio() {
        return this.mContentType == 5;
    }

    /**
     * Code 13 is tested on mContactType, not mContentType, unlike the content predicates around
     * it.
     */
    public boolean isChatCoinHint() {
        return this.mContactType == 13;
    }

    /**
     * True only for a positive contact type whose content contains an asterisk: type 3 with
     * "12**34" is true, and type 0 is always false; mContent must be non-null whenever
     * mContactType is positive.
     */
    public boolean isContactFiltered() {
        return (this.mContactType > 0) && (this.mContent.contains("*"));
    }

    public boolean isContactPhone() {
        return this.mContactType == 3;
    }

    public boolean isContactQQ() {
        return this.mContactType == 1;
    }

    public boolean isContactWX() {
        return this.mContactType == 2;
    }

    /**
     * Exact comparison, so a message with mGroupId 0 matches an argument of 0 even though
     * isGroupMsg reports false for it.
     */
    public boolean isGroupEqual(int groupId) {
        return this.mGroupId == groupId;
    }

    /**
     * Any mGroupId above 0 counts as a group message; 0 and negative ids do not.
     */
    public boolean isGroupMsg() {
        return this.mGroupId > 0;
    }

    public boolean isHasAnwser() {
        return this.hasAnwser;
    }

    public boolean isMount() {
        return this.mContentType == 14;
    }

    public boolean isPhoto() {
        return this.mContentType == 10;
    }

    public boolean isPicture() {
        return this.mContentType == 3;
    }

    public boolean isPresent() {
        return this.mContentType == 6;
    }

    public boolean isRequestPresent() {
        return this.mContentType == 7;
    }

    public boolean isSysRequestPresent() {
        return this.mContentType == 8;
    }

    public boolean isText() {
        return this.mContentType == 1;
    }

    public boolean isVideo() {
        return this.mContentType == 15;
    }

    public boolean isVideoNotReceiveRequest() {
        return this.mContentType == 11;
    }

    public boolean isVideoRequest() {
        return this.mContentType == 4;
    }

    public boolean isVideoRequestHasRefuse() {
        return this.mContentType == 12;
    }

    public boolean isVoice() {
        return this.mContentType == 2;
    }

    public boolean isVote() {
        return this.mContentType == 16;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setAnswer_one(String answer_one) {
        this.answer_one = answer_one;
    }

    public void setAnswer_two(String answer_two) {
        this.answer_two = answer_two;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setHasAnwser(boolean hasAnwser) {
        this.hasAnwser = hasAnwser;
    }

    public void setIsAutoMsg(int isAutoMsg) {
        this.isAutoMsg = isAutoMsg;
    }

    public void setMChargeVideo(int mChargeVideo) {
        this.mChargeVideo = mChargeVideo;
    }

    public void setMContactType(int mContactType) {
        this.mContactType = mContactType;
    }

    public void setMContent(String mContent) {
        this.mContent = mContent;
    }

    public void setMContentType(int mContentType) {
        this.mContentType = mContentType;
    }

    public void setMGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void setMGroupNextStep(int mGroupNextStep) {
        this.mGroupNextStep = mGroupNextStep;
    }

    public void setMGroupNextStepInterval(int mGroupNextStepInterval) {
        this.mGroupNextStepInterval = mGroupNextStepInterval;
    }

    public void setMIsMine(boolean mIsMine) {
        this.mIsMine = mIsMine;
    }

    public void setMIsRead(int mIsRead) {
        this.mIsRead = mIsRead;
    }

    public void setMMsgId(int mMsgId) {
        this.mMsgId = mMsgId;
    }

    public void setMPhotoType(int mPhotoType) {
        this.mPhotoType = mPhotoType;
    }

    public void setMSortType(int mSortType) {
        this.mSortType = mSortType;
    }

    public void setMSpeakerId(int mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    public void setMTargetId(int mTargetId) {
        this.mTargetId = mTargetId;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public void setMUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setMVoiceTime(int mVoiceTime) {
        this.mVoiceTime = mVoiceTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void set_id(Long id) {
        this._id = id;
    }

    @Override
    public String toString() {
        // Omits mChargeVideo, readTime, chatType, the answer fields and isAutoMsg, so two messages
        // differing only there print alike.
        return "ChatMessage{" +
                "_id=" + _id +
                ", mUserId=" + mUserId +
                ", mTargetId=" + mTargetId +
                ", mContent='" + mContent + '\'' +
                ", mTime=" + mTime +
                ", mIsMine=" + mIsMine +
                ", mContentType=" + mContentType +
                ", mVoiceTime=" + mVoiceTime +
                ", mSpeakerId=" + mSpeakerId +
                ", mContactType=" + mContactType +
                ", mGroupId=" + mGroupId +
                ", mGroupNextStep=" + mGroupNextStep +
                ", mGroupNextStepInterval=" + mGroupNextStepInterval +
                ", mSortType=" + mSortType +
                ", mIsRead=" + mIsRead +
                ", mMsgId=" + mMsgId +
                ", mPhotoType=" + mPhotoType +
                ", showTime='" + showTime + '\'' +
                '}';
    }
}
