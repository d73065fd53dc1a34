/*
 * A RelativeLayout that inflates view_poker_max_guide and shows a top light, a win image, an odds
 * text and an SVGA guide animation. Each constructor first reads styled attributes into fields.
 * init then inflates the layout, binds the four child views and applies those fields as colours,
 * text size and margins. That order matters because applyLayoutStyles reads both the fields and
 * the bound views. showLight blinks the light for lightDuration ms and then calls the
 * TopGuideCallBack; reset changes that duration and hides the light and guide, and detaching from
 * the window also hides the guide.
 */
package com.weltatix.libbase.views.poker_max;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.weltatix.libbase.R;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.views.DinoStrokeTextView;
import com.opensource.svgaplayer.SVGAImageView;

public class PokerMaxGuideView extends RelativeLayout {
    private TopGuideCallBack callBack;
    ImageView lightImage;
    SVGAImageView guideSvga;
    ImageView winImage;
    DinoStrokeTextView ratioText;
    private int guideMarginRight;
    private int guideMarginTop;
    private String winText;
    private String ratioTextContent;
    private int guideWinBackground;
    private int ratioTextSize;
    private int ratioTextColor;
    private int ratioStrokeColor;
    private int winMarginTop;
    private int ratioMarginTop;
    /**
     * Total length in ms of one showLight blink sequence; init sets it to 900 and reset replaces
     * it.
     */
    private int lightDuration;
    /**
     * This constructor has no attribute set, so readAttributes fills the styled fields with their
     * defaults before applyLayoutStyles runs.
     */
    public PokerMaxGuideView(Context context) {
        super(context);
        readAttributes(context, null);
        init(context);
    }

