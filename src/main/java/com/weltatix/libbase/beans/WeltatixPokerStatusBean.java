/*
 * Keeps the current state of a poker game and rebuilds it from each incoming PokerGameBean.
 * handleData chooses its steps from the content type: some types first wipe the state and the
 * user's bet. Every known type then copies the pots, the my values, the limit, the cards and the
 * reward through handleCommonData, which also appends chip entries that split each side's bet into
 * fixed values. The chip list is one list that is cleared in place on reset, so a list obtained
 * earlier from getBets sees later changes.
 */
package com.weltatix.libbase.beans;

import com.weltatix.libfunction.AppUser;

import java.util.ArrayList;
import java.util.List;

public class WeltatixPokerStatusBean {
    /**
     * Chip values, used largest first when a bet is split into chips.
     */
    private static int CHIP_500 = 500;
    private static int CHIP_100 = 100;
    private static int CHIP_50 = 50;
    private static int CHIP_10 = 10;

    /**
     * 显示 pot A
     */
    private int potA;
    /**
     * 用户 A
     */
    private int myA;
    /**
     * 显示 pot B
     */
    private int potB;
    /**
     * 用户 B
     */
    private int myB;
    /**
     * 显示 pot C
     */
    private int potC;
    /**
     * 用户 C
     */
    private int myC;
    /**
     * 当前可下注额
     */
    private int limit;
    /**
     * 下注消息体
     */
    private PokerGameBetBean currentBet;
    /**
     * 左边牌
     */
    private String leftPoker;
    /**
     * 中间的牌
     */
    private String middlePoker;
    /**
     * 右边的牌
     */
    private String rightPoker;
    /**
     * 中的哪张牌
     */
    private int rewardPoker;
    /**
     * 结果展示时间
     */
    private int showResultTime;
    /**
     * 结算消息体
     */
    private PokerGameBetBean currentReward;

    /**
     * 下注筹码:
     * 1: 左 。2: 中。3: 右。
     */
    private List<PokerGameBetBean> bets = new ArrayList<>();

    /**
     * Set by handleData to 1 or 2, or to 0 for an unrecognised content type.
     */
    private int pokerStatus;
    /**
     * 用户下注
     */
    private PokerGameUserBetBean userBet;

    private void addBetsFromBean(PokerGameBean pokerGameBean) {
        if (pokerGameBean == null) {
            return;
        }

        int left = pokerGameBean.getLeftBet();
        int mid = pokerGameBean.getMidBet();
        int right = pokerGameBean.getRightBet();
        addChipsForBet(left, 1);
        addChipsForBet(mid, 2);
        addChipsForBet(right, 3);
    }

    /**
     * Splits an amount greedily into chips of 500, 100, 50 and 10, each tagged with its side. For
     * example, 1280 gives two 500s, two 100s, one 50 and three 10s. Any remainder under 10 is
     * dropped, so 15 yields a single 10 chip, and amounts below 10 add nothing.
     */
    private void addChipsForBet(int amount, int tag) {
        if (amount < CHIP_10) {
            return;
        }

        if (bets == null) {
            bets = new ArrayList<>();
        }

        int chip_500 = amount / CHIP_500;
        addChipBets(chip_500, CHIP_500, tag);
        amount = amount - chip_500 * CHIP_500;

        int chip_100 = amount / CHIP_100;
        addChipBets(chip_100, CHIP_100, tag);
        amount = amount - chip_100 * CHIP_100;

        int chip_50 = amount / CHIP_50;
        addChipBets(chip_50, CHIP_50, tag);
        amount = amount - chip_50 * CHIP_50;

        int chip_10 = amount / CHIP_10;
        addChipBets(chip_10, CHIP_10, tag);
    }


    private void addChipBets(int count, int value, int tag) {
        if (count > 0) {
            if (bets == null) {
                bets = new ArrayList<>();
            }

            for (int i = 0; i < count; i++) {
                PokerGameBetBean bet = new PokerGameBetBean(value, tag);
                bets.add(bet);
            }
        }
    }

    public WeltatixPokerStatusBean() {
    }

    /**
     * Replaces userBet with whatever user bet the bean carries; a null bean leaves userBet as it
     * is.
     */
    private void applyUserBet(PokerGameBean pokerGameBean) {
        if (pokerGameBean != null) {
            setUsetBet(pokerGameBean.getUserBet());
        }
    }

