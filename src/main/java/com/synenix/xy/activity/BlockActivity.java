/*
 * Shows the block list held by BlockManager and lets the user remove entries from it. Each load
 * runs on ApplicationUtil's executor and passes a copied list to a main-thread Handler, which
 * refills blockList and refreshes the adapter. A row's remove button deletes that entry by uid and
 * reloads through the same path. The handler is created in onCreate before initView and before the
 * first load, because loadBlockList posts to it.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cj.lib.app.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.BlockAdapter;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private PullToRefreshListView listView;
    /**
     * This is the same instance the adapter holds, so it is cleared and refilled in place rather
     * than replaced, and it is only changed on the main thread.
     */
    private List<BlockBean> blockList = new ArrayList<>();
    private BlockAdapter adapter;
    private View statusBarView;
    private View emptyView;
    /**
     * Receives what 0 with a List<BlockBean> as obj.
     */
    private Handler handler;

    /**
     * The list is set to pull in both directions, but pulling is then disabled, so the refresh
     * listener below only runs if pulling is enabled again elsewhere.
     */
    private void initList() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.rank_info_empty, null, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty_tip);
        emptyText.setText(R.string.block_empty);
        listView.setEmptyView(emptyView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setPullToRefreshEnabled(false);
        listView.setPullToRefreshOverScrollEnabled(false);
        adapter = new BlockAdapter(this, blockList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows tag their button with their BlockBean; a click with any other tag is
                // ignored.
                if (v.getTag() instanceof BlockBean) {
                    BlockBean blockBean = (BlockBean) v.getTag();
                    // The delete runs on the main thread, and the reload then runs on the
                    // executor.
                    BlockManager.getInstance().delete(blockBean.getUid());
                    loadBlockList();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBlockList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    /**
     * Reads the list on the shared executor, then hands it to the main-thread handler, which
     * replaces the list contents and redraws.
     */
    private void loadBlockList() {
        ApplicationUtil.executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Copying on the worker thread means later changes inside BlockManager cannot
                // alter the list the handler adds.
                List<BlockBean> datas = new ArrayList<>(BlockManager.getInstance().getAllDatas());
                handler.obtainMessage(0, datas).sendToTarget();
            }
        });
    }

    /**
     * Empty, so a pull-up loads nothing more.
     */
    private void loadMore() {

    }

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(R.id.back_btn);
        listView = findViewById(R.id.list_view);
        backButton.setOnClickListener(this);
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
        initList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        // Bound to the main looper, so blockList and the adapter are only touched on the UI
        // thread.
        handler = new Handler(getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(@NonNull Message msg) {
                blockList.clear();
                blockList.addAll((List<BlockBean>) msg.obj);
                // An empty result ends any running refresh and sets the empty view again; a
                // non-empty result only notifies the adapter.
                if (blockList.size() == 0) {
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                }
                adapter.notifyDataSetChanged();
            }
        };

        initView();
        loadBlockList();
    }

    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHei = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHei;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * Returns 0, so initView always takes the setCustomStatusBar path.
     */
    public int initStatusBarColor() {
        return 0;
    }
}
