/*
 * Holds one anchor entry for list and room screens. It is either filled from a server JSON object
 * or built as a client-side row. Construction with a JSONObject goes through the base constructor,
 * which calls the parse override here. That override first lets BaseAnchorBean read the shared
 * fields, then reads the extended ones, then a carousel block when user_type is 7, and last a
 * fan-count fallback. Rows with no server object, such as banner or ad rows, come from the
 * itemType and JSONArray constructors and skip parsing. setItemType pairs a row type with its
 * display name.
 */
package com.weltatix.libbase.beans;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltatix.libbase.R;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AnchorBean extends BaseAnchorBean {


    /**
     * Fixed so that serialized beans still deserialize after compatible field changes; changing it
     * makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 7379747845050551945L;
    /**
     * 热门页面的直播结束之后的数据类型
     */
    public static final int WELTATIX_ITEM_TYPE_HOT = 111;
    /**
     * 推荐页面的 直播结束之后的数据类型
     */
    public static final int WELTATIX_ITEM_TYPE_RECOMMEND = 112;
    /**
     * 广告位置
     */
    public static final int WELTATIX_ITEM_TYPE_AD = 120;
    /**
     * 热门页面的直播结束之后的数据类型 显示的名称
     */
    public static final String WELTATIX_ITEM_TYPE_HOT_NAME = AppUtil.getString(R.string.common_something_wrong);
    /**
     * 推荐页面的 直播结束之后的数据类型 显示的名称
     */
    public static final String WELTATIX_ITEM_TYPE_RECOMMEND_NAME = AppUtil.getString(R.string.common_something_wrong);
    /**
     * 客户端自定义的字段
     */
    public int itemType;
    /**
     * 是否是轮播主播
     */
    private boolean isCarouselRoom;

    /**
     * 轮播主播的用户房间号、真实id
     */
    protected int uid;
    /**
     * sid is read from the "sid" key and uid from "uid". The base class reads the same "uid" key
     * into anchorId, so after parse getUid() and getAnchorId() agree until one of them is changed
     * through a setter.
     */
    protected int sid;
    /**
     * 是否在麦上
     */
    protected int inSpk;
    /**
     * 守护天数描述
     */
    protected String guardDaysDes;
    /**
     * 当前经验值
     */
    protected long curStarExp;
    /**
     * 升下级经验值
     */
    protected long starNextExp;
    /**
     * 本级经验值
     */
    protected long preStarExp;
    /**
     * 粉丝数
     */
    private int fansCount;
    /**
     * 刷新时间
     */
    protected long changeTime;
    /**
     * 粉丝积分
     */
    protected long fansPoints;
    /**
     * pk 魅力倍数
     */
    protected String anrOtherNum;
    /**
     * Read from "anchor_image" in parse; in the carousel branch the same key is also stored into
     * anchorImage.
     */
    protected String anrShowImgUrl;
    protected String newAnrShowImgUrl;
    /**
     * From "hanging_new_url". deckUrl and hangingUrl come from "hanging_url" and "hanging_url_v3",
     * so the three cover fields are read independently and none falls back to another.
     */
    protected String newDeckUrl;
    /**
     * 主播签名
     */
    protected String anrSignature;

    /**
     * 直播类型
     */
    protected String anrShowType;
    /**
     * 是否已关注
     */
    protected boolean anrIsAttend;
    /**
     * Filled from "at_follow_num" and "live_num", 0 when missing.
     */
    protected int anrAttendCount, anrAudienceCount;

    /**
     * 是否被踢出
     */
    protected boolean isKicked;
    /**
     * 用户类型
     */
    protected int type;

    /**
     * 是否连麦开关
     */
    private boolean isLinkMicOn;

    /**
     * 被踢出的时间
     */
    protected long kickTime;
    /**
     * 主播的 id 短房间号
     */
    protected String pullId;

    /**
     * Integer form of the "rank" key; the carousel branch also keeps the same key as text in
     * anchorRank.
     */
    protected int rank;
    /**
     * 点位 主播排好序
     */
    private String score;
    /**
     * 连麦速度
     */
    protected int connectionRate;
    /**
     * fansLevel标签名
     */
    protected String fansBadgeName;
    /**
     * 粉丝等级
     */
    protected int fansLevel;
    /**
     * Raw "is_liang" string, empty when absent; it is not converted to a number.
     */
    protected String isLiang;
    /**
     * 所在直播间的短房间号
     */
    protected String roomId;

    /**
     * 主播的守护值
     */
    protected int guardDays;

    /**
     * From "is_play", defaulting to 2 when the key is missing. The base class separately sets
     * anrIsLiving true only when the same key reads "1".
     */
    protected int isPlay;
    protected String whisperAnnoun;
    /**
     * VIP 类型
     */
    protected int vipType;
    /**
     * 礼物图片
     */
    protected String giftImage;
    /**
     * 主播的自己设置的标题
     */
    protected String anchorTitle;
    /**
     * 关注状态
     */
    protected int isFollow;
    /**
     * From "is_special", 0 when absent.
     */
    protected int specialType;
    /**
     * 封面
     */
    protected String hangingUrl;
    /**
     * 老封面
     */
    protected String deckUrl;
    /**
     * pk id
     */
    protected int rivalId;
    /**
     * pk 结束时间
     */
    protected long pkEndTime;
    /**
     * 热门排名
     */
    protected int rankingLev;
    /**
     * rankingStatus comes from "ranking_status". rankingType is not read by parse and only changes
     * through its setter.
     */
    protected int rankingStatus;
    protected String rankingType;
    /**
     * 直播视频的开始时间
     */
    private long startTime;
    /**
     * From "is_chat_anchor"; read for every user type, unlike the carousel-only fields below.
     */
    private int isChatAnchor;
    /**
     * 主播头像
     */
    private String anchorImage;
    /**
     * 主播声音
     */
    protected String anchorVoice;
    /**
     * 主播视频
     */
    protected String anchorVideo;
    /**
     * 主播视频封面
     */
    protected String anchorVideoCover;
    /**
     * 主播视频大小
     */
    private String anchorVideoSize;
    /**
     * Set only by handleAnchorPic in the carousel branch. It stays null for other user types, or
     * when the picture list is "[]" or fails to parse.
     */
    protected List<String> anchorPic;
    /**
     * 主播等级
     */
    private String anchorRank;
    /**
     * 是否选中
     */
    private boolean isCheck;

    /**
     * 新增连线开关字段
     */
    private boolean isShowOffLineAnchor;

    /**
     * 直播状态
     */
    protected int liveStatus;

    /**
     * 语音价格（分钟）
     */
    private int voicePrice;

    /**
     * 视频价格（分钟）
     */
    private int videoPrice;
    /**
     * 玩法类型: 1轮盘，2福袋
     */
    protected int open_game_type;


    /**
     * Display name for the row. setItemType assigns it for types 111, 112 and 120, while assigning
     * the public itemType field directly leaves it untouched.
     */
    private String itemName;

    /**
     * 0单屏；1双屏
     */
    protected int allScreen;
    

    /**
     * 轮播区域需要显示的广播条目列表
     */
    private JSONArray bannerJsonArray;

    /**
     * Delegates to the base constructor, which calls the overridden parse before this class's own
     * field initializers run. A field initializer added here would therefore overwrite the parsed
     * value.
     */
    public AnchorBean(JSONObject obj) {
        super(obj);
    }

    /**
     * 产生一个空的对象
     *
     * @return
     */
    public static AnchorBean empty() {
        // The empty object yields anchorId 0, so isEmpty() on the result returns true.
        return new AnchorBean(new JSONObject());
    }

    /**
     * optString returns the JSON text of an array value, e.g. ["a.jpg","b.jpg"], which Gson turns
     * into a two-element list. The literal "[]" is skipped. Any parse failure is printed and
     * leaves anchorPic as it was.
     */
    private static void handleAnchorPic(AnchorBean liveAnchorBean, JSONObject anchorObj) {
        String picInfo = anchorObj.optString("anchor_pic");
        if (CommonObjectUtils.isNotEmpty(anchorObj) && !"[]".equals(picInfo)) {
            try {
                List<String> list = GsonUtils.fromJson(picInfo, new TypeToken<List<String>>() {
                });
                liveAnchorBean.setAnchorPic(list);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Two AnchorBeans are equal when their anchorId matches, whatever their other fields; null and
     * other types are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            if (o instanceof AnchorBean) {
                AnchorBean anchor = (AnchorBean) o;
                if (this.anchorId == anchor.getAnchorId()) return true;
            }
            return false;
        }
    }

    /**
     * 判断是不是有福袋
     *
     * @return
     */
    public boolean hasLuckyBag() {
        // The value 2 marks the lucky bag. A missing "open_game_type" reads as 0, so both this and
        // isOpenWheel return false.
        return open_game_type == 2;
    }

    /**
     * 判断是不是轮盘
     *
     * @return
     */
    public boolean isOpenWheel() {
        return open_game_type == 1;
    }

    /**
     * Fills this bean in a fixed order: base fields, extended fields, the carousel block, then the
     * fan-count fallback. The fallback must come last because it checks whether the carousel block
     * already set fansCount.
     */
    @Override
    public void parse(JSONObject obj) {
        // Runs first. The base parse resets jsonObj to "{}" before anything else, so jsonObj is
        // set even when the block below is skipped.
        super.parse(obj);
        if (CommonObjectUtils.isNotEmpty(obj)) {
            // Defaults to the text "0" rather than an empty string when the key is missing.
            roomId = obj.optString("room_id", "0");
            // The same "is_follow" key feeds two fields. anrIsAttend is true only for the exact
            // string "1". isFollow below keeps the integer and defaults to 1, so an absent key
            // gives anrIsAttend false but isFollow 1.
            anrIsAttend = obj.optString("is_follow", "").equals("1");
            anrAttendCount = obj.optInt("at_follow_num");
            anrAudienceCount = obj.optInt("live_num");
            vipType = obj.optInt("vip");
            anrSignature = obj.optString("signature", "");
            anrShowType = obj.optString("anr_show_type", "");
            // Kept as text, defaulting to "0".
            anrOtherNum = obj.optString("sp_value", "0");
            curStarExp = obj.optLong("star_integral", 0);
            starNextExp = obj.optLong("star_next_integral", 0);
            preStarExp = obj.optLong("star_begin_integral", 0);
            fansPoints = obj.optLong("integral", 0);
            anrShowImgUrl = obj.optString("anchor_image", "");
            newAnrShowImgUrl = obj.optString("anchor_new_image", "");
            rankingLev = obj.optInt("hot_rank");


            deckUrl = obj.optString("hanging_url");
            newDeckUrl = obj.optString("hanging_new_url");
            hangingUrl = obj.optString("hanging_url_v3");
            // Null, not empty, when "left_days" is missing, so callers of getGuardDaysDes must
            // handle null.
            guardDaysDes = obj.optString("left_days", null);
            giftImage = obj.optString("gift_image", "");
            isPlay = obj.optInt("is_play", 2);
            sid = obj.optInt("sid", 0);
            uid = obj.optInt("uid", 0);
            isLiang = obj.optString("is_liang", "");
            whisperAnnoun = obj.optString("whisper_announ", "");
            isFollow = obj.optInt("is_follow", 1);
            //扩展字段 start
            type = obj.optInt("user_type", 0);//这是类型
            specialType = obj.optInt("is_special", 0);
            rank = obj.optInt("rank", 0);
            rivalId = obj.optInt("rival_id", 0);
            pkEndTime = obj.optLong("pk_endtime", 0);
            // Drives hasLuckyBag and isOpenWheel; 0 when absent.
            open_game_type = obj.optInt("open_game_type");
            pullId = obj.optString("pull_id", "");
            // 0 when absent, which the field comment marks as single screen.
            allScreen = obj.optInt("all_screen", 0);
            inSpk = obj.optInt("in_spk");
            //-----扩展字段 end----


            JSONObject levelBadge = obj.optJSONObject("level_badge");
            // level_badge is optional. When it is missing or empty, fansBadgeName and fansLevel
            // keep what they held before, which is null and 0 on a fresh bean.
            if (CommonObjectUtils.isNotEmpty(levelBadge)) {
                fansBadgeName = levelBadge.optString("fans_badge_name", "");
                fansLevel = levelBadge.optInt("fans_lv");
            }

            // An absent "anchor_title" stores an empty string.
            setAnchorTitle(obj.optString("anchor_title"));
            startTime = obj.optLong("start_time", 0);
            isChatAnchor = obj.optInt("is_chat_anchor");
            rankingStatus = obj.optInt("ranking_status");
            //轮播数据
            if (type == 7) {
                // Carousel fields are read only when user_type is 7, the same value
                // BaseAnchorBean.isLineChatAnchor tests. For any other type these fields keep
                // their previous values.
                setAnchorImage(obj.optString("anchor_image"));
                setAnchorVoice(obj.optString("anchor_voice"));
                setAnchorVideo(obj.optString("anchor_video"));
                setAnchorVideoCover(obj.optString("anchor_video_cover"));
                setAnchorVideoSize(obj.optString("anchor_video_size"));
                handleAnchorPic(this, obj);
                setLiveStatus(obj.optInt("live_status"));
                setVoicePrice(obj.optInt("voice_price"));
                setVideoPrice(obj.optInt("video_price"));
                // The "rank" key is read again here as text, alongside the integer copy in rank.
                setAnchorRank(obj.optString("rank"));
                setChangeTime(obj.optLong("change_time"));
                setScore(obj.optString("score"));
                setConnectionRate(obj.optInt("connection_rate"));
                // fans_count is the first source of fansCount; member_counts below is used only if
                // this leaves it 0.
                setFansCount(obj.optInt("fans_count"));
            }
            //粉丝数
            if (fansCount == 0) {
                // Fallback: if fansCount is still 0, a non-carousel entry with {"member_counts":
                // 35} ends with 35. A carousel entry with fans_count 12 keeps 12.
                setFansCount(obj.optInt("member_counts"));
            }
        }

    }

    /**
     * Builds a row that is never parsed and carries a JSONArray for the banner area. The base
     * no-arg constructor is used, so jsonObj stays null and anchorId is 0. itemType is assigned
     * directly, so itemName is not set here.
     */
    public AnchorBean(JSONArray array, int itemType) {
        this.itemType = itemType;
        this.bannerJsonArray = array;
    }

    public AnchorBean() {
    }

    /**
     * Assigns itemType without going through setItemType, so itemName stays null until setItemType
     * or setItemName is called.
     */
    public AnchorBean(int itemType) {
        this.itemType = itemType;
    }

    public boolean isNotCheckLivemodeFromSocketEvent(String socketEvent) {
        // Returns false for every socket event; the argument is not examined.
        return false;
    }

    /**
     * Not read by parse; only this setter changes it.
     */
    public boolean isShowOffLineAnchor() {
        return isShowOffLineAnchor;
    }

    public void setShowOffLineAnchor(boolean showOffLineAnchor) {
        isShowOffLineAnchor = showOffLineAnchor;
    }

    public boolean isLinkMicOn() {
        return isLinkMicOn;
    }

    public void setLinkMicOn(boolean linkMicOn) {
        isLinkMicOn = linkMicOn;
    }



    /**
     * guardDays is not read by parse; only setGuardDays changes it.
     */
    public int getGuardDays() {
        return guardDays;
    }

    public void setGuardDays(int guardDays) {
        this.guardDays = guardDays;
    }

    /**
     * isKicked and kickTime are not filled by parse; callers set them.
     */
    public boolean isKicked() {
        return isKicked;
    }

    public void setKicked(boolean kicked) {
        isKicked = kicked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getKickTime() {
        return kickTime;
    }

    public void setKickTime(long kickTime) {
        this.kickTime = kickTime;
    }

    public String getIsLiang() {
        return isLiang;
    }

    public void setIsLiang(String isLiang) {
        this.isLiang = isLiang;
    }



    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getInSpk() {
        return inSpk;
    }

    public void setInSpk(int inSpk) {
        this.inSpk = inSpk;
    }

    public String getGuardDaysDes() {
        return guardDaysDes;
    }

    public void setGuardDaysDes(String guardDaysDes) {
        this.guardDaysDes = guardDaysDes;
    }

    public long getCurStarExp() {
        return curStarExp;
    }

    public void setCurStarExp(long curStarExp) {
        this.curStarExp = curStarExp;
    }

    public long getStarNextExp() {
        return starNextExp;
    }

    public void setStarNextExp(long starNextExp) {
        this.starNextExp = starNextExp;
    }

    public long getPreStarExp() {
        return preStarExp;
    }

    public void setPreStarExp(long preStarExp) {
        this.preStarExp = preStarExp;
    }

    public long getFansPoints() {
        return fansPoints;
    }

    public void setFansPoints(long fansPoints) {
        this.fansPoints = fansPoints;
    }


    public String getAnrShowImgUrl() {
        return anrShowImgUrl;
    }

    public void setAnrShowImgUrl(String anrShowImgUrl) {
        this.anrShowImgUrl = anrShowImgUrl;
    }


    public String getNewAnrShowImgUrl() {
        return newAnrShowImgUrl;
    }

    public void setNewAnrShowImgUrl(String newAnrShowImgUrl) {
        this.newAnrShowImgUrl = newAnrShowImgUrl;
    }

    public String getNewDeckUrl() {
        return newDeckUrl;
    }

    public void setNewDeckUrl(String newDeckUrl) {
        this.newDeckUrl = newDeckUrl;
    }

    public int getRankingLev() {
        return rankingLev;
    }

    public void setRankingLev(int rankingLev) {
        this.rankingLev = rankingLev;
    }

    public String getAnrShowType() {
        return anrShowType;
    }

    public void setAnrShowType(String anrShowType) {
        this.anrShowType = anrShowType;
    }

    public String getAnrOtherNum() {
        return anrOtherNum;
    }

    public void setAnrOtherNum(String anrOtherNum) {
        this.anrOtherNum = anrOtherNum;
    }

    public boolean isAnrIsAttend() {
        return anrIsAttend;
    }

    public void setAnrIsAttend(boolean anrIsAttend) {
        this.anrIsAttend = anrIsAttend;
    }

    public int getAnrAudienceCount() {
        return anrAudienceCount;
    }

    public void setAnrAudienceCount(int anrAudienceCount) {
        this.anrAudienceCount = anrAudienceCount;
    }

    public int getAnrAttendCount() {
        return anrAttendCount;
    }

    public void setAnrAttendCount(int anrAttendCount) {
        this.anrAttendCount = anrAttendCount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * 设置条目类型，并按类型设置显示的名称
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
        // Example: 112 sets the recommend name, 111 or 120 set the hot name, and any other value
        // such as 0 leaves the previous itemName in place.
        if (itemType == WELTATIX_ITEM_TYPE_RECOMMEND) {
            itemName = WELTATIX_ITEM_TYPE_RECOMMEND_NAME;
        } else if (itemType == WELTATIX_ITEM_TYPE_HOT || itemType == WELTATIX_ITEM_TYPE_AD) {
            itemName = WELTATIX_ITEM_TYPE_HOT_NAME;
        }
    }

    /**
     * 获取主播的 id 短房间号
     *
     * @return
     */
    public String getPullId() {
        return pullId;
    }
    //去掉开头的 p 后转为 int 类型

    public int getPullAnchorIdInt() {
        // Strips the first "p" and parses the rest: "p1024" gives 1024. Null, empty, or text that
        // is still not a number after removal, such as "pabc", gives 0 with the exception printed.
        if (!TextUtils.isEmpty(pullId)) {
            try {
                return Integer.valueOf(pullId.replaceFirst("p", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void setPullId(String pullId) {
        this.pullId = pullId;
    }

    public String getAnrSignature() {
        return anrSignature;
    }

    public void setAnrSignature(String anrSignature) {
        this.anrSignature = anrSignature;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Carousel rooms are identified by uid, which parse reads from the same "uid" key as anchorId.
     */
    public int getCarouselRoomId() {
        return uid;
    }

    /**
     * Same value as getRoomId(), which is "0" when room_id was absent.
     */
    public String getCarouselRoomShortId() {
        return roomId;
    }

    public int getAllScreen() {
        return allScreen;
    }

    public void setAllScreen(int allScreen) {
        this.allScreen = allScreen;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public String getFansBadgeName() {
        return fansBadgeName;
    }

    public void setFansBadgeName(String fansBadgeName) {
        this.fansBadgeName = fansBadgeName;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public String getWhisperAnnoun() {
        return whisperAnnoun;
    }

    public void setWhisperAnnoun(String whisperAnnoun) {
        this.whisperAnnoun = whisperAnnoun;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getHangingUrl() {
        return hangingUrl;
    }

    public void setHangingUrl(String hangingUrl) {
        this.hangingUrl = hangingUrl;
    }

    public String getDeckUrl() {
        return deckUrl;
    }

    public void setDeckUrl(String deckUrl) {
        this.deckUrl = deckUrl;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }



    public String getAnchorTitle() {
        return anchorTitle;
    }

    public void setAnchorTitle(String anchorTitle) {
        this.anchorTitle = anchorTitle;
    }

    public int getRivalId() {
        return rivalId;
    }

    public void setRivalId(int rivalId) {
        this.rivalId = rivalId;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Never set by parse; only setCarouselRoom changes it, independently of the user_type 7 check.
     */
    public boolean isCarouselRoom() {
        return isCarouselRoom;
    }

    public void setCarouselRoom(boolean carouselRoom) {
        isCarouselRoom = carouselRoom;
    }

    public int getRankingStatus() {
        return rankingStatus;
    }

    public void setRankingStatus(int rankingStatus) {
        this.rankingStatus = rankingStatus;
    }

    public String getRankingType() {
        return rankingType;
    }

    public void setRankingType(String rankingType) {
        this.rankingType = rankingType;
    }

    public int getIsChatAnchor() {
        return isChatAnchor;
    }

    public void setIsChatAnchor(int isChatAnchor) {
        this.isChatAnchor = isChatAnchor;
    }

    public String getAnchorImage() {
        return anchorImage;
    }

    public void setAnchorImage(String anchorImage) {
        this.anchorImage = anchorImage;
    }

    public String getAnchorVoice() {
        return anchorVoice;
    }

    public void setAnchorVoice(String anchorVoice) {
        this.anchorVoice = anchorVoice;
    }

    public String getAnchorVideo() {
        return anchorVideo;
    }

    public void setAnchorVideo(String anchorVideo) {
        this.anchorVideo = anchorVideo;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(int voicePrice) {
        this.voicePrice = voicePrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * Non-null only for beans built with the JSONArray constructor or given one through
     * setBannerJsonArray.
     */
    public JSONArray getBannerJsonArray() {
        return bannerJsonArray;
    }

    public void setBannerJsonArray(JSONArray bannerJsonArray) {
        this.bannerJsonArray = bannerJsonArray;
    }

    public String getAnchorVideoCover() {
        return anchorVideoCover;
    }

    public void setAnchorVideoCover(String anchorVideoCover) {
        this.anchorVideoCover = anchorVideoCover;
    }

    public String getAnchorVideoSize() {
        return anchorVideoSize;
    }

    public void setAnchorVideoSize(String anchorVideoSize) {
        this.anchorVideoSize = anchorVideoSize;
    }

    public List<String> getAnchorPic() {
        return anchorPic;
    }

    public void setAnchorPic(List<String> anchorPic) {
        this.anchorPic = anchorPic;
    }

    public int getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(int connectionRate) {
        this.connectionRate = connectionRate;
    }

    /**
     * parse never touches this flag; only setCheck changes it.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getAnchorRank() {
        return anchorRank;
    }

    public void setAnchorRank(String anchorRank) {
        this.anchorRank = anchorRank;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Set either from fans_count in the carousel branch or from the member_counts fallback in
     * parse.
     */
    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
}