    /**
     * Clears the game fields and the chip list but leaves userBet alone; resetUserBet clears that
     * separately.
     */
    private void resetState() {
        potA = 0;
        myA = 0;
        potB = 0;
        myB = 0;
        potC = 0;
        myC = 0;
        limit = 0;
        currentBet = null;
        leftPoker = "";
        middlePoker = "";
        rightPoker = "";
        rewardPoker = 0;
        showResultTime = 0;
        currentReward = null;

        if (bets != null) {
            bets.clear();
        }

        pokerStatus = 0;

    }

    public List<PokerGameBetBean> getBets() {
        return bets;
    }

    public PokerGameBetBean getCurrentBet() {
        return currentBet;
    }

    public PokerGameBetBean getCurrentReward() {
        return currentReward;
    }

    public String getLeft_poker() {
        return leftPoker;
    }

    public int getLimit() {
        return limit;
    }

    public String getMiddle_poker() {
        return middlePoker;
    }

    public int getMyA() {
        return myA;
    }

    public int getMyB() {
        return myB;
    }

    public int getMyC() {
        return myC;
    }

    public int getPokerStatus() {
        return pokerStatus;
    }

    public int getPotA() {
        return potA;
    }

    public int getPotB() {
        return potB;
    }

    public int getPotC() {
        return potC;
    }

    public int getReward_poker() {
        return rewardPoker;
    }

    public String getRight_poker() {
        return rightPoker;
    }

    public int getShowResultTime() {
        return showResultTime;
    }

    public PokerGameUserBetBean getUserBet() {
        return userBet;
    }

    public void handleCommonData(PokerGameBean pokerGameBean) {
        if (pokerGameBean == null) {
            return;
        }
        potA = pokerGameBean.getPotA();
        myA = pokerGameBean.getMyA();
        potB = pokerGameBean.getPotB();
        myB = pokerGameBean.getMyB();
        potC = pokerGameBean.getPotC();
        myC = pokerGameBean.getMyC();
        limit = pokerGameBean.getLimit();
        currentBet = pokerGameBean.getCurrentBet();
        leftPoker = pokerGameBean.getLeft_poker();
        middlePoker = pokerGameBean.getMiddle_poker();
        rightPoker = pokerGameBean.getRight_poker();
        rewardPoker = pokerGameBean.getReward_poker();
        showResultTime = pokerGameBean.getShowResultTime();
        // Picks the reward entry for the currently logged-in user from the bean, using that user's
        // id.
        currentReward = pokerGameBean.getReward(AppUser.getInstance().getUser().getId());

        // Chips are appended to whatever the list already holds. Only types 1 and 4 clear the list
        // first, so types 2 and 3 add to the previous chips.
        addBetsFromBean(pokerGameBean);
    }

    public void handleData(PokerGameBean pokerGameBean) {
        if (pokerGameBean == null) {
            return;
        }

        int content_type = pokerGameBean.getContentType();
        // Zeroed first so that an unrecognised content type leaves the status at 0 and every other
        // field unchanged.
        pokerStatus = 0;

        switch (content_type) {
            case 1:
                // resetState zeroes pokerStatus, so the status must be set after it; the user bet
                // is then cleared and replaced by the bean's own.
                resetState();
                pokerStatus = 1;

                resetUserBet();
                handleCommonData(pokerGameBean);
                applyUserBet(pokerGameBean);
                break;
            case 2:
                pokerStatus = 2;
                handleCommonData(pokerGameBean);
                break;
            case 3:
                pokerStatus = 1;
                handleCommonData(pokerGameBean);
                break;
            // Same steps as type 1, except that the status becomes 2.
            case 4:
                resetState();
                pokerStatus = 2;

                resetUserBet();
                handleCommonData(pokerGameBean);
                applyUserBet(pokerGameBean);
                break;


        }
    }

    public void resetUserBet() {
        if (userBet != null) {
            userBet = null;
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMyA(int myA) {
        this.myA = myA;
    }

    public void setMyB(int myB) {
        this.myB = myB;
    }

    public void setMyC(int myC) {
        this.myC = myC;
    }

    public void setPotA(int potA) {
        this.potA = potA;
    }

    public void setPotB(int potB) {
        this.potB = potB;
    }

    public void setPotC(int potC) {
        this.potC = potC;
    }

    public void setUsetBet(PokerGameUserBetBean usetBet) {
        this.userBet = usetBet;
    }

}
