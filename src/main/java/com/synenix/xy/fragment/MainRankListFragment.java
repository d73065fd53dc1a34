/*
 * Shows one ranking list (day, week or month) for one ranking kind, built from a JSON array string
 * supplied by MainRankSubFragment. newInstance packs the data, remaining seconds, sub type and
 * rank type into arguments, and onCreate unpacks them. onCreateView builds the RecyclerView and
 * renders through updateData, which the parent also calls directly later with fresh data. The
 * first three entries always go into one header row, the rest become one row each, and an
 * empty-state hint is shown when there is no data. The parent reads getRemindTime and getType to
 * drive its countdown and period label.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.synenix.xy.R;
import com.synenix.xy.adatper.MainRankListAdapter;
import com.synenix.xy.bean.MainRankBean;
import com.synenix.xy.bean.MainRankItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 排行列表使用
 */
public class MainRankListFragment extends BaseFragment implements View.OnClickListener, MainRankListAdapter.MainListCallBack {
    /**
     * Argument keys read back in onCreate; the sub type has no constant here and uses the literal
     * "sub_type", the same string as MainRankSubFragment.RANK_SUB_TYPE.
     */
    public static final String RANK_TYPE = "rank_type";
    public static final String RANK_DATA = "rank_data";
    public static final String RANK_REMIND_TIME = "rank_remind_time";
    /**
     * Rank type values; MainRankSubFragment creates pages in this order and maps each type to its
     * period label.
     */
    public static final int TYPE_RANK_DAY = 0;
    public static final int TYPE_RANK_WEEK = 1;
    public static final int TYPE_RANK_MONTH = 2;

    private MainRankListAdapter adapter;//列表适配器
    private List<MainRankBean> rankList = new ArrayList<>();//列表数据
    private ImageView emptyImage;//空时图片
    private TextView emptyText;//空时文字
    private RecyclerView recyclerView;

    private String rankData;//列表数据字符串
    /**
     * Seconds left in the period as sent by the server; the parent subtracts its own elapsed ticks
     * from this value before formatting it.
     */
    private long remindTime;//倒计时时间
    private int subType;//子类别
    private int rankType = TYPE_RANK_DAY;

    private void hideEmptyView(){
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * 初始化视图
     * @param root
     */
    private void initViews(View root){
        emptyImage = root.findViewById(R.id.imgv_empty);
        emptyText = root.findViewById(R.id.tv_empty);
        recyclerView = root.findViewById(R.id.rv_refresh);
        adapter = new MainRankListAdapter(getActivityExp(),rankList,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示空列表提示
     */
    private void showEmptyView(){
        emptyImage.setVisibility(View.VISIBLE);
        String emptyStr = "";
        // The text depends on the ranking kind; any other sub type leaves the text empty while the
        // image is still shown.
        if (subType == MainRankSubFragment.SUB_TYPE_CHARM){
            emptyStr = AppUtil.getString(R.string.rank_empty_tip_charm);
        }else if (subType == MainRankSubFragment.SUB_TYPE_WEALTH){
            emptyStr = AppUtil.getString(R.string.rank_empty_tip_wealth);
        }
        emptyText.setText(emptyStr);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * 实例方法
     * @param data
     * @param remindTime
     * @return
     */
    public static MainRankListFragment newInstance(String data,long remindTime,int subType,int rankType){
        MainRankListFragment rankListFragment = new MainRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RANK_DATA,data);
        bundle.putLong(RANK_REMIND_TIME,remindTime);
        bundle.putInt("sub_type", subType);
        bundle.putInt(RANK_TYPE,rankType);
        rankListFragment.setArguments(bundle);
        return rankListFragment;
    }

    public long getRemindTime(){
        return remindTime;
    }

    public int getType(){
        return rankType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rankData = arguments.getString(RANK_DATA);
            // Missing keys fall back to 0 seconds and the day type.
            remindTime = arguments.getLong(RANK_REMIND_TIME,0);
            subType = arguments.getInt("sub_type");
            rankType = arguments.getInt(RANK_TYPE,TYPE_RANK_DAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_rank_list,container,false);
        initViews(root);
        // The first render uses the argument values; later refreshes come from the parent calling
        // updateData directly.
        updateData(rankData,remindTime);
        return root;
    }

    public void updateData(String data,long remindTime) {
        // Skipped when the fragment is not attached, since the views and adapter set in initViews
        // may not exist yet; in that case nothing is stored either.
        if (!isAdded()) {
            return;
        }
        this.remindTime = remindTime;
        this.rankData = data;
        JSONArray jsonArray = null;
        try {
            // Unparseable or null input leaves jsonArray null, and the checks below then treat it
            // the same as an empty array.
            jsonArray = new JSONArray(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (CommonObjectUtils.isNotEmpty(jsonArray)) {
            if (rankList == null) {
                rankList = new ArrayList<>();
            }
            rankList.clear();
            // The row of type 1 is the header that holds the top three entries.
            MainRankBean titleRank = new MainRankBean(1);
            rankList.add(titleRank);
            //至少按三条数据处理
            int size = jsonArray.length();
            // Padding the count to three keeps the header full. With two entries, size becomes 3
            // and index 2 yields a null object from optJSONObject, so the header gets two real
            // items and one blank item.
            if (size < 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    //排名榜单前三名，显示在列表上面
                    titleRank.addTitleBean(new MainRankItemBean(jsonArray.optJSONObject(i)));
                } else if(i == 4) {//第五条数据，显示特别式样
                    // Index 4, the fifth entry, gets row type 2, while index 3 and indices from 5
                    // on get type 0. Six entries give a header with entries 0 to 2, then rows of
                    // types 0, 2, 0.
                    MainRankBean mainRank = new MainRankBean(2);
                    mainRank.setData(new MainRankItemBean(jsonArray.optJSONObject(i)));
                    rankList.add(mainRank);
                } else {
                    MainRankBean mainRank = new MainRankBean(0);
                    mainRank.setData(new MainRankItemBean(jsonArray.optJSONObject(i)));
                    rankList.add(mainRank);
                }
            }
            adapter.notifyDataSetChanged();
        }else{
            // With no usable data the header still appears, filled with three blank items.
            if (rankList == null) {
                rankList = new ArrayList<>();
            }
            rankList.clear();
            MainRankBean titleRank = new MainRankBean(1);
            rankList.add(titleRank);
            for (int i = 0; i < 3; i++) {
                titleRank.addTitleBean(new MainRankItemBean(null));
            }
            adapter.notifyDataSetChanged();
        }
        //如果三个排名榜上位数据没有，显示空列表提示界面
        if (CommonObjectUtils.isEmpty(jsonArray)){
            showEmptyView();
        }else{
            hideEmptyView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(MainRankBean bean, int position) {

    }
}
