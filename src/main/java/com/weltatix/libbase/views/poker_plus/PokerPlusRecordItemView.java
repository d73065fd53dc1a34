/*
 * Shows one record entry as an icon and a text line from an inflated layout; setInfo() marks the
 * entry as a win or not through the icon's selected state and the text colour.
 */
package com.weltatix.libbase.views.poker_plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltatix.libbase.R;

public class PokerPlusRecordItemView extends LinearLayout {

    ImageView tipImage;
    TextView tipText;

    /**
     * Kept for the colour lookup in setInfo().
     */
    private Context context;

    public PokerPlusRecordItemView(Context context) {
        super(context);
        initView(context);
    }

    public PokerPlusRecordItemView(Context context, AttributeSet attrs) {
        // Passing defStyle 0 gives both XML constructors one shared initialisation.
        this(context, attrs, 0);
    }

    public PokerPlusRecordItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void findViews() {
        tipImage = findViewById(R.id.imgv_tip);
        tipText = findViewById(R.id.tv_tip);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_poker_plus_record_item, this);
        findViews();
    }

    /**
     * A win sets the icon to selected and colours the text with dino_cec2700, otherwise
     * dino_c939393; a child missing from the layout is skipped.
     */
    public void setInfo(boolean win, String value) {
        if(tipImage!=null){
            tipImage.setSelected(win);
        }
        if (tipText != null) {
            tipText.setText(value);
            tipText.setTextColor(ContextCompat.getColor(context, win ? R.color.dino_cec2700 : R.color.dino_c939393));
        }
    }
}
