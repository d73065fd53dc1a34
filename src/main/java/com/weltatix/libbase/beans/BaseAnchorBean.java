/*
 * Holds the anchor fields shared by every anchor entry and parses them from a server JSON object.
 * It also keeps the raw JSON text so a full AnchorBean can be rebuilt later. The public
 * constructor calls parse, which subclasses override to read more keys after calling this one.
 * cloneAsAnchor turns any instance into an AnchorBean in one of three ways: returning it
 * unchanged, re-parsing the stored JSON, or copying fields one by one.
 */
package com.weltatix.libbase.beans;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltatix.libbase.utils.LiveWeltatixUtil;
import com.cj.lib.app.util.CommonObjectUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用主播
 */
@Keep
public class BaseAnchorBean implements Serializable {

    private static final long serialVersionUID = 5717031153710702933L;
    /**
     * Raw JSON text of the last parsed object, "{}" when parse had nothing to read; cloneAsAnchor
     * re-parses it.
     */
    protected String jsonObj;
    /**
     * 主播用户id
     */
    protected int anchorId;
    /**
     * 主播头像
     */
    protected String anrImageUrl;
    /**
     * 主播等级
     */
    protected int anrLev;
    /**
     * 主播财富等级
     */
    protected int wealthLev;
    /**
     * 主播昵称
     */
    protected String anrNickname;
    /**
     * 主播是否正在直播
     */
    protected boolean anrIsLiving;
    /**
     * 直播间模式
     */
    protected volatile int liveMode;
    /**
     * CDN 分布区的标志
     */
    protected int domainIdx;
    /**
     * 用户类型
     */
    protected int userType;
    //供跳转使用的标识符
    protected Object pcPhoneJumpFlag;

    /**
     * Calls the overridable parse, so a subclass parse runs before that subclass's field
     * initializers.
     */
    public BaseAnchorBean(JSONObject obj) {
        parse(obj);
    }

    protected BaseAnchorBean() {
    }

