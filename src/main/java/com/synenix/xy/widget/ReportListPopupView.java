/*
 * Presents a centred popup for reporting another user. It loads the available report reasons from
 * the server into a checkbox list. On submit it sends the ticked reasons plus the user id, then
 * records that user in the local block list. The setters supply the target user and language and
 * must be called before the popup is created, because onCreate reads arabLanguage and userName to
 * choose texts and layout direction. reportTypes is the one list shared by the adapter, the loader
 * and submitReport: each row writes its tick back into its bean, and submit reads those beans.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.ReportTypeBean;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.ApplicationUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportListPopupView extends CenterPopupView implements View.OnClickListener {

    private boolean arabLanguage; // 是否是阿语环境
    /**
     * Owned by this view and handed to the adapter in onCreate. The loader clears and refills it
     * in place, so the adapter keeps the same list instance.
     */
    private List<ReportTypeBean> reportTypes = new ArrayList<>();
    private TextView titleView;
    private TextView tipsView;
    private TextView cancelView;
    private TextView submitView;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the loader can call notifyDataSetChanged after refilling reportTypes.
     */
    private BaseQuickAdapter adapter;

    /**
     * userId, userName and imgUrl describe the reported user. The id is sent with the report, and
     * all three go into the block record.
     */
    private int userId;
    private String userName;
    private String imgUrl;

    public ReportListPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_report_list_pop;
    }

    @Override
    protected int getMaxWidth() {
        // Falls back to 0.833 of the app width when no max width is configured. For example, a
        // 1080-pixel-wide app gives (int) 899.64 = 899 pixels.
        return popupInfo.maxWidth == 0 ? (int)(XPopupUtils.getAppWidth(getContext()) * .833f) : popupInfo.maxWidth;
    }

    // 保存屏蔽列表
    private void saveBlock() {
        // 不存数据库
        if (userId == 0) return;
        // A null name or image URL becomes an empty string before the BlockBean is built, so this
        // record holds no nulls for those fields.
        if (userName == null) userName = "";
        if (imgUrl == null) imgUrl = "";
        BlockBean blockBean = new BlockBean(userId, userName, imgUrl);
        BlockManager.getInstance().insterOrReplaceBlock(blockBean);
    }

    // 获取举报列表
    private void getReportList() {
        // Posted with no parameters. The reasons arrive as a JSON list under data.msg, which Gson
        // turns into ReportTypeBean objects.
        AppAsyncHttpHelper.httpsPost("/app/report/tipoff_type.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                if (!success) {
                    ApplicationUtil.showToast(getContext(), getContext().getResources().getString(R.string.network_err));
                    return;
                }
                if (data.optInt("code") != 200) {
                    ApplicationUtil.showToast(getContext(), data.optString("desc", getContext().getResources().getString(R.string.network_err)));
                    return;
                }
                // Only result 1 counts as success. Any other result, or a missing data object,
                // shows desc instead, and desc may be empty.
                if (data.optJSONObject("data") != null && data.optJSONObject("data").optInt("result") == 1) {
                    try {
                        String arr = data.optJSONObject("data").optString("msg");
                        // The list is cleared before parsing, so a parse failure leaves it empty,
                        // since the catch below only logs.
                        reportTypes.clear();
                        List<ReportTypeBean> temp = new Gson().fromJson(arr, new TypeToken<List<ReportTypeBean>>() {}.getType());
                        reportTypes.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ApplicationUtil.showToast(getContext(), data.optString("desc"));
                }
            }
        });
    }

    // 提交举报
    private void submitReport() {
        // Joins the content of every ticked reason with commas, in list order. For example, ticked
        // first and third items with contents A and C give "A,C"; no ticks leave the builder
        // empty.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < reportTypes.size(); i ++) {
            if (reportTypes.get(i).isChecked()) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append(reportTypes.get(i).getContent());
                } else {
                    sb.append(",").append(reportTypes.get(i).getContent());
                }
            }
        }
        // With nothing ticked, the user sees a prompt, no request is sent and nothing is blocked.
        if (TextUtils.isEmpty(sb)) {
            ApplicationUtil.showToast(getContext(), R.string.report_empty);
            return;
        }
        ApplicationUtil.createLoadingDialog(getContext()).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_reason", sb.toString());
        // The id is sent as a string, so an unset id goes out as "0".
        params.put("user_id", "" + userId);
        AppAsyncHttpHelper.httpsPost("/app/report/complain.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                ApplicationUtil.dismissLoadingDialog();
                if (!success) {
                    ApplicationUtil.showToast(getContext(), getContext().getResources().getString(R.string.network_err));
                    return;
                }
                if (data.optInt("code") != 200) {
                    ApplicationUtil.showToast(getContext(), data.optString("desc", getContext().getResources().getString(R.string.network_err)));
                    return;
                }
                if (data.optJSONObject("data") != null && data.optJSONObject("data").optInt("result") == 1) {
                    ApplicationUtil.showToast(getContext(), R.string.incharge_success);
                    String result = data.optJSONObject("data").optString("msg");
                    // Only a result of 1 closes the popup. Other outcomes leave it open so the
                    // user can submit again.
                    dismiss();
                } else {
                    ApplicationUtil.showToast(getContext(), data.optString("desc"));
                }
            }
        });

        // Runs right after the request is queued, without waiting for its answer, so the user is
        // recorded as blocked whatever the server replies.
        saveBlock();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_layout_report_list_pop_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_layout_report_list_pop_submit) {
            submitReport();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 适应阿语布局：处理布局镜像反转
        contentView.setLayoutDirection(arabLanguage ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        titleView = findViewById(R.id.tv_layout_report_list_pop_title);
        tipsView = findViewById(R.id.tv_layout_report_list_pop_tips);
        cancelView = findViewById(R.id.tv_layout_report_list_pop_cancel);
        submitView = findViewById(R.id.tv_layout_report_list_pop_submit);
        recyclerView = findViewById(R.id.rv_report_list_popup);
        titleView.setText(arabLanguage ? R.string.report_list_popup_title_arab : R.string.report_list_popup_title);
        // The tips string is formatted with userName and rendered as HTML, so setUserName must be
        // called before the popup is shown for the name to appear.
        tipsView.setText(Html.fromHtml(getResources().getString(arabLanguage ? R.string.report_list_popup_tips_arab :
            R.string.report_list_popup_tips, userName)));
        cancelView.setText(arabLanguage ? R.string.quietly_leave_arab : R.string.quietly_leave);
        submitView.setText(arabLanguage ? R.string.action_submit_arab : R.string.action_submit);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps reportTypes itself, so the loader's changes to that list appear after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<ReportTypeBean, BaseViewHolder>(R.layout.item_report_list, reportTypes) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ReportTypeBean item) {
                helper.setText(R.id.cb_item_report_list, item.getContent());
                final AppCompatCheckBox cb = helper.getView(R.id.cb_item_report_list);
                // Each change copies isChecked into the bean's flag. submitReport
                // reads these bean flags, not the boxes.
                cb.setOnCheckedChangeListener(null);
                // The previous listener was removed just above, so restoring a recycled box's
                // state here cannot write into the bean that box showed before.
                cb.setChecked(item.isChecked());
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                    }
                });
            }
        });

        // The reason list is fetched each time the popup is created. Until it arrives, the list is
        // empty and submit only shows the empty-selection prompt.
        getReportList();
    }

    // 设置是否是阿语环境
    public void setArabLanguage(boolean arabLanguage) {
        // Read only in onCreate, so calling this later does not change a popup that is already
        // open.
        this.arabLanguage = arabLanguage;
    }

    // 设置屏蔽用户信息
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
