/*
 * Holds one stored chat partner for one owning user: identity, display data, counters, prices and
 * flags. ChatTargetManager looks up a row by the pair mUserId and mId, copies the current ChatUser
 * values into it with the setters, and saves it with insertOrReplace. Several of the int fields
 * are flags that ChatTargetManager writes as 1 or 0 from ChatUser booleans, while isAllAutoMsg and
 * isSupreme are stored as real booleans.
 */
package com.synenix.xy.db.entity;

/**
 * Plain mutable holder with no validation. Every setter accepts any value, including null for the
 * boxed and String fields.
 */
public class ChatTarget {
    /**
     * A null _id marks an object that has not been saved yet.
     */
    private Long _id;
    /**
     * mId and mUserId are boxed Integers, so unlike the int fields they can be null on an object
     * built with the no-argument constructor.
     */
    private Integer mId;
    private Integer mUserId;
    private String mNickname;
    private String mHeadImageUrl;
    /**
     * The unread counters start at 0 on a new object and hold whatever value the caller last set.
     */
    private int mUnreadNum;
    private int mUnreadChatBotNum;
    private int mDistance;
    /**
     * ChatTargetManager sets this and the other flag-like ints (mIsVip, mIsFiltered, mEnable,
     * mHaveRedEnvelope, mIsOpenRedEnvelope) to 1 for true and 0 for false.
     */
    private int mIsGetReply;
    private int mTotalStep;
    private int mSpeakerId;
    private int mIsVip;
    private int mKeepLevel;
    private int mUserType;
    private int mIsFiltered;
    private int mEnable;
    private int mVideoPrice;
    private int mAudioPrice;
    private int mHaveRedEnvelope;
    private int mIsOpenRedEnvelope;
    private String mTitle;
    private int mLevel;
    private int noble;
    private int superNoble;
    private String remarks;
    /**
     * Kept as a boolean, unlike the int flags above, so its getter returns true or false directly.
     */
    private boolean isAllAutoMsg;
    private boolean isSupreme;

    /**
     * Sets all 27 fields in the same order as they are declared, from _id through isSupreme.
     */
    public ChatTarget(Long _id, Integer mId, Integer mUserId, String mNickname, String mHeadImageUrl, int mUnreadNum, int mUnreadChatBotNum, int mDistance, int mIsGetReply, int mTotalStep, int mSpeakerId, int mIsVip, int mKeepLevel, int mUserType, int mIsFiltered, int mEnable, int mVideoPrice, int mAudioPrice, int mHaveRedEnvelope, int mIsOpenRedEnvelope, String mTitle, int mLevel, int noble, int superNoble, String remarks, boolean isAllAutoMsg, boolean isSupreme) {
        this._id = _id;
        this.mId = mId;
        this.mUserId = mUserId;
        this.mNickname = mNickname;
        this.mHeadImageUrl = mHeadImageUrl;
        this.mUnreadNum = mUnreadNum;
        this.mUnreadChatBotNum = mUnreadChatBotNum;
        this.mDistance = mDistance;
        this.mIsGetReply = mIsGetReply;
        this.mTotalStep = mTotalStep;
        this.mSpeakerId = mSpeakerId;
        this.mIsVip = mIsVip;
        this.mKeepLevel = mKeepLevel;
        this.mUserType = mUserType;
        this.mIsFiltered = mIsFiltered;
        this.mEnable = mEnable;
        this.mVideoPrice = mVideoPrice;
        this.mAudioPrice = mAudioPrice;
        this.mHaveRedEnvelope = mHaveRedEnvelope;
        this.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
        this.mTitle = mTitle;
        this.mLevel = mLevel;
        this.noble = noble;
        this.superNoble = superNoble;
        this.remarks = remarks;
        this.isAllAutoMsg = isAllAutoMsg;
        this.isSupreme = isSupreme;
    }

