/*
 * Keeps the client-side state of one table and updates it from DinoPokerPlusBean messages through
 * handleData, which switches on the content type. Types 1 and 4 first wipe everything with
 * clearState. They then copy the shared fields via handleCommonData, apply the user's own bet
 * through setUserBet, restore config, and rebuild the chip list in bets by splitting each area
 * total into chips. Type 3 only refreshes the shared fields during betting. Type 2 moves to the
 * result state and keeps the chips already built. config must be assigned before addChipsFromBean
 * runs, because chip splitting does nothing without it.
 */
package com.weltatix.libbase.beans;

import com.weltatix.libfunction.AppUser;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Dino扑克对数据和状态的处理
 */

public class DinoPokerPlusStatusBean {

    private int pokerStatus;// 0-未开始 1-押注中 2-开牌结果中

    private int gold;// 余额

    /**
     * The bet* fields hold area totals copied from messages. The my* fields hold the current
     * user's amounts and change only through setUserBet or their own setters.
     */
    private int betLeft;
    private int myLeft;
    private int betMid;
    private int myMid;
    private int betRight;
    private int myRight;

    private int betStraightFlush;
    private int myStraightFlush;
    private int betFlush;
    private int myFlush;
    private int betStraight;
    private int myStraight;
    private int betPair;
    private int myPair;

    private int limit;
    private PokerGameBetBean currentBet;
    private DinoPokerPlusOpenBean left_poker;
    private DinoPokerPlusOpenBean middle_poker;
    private DinoPokerPlusOpenBean right_poker;
    private DinoPokerPlusConfigBean config;

    private PokerGameUserBetBean userBet;
    /**
     * Created eagerly and emptied in place by clearState, so the list returned by getBets remains
     * the same object across rounds.
     */
    private List<DinoPokerPlusBetBean> bets = new ArrayList<>();

    private int reward_poker;
    private int reward_poker_hands;
    private int showResultTime;// 牌结果展示时间
    private DinoPokerPlusBetBean currentReward;// 自己的筹码奖励
    /**
     * clearState does not reset this list; only content types 2 and 4 replace it.
     */
    private ArrayList<DinoPokerPlusBetBean> rewardUserList;// 其他用户的奖励

    /**
     * Reads the totals through getLeftBet, getMidBet and getRightBet, which are different
     * accessors from the getBetLeft family that handleCommonData copies. It tags the chips with 1,
     * 2 and 3 for the three areas and 10 to 13 for straight flush, flush, straight and pair.
     */
    private void addChipsFromBean(DinoPokerPlusBean dataBean) {
        if (dataBean == null) {
            return;
        }
        int betLeft = dataBean.getLeftBet();
        int betMid = dataBean.getMidBet();
        int betRight = dataBean.getRightBet();

        int betStraightFlush = dataBean.getBetStraightFlush();
        int betFlush = dataBean.getBetFlush();
        int betStraight = dataBean.getBetStraight();
        int betPair = dataBean.getBetPair();

        addChipsForBet(betLeft, 1);
        addChipsForBet(betMid, 2);
        addChipsForBet(betRight, 3);

        addChipsForBet(betStraightFlush, 10);
        addChipsForBet(betFlush, 11);
        addChipsForBet(betStraight, 12);
        addChipsForBet(betPair, 13);

    }

    // Splits a bet amount into chips, largest configured chip value first
    private void addChipsForBet(int betValue, int betType) {
        // Does nothing unless config exists and has at least four chip values. The split starts
        // from index 3 and walks down to index 0. For example, with [10,50,100,500] and 1270 it
        // yields two 500s, two 100s, one 50 and two 10s. A remainder below index 0, such as the 5
        // in 1275, produces no chip.
        if (config != null && config.getBetConfig() != null && config.getBetConfig().length >= 4) {
            int[] betConfig = config.getBetConfig();
            int bet1 = betConfig[0];
            int bet2 = betConfig[1];
            int bet3 = betConfig[2];
            int bet4 = betConfig[3];

            if (bets == null) {
                bets = new ArrayList<>();
            }

            int c4 = betValue / bet4;
            addBetBeans(c4, bet4, betType);
            int left = betValue - c4 * bet4;

            int c3 = left / bet3;
            addBetBeans(c3, bet3, betType);
            left = left - c3 * bet3;

            int c2 = left / bet2;
            addBetBeans(c2, bet2, betType);
            left = left - c2 * bet2;

            int c1 = left / bet1;
            addBetBeans(c1, bet1, betType);
        }
    }

    /**
     * Appends count chips of the same value and type; a count of zero or less adds nothing.
     */
    private void addBetBeans(int count, int value, int type) {
        if (count > 0) {
            if (bets == null) {
                bets = new ArrayList<>();
            }

            for (int i = 0; i < count; i++) {
                DinoPokerPlusBetBean bean = new DinoPokerPlusBetBean(value, type);
                bets.add(bean);
            }
        }
    }

