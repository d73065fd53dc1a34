/*
 * Renders one entry of a ranking header: a framed avatar, a country flag, a level badge, a
 * nickname and an ID line, and opens the user's detail page when tapped. Each constructor reads
 * the sizing attributes first and inflates the layout second, because initView applies those
 * values to the newly inflated children. setInfo binds a MainRankItemBean and switches between a
 * placeholder look and a full entry. The item it stores is what onClick reads later.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.MainRankItemBean;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.RankHelper;

public class MainRankTitleItemView extends ConstraintLayout implements View.OnClickListener {
    private Context context;
    private ImageView headView;
    private ImageView frameView;
    private ImageView countryView;
    private LevelView levelView;
    private TextView nameView;
    private TextView idView;

    private MainRankItemBean item;

    /**
     * -1 means no frame background attribute was given, and initView then leaves the frame view's
     * background untouched.
     */
    private int frameBackgroundRes;
    private int frameWidth;
    private int frameHeight;
    private int avatarMarginTop;
    private int avatarWidth;
    private int avatarHeight;
    private int nameTextSize;
    private int idTextSize;

    public MainRankTitleItemView(Context context) {
        super(context);
        this.context = context;
        readAttributes(context, null, 0);
        initView();
    }

    public MainRankTitleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs, 0);
        initView();
    }

    public MainRankTitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Values are read by position in the MainRankTitleItemView styleable array, not in the order
     * written here. A missing dimension falls back to a dp default converted to pixels; for
     * example, a missing frame width becomes dip2px(76). Text sizes are read as pixels too, so
     * their 14 and 12 dp defaults scale with density, not with font scale.
     */
    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MainRankTitleItemView, defStyle, 0);

        this.frameBackgroundRes = typedArray.getResourceId(0, -1);
        this.frameWidth = typedArray.getDimensionPixelSize(2, AppUtil.dip2px(76.0F));
        this.frameHeight = typedArray.getDimensionPixelSize(1, AppUtil.dip2px(90.0F));
        this.avatarWidth = typedArray.getDimensionPixelSize(5, AppUtil.dip2px(60.0F));
        this.avatarHeight = typedArray.getDimensionPixelSize(3, AppUtil.dip2px(60.0F));
        this.avatarMarginTop = typedArray.getDimensionPixelSize(4, AppUtil.dip2px(23.0F));
        this.nameTextSize = typedArray.getDimensionPixelSize(7, AppUtil.dip2px(14.0F));
        this.idTextSize = typedArray.getDimensionPixelSize(6, AppUtil.dip2px(12.0F));

        // recycle releases the shared TypedArray, so every value must be copied into a field
        // before this point.
        typedArray.recycle();
    }

    private void initView() {
        setOnClickListener(this);

        if (getContext() != null) {
            inflate(getContext(), R.layout.view_main_rank_title_item, this);

            headView = findViewById(R.id.imgv_head);
            frameView = findViewById(R.id.imgv_frame);
            countryView = findViewById(R.id.imgv_country);
            levelView = findViewById(R.id.lv_level);
            nameView = findViewById(R.id.tv_name);
            idView = findViewById(R.id.tv_id);

            if (frameBackgroundRes != -1) {
                frameView.setBackgroundResource(frameBackgroundRes);
            }
            // The cast requires the frame's layout params to be ConstraintLayout.LayoutParams, the
            // nested type this class inherits. The width and height set here replace whatever the
            // layout XML declared.
            ViewGroup.MarginLayoutParams frameParams = (LayoutParams) frameView.getLayoutParams();
            frameParams.width = frameWidth;
            frameParams.height = frameHeight;
            frameView.setLayoutParams(frameParams);

            ViewGroup.MarginLayoutParams imgvHeadParams = (LayoutParams) headView.getLayoutParams();
            imgvHeadParams.width = avatarWidth;
            imgvHeadParams.height = avatarHeight;
            // Only the top margin is replaced; the left, right and bottom margins from the XML are
            // passed back unchanged.
            imgvHeadParams.setMargins(imgvHeadParams.leftMargin, avatarMarginTop, imgvHeadParams.rightMargin, imgvHeadParams.bottomMargin);
            headView.setLayoutParams(imgvHeadParams);

            // COMPLEX_UNIT_PX is needed because the sizes are already pixel values; applying them
            // as sp would scale them a second time.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
            idView.setTextSize(TypedValue.COMPLEX_UNIT_PX, idTextSize);
        }
    }

    @Override
    public void onClick(View v) {
        // A user ID of 0 is treated as no real user, so taps on placeholder entries or on a null
        // item do nothing.
        if (item != null && item.getUserId() != 0) {
            UserDetailsActivity.start(context, String.valueOf(item.getUserId()), item.getSex());
        }
    }

    /**
     * The item is stored before the emptiness check. Passing null or an empty bean therefore
     * changes what onClick uses while the previous visuals stay on screen.
     */
    public void setInfo(MainRankItemBean item) {
        this.item = item;
        if (CommonObjectUtils.isNotEmpty(item)) {
            // Placeholder entry: only the avatar is shown, with a fixed default image, and the
            // other four views are hidden.
            if (item.isNull()) {
                GlideUtil.loadCircleImageAsBitmap(headView, item.getHeadImage(), R.drawable.ic_common_image_default);
                levelView.setVisibility(GONE);
                countryView.setVisibility(GONE);
                nameView.setVisibility(GONE);
                idView.setVisibility(GONE);
            } else {
                // A real entry gets a sex-dependent default avatar. Every view hidden by the
                // placeholder branch is made visible again below, so a reused view switches back
                // correctly.
                GlideUtil.loadCircleImageAsBitmap(headView, item.getHeadImage(), FunctionUtils.getRandomDefaultHeadImage(item.getSex()));
                GlideUtil.loadImage(countryView, item.getPhotoUrl(), R.drawable.ic_user_details_country_default);
                // The badge drawable and the level number both come from the same level and sex,
                // so the background and the text stay in step.
                int levelRes = RankHelper.getHelper().getRankIconBy(item.getLevel(), item.getSex());
                levelView.setBackgroundResource(levelRes);
                levelView.setLevel(item.getLevel(), item.getSex());
                nameView.setText(item.getNickname());
                idView.setText(AppUtil.getString(R.string.rank_item_id) + item.getUserId());

                levelView.setVisibility(VISIBLE);
                countryView.setVisibility(VISIBLE);
                nameView.setVisibility(VISIBLE);
                idView.setVisibility(VISIBLE);

            }
        }
    }
}
