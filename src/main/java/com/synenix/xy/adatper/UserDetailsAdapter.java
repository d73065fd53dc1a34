/*
 * Builds a user profile page as a RecyclerView of sections, each a UserInfoBean whose type picks
 * one of eight holder classes and whose content, content1 and num strings carry that section's
 * JSON or text. getViewType reads the bean's type and OnCreateViewHolder maps it to a holder,
 * sending unknown types to the sub-evaluation holder. Each holder parses its section in setData on
 * every bind, rebuilds its nested grid or list adapter, and resizes its container for empty versus
 * filled states. Taps open album, video, fans, gift and impression screens using the userId and
 * callInfo held by the outer adapter, and setCallInfo swaps callInfo for later taps.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.GlideUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.YListView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.synenix.xy.R;
import com.synenix.xy.activity.ReceivedGiftActivity;
import com.synenix.xy.activity.TopFansActivity;
import com.synenix.xy.activity.UserAlbumActivity;
import com.synenix.xy.activity.UserImpressActivity;
import com.synenix.xy.activity.UserVideoActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.UserDetailsAlbumBean;
import com.synenix.xy.bean.UserEvaluate;
import com.synenix.xy.bean.UserInfoBean;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.RoundRectTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsAdapter extends RecyclerArrayAdapter<UserInfoBean> {

    /**
     * View type codes; they must match the type values carried by UserInfoBean items, since
     * getViewType returns those values unchanged.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_CONTRIBUTION = 3;
    public static final int TYPE_GIFT = 4;
    public static final int TYPE_EVALUATE = 5;
    public static final int TYPE_SUB_EVALUATE = 6;
    public static final int TYPE_MONOLOGUE = 7;
    public static final int TYPE_INFO = 8;

    private Context context;
    private int userId;
    private UserCallBean callInfo;

    public UserDetailsAdapter(Context context, int userId, UserCallBean callInfo) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.callInfo = callInfo;
    }

    /**
     * Called through RecyclerArrayAdapter with the value from getViewType. Any code outside 1 to 8
     * falls to SubEvaluateHolder, so an unexpected type still renders, using the sub-evaluation
     * layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PHOTO:
                return new PhotoHolder(parent);
            case TYPE_VIDEO:
                return new VideoHolder(parent);
            case TYPE_CONTRIBUTION:
                return new ContributionHolder(parent);
            case TYPE_GIFT:
                return new GiftHolder(parent);
            case TYPE_EVALUATE:
                return new EvaluateHolder(parent);
            case TYPE_SUB_EVALUATE:
                return new SubEvaluateHolder(parent);
            case TYPE_MONOLOGUE:
                return new MonologueHolder(parent);
            case TYPE_INFO:
                return new BaseInfoHolder(parent);
            default:
                return new SubEvaluateHolder(parent);

        }
    }

    /**
     * Assumes getItem returns a non-null bean for every position in range.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * Holders read this field when tapped, not when bound, so a new value also applies to taps on
     * views already on screen.
     */
    public void setCallInfo(UserCallBean callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * Photo section: content is a JSON object whose "photos" array feeds a grid of thumbnails, and
     * num fills the count in the title.
     */
    public class PhotoHolder extends BaseViewHolder<UserInfoBean> {

        RelativeLayout container;
        GridView albumGrid;
        TextView titleText;
        UserDetailsAlbumAdapter adapter;

        public PhotoHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_ablum);
            container = $(R.id.rlyt_user_details_album);
            albumGrid = $(R.id.gv_close_2_me);
            titleText = $(R.id.tv_close_txt);
        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            // A parse failure is only logged; albumArray stays null and the section falls through
            // to the collapsed 58dp layout with the grid hidden.
            JSONArray albumArray = null;
            try {
                JSONObject contentObject = new JSONObject(data.getContent());
                albumArray = contentObject.optJSONArray("photos");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<UserDetailsAlbumBean> albumBeans = new ArrayList<>();
            if (albumArray != null && albumArray.length() > 0) {
                // With photos present the container grows to 111dp; the cast expects the item's
                // parent to be the RecyclerView.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ApplicationUtil.dip2px(111);
                    container.setLayoutParams(layoutParams);
                }
                for (int i = 0; i < albumArray.length(); i++) {
                    JSONObject albumItemObject = albumArray.optJSONObject(i);
                    // Non-object entries in the array are skipped rather than failing the bind.
                    if (albumItemObject != null) {
                        albumBeans.add(new UserDetailsAlbumBean(albumItemObject));
                    }
                }
                albumGrid.setVisibility(View.VISIBLE);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ApplicationUtil.dip2px(58);
                    container.setLayoutParams(layoutParams);
                }
                albumGrid.setVisibility(View.GONE);

            }
            View clickView = $(R.id.v_close_2_me_click);
            // A new grid adapter is built on every bind, even with an empty list, so a recycled
            // holder never shows the previous item's photos.
            adapter = new UserDetailsAlbumAdapter(context, albumBeans);
            albumGrid.setAdapter(adapter);
            // For example, with num 12 the title reads the album title string followed by (12).
            titleText.setText(context.getResources().getString(R.string.user_info_album_title) + "(" + data.getNum() + ")");
            // Set on each bind; it opens the album screen with whatever callInfo the outer adapter
            // holds at tap time.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAlbumActivity.start(context, callInfo);
                }
            });

        }
    }

    /**
     * Video section: unlike the photo section, content is itself a JSON array, with no wrapping
     * object.
     */
    public class VideoHolder extends BaseViewHolder<UserInfoBean> {

        RelativeLayout container;
        GridView videoGrid;
        TextView titleText;
        UserDetailsVideoAdapter adapter;

        public VideoHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_video);
            container = $(R.id.rlyt_user_details_video);
            videoGrid = $(R.id.gv_close_2_me);
            titleText = $(R.id.tv_close_txt);
            // Registered once here instead of in setData, since the tap needs no per-item data.
            $(R.id.v_close_2_me_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserVideoActivity.start(context, callInfo);
                }
            });
        }


        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            JSONArray videoArray = null;
            List<UserDetailsAlbumBean> videoBeans = new ArrayList<>();
            try {
                videoArray = new JSONArray(data.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Filled sections grow to 118dp; empty ones shrink to 36dp, and the grid then receives
            // an empty adapter.
            if (videoArray != null && videoArray.length() > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ApplicationUtil.dip2px(118);
                    container.setLayoutParams(layoutParams);
                }
                for (int i = 0; i < videoArray.length(); i++) {

                    JSONObject albumItemObject = videoArray.optJSONObject(i);
                    if (albumItemObject != null) {
                        // Entries are wrapped in UserDetailsAlbumBean, the same type the photo
                        // section uses.
                        videoBeans.add(new UserDetailsAlbumBean(albumItemObject));
                    }

                }
            } else {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ApplicationUtil.dip2px(36);
                    container.setLayoutParams(layoutParams);
                }
            }

            adapter = new UserDetailsVideoAdapter(context, videoBeans);
            videoGrid.setAdapter(adapter);
            titleText.setText(context.getResources().getString(R.string.user_info_video_title) + "(" + data.getNum() + ")");

        }
    }

    /**
     * Contribution section: content is a JSON array of fans whose head_image URLs become
     * overlapping round avatars, and content1 is a JSON list of impression labels shown as colored
     * tags.
     */
    public class ContributionHolder extends BaseViewHolder<UserInfoBean> {

        FrameLayout container;
        LinearLayout featureLayout;
        /**
         * Views added at runtime are tracked here so the next bind of a recycled holder can remove
         * exactly these and leave the layout's own children alone.
         */
        List<View> headViews = new ArrayList<>();
        List<View> labelViews = new ArrayList<>();

        public ContributionHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_contribution);
            container = $(R.id.flyt_contribution);
            featureLayout = $(R.id.llyt_feature);
            $(R.id.v_close_2_me_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", userId);
                    ApplicationUtil.jumpToActivity(context, TopFansActivity.class, bundle);
                }
            });
        }

        /**
         * Each avatar is 30dp square, vertically centered in the FrameLayout and placed by
         * leftMargin alone, so the caller's spacing decides how much avatars overlap.
         */
        private void addHeadImage(String url, int leftMargin) {
            if (container != null) {
                ImageView headView = new ImageView(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ApplicationUtil.dip2px(30),
                        ApplicationUtil.dip2px(30));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = leftMargin;
                headView.setLayoutParams(layoutParams);
                container.addView(headView);
                headViews.add(headView);
                GlideUtil.loadCircleBorderImage(headView, url, R.dimen.dimend_1, R.color.white, R.drawable.ic_head_loading);
            }
        }

        private void addImpressLabel(ImpressLabel impressLabel) {
            if (featureLayout != null && impressLabel != null) {
                RoundRectTextView roundRectTextView = new RoundRectTextView(context);
                roundRectTextView.setSingleLine();
                roundRectTextView.setLines(1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = ApplicationUtil.dip2px(4);
                roundRectTextView.setLayoutParams(layoutParams);
                roundRectTextView.setIncludeFontPadding(false);
                roundRectTextView.setTextSize(11);
                roundRectTextView.setPadding(
                        ApplicationUtil.dip2px(8),
                        ApplicationUtil.dip2px(4),
                        ApplicationUtil.dip2px(8),
                        ApplicationUtil.dip2px(4));
                featureLayout.addView(roundRectTextView);
                labelViews.add(roundRectTextView);
                roundRectTextView.setText(impressLabel.getContent());
                roundRectTextView.initBackground(impressLabel.getColor());
            }
        }

        @Override
        public void setData(final UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            JSONArray headArray = null;
            try {
                headArray = new JSONArray(data.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Old avatars are removed before the parse result is used, so even a failed parse
            // leaves no stale faces.
            for (View headView : headViews)
                container.removeView(headView);
            headViews.clear();
            if (headArray != null) {
                // At most five avatars; each sits 22dp right of the previous one while being 30dp
                // wide, so neighbours overlap by 8dp. For i = 3 the left margin is 66dp.
                int headNum = headArray.length() <= 5 ? headArray.length() : 5;
                for (int i = 0; i < headNum; i++) {
                    JSONObject headObject = headArray.optJSONObject(i);
                    String url = headObject.optString("head_image");
                    addHeadImage(url, ApplicationUtil.dip2px(22) * i);
                }
            }

            // Set in setData rather than the constructor because the click passes this bind's
            // content1 on to the impression screen.
            $(R.id.v_feature_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", userId);
                    bundle.putString("evaluateArray", data.getContent1());
                    ApplicationUtil.jumpToActivity(context, UserImpressActivity.class, bundle);
                }
            });

            Gson gson = new Gson();
            // Gson parses content1 directly; the result may be null, which the check below handles
            // by showing no labels.
            List<ImpressLabel> impressLabels = gson.fromJson(data.getContent1(), new TypeToken<List<ImpressLabel>>() {
            }.getType());
            for (View labelView : labelViews)
                featureLayout.removeView(labelView);
            labelViews.clear();
            int count = 0;
            if (impressLabels != null) {
                // Only the first four labels are shown; the full list goes to the impression
                // screen through the click above.
                count = impressLabels.size() <= 4 ? impressLabels.size() : 4;
                for (int i = 0; i < count; i++) {
                    ImpressLabel impressLabel = impressLabels.get(i);
                    addImpressLabel(impressLabel);
                }
            }
        }
    }

    /**
     * Gift section: content is a JSON object with a "list" array of strings for the gift grid and
     * a "total" value for the count label.
     */
    public class GiftHolder extends BaseViewHolder<UserInfoBean> {

        TextView text, total;
        GridView giftGrid;
        UserDetailsGiftAdapter adapter;

        public GiftHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_gift);
            text = $(R.id.tv_gift_text);
            total = $(R.id.tv_gift_total);
            giftGrid = $(R.id.gv_received_gift);
            $(R.id.v_received_gift_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", userId);
                    ApplicationUtil.jumpToActivity(context, ReceivedGiftActivity.class, bundle);
                }
            });
        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            try {
                JSONObject contentObject = new JSONObject(data.getContent());
                JSONArray giftArray = contentObject.optJSONArray("list");
                Gson gson = new Gson();
                // A missing list is replaced by "[]", so Gson yields an empty list instead of null
                // and the grid adapter always gets a list.
                List<String> gifts = gson.fromJson(giftArray != null ? giftArray.toString() : "[]", new TypeToken<List<String>>() {
                }.getType());
                // With total 7 the label reads the total string, a space and 7, all wrapped in
                // parentheses.
                String giftTotal = context.getString(R.string.user_details_gift_total) + " " + contentObject.optString("total");
                total.setText("(" + giftTotal + ")");
                adapter = new UserDetailsGiftAdapter(context, gifts);
                giftGrid.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Evaluation section: content is a JSON array that Gson maps to UserEvaluate items shown in a
     * YListView.
     */
    public class EvaluateHolder extends BaseViewHolder<UserInfoBean> {

        YListView listView;
        UserEvaluateAdapter adapter;

        public EvaluateHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_evaluate);
            listView = $(R.id.y_list_view);
        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            Gson gson = new Gson();
            List<UserEvaluate> userEvaluateList = gson.fromJson(data.getContent(), new TypeToken<List<UserEvaluate>>() {
            }.getType());
            AppLog.i("aaa", "userEvaluateList:" + userEvaluateList);
            // A fresh adapter per bind replaces the previous item's list.
            adapter = new UserEvaluateAdapter(context, userEvaluateList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Same parsing and list binding as EvaluateHolder, but inflated from the sub-evaluation layout
     * and without logging; it also serves any unknown view type.
     */
    public class SubEvaluateHolder extends BaseViewHolder<UserInfoBean> {

        YListView listView;
        UserEvaluateAdapter adapter;

        public SubEvaluateHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_sub_evaluate);
            listView = $(R.id.y_list_view);
        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            Gson gson = new Gson();
            List<UserEvaluate> userEvaluateList = gson.fromJson(data.getContent(), new TypeToken<List<UserEvaluate>>() {
            }.getType());
            adapter = new UserEvaluateAdapter(context, userEvaluateList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Monologue section: content is shown as plain text, or as a placeholder in a distinct color
     * when empty.
     */
    public class MonologueHolder extends BaseViewHolder<UserInfoBean> {
        TextView monologue;
        int defaultColor;

        public MonologueHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_monologue);
            monologue = $(R.id.tv_monologue);
            // Captured once from the inflated layout so a recycled holder can restore the normal
            // color after showing the placeholder color.
            defaultColor = monologue.getCurrentTextColor();
        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(data.getContent())) {
                monologue.setText(context.getString(R.string.user_details_monologue_empty));
                monologue.setTextColor(ContextCompat.getColor(context, R.color.cc9a1ed));
            } else {
                monologue.setText(data.getContent());
                monologue.setTextColor(defaultColor);
            }
        }
    }

    /**
     * Basic info section: content is a JSON object with height, weight, age, constellation and
     * country fields, each formatted into its own TextView.
     */
    public class BaseInfoHolder extends BaseViewHolder<UserInfoBean> {

        TextView height, weight, age, constellation, hometown;

        public BaseInfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_info_base);
            height = $(R.id.tv_height);
            weight = $(R.id.tv_weight);
            age = $(R.id.tv_age);
            constellation = $(R.id.tv_constellation);
            hometown = $(R.id.tv_hometown);
        }

        /**
         * Text that already contains "cm" goes through the height_without_cm format, and anything
         * else, including "", goes through height_with_cm.
         */
        private void setHeight(String heightText) {
            if (heightText.contains("cm"))
                height.setText(String.format(context.getString(R.string.height_without_cm), heightText));
            else
                height.setText(String.format(context.getString(R.string.height_with_cm), heightText));
        }

        private void setWeight(String weightText) {
            if (!TextUtils.isEmpty(weightText)) {
                // The raw weight is first mapped through the user config manager's "weight"
                // arrange config, and the result must parse as an integer. A mapped value of 55
                // shows through weight_with_kg; anything under 40, such as 35, shows the default
                // weight text.
                String kg = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("weight", weightText, context);
                int weightValue = Integer.parseInt(kg);
                if (weightValue < 40)
                    weight.setText(R.string.weight_default);
                else
                    weight.setText(String.format(context.getString(R.string.weight_with_kg), weightValue));
            } else
                weight.setText(R.string.weight_default);

        }

        @Override
        public void setData(UserInfoBean data) {
            super.setData(data);
            if (data == null)
                return;
            try {
                JSONObject infoObject = new JSONObject(data.getContent());
                // optString returns "" for a missing key, so absent fields reach the formatters as
                // empty strings rather than null.
                String heightText = infoObject.optString("height");
                setHeight(heightText);
                String weightText = infoObject.optString("weight");
                setWeight(weightText);
                String ageText = String.format(context.getString(R.string.anchor_age), infoObject.optString("age"));
                age.setText(ageText);
                String constellationString = infoObject.optString("constellation");
                if (!TextUtils.isEmpty(constellationString)) {
                    // The pattern matches an optional sign followed only by digits, so values such
                    // as "3" or "-1" show the default star text instead of being formatted.
                    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
                    if (pattern.matcher(constellationString).matches()) {
                        constellation.setText(R.string.default_star);
                    } else
                        constellation.setText(String.format(context.getString(R.string.anchor_star), constellationString));
                } else
                    constellation.setText(R.string.default_star);
                String hometownString = infoObject.optString("country");
                // An empty country hides the hometown view entirely instead of showing an empty
                // label.
                if (!TextUtils.isEmpty(hometownString)) {
                    hometown.setText(String.format(context.getString(R.string.user_country), hometownString));
                    hometown.setVisibility(View.VISIBLE);
                } else
                    hometown.setVisibility(View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