    private void applyUserBetFrom(DinoPokerPlusBean dataBean) {
        // Routes through setUserBet so the my* fields are refreshed together with userBet.
        if (dataBean != null) {
            setUserBet(dataBean.getUserBet());
        }
    }

    /**
     * Resets round data, status, config and the chip list. It leaves gold and rewardUserList
     * untouched. Because config becomes null, callers must set config again before rebuilding
     * chips.
     */
    private void clearState() {
        this.betLeft = 0;
        this.myLeft = 0;
        this.betMid = 0;
        this.myMid = 0;
        this.betRight = 0;
        this.myRight = 0;

        this.betStraightFlush = 0;
        this.myStraightFlush = 0;
        this.betFlush = 0;
        this.myFlush = 0;
        this.betStraight = 0;
        this.myStraight = 0;
        this.betPair = 0;
        this.myPair = 0;

        this.limit = 0;
        this.currentBet = null;
        this.left_poker = null;
        this.middle_poker = null;
        this.right_poker = null;

        this.reward_poker = 0;
        this.reward_poker_hands = 0;
        this.showResultTime = 0;
        this.currentReward = null;

        if (bets != null) {
            bets.clear();
        }
        this.userBet = null;

        this.config = null;

        this.pokerStatus = 0;
    }

    public int[] getBetConfig() {
        return config != null ? config.getBetConfig() : null;
    }

    public int getBetFlush() {
        return betFlush;
    }

    public int getBetLeft() {
        return betLeft;
    }

    public int getBetMid() {
        return betMid;
    }

    public int getBetPair() {
        return betPair;
    }

    public int getBetRight() {
        return betRight;
    }

    public int getBetStraight() {
        return betStraight;
    }

    public int getBetStraightFlush() {
        return betStraightFlush;
    }

    public List<DinoPokerPlusBetBean> getBets() {
        return bets;
    }

    public DinoPokerPlusConfigBean getConfig() {
        return config;
    }

    public PokerGameBetBean getCurrentBet() {
        return currentBet;
    }

    public DinoPokerPlusBetBean getCurrentReward() {
        return currentReward;
    }

    /**
     * Formats the odds as "1:" followed by the configured value; for example, a flush odds of 5
     * gives "1:5". Without config it returns an empty string, as do the other odds getters.
     */
    public String getFlushOdds() {
        return config != null ? "1:"+config.getFlush_odds() : "";
    }

    public int getGold() {
        return gold;
    }

    public String getLeftOdds() {
        return config != null ? "1:"+config.getLeft_odds() : "";
    }

    public DinoPokerPlusOpenBean getLeft_poker() {
        return left_poker;
    }

    public int getLimit() {
        return limit;
    }

    public String getMiddleOdds() {
        return config != null ? "1:"+config.getMiddle_odds() : "";
    }

    public DinoPokerPlusOpenBean getMiddle_poker() {
        return middle_poker;
    }

    public int getMyFlush() {
        return myFlush;
    }

    public int getMyLeft() {
        return myLeft;
    }

    public int getMyMid() {
        return myMid;
    }

    public int getMyPair() {
        return myPair;
    }

    public int getMyRight() {
        return myRight;
    }

    public int getMyStraight() {
        return myStraight;
    }

    public int getMyStraightFlush() {
        return myStraightFlush;
    }

    public String getPairOdds() {
        return config != null ? "1:"+config.getPair_odds() : "";
    }

    public int getPokerStatus() {
        return pokerStatus;
    }

    public int getRewardAnimTime() {
        // Falls back to 5 when no config has been received.
        return config != null ? config.getReward_anim_time() : 5;
    }

    public int getRewardCoin() {
        // The current user's reward gold, or 0 when the user has no reward entry.
        return currentReward != null ? currentReward.getGold() : 0;
    }

    public ArrayList<DinoPokerPlusBetBean> getRewardUserList() {
        return rewardUserList;
    }

    public int getReward_poker() {
        return reward_poker;
    }

    public int getReward_poker_hands() {
        return reward_poker_hands;
    }

    public String getRightOdds() {
        return config != null ? "1:"+config.getRight_odds() : "";
    }

    public DinoPokerPlusOpenBean getRight_poker() {
        return right_poker;
    }

    public int getShowResultTime() {
        return showResultTime;
    }

    public String getStraightFlushOdds() {
        return config != null ? "1:"+config.getStraight_flush_odds() : "";
    }

    public String getStraightOdds() {
        return config != null ? "1:"+config.getStraight_odds() : "";
    }

    public PokerGameUserBetBean getUserBet() {
        return userBet;
    }

