/*
 * Dialog that shows four leaderboard pages under a tab bar, built from one JSON string passed
 * through newInstance. onCreate reads the string from the arguments, and onCreateView inflates the
 * layout and adds the four tab titles. onViewCreated parses the JSON, builds one vertical list per
 * rank key, and then links the pager to the tabs. Each page is a LinearLayout of inflated rows, or
 * a centred no-data text when its array has no usable objects.
 */
package com.synenix.xy.present;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;

import com.booking.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.synenix.xy.R;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankDialog extends DialogFragment {

    private MyTabLayout tabLayout;
    private RtlViewPager pager;

    private String[] tabTitles;
    private List<View> pageViews;
    private RankPagerAdapter2 pagerAdapter;
    /**
     * Order must match tabTitles, because page i built from this array appears under tab i.
     */
    private String[] rankKeys = {"day_rank", "week_rank", "month_rank", "all_rank"};
    private String rankJson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses getDialog(), so the fragment must be shown as a dialog here; when it is embedded,
        // DialogFragment has no dialog.
        getDialog().getWindow().setWindowAnimations(R.style.rank);

        View root = inflater.inflate(R.layout.layout_rank, container, false);
        pager = ((RtlViewPager) root.findViewById(R.id.vp));
        tabLayout = ((MyTabLayout) root.findViewById(R.id.tl_video_rank));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // One title per entry in rankKeys, in the same order.
        tabTitles = new String[]{
                getString(R.string.rank_day),
                getString(R.string.rank_week),
                getString(R.string.rank_month),
                getString(R.string.rank_all)
        };

        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabTitle);
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before DialogFragment creates the dialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        if (getArguments() != null) {
            rankJson = getArguments().getString("RANK");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments or JSON the pager gets no adapter, and only the tabs added in
        // onCreateView are shown.
        if (rankJson != null) {
            try {
                JSONObject jo = new JSONObject(rankJson);

                pageViews = new ArrayList<>();
                for(int i = 0; i < rankKeys.length; i++){
                    // optJSONArray gives null for a missing or non-array key, and buildRankList
                    // turns that into the empty-state page.
                    JSONArray ja = jo.optJSONArray(rankKeys[i]);
                    pageViews.add(buildRankList(ja));
                }

                pagerAdapter = new RankPagerAdapter2(pageViews);
                pager.setAdapter(pagerAdapter);

                // The page listener moves the inner TabLayout when pages are swiped, and
                // setupWithViewPager then links MyTabLayout to the same pager.
                pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
                tabLayout.setupWithViewPager(pager);

            } catch (JSONException e) {
                // A malformed string leaves the pager without an adapter; the error is only
                // printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Rank numbers come from the array index, not from the count of rows shown. If entry 1 is not
     * an object, the rows read 1, 3 and so on.
     */
    private View buildRankList(JSONArray lists) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        if (lists != null) {
            int size = lists.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = lists.optJSONObject(i);
                if (item == null) continue;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_item, layout, false);
                TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);

                ImageHelper.loadCircleImage(item.optString("head_image"), ivAvatar, R.drawable.ic_head_male);
                tvNum.setText(i + 1 + "");
                tvName.setText(item.optString("nickname"));

                layout.addView(view);
            }
        }

        // Covers a null array, an empty one and one whose entries are all non-objects.
        if (layout.getChildCount() == 0) {
            TextView tip = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tip.setLayoutParams(layoutParams);
            tip.setGravity(Gravity.CENTER);
            tip.setText(R.string.no_data);
            tip.setTextSize(16);
            tip.setTextColor(ContextCompat.getColor(getContext(), R.color.text_66));

            layout.addView(tip);
        }

        return layout;
    }

    /**
     * Serves prebuilt views. Each page is added to the container when instantiated and removed
     * when destroyed, and the view itself is the page key checked by isViewFromObject.
     */
    private class RankPagerAdapter2 extends PagerAdapter {

        private List<View> pages;

        RankPagerAdapter2(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pages != null) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            return null;
        }

    }

    /**
     * The JSON reaches the dialog only this way. Keeping it in the arguments lets onCreate read it
     * again when the fragment is recreated.
     */
    public static RankDialog newInstance(String rankJson) {
        RankDialog dialog = new RankDialog();
        Bundle args = new Bundle();
        args.putString("RANK", rankJson);
        dialog.setArguments(args);

        return dialog;
    }

}