    /**
     * Must run after inflate, because the four child views exist only once the layout has been
     * inflated into this view.
     */
    private void bindViews() {
        lightImage = (ImageView) this.findViewById(R.id.imgv_light);
        winImage = (ImageView) this.findViewById(R.id.imgv_win);
        ratioText = (DinoStrokeTextView) this.findViewById(R.id.tv_ratio);
        guideSvga = (SVGAImageView) this.findViewById(R.id.svga_guide);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as passed by the one-argument constructor, every read below returns its
        // default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PokerPlusGuideView);
        array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_win_text_size, AppUtil.dip2px(12));
        ratioTextSize = array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_ratio_text_size, AppUtil.dip2px(12));
        winText = array.getString(R.styleable.PokerPlusGuideView_gv_win_text);
        // Null when the attribute is absent; applyLayoutStyles then leaves tv_ratio with the text
        // from the layout.
        ratioTextContent = array.getString(R.styleable.PokerPlusGuideView_gv_ratio_text);
        array.getColor(R.styleable.PokerPlusGuideView_gv_win_text_color, ContextCompat.getColor(App.getInstance(), R.color.common_white));
        array.getColor(R.styleable.PokerPlusGuideView_gv_win_stroke_color, ContextCompat.getColor(App.getInstance(), R.color.dino_c006547));
        // Colour defaults are resolved against the application context from App.getInstance(), not
        // against the view's own context.
        ratioTextColor = array.getColor(R.styleable.PokerPlusGuideView_gv_ratio_text_color, ContextCompat.getColor(App.getInstance(), R.color.dino_cdcca35));
        ratioStrokeColor = array.getColor(R.styleable.PokerPlusGuideView_gv_ratio_stroke_color, ContextCompat.getColor(App.getInstance(), R.color.dino_c006547));
        winMarginTop = array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_win_margin_top, 0);
        ratioMarginTop = array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_ratio_margin_top, 0);
        guideMarginRight = array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_guide_margin_right, 0);
        guideMarginTop = array.getDimensionPixelSize(R.styleable.PokerPlusGuideView_gv_guide_margin_top, 0);
        // The default of 0 makes setBackgroundResource in applyLayoutStyles clear the win image's
        // background.
        guideWinBackground = array.getResourceId(R.styleable.PokerPlusGuideView_gv_guide_win_background, 0);
        // The TypedArray is recycled once every value has been copied into a field, and it is not
        // read again after this.
        array.recycle();
    }
    private void applyLayoutStyles(){
        winImage.setBackgroundResource(guideWinBackground);
        ratioText.setStrokeColor(ratioStrokeColor);
        ratioText.setTextColor(ratioTextColor);
        if (ratioTextContent != null) {
            ratioText.setText(ratioTextContent);
        }
        // The size was read as a pixel dimension, so it is applied in px units to avoid scaling it
        // a second time.
        ratioText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioTextSize);

        RelativeLayout.LayoutParams winLayoutParams = (LayoutParams) winImage.getLayoutParams();
        if(winLayoutParams != null) {
            // setMargins overwrites all four sides, so any left, right or bottom margin from the
            // layout XML becomes 0; the null check skips a view that has no layout params.
            winLayoutParams.setMargins(0, winMarginTop, 0, 0);
            winImage.setLayoutParams(winLayoutParams);
        }
        RelativeLayout.LayoutParams ratioLayoutParams = (LayoutParams) ratioText.getLayoutParams();
        if(ratioLayoutParams != null) {
            ratioLayoutParams.setMargins(0, ratioMarginTop, 0, 0);
            ratioText.setLayoutParams(ratioLayoutParams);
        }
        RelativeLayout.LayoutParams guideLayoutParams = (LayoutParams) guideSvga.getLayoutParams();
        if(guideLayoutParams != null){
            // Only the SVGA guide gets a right margin, together with its top margin.
            guideLayoutParams.setMargins(0, guideMarginTop, guideMarginRight, 0);
            guideSvga.setLayoutParams(guideLayoutParams);
        }
    }
    private void init(Context context){
        inflate(context, R.layout.view_poker_max_guide, this);
        bindViews();
        // Set after bindViews and before applyLayoutStyles; 900 ms stays the duration until reset
        // supplies another value.
        lightDuration = 900;
        applyLayoutStyles();
    }
    /**
     * 隐藏 svga 引导动画
     */
    public void hideGuide(){
        // Clears the SVGA player's content and any view animation on it, then removes it from the
        // layout with GONE.
        if(guideSvga != null){
            guideSvga.clear();
            guideSvga.clearAnimation();
            guideSvga.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding the guide on detach clears the SVGA view once this view leaves the window.
        hideGuide();
    }

    /**
     * The new duration only affects later showLight calls, because a blink already running was
     * built with the old duration.
     */
    public void reset(int lightDuration){
        //灯光动画时长
        this.lightDuration = lightDuration;
        //隐藏引导动画
        hideGuide();
        if(lightImage != null){
            // Clearing the animation before GONE cancels a blink that is still running.
            lightImage.clearAnimation();
            lightImage.setVisibility(View.GONE);
        }
    }

    public void setCallBack(TopGuideCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置 Plus Bet 的 Odds 文本
     */
    public void setOdds(String odds){
        if(ratioText != null){
            ratioText.setText(odds);
        }
    }

    public void showGuide(){
        // Passes the guide asset path, the SVGA view and the ic_poker_guide drawable to
        // AppUtil.playSvga.
        AppUtil.playSvga("poker_game/dino_poker_plus_game_guide.svga", guideSvga, R.drawable.ic_poker_guide);
    }
    /**
     * 显示顶部灯并闪烁
     */
    public void showLight() {
        if(lightImage != null) {
            lightImage.clearAnimation();
            lightImage.setVisibility(View.VISIBLE);
            //设置动画，从半透明到不透明，往返重复 2 次
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
            // Worked example: at 900 ms each pass lasts 300 ms, and repeat count 2 with REVERSE
            // gives three passes (0.3 to 1, 1 to 0.3, 0.3 to 1), about 900 ms in total and ending
            // fully opaque. Integer division truncates, so 1000 gives 333 ms per pass.
            animation.setDuration(lightDuration/3);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // reset hides the light again.
                    lightImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // onLight fires only after the last pass ends, and only if a callback has been
                    // set.
                    if(callBack != null){
                        callBack.onLight();
                    }
                }
            });
            lightImage.startAnimation(animation);
        }
    }

    /**
     * Notified when the showLight blink sequence ends.
     */
    public interface TopGuideCallBack{
        void onLight();
    }

    public PokerMaxGuideView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with defStyleAttr 0.
        this(context, attrs, 0);
    }

    public PokerMaxGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }
}
