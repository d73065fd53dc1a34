/*
 * Shows a paged two-column grid of visitors with pull-to-refresh and load-more, built on a base
 * MVVM recycler activity. The view model from createDinoViewModel sends each load to loadVisitors,
 * which requests visitor_list.php and appends rows to getData() before handing the response to the
 * base listener. A type 1 entry, built from the response's user_info, spans both columns and opens
 * nothing. Type 0 entries are single-cell visitors that open UserDetailsActivity.
 */
package com.synenix.xy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.activity.BaseMVVMRecyclerViewDinoActivity;
import com.weltatix.libfunction.base.RecyclerViewModelDinoAssist;
import com.weltatix.libfunction.interfaces.IBaseActRecyclerDinoView;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.viewmodel.BaseActRecyclerDinoViewModel;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.synenix.xy.R;
import com.synenix.xy.adatper.MineVisitorAdapter;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.databinding.ActivityMineVisitorBinding;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineVisitorActivity extends BaseMVVMRecyclerViewDinoActivity<VisitorUser, ActivityMineVisitorBinding, BaseActRecyclerDinoViewModel<VisitorUser, IBaseActRecyclerDinoView<VisitorUser>>>
        implements MineVisitorAdapter.VisitorCallBack {

    private TextView titleTV;
    private ImageView backIV;
    private GridLayoutManager layoutManager;

    @Override
    public String getPageName() {
        return "访客记录";
    }

    public boolean requireLogin() {
        return false;
    }

    /**
     * Wires the adapter and the two-column layout manager through the base class's
     * setBaseLayoutManager and setBaseAdapter. It enables both refresh and load-more, with
     * transparent header and footer colors.
     */
    private void initDinoRcvAdapter() {
        MineVisitorAdapter adapter = new MineVisitorAdapter(this, getData(), this);
        layoutManager = new GridLayoutManager(this, 2);
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        getRecyclerView().addItemDecoration(new MineVisitorAdapter.VisitorListSpace(this));
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
        getSmartRefreshLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.cf5f7fb));
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
        getSmartRefreshLayout().setEnableOverScrollDrag(false);
        getClassicsHeader().setPrimaryColors(ContextCompat.getColor(this, R.color.common_transparent));
        getClassicsFooter().setPrimaryColorId(R.color.common_transparent);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position past the end of the data list gets one span. A type 1 entry fills the
                // whole row: at position 0 it takes both columns, and visitors start pairing from
                // position 1.
                if (getData() != null && getData().size() > position) {
                    VisitorUser follow = getData().get(position);
                    if (follow.getType() == 1) {
                        return 2;
                    }
                }
                return 1;
            }
        });
    }

    private void loadVisitors(boolean isRefresh, @NonNull RecyclerViewModelDinoAssist.DinoCondition.Builder builder) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        if (builder != null) {
            // Sets the condition's page start to 1 before the condition is built and passed on.
            builder.pageStart(1);
        }
        ((BaseActRecyclerDinoViewModel) vm())._asyncLoadData(
                isRefresh,
                "/app/user/visitor_list.php",
                params,
                builder.build(),
                new RecyclerViewModelDinoAssist.OnAsyncLoadDataDinoListener<JSONObject>() {
                    @Override
                    public boolean onData(final boolean isSuccess, final JSONObject resJson) {
                        if (CommonObjectUtils.isNotEmpty(resJson)) {
                            JSONObject followJson = resJson.optJSONObject("user_info");
                            JSONObject json = resJson.optJSONObject("msg");
                            // The summary entry is added only when the call succeeded and both
                            // user_info and msg are present. Its total comes from msg and the rest
                            // from user_info. It is added on every response that meets this test,
                            // load-more pages included.
                            if (CommonObjectUtils.isNotEmpty(followJson) && CommonObjectUtils.isNotEmpty(json)) {
                                if (isSuccess) {
                                    VisitorUser followInfo = new VisitorUser();
                                    followInfo.setType(1);
                                    followInfo.setId(followJson.optString("id"));
                                    followInfo.setHead_image(followJson.optString("head_image"));
                                    followInfo.setHead_image_new(followJson.optString("head_image_new"));
                                    followInfo.setHead_image_status(followJson.optString("head_image_status"));
                                    followInfo.setTotal(json.optInt("total"));
                                    followInfo.setNickname(followJson.optString("nickname"));
                                    MineVisitorActivity.this.getData().add(followInfo);
                                }
                            }
                            // visit_time is stored whenever the response is non-empty, even when
                            // isSuccess is false.
                            AppUser.getInstance().setVisitTime(resJson.optInt("visit_time"));
                            JSONArray array = json != null ? json.optJSONArray("data") : null;
                            // Visitor rows need a positive msg.total and a non-empty msg.data;
                            // each row becomes a type 0 entry, in the server's order.
                            if (json != null && json.optInt("total") > 0 && CommonObjectUtils.isNotEmpty(array)) {
                                for (int i = 0; i < array.length(); i++) {
                                    VisitorUser model = new VisitorUser(array.optJSONObject(i));
                                    model.setType(0);
                                    MineVisitorActivity.this.getData().add(model);
                                }
                            }
                        }
                        // Rows are appended before the base listener sees the response.
                        return super.onData(isSuccess, resJson);
                    }
                });
    }

    @Override
    protected void initDinoViews(Bundle savedInstanceState) {
        // The adapter and layout are set up before the base initDinoViews runs.
        initDinoRcvAdapter();
        titleTV = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        titleTV.setText(AppUtil.getString(R.string.visitor_title));
        backIV = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        super.initDinoViews(savedInstanceState);
    }


    @Override
    public void onItemClick(VisitorUser followBean, int position) {
        // A type 1 entry never opens a profile.
        if (followBean != null && followBean.getType() != 1) {
            Bundle bundle = new Bundle();
            bundle.putString("USER_ID", followBean.getId());
            ApplicationUtil.jumpToActivity(this, UserDetailsActivity.class, bundle);
        }
    }

    @Override
    protected BaseActRecyclerDinoViewModel<VisitorUser, IBaseActRecyclerDinoView<VisitorUser>> createDinoViewModel() {
        // The anonymous view model routes every load, whether refresh or more, to loadVisitors.
        return new BaseActRecyclerDinoViewModel<VisitorUser, IBaseActRecyclerDinoView<VisitorUser>>(MineVisitorActivity.this) {
            @Override
            protected void asynLoadData(boolean isRefresh, @NonNull RecyclerViewModelDinoAssist.DinoCondition.Builder builder) {
                loadVisitors(isRefresh, builder);
            }
        };
    }

    @Override
    protected ActivityMineVisitorBinding initWeltatixDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mine_visitor);
    }
}