    /**
     * ChatTargetManager uses this constructor when no row matches, then fills the object through
     * its setters before saving it.
     */
    public ChatTarget() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMUserId() {
        return mUserId;
    }

    public void setMUserId(Integer mUserId) {
        this.mUserId = mUserId;
    }

    public String getMNickname() {
        return mNickname;
    }

    public void setMNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getMHeadImageUrl() {
        return mHeadImageUrl;
    }

    public void setMHeadImageUrl(String mHeadImageUrl) {
        this.mHeadImageUrl = mHeadImageUrl;
    }

    public int getMUnreadNum() {
        return mUnreadNum;
    }

    public void setMUnreadNum(int mUnreadNum) {
        this.mUnreadNum = mUnreadNum;
    }

    public int getMUnreadChatBotNum() {
        return mUnreadChatBotNum;
    }

    public void setMUnreadChatBotNum(int mUnreadChatBotNum) {
        this.mUnreadChatBotNum = mUnreadChatBotNum;
    }

    public int getMDistance() {
        return mDistance;
    }

    public void setMDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public int getMIsGetReply() {
        return mIsGetReply;
    }

    public void setMIsGetReply(int mIsGetReply) {
        this.mIsGetReply = mIsGetReply;
    }

    public int getMTotalStep() {
        return mTotalStep;
    }

    public void setMTotalStep(int mTotalStep) {
        this.mTotalStep = mTotalStep;
    }

    public int getMSpeakerId() {
        return mSpeakerId;
    }

    public void setMSpeakerId(int mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    public int getMIsVip() {
        return mIsVip;
    }

    public void setMIsVip(int mIsVip) {
        this.mIsVip = mIsVip;
    }

    public int getMKeepLevel() {
        return mKeepLevel;
    }

    public void setMKeepLevel(int mKeepLevel) {
        this.mKeepLevel = mKeepLevel;
    }

    public int getMUserType() {
        return mUserType;
    }

    public void setMUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public int getMIsFiltered() {
        return mIsFiltered;
    }

    public void setMIsFiltered(int mIsFiltered) {
        this.mIsFiltered = mIsFiltered;
    }

    public int getMEnable() {
        return mEnable;
    }

    public void setMEnable(int mEnable) {
        this.mEnable = mEnable;
    }

    public int getMVideoPrice() {
        return mVideoPrice;
    }

    public void setMVideoPrice(int mVideoPrice) {
        this.mVideoPrice = mVideoPrice;
    }

    public int getMAudioPrice() {
        return mAudioPrice;
    }

    public void setMAudioPrice(int mAudioPrice) {
        this.mAudioPrice = mAudioPrice;
    }

    public int getMHaveRedEnvelope() {
        return mHaveRedEnvelope;
    }

    public void setMHaveRedEnvelope(int mHaveRedEnvelope) {
        this.mHaveRedEnvelope = mHaveRedEnvelope;
    }

    public int getMIsOpenRedEnvelope() {
        return mIsOpenRedEnvelope;
    }

    public void setMIsOpenRedEnvelope(int mIsOpenRedEnvelope) {
        this.mIsOpenRedEnvelope = mIsOpenRedEnvelope;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getMLevel() {
        return mLevel;
    }

    public void setMLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public int getNoble() {
        return noble;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public int getSuperNoble() {
        return superNoble;
    }

    public void setSuperNoble(int superNoble) {
        this.superNoble = superNoble;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The boolean getters use a get prefix rather than is, so the accessor names are
     * getIsAllAutoMsg and getIsSupreme.
     */
    public boolean getIsAllAutoMsg() {
        return isAllAutoMsg;
    }

    public void setIsAllAutoMsg(boolean isAllAutoMsg) {
        this.isAllAutoMsg = isAllAutoMsg;
    }

    public boolean getIsSupreme() {
        return isSupreme;
    }

    public void setIsSupreme(boolean isSupreme) {
        this.isSupreme = isSupreme;
    }
}