    /**
     * An AnchorBean is returned as the same instance, not a copy, so changes to the result affect
     * the original.
     */
    public AnchorBean cloneAsAnchor() {
        if (this instanceof AnchorBean) {
            return (AnchorBean) this;
        } else if (!TextUtils.isEmpty(jsonObj)) {
            try {
                return new AnchorBean(new JSONObject(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Field copy path. setLiveMode stores the mode only if LiveWeltatixUtil accepts it;
        // otherwise the clone keeps what its own parse left.
        AnchorBean anrbean = new AnchorBean(null);
        anrbean.setNickName(getNickName());
        anrbean.setLiving(isLiving());
        anrbean.setLiveMode(liveMode);
        anrbean.setAnchorId(getAnchorId());
        anrbean.setAnrImageUrl(getHeadUrl());
        anrbean.setJsonObj(jsonObj);
        anrbean.setAnrLev(anrLev);
        anrbean.setWealthLev(wealthLev);
        anrbean.setUserType(userType);
        anrbean.setDomainIdx(domainIdx);
        anrbean.setPcPhoneJumpFlag(pcPhoneJumpFlag);
        return anrbean;
    }

    /**
     * 解析主播数据
     *
     * @param jsonobj
     */
    public void parse(JSONObject jsonobj) {
        // Reset first so jsonObj never keeps text from an earlier parse when the new object has
        // nothing to read.
        this.jsonObj = "{}";
        if (CommonObjectUtils.isNotEmpty(jsonobj)) {
            this.anchorId = jsonobj.optInt("uid", 0);
            this.anrImageUrl = jsonobj.optString("head_image", "");
            this.anrLev = jsonobj.optInt("star_level", 0);
            this.wealthLev = jsonobj.optInt("wealth_level", 0);
            this.anrNickname = jsonobj.optString("nickname", "");
            // String comparison, so an "is_play" of 1 or "1" gives true, while 2, 0 or a missing
            // key gives false.
            this.anrIsLiving = "1".equals(jsonobj.optString("is_play", ""));
            // Missing keys default to CDN 20 and live mode 1.
            this.domainIdx = jsonobj.optInt("cdn", 20);
            this.liveMode = jsonobj.optInt("live_mode", 1);
            // 个人类型。
            this.userType = jsonobj.optInt("user_type");
            this.jsonObj = jsonobj.toString();
        }

    }

    /**
     * 与 getHeadUrl() 相同
     *
     * @param index
     */
    public String getHeadUrl(int index) {
        // The index argument is ignored.
        return getHeadUrl();
    }

    public String getHeadUrl() {
        return anrImageUrl;
    }

    public String getJsonObj() {
        return jsonObj;
    }

    public String getNickName() {
        return anrNickname;
    }

    /**
     * The roleType argument is ignored.
     */
    public String getNickName(int roleType) {
        return getNickName();
    }

    public String getAnrNickname() {
        return anrNickname;
    }

    public boolean isLiving() {
        return anrIsLiving;
    }

    public boolean isAnrIsLiving() {
        return anrIsLiving;
    }

    /**
     * 获取主播等级
     */
    public int getAnrLev() {
        return anrLev;
    }

    /**
     * 获取主播财富等级
     */
    public int getWealthLev() {
        return wealthLev;
    }

    /**
     * 获取主播用户id
     */
    public int getAnchorId() {
        return anchorId;
    }




    /**
     * An anchorId of 0, the default when "uid" is missing, marks the bean as empty.
     */
    public boolean isEmpty() {
        return anchorId == 0;
    }

    /**
     * 获取主播CDN
     */
    public int getCDN() {
        return domainIdx;
    }

    public int getDomainIdx() {
        return domainIdx;
    }

    public int getLiveMode() {
        return liveMode;
    }

    /**
     * 设置主播昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.anrNickname = nickName;
    }

    public void setAnrNickname(String anrNickname) {
        this.anrNickname = anrNickname;
    }

    /**
     * 设置主播是否正在直播
     *
     * @param isLiving
     */
    public void setLiving(boolean isLiving) {
        this.anrIsLiving = isLiving;
    }

    public void setAnrIsLiving(boolean anrIsLiving) {
        this.anrIsLiving = anrIsLiving;
    }

    /**
     * 设置主播id
     *
     * @param anchorId 主播用户id
     */
    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * 设置主播CDN
     *
     * @param domainIdx 主播CDN
     */
    public void setDomainIdx(int domainIdx) {
        this.domainIdx = domainIdx;
    }

    /**
     * 仅在直播间模式有效时设置
     */
    public boolean setLiveMode(int liveMode) {
        // Returns true only when the mode was valid and stored.
        if (!LiveWeltatixUtil.isLiveModeValid(liveMode)) return false;
        this.liveMode = liveMode;
        return true;
    }

    /**
     * 设置主播头像
     */
    public void setAnrImageUrl(String anrImageUrl) {
        this.anrImageUrl = anrImageUrl;
    }

    /**
     * 设置主播等级
     */
    public void setAnrLev(int anrLev) {
        this.anrLev = anrLev;
    }

    /**
     * 设置主播财富等级
     */
    public void setWealthLev(int wealthLev) {
        this.wealthLev = wealthLev;
    }

    /**
     * 设置原始 json
     */
    public void setJsonObj(String json) {
        this.jsonObj = json;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Object getPcPhoneJumpFlag() {
        return pcPhoneJumpFlag;
    }

    /**
     * 供跳转使用的标识符
     */
    public void setPcPhoneJumpFlag(Object pcPhoneJumpFlag) {
        this.pcPhoneJumpFlag = pcPhoneJumpFlag;
    }

    /**
     * User type 7 is the same value AnchorBean.parse uses to decide whether to read its carousel
     * fields.
     */
    public boolean isLineChatAnchor() {
        return getUserType() == 7;
    }

}
