/*
 * Shows notices one at a time as a banner that slides in, waits, slides out and then fetches the
 * next notice. startAnim takes a NoticeModel from NotifyManager, and bindNotice fills a view
 * chosen by the notice's sub-type. The slide-in's end starts the slide-out, and the slide-out's
 * end calls startAnim again, so the loop keeps running until NotifyManager returns null. The
 * animating flag, shared by startAnim and both listeners, stops a second call from replacing a
 * banner that is still on screen. Views are inflated once per sub-type and reused through
 * viewCache, each carrying a holder in its tag, and onClick reads currentNotice to decide what a
 * tap opens.
 */
package com.synenix.xy.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.cj.lib.app.util.SpannableStringUtils;
import com.synenix.xy.R;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.NoticeModel;
import com.synenix.xy.util.AnimatorUtils;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.NotifyManager;

public class NoticeView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private Animator slideInAnimator;
    private Animator slideOutAnimator;
    /**
     * Holds at most one inflated view per notice sub-type, keyed by that sub-type. obtainView
     * fills it lazily and nothing clears it, so a view is bound again rather than inflated again.
     */
    private final SparseArray<View> viewCache;
    /**
     * True from the start of the slide-in until the slide-out ends, which includes the slide-out's
     * start delay. While it is set, startAnim returns without taking a new notice.
     */
    private boolean animating;
    /**
     * The notice last taken in startAnim; onClick reads it to choose which user page or link to
     * open.
     */
    private NoticeModel currentNotice;


    /**
     * Each constructor only stores the context and creates the cache; no child view exists until
     * the first notice is bound.
     */
    public NoticeView(Context context) {
        super(context);
        this.context = context;
        viewCache = new SparseArray<View>();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewCache = new SparseArray<View>();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        viewCache = new SparseArray<View>();
    }

    /**
     * 绑定通知数据，并把对应类型的视图居中显示
     *
     * @param noticeModel 要显示的通知
     */
    private void bindNotice(NoticeModel noticeModel) {
        // Placeholder avatar picked from the sender's sex: 1 gives the male head and any other
        // value gives the female head. Only the type 4 and type 6 branches use it; the other
        // branches pass fixed placeholders.
        int sexDraweId = R.drawable.ic_head_male;
        if (noticeModel.getSex() == 1) {
            sexDraweId = R.drawable.ic_head_male;
        } else {
            sexDraweId = R.drawable.ic_head_female;
        }
        // Clears the previous banner first so that only one child is shown. A cached view removed
        // here can be added again later because it no longer has a parent.
        removeAllViews();
        View convertView = obtainView(noticeModel.getSub_type());
        // A sub-type with no layout yields no view, so the method returns and the banner, already
        // emptied above, stays empty.
        if (convertView == null) {
            return;
        }
        // Sub-type 1 uses the gift layout, 9 the game layout, and 2 to 8 share the normal layout.
        // Each branch checks the holder type before casting, so a tag of another type leaves the
        // view unchanged.
        switch (noticeModel.getSub_type()) {
            case 1://type=1为礼物通告
                Object giftObject = convertView.getTag();
                if (giftObject != null && giftObject instanceof GiftNoticeHolder) {
                    GiftNoticeHolder giftNoticeHolder = (GiftNoticeHolder) giftObject;
                    // The builder gets three runs, each followed by its own size and colour calls:
                    // the sender name (passed through getMaxString with 10) at 12dp, the send_to
                    // text at 10dp in a second colour, then the receiver name at 12dp again.
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setTextSize(ApplicationUtil.dip2px(12)).setForegroundColor(getContext().getResources().getColor(R.color.cffe96d))
                            .append(getContext().getString(R.string.send_to)).setTextSize(ApplicationUtil.dip2px(10)).setForegroundColor(getContext().getResources().getColor(R.color.cffe7e7))
                            .append(ApplicationUtil.getMaxString(noticeModel.getUser_nickname(), 10)).setTextSize(ApplicationUtil.dip2px(12)).setForegroundColor(getContext().getResources().getColor(R.color.cffe96d))
                            .create();
                    giftNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(giftNoticeHolder.leftHeadImage, noticeModel.getHead_image(), R.drawable.ic_head_male);
                    GlideUtil.loadCircleImage(giftNoticeHolder.rightHeadImage, noticeModel.getUser_head_image(), R.drawable.ic_head_female);
                    GlideUtil.loadImage(giftNoticeHolder.giftImage, noticeModel.getImg());
                    // The font is read from assets on every gift bind. If loading throws, the
                    // exception is printed and the count below is still set, using the default
                    // typeface.
                    try {
                        Typeface dinBold = Typeface.createFromAsset(getContext().getAssets(), "DIN_Condensed_Bold.ttf");
                        giftNoticeHolder.giftNumText.setTypeface(dinBold);
                        giftNoticeHolder.giftXText.setTypeface(dinBold);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Concatenating with an empty string turns the count into text, so 3 becomes
                    // "3". Passing the int straight to setText would make Android treat it as a
                    // string resource id.
                    giftNoticeHolder.giftNumText.setText(noticeModel.getNum() + "");
                }
                break;
            case 2://type=2 开通贵族
                Object nobleObject = convertView.getTag();
                if (nobleObject != null && nobleObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) nobleObject;
                    // Every branch for the normal layout sets the visibility of all five optional
                    // children. That way, what a banner shows depends only on its own type's
                    // settings.
                    normalNoticeHolder.notifyIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    // Sub-types 2 and 8 share the noble icon view and differ only in the drawable
                    // set here and in the text.
                    normalNoticeHolder.nobleIcon.setImageResource(R.drawable.ic_notice_crown);
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" ")
                            .append(getContext().getString(R.string.has_become_noble)).create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), R.drawable.ic_head_male);
                }
                break;
            case 3://type=3为充值成功通告
                Object rechargeObject = convertView.getTag();
                if (rechargeObject != null && rechargeObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) rechargeObject;
                    normalNoticeHolder.notifyIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.GONE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    // Appends recharge_success, then gold_count formatted with the gold value as a
                    // string; for example, a gold of 500 is passed to String.format as "500".
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" ")
                            .append(getContext().getString(R.string.recharge_success)).append(String.format(getContext().getString(R.string.gold_count), noticeModel.getGold() + "")).create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), R.drawable.ic_head_male);
                }
                break;
            case 4://type=4充值提醒通告
                Object rechangeRemainObject = convertView.getTag();
                if (rechangeRemainObject != null && rechangeRemainObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) rechangeRemainObject;
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.notifyIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.GONE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    // The text after the name comes straight from the notice content rather than
                    // from a resource string.
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" ")
                            .append(noticeModel.getContent()).create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), sexDraweId);
                }
                break;
            case 5://type=5系统提示通告
                Object systemObject = convertView.getTag();
                if (systemObject != null && systemObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) systemObject;
                    normalNoticeHolder.notifyIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.GONE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    // System notices hide both avatars and the noble icon. The content is set as
                    // plain text, without the coloured sender-name run.
                    normalNoticeHolder.leftHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    normalNoticeHolder.contentText.setText(noticeModel.getContent());
                }
                break;
            case 6://type=6中奖通告
                Object winningObject = convertView.getTag();
                if (winningObject != null && winningObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) winningObject;
                    normalNoticeHolder.notifyIcon.setVisibility(View.GONE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.GONE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    // Winning notices build one run after the name: " [" + game name + "] ", the
                    // gain text, the gold amount and the unit. For example, game "X" with gold 200
                    // gives " [X] " + gain + "200" + unit.
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" [" + noticeModel.getGame_name() + "] " + getContext().getResources().getString(R.string.gain) + noticeModel.getGold() + getContext().getResources().getString(R.string.gold_unit))
                            .create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), sexDraweId);
                }
                break;
            case 7://type=7守护通告
                Object guardianObject = convertView.getTag();
                if (guardianObject != null && guardianObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) guardianObject;
                    normalNoticeHolder.notifyIcon.setVisibility(View.GONE);
                    // Guardian notices are the only normal type that shows the right avatar and
                    // the right-hand text. The receiver name here is passed to getMaxString with 7
                    // instead of 10.
                    normalNoticeHolder.rightHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.GONE);
                    normalNoticeHolder.rightContentText.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" ")
                            .append(getContext().getString(R.string.become)).append(" ").append(ApplicationUtil.getMaxString(noticeModel.getUser_nickname(), 7)).setForegroundColor(getContext().getResources().getColor(R.color.f8e))
                            .create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), R.drawable.ic_head_male);
                    GlideUtil.loadCircleImage(normalNoticeHolder.rightHeadImage, noticeModel.getUser_head_image(), R.drawable.ic_head_female);
                    SpannableStringBuilder rightBuilder = SpannableStringUtils.getBuilder(getContext().getResources().getString(R.string.only_guard)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).create();

                    normalNoticeHolder.rightContentText.setText(rightBuilder);
                }
                break;
            case 8://type=8成为公爵通告
                Object dukeObject = convertView.getTag();
                if (dukeObject != null && dukeObject instanceof NormalNoticeHolder) {
                    NormalNoticeHolder normalNoticeHolder = (NormalNoticeHolder) dukeObject;
                    normalNoticeHolder.notifyIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.nobleIcon.setVisibility(View.VISIBLE);
                    normalNoticeHolder.leftHeadImage.setVisibility(View.VISIBLE);
                    normalNoticeHolder.rightHeadImage.setVisibility(View.GONE);
                    normalNoticeHolder.rightContentText.setVisibility(View.GONE);
                    normalNoticeHolder.nobleIcon.setImageResource(R.drawable.ic_all_msg_duke);
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10)).setForegroundColor(getContext().getResources().getColor(R.color.f8e)).append(" ")
                            .append(getContext().getString(R.string.congratulations_become_duke)).create();
                    normalNoticeHolder.contentText.setText(builder);
                    GlideUtil.loadCircleImage(normalNoticeHolder.leftHeadImage, noticeModel.getHead_image(), R.drawable.ic_head_male);
                }
                break;
            case 9://type=9 游戏
                Object gameObject = convertView.getTag();
                if (gameObject != null && gameObject instanceof GameNoticeHolder) {
                    GameNoticeHolder gameNoticeHolder = (GameNoticeHolder) gameObject;
                    // The game layout has a single avatar and uses its own loading placeholder.
                    GlideUtil.loadCircleImage(gameNoticeHolder.headImage, noticeModel.getHead_image(), R.drawable.ic_head_loading);
                    // The runs alternate colours: the name and the coin amount use one colour and
                    // the joining texts are white. The size call follows only the name run, and
                    // the receiver nickname is appended without getMaxString.
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(ApplicationUtil.getMaxString(noticeModel.getNickname(), 10))
                            .setForegroundColor(getContext().getResources().getColor(R.color.cfff43f))
                            .setTextSize(ApplicationUtil.dip2px(13))
                            .append(AppUtil.getString(R.string.game_notice_get))
                            .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                            .append(String.valueOf(noticeModel.getGold()))
                            .setForegroundColor(getContext().getResources().getColor(R.color.cfff43f))
                            .append(AppUtil.getString(R.string.game_notice_coins))
                            .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                            .append(AppUtil.getString(R.string.game_notice_coins_in))
                            .append(noticeModel.getUser_nickname())
                            .create();
                    gameNoticeHolder.contentText.setText(builder);
                }
                break;
            default:
                break;
        }
        if (convertView != null) {
            // The view was inflated with this layout as its parent, so its params are
            // RelativeLayout.LayoutParams and the cast holds. The centre rule is added on every
            // bind, which has no further effect on a reused view; a view without params is not
            // added at all.
            final LayoutParams layoutParams = (LayoutParams) convertView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(convertView, layoutParams);
            }
        }

    }

    /**
     * Returns the cached view for a sub-type or inflates a new one: 1 gives the gift layout, 2 to
     * 8 each get their own copy of the normal layout, 9 gives the game layout, and any other value
     * gives null. For example, the first type 3 notice inflates a normal view and caches it under
     * key 3, a later type 3 reuses it, and a type 2 inflates a separate copy.
     */
    private View obtainView(int type) {
        View view = null;
        if (CommonObjectUtils.isNotEmpty(viewCache) && viewCache.get(type) != null) {
            view = viewCache.get(type);
        } else {
            if (type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.view_notice_gift, this, false);
                view.setTag(new GiftNoticeHolder(view));
            } else if (type == 5 || type == 6 || type == 7 || type == 8 || type == 3 || type == 2 || type == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.view_notice_normal, this, false);
                NormalNoticeHolder normalNoticeHolder = new NormalNoticeHolder(view);
                normalNoticeHolder.leftHeadImage.setOnClickListener(this);
                normalNoticeHolder.rightHeadImage.setOnClickListener(this);
                normalNoticeHolder.contentText.setOnClickListener(this);
                view.setTag(normalNoticeHolder);
            } else if (type == 9) {
                view = LayoutInflater.from(context).inflate(R.layout.view_notice_game, this, false);
                view.setTag(new GameNoticeHolder(view));
            }
            // For a sub-type with no layout, null is stored, so the lookup above misses again next
            // time and the method again returns null.
            viewCache.put(type, view);
        }
        return view;
    }


    /**
     * Built once, on the first startAnim call. getWidth() is read at that moment, so before layout
     * the start offset is just the screen width. The slide-in runs from that offset to 0 and the
     * slide-out from 0 to minus the screen width, both with 1000 as the duration.
     */
    private void setupAnimators() {
        slideInAnimator = AnimatorUtils.INSTANCE.createTranslationXAnim(this, getWidth() + ApplicationUtil.getScreenWidth(getContext()), 0, 1000, new DecelerateInterpolator());
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes the banner visible only when it is INVISIBLE; a GONE banner is left as it
                // is.
                if (getVisibility() == INVISIBLE) {
                    setVisibility(VISIBLE);
                }
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideOutAnimator != null) {
                    // Sets how long the banner stays before leaving: 2000 ms when more than 10
                    // messages are waiting, otherwise 4000 ms. For example, 11 waiting gives 2000
                    // and exactly 10 gives 4000.
                    if (NotifyManager.getInstance().getMessageSize() > 10) {
                        slideOutAnimator.setStartDelay(2000);
                    } else {
                        slideOutAnimator.setStartDelay(4000);
                    }
                    slideOutAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideOutAnimator = AnimatorUtils.INSTANCE.createTranslationXAnim(this, 0, -ApplicationUtil.getScreenWidth(getContext()), 1000, new AnticipateOvershootInterpolator());
        slideOutAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag must be cleared before calling startAnim; otherwise startAnim would
                // return at once and the loop would stop.
                animating = false;
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left avatar opens the sender's details page and the right avatar the receiver's.
        // Each opens only when the signed-in user's sex differs from that person's, so a sex 1
        // user tapping a sex 1 sender's avatar gets nothing.
        int id = v.getId();
        if (id == R.id.iv_left_headimg) {
            if (currentNotice != null && AppUser.getInstance().getUser().getSex() != currentNotice.getSex()) {
                UserDetailsActivity.start(getContext(), currentNotice.getUid(), currentNotice.getSex());
            }
        } else if (id == R.id.iv_right_headimg) {
            if (currentNotice != null && AppUser.getInstance().getUser().getSex() != currentNotice.getUser_sex()) {
                UserDetailsActivity.start(getContext(), currentNotice.getUser_id(), currentNotice.getUser_sex());
            }
        } else if (id == com.weltatix.game.R.id.tv_content) {
            // Taps on the text are ignored while the foreground activity is a BaseWebActivity.
            // Otherwise notice_url takes priority over game_url, and each is opened through a
            // different route with LINK set and isHide false. If neither is set, the tap does
            // nothing.
            Activity activity = LokApp.getInstance().currentActivity();
            if (activity instanceof BaseWebActivity)
                return;
            Bundle bundle = new Bundle();
            AppLog.i("aaa", "getNotice_url:" + currentNotice.getNotice_url());
            if (!TextUtils.isEmpty(currentNotice.getNotice_url())) {
                bundle.putString("LINK", currentNotice.getNotice_url());
                bundle.putBoolean("isHide", false);
                ApplicationUtil.jumpToActivity(activity, BaseWebActivity.class, bundle);
            } else if (!TextUtils.isEmpty(currentNotice.getGame_url())) {
                bundle.putString("LINK", currentNotice.getGame_url());
                bundle.putBoolean("isHide", false);
                BaseWebActivity.start(activity, 1, bundle);
            }
        }
    }

    /**
     * Entry point of the banner loop; it is called from outside and again from the slide-out's
     * end.
     */
    public void startAnim() {
        if (slideInAnimator == null) setupAnimators();
        if (animating)
            return;
        // A null result ends the loop without touching the banner. animating stays false, so the
        // next outside call to startAnim resumes the loop.
        currentNotice = NotifyManager.getInstance().getNextMessage();
        if (currentNotice != null) {
            bindNotice(currentNotice);
            // The notice is bound before the animation starts, so the new content is already in
            // place when the slide-in begins.
            slideInAnimator.start();
        }
    }


    /**
     * Holder for the gift layout, created once per inflated view and kept in the view's tag; its
     * fields stay null if it is given a null view.
     */
    class GiftNoticeHolder {
        ImageView leftHeadImage;        //头像
        ImageView rightHeadImage;       //头像
        TextView contentText;           //内容
        ImageView giftImage;        //礼物图片
        TextView giftNumText;        //礼物数量
        TextView giftXText;

        public GiftNoticeHolder(View convertView) {
            if (convertView != null) {
                leftHeadImage = (ImageView) convertView.findViewById(R.id.imgv_gift_left_headimg);
                contentText = (TextView) convertView.findViewById(R.id.tv_gift_content);
                rightHeadImage = (ImageView) convertView.findViewById(R.id.imgv_gift_right_headimg);
                giftImage = (ImageView) convertView.findViewById(R.id.imgv_gift);
                giftNumText = (TextView) convertView.findViewById(R.id.tv_gift_num);
                giftXText = (TextView) convertView.findViewById(R.id.tv_gift_x);
            }
        }
    }

    /**
     * Holder for the layout shared by sub-types 2 to 8. Its avatar and content ids must match the
     * ones onClick compares against.
     */
    class NormalNoticeHolder {
        ImageView notifyIcon;        //通知图标
        ImageView leftHeadImage;        //头像
        ImageView rightHeadImage;       //头像
        TextView contentText;           //内容
        ImageView nobleIcon;
        TextView rightContentText;           //内容

        public NormalNoticeHolder(View convertView) {
            if (convertView != null) {
                notifyIcon = (ImageView) convertView.findViewById(R.id.iv_notify);
                leftHeadImage = (ImageView) convertView.findViewById(R.id.iv_left_headimg);
                rightHeadImage = (ImageView) convertView.findViewById(R.id.iv_right_headimg);
                nobleIcon = (ImageView) convertView.findViewById(R.id.iv_noble);
                contentText = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_content);
                rightContentText = (TextView) convertView.findViewById(R.id.tv_content_right);
            }
        }

    }

    /**
     * Holder for the game layout used by sub-type 9.
     */
    class GameNoticeHolder {
        ImageView headImage;        //头像
        TextView contentText;           //内容
        ImageView gameImage;

        public GameNoticeHolder(View convertView) {
            if (convertView != null) {
                headImage = (ImageView) convertView.findViewById(R.id.imgv_head);
                contentText = (TextView) convertView.findViewById(R.id.tv_game_content);
                gameImage = (ImageView) convertView.findViewById(R.id.imgv_game);
            }
        }
    }
}
