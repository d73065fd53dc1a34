/*
 * Shows a pull-to-refresh list of FollowUser entries, requested with list type "myidols" through
 * the base fragment's paging. Creating the view attaches a FollowListRightAdapter over
 * followUserList, opens user details on row click and then starts loading. A result for request
 * code 36 whose FOLLOW extra is 0 removes the user with the returned ID from the list.
 */
package com.synenix.xy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.synenix.xy.R;
import com.synenix.xy.adatper.FollowListRightAdapter;
import com.synenix.xy.bean.FollowUser;

public class FollowRightFragment extends FollowBaseFragment {
    private final String listType = "myidols";

    private void initData() {
        autoRefresh();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging, so the next request fetches page 1.
                PAGE = 1;
                requestFollowList(listType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, so pull-up asks for the page after the
                // last one requested.
                PAGE++;
                requestFollowList(listType);
            }
        });
    }

    @Override
    protected boolean isFollowRight() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 36) {
                if (data.getIntExtra("FOLLOW", -1) == 0) {
                    String userId = data.getStringExtra("ID");
                    // Only the first entry with a matching ID is removed, and the loop stops at
                    // once so it never keeps iterating a list it has just changed.
                    if (!TextUtils.isEmpty(userId) && followUserList != null && followUserList.size() > 0) {
                        for (FollowUser user : followUserList) {
                            if (user != null && userId.equals(user.getId())) {
                                followUserList.remove(user);
                                break;
                            }
                        }
                    }
                    // The adapter is told to redraw even when no entry matched.
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageName = getString(R.string.my_follow);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBaseAdapter = new FollowListRightAdapter(getActivityExp(), followUserList);
        mPullToRefreshListView.setAdapter(mBaseAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one before the adapter lookup, so row
                // positions are treated as one ahead of adapter indexes.
                jump2UserDetailsActivityByUserId(mBaseAdapter.getFollowUserId(position - 1));
            }
        });
        initData();
        return view;
    }
}
