/*
 * Bottom sheet that offers Report and, unless hideBlock is set, Block for one user. Choosing an
 * entry opens ReportListPopupView or BlockPopupView with the same user ID, name, image URL and
 * language flag, then closes this sheet. The setters only store values: the labels are built in
 * onCreate, while the user fields are read when an entry is tapped.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.synenix.xy.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class MyBottomListPopupView extends BottomPopupView {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    private String imgUrl;

    private int userId;
    private String userName;
    private final boolean hideBlock;
    /**
     * Selects the Arabic string resources for both the labels and the tap matching. It must be set
     * before the sheet is created, because onCreate reads it once to build the labels.
     */
    private boolean arabLanguage;

    public MyBottomListPopupView(@NonNull Context context) {
        this(context, false);
    }

    public MyBottomListPopupView(@NonNull Context context, boolean hideBlock) {
        super(context);
        this.hideBlock = hideBlock;
    }

    public void setArabLanguage(boolean arab) {
        this.arabLanguage = arab;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_bottom_list_pop;
    }

    public void setImgUrl(String url) {
        this.imgUrl = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        recyclerView = findViewById(R.id.rv_layout_bottom_list_pop);

        List<String> datas = new ArrayList<>();
        // Report always comes first, and Block follows only when it is not hidden, so the list
        // holds one or two entries.
        datas.add(recyclerView.getResources().getString(arabLanguage ? R.string.report_arab : R.string.report));
        if (!hideBlock) {
            datas.add(recyclerView.getResources().getString(arabLanguage ? R.string.block_arab : R.string.block));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_list, datas) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_item_bottom_list, item);
                // A single entry gets the single-item background. Otherwise position picks the
                // shape: with two entries the first is top and the second is bottom, so the middle
                // style appears only if more entries are added.
                if (hideBlock) {
                    holder.setBackgroundResource(R.id.cl_item_bottom_list, R.drawable.bg_item_bottom_list_only_one);
                } else {
                    // getItemPosition finds the label by equality, which works because the labels
                    // are distinct.
                    if (getItemPosition(item) == 0) {
                        holder.setBackgroundResource(R.id.cl_item_bottom_list, R.drawable.bg_item_bottom_list_top);
                    } else if (getItemPosition(item) == getItemCount() - 1) {
                        holder.setBackgroundResource(R.id.cl_item_bottom_list, R.drawable.bg_item_bottom_list_bottom);
                    } else {
                        holder.setBackgroundResource(R.id.cl_item_bottom_list, R.drawable.bg_item_bottom_list_mid);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Entries are told apart by comparing their text with a label recomputed from the
                // current language flag. If the flag changed after onCreate, neither branch
                // matches and the tap does nothing.
                if (MyBottomListPopupView.this.adapter.getData().get(position).equals(
                        view.getResources().getString(arabLanguage ? R.string.report_arab : R.string.report))) {
                    ReportListPopupView reportListPopupView = new ReportListPopupView(getContext());
                    reportListPopupView.setUserId(userId);
                    reportListPopupView.setUserName(userName);
                    reportListPopupView.setImgUrl(imgUrl);
                    reportListPopupView.setArabLanguage(arabLanguage);
                    // The next popup is shown with the same context before this sheet is
                    // dismissed.
                    new XPopup.Builder(getContext()).asCustom(reportListPopupView).show();
                    dismiss();
                } else if (MyBottomListPopupView.this.adapter.getData().get(position).equals(view.getResources().getString(arabLanguage ? R.string.block_arab :R.string.block))) {
                    BlockPopupView blockPopupView = new BlockPopupView(getContext());
                    blockPopupView.setUserId(userId);
                    blockPopupView.setUserName(userName);
                    blockPopupView.setImgUrl(imgUrl);
                    blockPopupView.setArabLanguage(arabLanguage);
                    new XPopup.Builder(getContext()).asCustom(blockPopupView).show();
                    dismiss();
                }
            }
        });
    }
}
