package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.synenix.xy.util.RankHelper;

/**
 * Rank badge: the level's icon for the sex, with the level number on it.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setLevel(int level, int sex) {
        setBackgroundResource(RankHelper.getHelper().getRankIconBy(level, sex));
        setText(String.valueOf(level));
    }
}
