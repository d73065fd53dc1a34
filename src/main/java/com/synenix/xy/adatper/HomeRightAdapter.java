/*
 * Shows a list of UserHome entries as rows of two cells, pairing entry 2i on the left with entry
 * 2i+1 on the right. getCount rounds the entry count up to whole rows. getView inflates
 * fragment_home_right_items once per row view, caches both halves' child views in a
 * RightViewHolder tag and sizes each half as a square. Each bind fills the left half, then either
 * fills the right half or hides it when the list has an odd length. It also attaches click
 * listeners that open a game room for game entries or the user details screen for everyone else.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.beans.GameInfoBean;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.RankHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.widget.RoundTextView;
import com.synenix.xy.widget.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class HomeRightAdapter extends BaseAdapter {
    private Context context;
    private List<UserHome> homes;
    /**
     * Status dot backgrounds: each half uses index 1 for status "0" and "1", and index 2 for
     * anything else.
     */
    private final int[] dotDrawables = new int[]{R.drawable.white_dot, R.drawable.green_dot, R.drawable.msg_dot};

    /**
     * labelIcons and labelBackgrounds are parallel arrays: one index from randomLabelIndex picks
     * an icon and background that belong together. Both arrays therefore need the same order and
     * at least six entries.
     */
    private final int[] labelIcons = new int[]{R.drawable.ic_cover_label_1, R.drawable.ic_cover_label_2,
            R.drawable.ic_cover_label_3, R.drawable.ic_cover_label_4,
            R.drawable.ic_cover_label_5, R.drawable.ic_cover_label_6};

    private final int[] labelBackgrounds = new int[]{R.drawable.bg_cover_label_1, R.drawable.bg_cover_label_2,
            R.drawable.bg_cover_label_3, R.drawable.bg_cover_label_4,
            R.drawable.bg_cover_label_5, R.drawable.bg_cover_label_6};


    public HomeRightAdapter(Context context, List<UserHome> datas) {
        this.context = context;
        this.homes = datas;
    }

    /**
     * Math.random() gives [0,1), which is scaled to [0,5) and rounded to the nearest int, so the
     * result runs from 0 to 5 inclusive. For example, 2.7 rounds to 3 and 4.6 rounds to 5. The end
     * values 0 and 5 each cover only half a unit of the range, so they come up half as often as 1
     * to 4.
     */
    private int randomLabelIndex() {
        double random = Math.random() * 5;
        return (int) Math.round(0 + random);
    }

    @Override
    public int getCount() {
        // Rows are the entry count divided by two, rounded up: 5 entries give 5/2 + 1 = 3 rows, 4
        // entries give 2, and an empty list gives 0.
        if (homes.size() % 2 > 0) {
            return homes.size() / 2 + 1;
        } else {
            return homes.size() / 2;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the row position, not an entry; one row covers up to two entries.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RightViewHolder viewHolder;
        View item_view = null;
        // Everything up to setTag runs only for a fresh row view. Both halves are looked up once,
        // and the holder rides on the view as its tag for later reuse.
        if (view == null) {
            viewHolder = new RightViewHolder();
            item_view = LayoutInflater.from(context).inflate(R.layout.fragment_home_right_items, viewGroup, false);
            viewHolder.leftLayout = (RelativeLayout) item_view.findViewById(R.id.rl_inside_left);
            viewHolder.leftTagLayout = (LinearLayout) item_view.findViewById(R.id.ll_inside_left_tag);
            viewHolder.leftSupremeIcon = item_view.findViewById(R.id.iv_fragment_home_right_items_left_supreme);
            viewHolder.leftPhotoImage = (RoundedImageView) item_view.findViewById(R.id.home_inside_user_photo_left);
            viewHolder.leftNewIcon = (ImageView) item_view.findViewById(R.id.imgv_new_left);
            viewHolder.leftNameText = ((TextView) item_view.findViewById(R.id.tv_user_name_left));
            viewHolder.leftStatusText = (TextView) item_view.findViewById(R.id.tv_status_left);
            viewHolder.leftVipIcon = (ImageView) item_view.findViewById(R.id.home_inside_user_vip_left);
            viewHolder.leftLevelText = ((TextView) item_view.findViewById(R.id.home_inside_user_level_left));
            viewHolder.leftPriceText = (TextView) item_view.findViewById(R.id.tv_home_price_left);
            viewHolder.leftBgView = item_view.findViewById(R.id.view_bg_left);
            viewHolder.leftAnchorInfoLayout = item_view.findViewById(R.id.ll_anchor_info_left);

            // The cast requires the half's parent to be a LinearLayout. Each half becomes a square
            // of (screen width - dip2px(12)) / 2 per side. For example, a 1080 px screen where
            // dip2px(12) returns 36 gives (1080 - 36) / 2 = 522 px.
            LinearLayout.LayoutParams leftPhotoLayoutParams = (LinearLayout.LayoutParams) viewHolder.leftLayout.getLayoutParams();
            leftPhotoLayoutParams.height = leftPhotoLayoutParams.width = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(12.0F)) / 2;
            viewHolder.leftLayout.setLayoutParams(leftPhotoLayoutParams);
            viewHolder.leftNobleIcon = item_view.findViewById(R.id.iv_ic_home_noble_left);
            viewHolder.leftNobleStroke = item_view.findViewById(R.id.v_noble_stroke_left);
            viewHolder.leftStarRating = item_view.findViewById(R.id.rb_star_rank_left);
            viewHolder.leftLabelText = item_view.findViewById(R.id.rtv_label_left);
            viewHolder.leftCountryLayout = item_view.findViewById(R.id.ll_country_left);
            viewHolder.leftCountryImage = item_view.findViewById(R.id.iv_country_img_left);
            viewHolder.leftFreeSvga = item_view.findViewById(R.id.svga_user_free_left);
            viewHolder.leftStatusLayout = item_view.findViewById(R.id.llyt_left_status);


            viewHolder.rightLayout = (RelativeLayout) item_view.findViewById(R.id.rl_inside_right);
            viewHolder.rightTagLayout = (LinearLayout) item_view.findViewById(R.id.ll_inside_right_tag);
            viewHolder.rightSupremeIcon = item_view.findViewById(R.id.iv_fragment_home_right_items_right_supreme);
            viewHolder.rightPhotoImage = (RoundedImageView) item_view.findViewById(R.id.home_inside_user_photo_right);
            viewHolder.rightNewIcon = (ImageView) item_view.findViewById(R.id.imgv_new_right);
            viewHolder.rightNameText = ((TextView) item_view.findViewById(R.id.tv_user_name_right));
            viewHolder.rightStatusText = (TextView) item_view.findViewById(R.id.tv_status_right);
            viewHolder.rightVipIcon = (ImageView) item_view.findViewById(R.id.home_inside_user_vip_right);
            viewHolder.rightLevelText = ((TextView) item_view.findViewById(R.id.home_inside_user_level_right));
            viewHolder.rightPriceText = (TextView) item_view.findViewById(R.id.tv_home_price_right);
            viewHolder.rightBgView = item_view.findViewById(R.id.view_bg_right);
            viewHolder.rightAnchorInfoLayout = item_view.findViewById(R.id.ll_anchor_info_right);

            // The right half gets exactly the same square size as the left, so the two cells of a
            // row line up.
            LinearLayout.LayoutParams rightPhotoLayoutParams = (LinearLayout.LayoutParams) viewHolder.rightLayout.getLayoutParams();
            rightPhotoLayoutParams.height = rightPhotoLayoutParams.width = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(12.0F)) / 2;
            viewHolder.rightLayout.setLayoutParams(rightPhotoLayoutParams);

            viewHolder.rightNobleIcon = item_view.findViewById(R.id.iv_ic_home_noble_right);
            viewHolder.rightNobleStroke = item_view.findViewById(R.id.v_noble_stroke_right);
            viewHolder.rightStarRating = item_view.findViewById(R.id.rb_star_rank_right);
            viewHolder.rightLabelText = item_view.findViewById(R.id.rtv_label_right);
            viewHolder.rightCountryLayout = item_view.findViewById(R.id.ll_country_right);
            viewHolder.rightCountryImage = item_view.findViewById(R.id.iv_country_img_right);
            viewHolder.rightFreeSvga = item_view.findViewById(R.id.svga_user_free_right);
            viewHolder.rightStatusLayout = item_view.findViewById(R.id.llyt_right_status);

            item_view.setTag(viewHolder);
        } else {
            viewHolder = (RightViewHolder) view.getTag();
            item_view = view;
        }
        // Row i reads entries i*2 and i*2+1. With 5 entries, row 2 binds entry 4 on the left and
        // finds no entry 5 for the right.
        final int size = homes.size();
        if (size > i * 2) {
            //左侧
            final UserHome leftHome = homes.get(i * 2);
            int leftRankIcon = RankHelper.getHelper().getRankIconBy(leftHome.getLevel(), leftHome.getSex());
            // The supreme frame and icon need both is_supreme equal to 1 and the preference switch
            // on. Background 0 clears any frame left by the previous user of a reused row.
            viewHolder.leftTagLayout.setBackgroundResource(
                    (leftHome.getIs_supreme() == 1 && PreferenceHelper.getInstance().isSupremeUi())
                            ? R.drawable.bg_supreme : 0);
            viewHolder.leftSupremeIcon.setVisibility(
                    (leftHome.getIs_supreme() == 1 && PreferenceHelper.getInstance().isSupremeUi())
                            ? View.VISIBLE : View.GONE);
            viewHolder.leftLevelText.setBackgroundResource(leftRankIcon);
            viewHolder.leftLevelText.setText("" + leftHome.getLevel());
            viewHolder.leftNameText.setText(leftHome.getNickname());

            // "0" and "1" share the green dot with different captions; null or any other status
            // shows busy with the other dot.
            if ("0".equals(leftHome.getOnline())) {
                viewHolder.leftBgView.setBackgroundResource(dotDrawables[1]);
                viewHolder.leftStatusText.setText(R.string.can_message);
            } else if ("1".equals(leftHome.getOnline())) {
                viewHolder.leftBgView.setBackgroundResource(dotDrawables[1]);
                viewHolder.leftStatusText.setText(R.string.can_video);
            } else {
                viewHolder.leftBgView.setBackgroundResource(dotDrawables[2]);
                viewHolder.leftStatusText.setText(R.string.busy);
            }

            // The label starts hidden for empty evaluate text or for game entries; the sex branch
            // below may change it again.
            viewHolder.leftLabelText.setVisibility(
                    TextUtils.isEmpty(leftHome.getEvaluate()) ||
                            leftHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);
            // Game entries hide both the status line and the level badge, which other entries
            // show.
            viewHolder.leftStatusLayout.setVisibility(leftHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);
            viewHolder.leftLevelText.setVisibility(leftHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);

            //国旗
            if (!TextUtils.isEmpty(leftHome.getCountry_url()) && leftHome.getIs_game() != 1) {
                GlideUtil.loadImage(viewHolder.leftCountryImage,
                        leftHome.getCountry_url(),
                        R.drawable.ic_user_details_country_default);
                viewHolder.leftCountryLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leftCountryLayout.setVisibility(View.GONE);
            }

            // The sex 2 and sex 1 branches each set the anchor block, star rating and free
            // animation. An entry with any other sex value runs neither branch, so those views
            // keep whatever the reused row last showed.
            if (leftHome.getSex() == 2) {
                viewHolder.leftAnchorInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.leftNobleIcon.setVisibility(View.GONE);
                viewHolder.leftNobleStroke.setVisibility(View.GONE);
                viewHolder.leftFreeSvga.setVisibility(View.GONE);
                viewHolder.leftPriceText.setText(
                        String.format(context.getString(R.string.anchor_info_price), leftHome.getVideo_price()));
                GlideUtil.loadImage(viewHolder.leftPhotoImage,
                        leftHome.getHead_image(), R.drawable.bg_home_place_holder);
                // The number of stars drawn comes straight from getStar_rank().
                viewHolder.leftStarRating.setNumStars(leftHome.getStar_rank());
                viewHolder.leftStarRating.setVisibility(View.VISIBLE);

                // getIs_new_anchor() is used as an image address. When it is non-empty on a
                // non-game entry, it loads into the new-icon view with no placeholder; otherwise
                // the icon is hidden.
                if (!TextUtils.isEmpty(leftHome.getIs_new_anchor())
                        && leftHome.getIs_game() != 1) {
                    GlideUtil.loadImage(viewHolder.leftNewIcon, leftHome.getIs_new_anchor(), 0);
                    viewHolder.leftNewIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftNewIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(leftHome.getEvaluate())) {
                    viewHolder.leftLabelText.setText(leftHome.getEvaluate());
                    // This turns the label on even for a game entry that the earlier check hid.
                    viewHolder.leftLabelText.setVisibility(View.VISIBLE);

                    // The index is cached as the label view's tag, so the first random pick sticks
                    // to that row view. A reused row shows the new user's text with the colour
                    // pair it first drew.
                    int labelIndex;
                    if (viewHolder.leftLabelText.getTag() != null) {
                        labelIndex = (int) viewHolder.leftLabelText.getTag();
                    } else {
                        labelIndex = randomLabelIndex();
                        viewHolder.leftLabelText.setTag(labelIndex);
                    }

                    viewHolder.leftLabelText.setBackgroundResource(labelBackgrounds[labelIndex]);
                    // setCompoundDrawables draws with the bounds it is given, so the bounds are
                    // first set to the drawable's minimum size. With empty bounds the icon would
                    // draw at zero size.
                    Drawable drawable = context.getResources().getDrawable(labelIcons[labelIndex]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.leftLabelText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    viewHolder.leftLabelText.setVisibility(View.GONE);
                }
            } else if (leftHome.getSex() == 1) {
                // Sex 1 hides the anchor block, shows the noble marks only when getNoble() is
                // non-zero and never shows the star rating.
                viewHolder.leftAnchorInfoLayout.setVisibility(View.GONE);
                GlideUtil.loadImage(viewHolder.leftPhotoImage,
                        leftHome.getHead_image(), R.drawable.header_list_defualt);
                if (leftHome.getNoble() == 0) {
                    viewHolder.leftNobleIcon.setVisibility(View.GONE);
                    viewHolder.leftNobleStroke.setVisibility(View.GONE);
                } else {
                    viewHolder.leftNobleIcon.setVisibility(View.VISIBLE);
                    viewHolder.leftNobleStroke.setVisibility(View.VISIBLE);
                }

                viewHolder.leftStarRating.setVisibility(View.GONE);
                // The free-call animation is shown only when ApplicationUtil.isAnchorShowFreeCount
                // accepts the entry's free video count.
                viewHolder.leftFreeSvga.setVisibility(ApplicationUtil.isAnchorShowFreeCount(leftHome.getFree_video_count())
                        ? View.VISIBLE : View.GONE);
            }

            // A game entry with game info reloads the photo with the default head placeholder,
            // replacing the load above, and hides the stars. A game entry whose game info is null
            // keeps what the sex branch set.
            if (leftHome.getIs_game() == 1 && leftHome.getGame_info() != null) {
                GlideUtil.loadImage(viewHolder.leftPhotoImage,
                        leftHome.getHead_image(), R.drawable.header_list_defualt);
                viewHolder.leftStarRating.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind and captures the final leftHome, so a reused
            // row opens the user it now shows. For game entries, when CommonConfig.isGopherOpen()
            // is true the room comes from the game info shared through ShareDataManager, with a
            // toast if there is none. Otherwise the entry's own game info supplies room id, rule
            // and bet list, and a null game info makes the click do nothing. Non-game entries open
            // user details with their id and sex.
            viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftHome.getIs_game() == 1) {
                        if (CommonConfig.isGopherOpen()) {
                            if (ShareDataManager.getInstance().getGameInfo() != null) {
                                ApplicationUtil.goToRoomActivityPlus(context, ShareDataManager.getInstance().getGameInfo());
                            } else {
                                ApplicationUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
                            }
                        } else {
                            GameInfoBean gameInfoBean = leftHome.getGame_info();
                            if (gameInfoBean != null) {
                                ApplicationUtil.goToRoomActivity(context, gameInfoBean.getRoom_id(),
                                        gameInfoBean.getRule_add(), gameInfoBean.getBet_gold_list());
                            }
                        }
                    } else {
                        UserDetailsActivity.start(context, leftHome.getId(), leftHome.getSex());
                    }
                }
            });


            //右侧
            if (size > i * 2 + 1) {
                // Made visible again because a reused row may have had its right half hidden by an
                // earlier bind of an odd last row.
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                final UserHome rightHome = homes.get(i * 2 + 1);

                int rightRankIcon = RankHelper.getHelper().getRankIconBy(rightHome.getLevel(), rightHome.getSex());
                viewHolder.rightTagLayout.setBackgroundResource(
                        (rightHome.getIs_supreme() == 1 && PreferenceHelper.getInstance().isSupremeUi())
                                ? R.drawable.bg_supreme : 0);
                viewHolder.rightSupremeIcon.setVisibility(
                        (rightHome.getIs_supreme() == 1 && PreferenceHelper.getInstance().isSupremeUi())
                                ? View.VISIBLE : View.GONE);
                viewHolder.rightLevelText.setBackgroundResource(rightRankIcon);
                viewHolder.rightLevelText.setText("" + rightHome.getLevel());
                viewHolder.rightNameText.setText(rightHome.getNickname());

                if ("0".equals(rightHome.getOnline())) {
                    viewHolder.rightBgView.setBackgroundResource(dotDrawables[1]);
                    viewHolder.rightStatusText.setText(R.string.can_message);
                } else if ("1".equals(rightHome.getOnline())) {
                    viewHolder.rightBgView.setBackgroundResource(dotDrawables[1]);
                    viewHolder.rightStatusText.setText(R.string.can_video);
                } else {
                    viewHolder.rightBgView.setBackgroundResource(dotDrawables[2]);
                    viewHolder.rightStatusText.setText(R.string.busy);
                }

                // Same starting rule as the left label: hidden for empty evaluate text or game
                // entries.
                viewHolder.rightLabelText.setVisibility(
                        TextUtils.isEmpty(rightHome.getEvaluate()) ||
                                rightHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);
                viewHolder.rightStatusLayout.setVisibility(rightHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);
                viewHolder.rightLevelText.setVisibility(rightHome.getIs_game() == 1 ? View.GONE : View.VISIBLE);

                //国旗
                if (!TextUtils.isEmpty(rightHome.getCountry_url()) && rightHome.getIs_game() != 1) {
                    GlideUtil.loadImage(viewHolder.rightCountryImage,
                            rightHome.getCountry_url(),
                            R.drawable.ic_user_details_country_default);
                    viewHolder.rightCountryLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rightCountryLayout.setVisibility(View.GONE);
                }

                // Follows the same rules as the left half, except that the label's visibility
                // below is left as the earlier game/evaluate check set it.
                if (rightHome.getSex() == 2) {
                    viewHolder.rightAnchorInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.rightNobleIcon.setVisibility(View.GONE);
                    viewHolder.rightNobleStroke.setVisibility(View.GONE);
                    viewHolder.rightFreeSvga.setVisibility(View.GONE);
                    viewHolder.rightPriceText.setText(String.format(
                            context.getString(R.string.anchor_info_price),
                            rightHome.getVideo_price()));
                    GlideUtil.loadImage(viewHolder.rightPhotoImage,
                            rightHome.getHead_image(), R.drawable.bg_home_place_holder);
                    viewHolder.rightStarRating.setNumStars(rightHome.getStar_rank());
                    viewHolder.rightStarRating.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(rightHome.getIs_new_anchor())
                            && rightHome.getIs_game() != 1) {
                        GlideUtil.loadImage(viewHolder.rightNewIcon, rightHome.getIs_new_anchor(), 0);
                        viewHolder.rightNewIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rightNewIcon.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(rightHome.getEvaluate())) {
                        viewHolder.rightLabelText.setText(rightHome.getEvaluate());
                        int labelIndex;
                        // The right label caches its own index on its own tag, so the two halves
                        // of a row can hold different colour pairs.
                        if (viewHolder.rightLabelText.getTag() != null) {
                            labelIndex = (int) viewHolder.rightLabelText.getTag();
                        } else {
                            labelIndex = randomLabelIndex();
                            viewHolder.rightLabelText.setTag(labelIndex);
                        }

                        viewHolder.rightLabelText.setBackgroundResource(labelBackgrounds[labelIndex]);
                        // Bounds are set before setCompoundDrawables for the same reason as on the
                        // left half.
                        Drawable drawable = context.getResources().getDrawable(labelIcons[labelIndex]);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.rightLabelText.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        viewHolder.rightLabelText.setVisibility(View.GONE);
                    }
                } else if (rightHome.getSex() == 1) {
                    viewHolder.rightAnchorInfoLayout.setVisibility(View.GONE);
                    GlideUtil.loadImage(viewHolder.rightPhotoImage, rightHome.getHead_image(), R.drawable.header_list_defualt);
                    if (rightHome.getNoble() == 0) {
                        viewHolder.rightNobleIcon.setVisibility(View.GONE);
                        viewHolder.rightNobleStroke.setVisibility(View.GONE);
                    } else {
                        viewHolder.rightNobleIcon.setVisibility(View.VISIBLE);
                        viewHolder.rightNobleStroke.setVisibility(View.VISIBLE);
                    }

                    viewHolder.rightStarRating.setVisibility(View.GONE);
                    viewHolder.rightFreeSvga.setVisibility(ApplicationUtil.isAnchorShowFreeCount(rightHome.getFree_video_count()) ? View.VISIBLE : View.GONE);
                }

                // Game entries with game info override the photo and star rating here, as on the
                // left.
                if (rightHome.getIs_game() == 1 && rightHome.getGame_info() != null) {
                    GlideUtil.loadImage(viewHolder.rightPhotoImage, rightHome.getHead_image(), R.drawable.header_list_defualt);
                    viewHolder.rightStarRating.setVisibility(View.GONE);
                }

                // Click routing matches the left half and is rebound each time, so it always
                // targets the entry currently shown.
                viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rightHome.getIs_game() == 1) {
                            if (CommonConfig.isGopherOpen()) {
                                if (ShareDataManager.getInstance().getGameInfo() != null) {
                                    ApplicationUtil.goToRoomActivityPlus(context, ShareDataManager.getInstance().getGameInfo());
                                } else {
                                    ApplicationUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
                                }
                            } else {
                                GameInfoBean gameInfoBean = rightHome.getGame_info();
                                if (gameInfoBean != null) {
                                    ApplicationUtil.goToRoomActivity(context, gameInfoBean.getRoom_id(),
                                            gameInfoBean.getRule_add(), gameInfoBean.getBet_gold_list());
                                }
                            }
                        } else {
                            UserDetailsActivity.start(context, rightHome.getId(), rightHome.getSex());
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the right half's space, so the left cell of an
                // odd last row keeps its width and position.
                viewHolder.rightLayout.setVisibility(View.INVISIBLE);
            }
        }
        return item_view;
    }

    /**
     * Holds the child views of both halves of one row, looked up once at inflation. The left and
     * right groups mirror each other field for field.
     */
    static class RightViewHolder {
        public RelativeLayout leftLayout;
        public LinearLayout leftTagLayout;
        public ImageView leftSupremeIcon;
        public RoundedImageView leftPhotoImage;
        public ImageView leftNewIcon;
        public TextView leftNameText;
        public ImageView leftVipIcon;
        public TextView leftLevelText;
        public TextView leftPriceText;
        public TextView leftStatusText;
        public View leftAnchorInfoLayout;
        public View leftBgView;

        public ImageView leftNobleIcon;
        public View leftNobleStroke;
        public RatingBar leftStarRating;
        public RoundTextView leftLabelText;
        public LinearLayout leftCountryLayout;
        public ImageView leftCountryImage;
        public SVGAImageView leftFreeSvga;
        public LinearLayout leftStatusLayout;

        public RelativeLayout rightLayout;
        public LinearLayout rightTagLayout;
        public ImageView rightSupremeIcon;
        public RoundedImageView rightPhotoImage;
        public ImageView rightNewIcon;
        public TextView rightNameText;

        public ImageView rightVipIcon;
        public TextView rightLevelText;
        public TextView rightPriceText;
        public TextView rightStatusText;

        public View rightAnchorInfoLayout;
        public View rightBgView;

        public ImageView rightNobleIcon;
        public View rightNobleStroke;
        public RatingBar rightStarRating;
        public RoundTextView rightLabelText;
        public LinearLayout rightCountryLayout;
        public ImageView rightCountryImage;
        public SVGAImageView rightFreeSvga;
        public LinearLayout rightStatusLayout;
    }
}