    /**
     * Overwrites the totals, limit, current bet, the three hands and the reward fields. It looks
     * up the reward for the logged-in user's id through AppUser. It leaves pokerStatus, config,
     * bets and the my* fields unchanged.
     */
    public void handleCommonData(DinoPokerPlusBean dataBean) {
        if (dataBean == null) {
            return;
        }
        this.betLeft = dataBean.getBetLeft();
        this.betMid = dataBean.getBetMid();
        this.betRight = dataBean.getBetRight();

        this.betStraightFlush = dataBean.getBetStraightFlush();
        this.betFlush = dataBean.getBetFlush();
        this.betStraight = dataBean.getBetStraight();
        this.betPair = dataBean.getBetPair();

        this.limit = dataBean.getLimit();
        this.currentBet = dataBean.getCurrentBet();
        this.left_poker = dataBean.getLeft_poker();
        this.middle_poker = dataBean.getMiddle_poker();
        this.right_poker = dataBean.getRight_poker();

        this.reward_poker = dataBean.getReward_poker();
        this.reward_poker_hands = dataBean.getReward_poker_hands();
        this.showResultTime = dataBean.getShowResultTime();
        this.currentReward = dataBean.getReward(AppUser.getInstance().getUser().getId());
    }

    public void handleData(DinoPokerPlusBean dataBean) {
        if (dataBean == null) {
            return;
        }
        int contentType = dataBean.getContentType();
        // Reset first so that an unknown content type leaves the status at 0.
        this.pokerStatus = 0;
        switch (contentType) {
            case 1:
                // Full snapshot while betting. clearState wipes the old round, and config is
                // restored before addChipsFromBean because chip splitting needs it.
                clearState();
                this.pokerStatus = 1;

                handleCommonData(dataBean);
                applyUserBetFrom(dataBean);
                this.config = dataBean.getConfig();
                addChipsFromBean(dataBean);
                break;
            case 3:
                // Incremental betting update: the totals change, but the chip list and the user's
                // own bet are kept as they were.
                this.pokerStatus = 1;
                handleCommonData(dataBean);
                break;
            case 2:
                // Result phase: the existing chips are kept, and the reward list and user bet are
                // refreshed.
                this.pokerStatus = 2;
                handleCommonData(dataBean);
                this.rewardUserList = dataBean.getRewardList();

                applyUserBetFrom(dataBean);
                break;
            case 4:
                // Full snapshot during the result phase. It follows the same order as case 1 and
                // also replaces the reward list.
                clearState();
                this.pokerStatus = 2;

                handleCommonData(dataBean);
                applyUserBetFrom(dataBean);
                this.config = dataBean.getConfig();
                this.rewardUserList = dataBean.getRewardList();

                addChipsFromBean(dataBean);
                break;
            default:
                break;
        }
    }

    public void setBetFlush(int betFlush) {
        this.betFlush = betFlush;
    }

    public void setBetLeft(int betLeft) {
        this.betLeft = betLeft;
    }

    public void setBetMid(int betMid) {
        this.betMid = betMid;
    }

    public void setBetPair(int betPair) {
        this.betPair = betPair;
    }

    public void setBetRight(int betRight) {
        this.betRight = betRight;
    }

    public void setBetStraight(int betStraight) {
        this.betStraight = betStraight;
    }

    public void setBetStraightFlush(int betStraightFlush) {
        this.betStraightFlush = betStraightFlush;
    }

    public void setCurrentBet(PokerGameBetBean currentBet) {
        this.currentBet = currentBet;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMyFlush(int myFlush) {
        this.myFlush = myFlush;
    }

    public void setMyLeft(int myLeft) {
        this.myLeft = myLeft;
    }

    public void setMyMid(int myMid) {
        this.myMid = myMid;
    }

    public void setMyPair(int myPair) {
        this.myPair = myPair;
    }

    public void setMyRight(int myRight) {
        this.myRight = myRight;
    }

    public void setMyStraight(int myStraight) {
        this.myStraight = myStraight;
    }

    public void setMyStraightFlush(int myStraightFlush) {
        this.myStraightFlush = myStraightFlush;
    }

    public void setUserBet(PokerGameUserBetBean userBet) {
        // A null bet stores null but keeps the previous my* values; only clearState zeroes them.
        this.userBet = userBet;

        if (this.userBet != null) {
            this.myLeft = userBet.getLeft_bet();
            this.myMid = userBet.getMiddle_bet();
            this.myRight = userBet.getRight_bet();

            this.myStraightFlush = userBet.getStraight_flush_bet();
            this.myFlush = userBet.getFlush_bet();
            this.myStraight = userBet.getStraight_bet();
            this.myPair = userBet.getPair_bet();
        }
    }
}
