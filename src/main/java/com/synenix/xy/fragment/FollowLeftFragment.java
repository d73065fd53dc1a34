/*
 * Shows the current user's fans, requesting each page with the action myfans, and opens a user's
 * details screen on tap. After returning from that screen, it updates that user's follow state in
 * the shared list.
 */
package com.synenix.xy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.synenix.xy.R;
import com.synenix.xy.adatper.FollowListLeftAdapter;
import com.synenix.xy.bean.FollowUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的粉丝
 */
public class FollowLeftFragment extends FollowBaseFragment {
    private final String followType = "myfans";

    public FollowLeftFragment() {
    }

    /**
     * Starts the first load, then wires pull-down to reload from page 1 and pull-up to fetch the
     * next page. PAGE is changed before each request because requestFollowList reads it.
     */
    private void initData() {
        this.autoRefresh();
        this.mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FollowLeftFragment.this.PAGE = 1;
                FollowLeftFragment.this.requestFollowList(followType);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++FollowLeftFragment.this.PAGE;
                requestFollowList(followType);
            }
        });
    }

    /**
     * Handles returns from the details screen opened with code 36. FOLLOW defaults to -1, which
     * means no change was reported.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 36) {
            boolean flag = false;
            int follow = data.getIntExtra("FOLLOW", -1);
            if (follow != -1) {
                String id = data.getStringExtra("ID");
                List<FollowUser> followUserList = new ArrayList<>();
                Iterator<FollowUser> iterator = this.followUserList.iterator();

                while (iterator.hasNext()) {
                    FollowUser user = iterator.next();
                    // Updates users whose id matches the returned ID and whose is_concern differs.
                    // Every user is copied, so the copy keeps the original order.
                    if (id.equals(user.getId()) && user.getIs_concern() != follow) {
                        user.setIs_concern(follow);
                        flag = true;
                    }
                    followUserList.add(user);
                }

                // Refills the same list object rather than replacing it, since the adapter holds
                // that reference. Nothing is redrawn when no user changed.
                if (flag) {
                    this.followUserList.clear();
                    iterator = followUserList.iterator();

                    while (iterator.hasNext()) {
                        FollowUser user = iterator.next();
                        this.followUserList.add(user);
                    }

                    this.mBaseAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // pageName is set before the superclass builds the view. The adapter is created
        // afterwards, because super assigns mPullToRefreshListView.
        this.pageName = getString(R.string.my_fans);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        this.mBaseAdapter = new FollowListLeftAdapter(this.getContext(), this.followUserList);
        this.mPullToRefreshListView.setAdapter(this.mBaseAdapter);
        this.mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of adapter indices, so position 1 reads the first
                // user.
                FollowLeftFragment.this.jump2UserDetailsActivityByUserId(FollowLeftFragment.this.mBaseAdapter.getFollowUserId(position - 1));
            }
        });
        this.initData();
        return rootView;
    }
}
