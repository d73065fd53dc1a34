/*
 * Holds a chip or reward entry: uid, nickname, gold, bet area and a source type. It can be built
 * from JSON, from a value and a bet area, or for a gopher win from the sender's JSON and a score.
 * As a Parcelable, it writes and reads the same five fields in the same order. The reward text
 * builder is set by callers, is neither read from JSON nor parceled, and so is null after
 * unparceling.
 */
package com.weltatix.libbase.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.cj.lib.app.util.CommonObjectUtils;

import org.json.JSONObject;

/**
 * A chip on a bet area (gold, bet_poker) or a reward of a user (uid, nickname, gold). type says
 * where a reward comes from: 1 poker max, 2 gopher.
 */
public class DinoPokerPlusBetBean implements Parcelable {
    private int uid;
    private String nickname;
    private int gold;
    private int betPoker;
    private int type;
    private SpannableStringBuilder rewardBuilder;

    public DinoPokerPlusBetBean(JSONObject jsonObject) {
        // When the check fails, all fields keep their defaults: 0 and null.
        if (CommonObjectUtils.isNotEmpty(jsonObject)) {
            this.uid = jsonObject.optInt("uid");
            this.nickname = jsonObject.optString("nickname");
            this.gold = jsonObject.optInt("gold");
            this.betPoker = jsonObject.optInt("bet_poker");
        }
    }

    /**
     * Puts value into gold and the second argument into betPoker. type stays 0.
     */
    public DinoPokerPlusBetBean(int value, int type) {
        this.gold = value;
        this.betPoker = type;
    }

    /**
     * A gopher win: the sender's uid and nickname with the score won.
     */
    public DinoPokerPlusBetBean(JSONObject sender, int winScore) {
        // Takes uid and nickname from the sender, then replaces gold with the score and sets type
        // to 2.
        this(sender);
        this.gold = winScore;
        this.type = 2;
    }

    protected DinoPokerPlusBetBean(Parcel in) {
        // The read order must match writeToParcel field for field, or values land in the wrong
        // fields.
        uid = in.readInt();
        nickname = in.readString();
        gold = in.readInt();
        betPoker = in.readInt();
        type = in.readInt();
    }

    public static final Creator<DinoPokerPlusBetBean> CREATOR = new Creator<DinoPokerPlusBetBean>() {
        @Override
        public DinoPokerPlusBetBean createFromParcel(Parcel in) {
            return new DinoPokerPlusBetBean(in);
        }

        @Override
        public DinoPokerPlusBetBean[] newArray(int size) {
            return new DinoPokerPlusBetBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeInt(gold);
        dest.writeInt(betPoker);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGold() {
        return gold;
    }

    public int getBet_poker() {
        return betPoker;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SpannableStringBuilder getRewardBuilder() {
        return rewardBuilder;
    }

    public void setRewardBuilder(SpannableStringBuilder rewardBuilder) {
        this.rewardBuilder = rewardBuilder;
    }
}
