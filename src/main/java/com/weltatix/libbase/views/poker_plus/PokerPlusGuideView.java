/*
 * Compound RelativeLayout that inflates a layout holding a tip text, a light image, win and ratio
 * stroke texts and an SVGA guide view, then styles them from XML attributes. Every constructor
 * reads the attributes before initView, because applyLayout copies the stored sizes, colours,
 * texts and margins onto the children that bindViews finds. At run time, callers fill the tip with
 * setBetInfo and the ratio with setOdds, and start or stop the guide animation with showGuide and
 * hideGuide. showLight flashes the light image and reports the end of the flash through
 * TopGuideCallBack, and reset hides both animated views.
 */
package com.weltatix.libbase.views.poker_plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltatix.libbase.R;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SpannableStringUtils;
import com.cj.lib.app.views.DinoStrokeTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class PokerPlusGuideView extends RelativeLayout {
    TextView tipText;
    ImageView lightImage;
    DinoStrokeTextView winText;
    DinoStrokeTextView ratioText;
    SVGAImageView guideView;
    /**
     * Raw gv_tip_visibility value, defaulting to 0, which applyLayout maps to visible.
     */
    private int tipVisibility;
    private int winTextSize;
    private int ratioTextSize;
    private int winTextColor;
    private int winStrokeColor;
    /**
     * Null when the XML sets no gv_win_text, and likewise ratioTextValue without gv_ratio_text.
     */
    private String winTextValue;
    private String ratioTextValue;
    private int winMarginTop;
    private int ratioMarginTop;
    private int guideMarginRight;
    private int guideMarginTop;

    private int ratioTextColor;
    private int ratioStrokeColor;

    /**
     * This constructor has no attribute set, so readAttributes fills the styled fields with their
     * defaults before initView runs.
     */
    public PokerPlusGuideView(Context context) {
        super(context);
        readAttributes(context, null);
        initView(context);
    }

    /**
     * Optional listener; when it is null, showLight still runs its animation but notifies no one.
     */
    private TopGuideCallBack callBack;

    public void setCallBack(TopGuideCallBack callBack) {
        this.callBack = callBack;
    }

    public interface TopGuideCallBack {
        void onLight();
    }

    private void bindViews() {
        tipText = findViewById(R.id.tv_plus_tip);
        lightImage = findViewById(R.id.imgv_light);
        winText = findViewById(R.id.tv_win);
        ratioText = findViewById(R.id.tv_ratio);
        guideView = findViewById(R.id.svga_guide);
    }

    /**
     * Example: (3, 10) gives "3/10" and (3, 0) gives just "3"; a totalNum of zero or less drops
     * the slash and the total.
     */
    private SpannableStringBuilder buildBetText(int betNum, int totalNum) {
        SpannableStringBuilder text = totalNum > 0 ? SpannableStringUtils.getBuilder(String.valueOf(betNum)).setForegroundColor(getContext().getResources().getColor(R.color.dino_cd7e3df))
                .append("/")
                .append(String.valueOf(totalNum)).setForegroundColor(getContext().getResources().getColor(R.color.dino_cffd429)).create()
                : SpannableStringUtils.getBuilder(String.valueOf(betNum)).setForegroundColor(getContext().getResources().getColor(R.color.dino_cd7e3df))
                .create();
        return text;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every getter below returns its
        // default value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PokerPlusGuideView);
        tipVisibility = a.getInt(R.styleable.PokerPlusGuideView_gv_tip_visibility, 0);
        winTextSize = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_win_text_size, AppUtil.dip2px(12.0F));
        ratioTextSize = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_ratio_text_size, AppUtil.dip2px(12.0F));
        winTextValue = a.getString(R.styleable.PokerPlusGuideView_gv_win_text);
        ratioTextValue = a.getString(R.styleable.PokerPlusGuideView_gv_ratio_text);
        winTextColor = a.getColor(R.styleable.PokerPlusGuideView_gv_win_text_color, ContextCompat.getColor(App.getInstance(), R.color.common_white));
        winStrokeColor = a.getColor(R.styleable.PokerPlusGuideView_gv_win_stroke_color, ContextCompat.getColor(App.getInstance(), R.color.dino_c006547));
        ratioTextColor = a.getColor(R.styleable.PokerPlusGuideView_gv_ratio_text_color, ContextCompat.getColor(App.getInstance(), R.color.dino_cdcca35));
        ratioStrokeColor = a.getColor(R.styleable.PokerPlusGuideView_gv_ratio_stroke_color, ContextCompat.getColor(App.getInstance(), R.color.dino_c006547));
        winMarginTop = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_win_margin_top, 0);
        ratioMarginTop = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_ratio_margin_top, 0);
        guideMarginRight = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_guide_margin_right, 0);
        guideMarginTop = a.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_guide_margin_top, 0);
        // Returns the TypedArray to the framework; every value is copied into fields first,
        // because the array must not be read after this call.
        a.recycle();
    }

    private void applyLayout() {

        // attribute values: 2 = gone, 1 = invisible, otherwise visible
        tipText.setVisibility(tipVisibility == 2 ? View.GONE : tipVisibility == 1 ? View.INVISIBLE : View.VISIBLE);
        winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, winTextSize);
        winText.setText(winTextValue);
        winText.setStrokeColor(winStrokeColor);
        winText.setTextColor(winTextColor);

        ratioText.setText(ratioTextValue);
        ratioText.setStrokeColor(ratioStrokeColor);
        ratioText.setTextColor(ratioTextColor);
        ratioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioTextSize);
        // The cast holds because the children are inflated into this RelativeLayout; a missing
        // layout params object skips the margin step.
        LayoutParams lpWin = (LayoutParams) winText.getLayoutParams();
        if (lpWin != null) {
            // setMargins overwrites all four margins, so any left, right or bottom margin from the
            // layout file is reset to 0.
            lpWin.setMargins(0, winMarginTop, 0, 0);
            // Setting the params again makes the new margins take effect in the next layout pass.
            winText.setLayoutParams(lpWin);
        }
        LayoutParams lpRatio = (LayoutParams) ratioText.getLayoutParams();
        if (lpRatio != null) {
            lpRatio.setMargins(0, ratioMarginTop, 0, 0);
            ratioText.setLayoutParams(lpRatio);
        }
        LayoutParams lpGuide = (LayoutParams) guideView.getLayoutParams();
        if (lpGuide != null) {
            lpGuide.setMargins(0, guideMarginTop, guideMarginRight, 0);
            guideView.setLayoutParams(lpGuide);
        }

    }

    /**
     * Children must be inflated and bound before applyLayout, which calls methods on all five
     * bound views.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_poker_plus_guide, this);
        bindViews();
        applyLayout();
    }

    /**
     * Besides the constructor path, this runs on detach from the window and from reset; it is
     * null-guarded, so it is harmless when the guide view is missing.
     */
    public void hideGuide() {
        if (guideView != null) {
            guideView.clear();
            guideView.clearAnimation();
            guideView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideGuide();
    }

    public void reset() {
        hideGuide();
        if (lightImage != null) {
            lightImage.clearAnimation();
            lightImage.setVisibility(GONE);
        }

    }

    /**
     * Does nothing when the tip view was not found in the inflated layout.
     */
    public void setBetInfo(int betNum, int totalNum) {
        if (tipText != null) {
            tipText.setText(buildBetText(betNum, totalNum));
        }
    }

    public void setOdds(String odds) {
        if (ratioText != null) {
            ratioText.setText(odds);
        }
    }

    public void showGuide() {
        AppUtil.playSvga("poker_game/dino_poker_plus_game_guide.svga", guideView, R.drawable.ic_poker_guide);
    }

    /**
     * The alpha runs 0.3 to 1, back to 0.3 and up to 1 again: one pass plus two reversed repeats
     * of 300 ms each, 900 ms in all.
     */
    public void showLight() {
        if (lightImage != null) {
            lightImage.clearAnimation();
            lightImage.setVisibility(VISIBLE);
            int duration = 300;
            AlphaAnimation alphaAnimation = new AlphaAnimation(.3f, 1.0f);
            alphaAnimation.setDuration(duration);
            alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
            alphaAnimation.setRepeatCount(2);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Keeps the image visible even if something hid it between setVisibility and
                    // the start of the animation.
                    lightImage.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The callback fires once, after the last repeat; the image stays visible
                    // afterwards until reset hides it.
                    if (callBack != null) {
                        callBack.onLight();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lightImage.startAnimation(alphaAnimation);
        }

    }

    /**
     * Inflation from XML arrives here and passes a default style attribute of 0 to the full
     * constructor.
     */
    public PokerPlusGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PokerPlusGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }
}
