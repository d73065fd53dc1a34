/*
 * Shows a bottom-sheet dialog listing rank options. getInstance stores the list as a Serializable
 * argument and keeps the listener on the instance. The lifecycle sets the order. onCreate reads
 * the list and applies the theme, and onCreateView inflates the layout and builds the RecyclerView
 * through initView. onViewCreated then gets the BottomSheetBehavior from the sheet's parent view,
 * and onStart expands it, so mBehavior must exist before onStart runs. Tapping a row passes that
 * option's current value to onConfirm and dismisses the dialog, and a sheet that reaches the
 * hidden state also dismisses through the behavior callback.
 */
package com.synenix.xy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.common.CommonBottomSheetDialogFragment;
import com.cj.lib.app.util.CommonObjectUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.synenix.xy.R;
import com.synenix.xy.bean.MainRankSelectBean;

import java.io.Serializable;
import java.util.List;

public class SelectRankDialogFragment extends CommonBottomSheetDialogFragment implements View.OnClickListener {

    protected View rootView;
    private List<MainRankSelectBean> rankList;
    private CoordinatorLayout bottomSheetLayout;
    protected Context mContext;
    private onRankSelectListener listener;
    private RankAdapter rankAdapter;
    /**
     * Assigned in onViewCreated and null before that, which is why close() checks it.
     */
    protected BottomSheetBehavior mBehavior;

    public static SelectRankDialogFragment getInstance(List<MainRankSelectBean> rankSelectBeans, onRankSelectListener listener) {
        Bundle args = new Bundle();
        // The cast requires the list passed in to be a Serializable implementation such as
        // ArrayList. Any other list throws ClassCastException here.
        args.putSerializable("data", (Serializable) rankSelectBeans);

        SelectRankDialogFragment instance = new SelectRankDialogFragment();
        instance.setArguments(args);
        instance.setListener(listener);
        return instance;
    }

    /**
     * With true, the sheet is moved to STATE_HIDDEN, and the behavior callback then calls dismiss.
     * With false, the dialog is dismissed at once. With true before mBehavior exists, nothing
     * happens.
     */
    public void close(boolean clickOutsideRequirClose) {
        if (clickOutsideRequirClose) {
            if (mBehavior != null) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    public void initView() {
        bottomSheetLayout = rootView.findViewById(R.id.ll_bottom_sheet);
        RecyclerView rvCharge = rootView.findViewById(com.zenvoza.meet.R.id.tv_charge);
        rvCharge.setLayoutManager(new LinearLayoutManager(getActivityExp()));

        // The adapter receives the list read from the arguments directly, so its row count follows
        // that list.
        rankAdapter = new RankAdapter(rankList);
        rvCharge.setAdapter(rankAdapter);
    }

    public boolean isShowing() {
        return getDialog().isShowing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            rankList = (List<MainRankSelectBean>) args.getSerializable("data");
        }
        // The style has to be set in onCreate so it is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        rootView = inflater.inflate(R.layout.dialog_select_rank, container);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // A dim amount of 0.5 darkens the content behind the sheet at half strength.
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

        //展开底部弹窗
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflated root's parent is the sheet container that the behavior is attached to.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        mBehavior.setHideable(true);
        // Mapping STATE_HIDDEN to dismiss means swiping the sheet away, or calling close(true),
        // ends the dialog.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The root's height is known only after layout, so this is posted. Setting the peek height
        // to the full height, for example 600px for 600px of content, makes the collapsed state
        // show the whole sheet.
        rootView.post(() -> {
            mBehavior.setPeekHeight(rootView.getHeight());
        });


    }

    public void setListener(onRankSelectListener listener) {
        this.listener = listener;
    }

    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        private List<MainRankSelectBean> rankItems;

        public RankAdapter(List<MainRankSelectBean> rankSelectBeans) {
            this.rankItems = rankSelectBeans;
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, final int position) {
            // Binding is skipped when the list is empty or the item at this position is null, and
            // the holder keeps whatever it last showed.
            if (!CommonObjectUtils.isNotEmpty(rankItems) || rankItems.get(position) == null) {
                return;
            }

            holder.selectText.setText(rankItems.get(position).getSelect());
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives getCurrent(), while getSelect() is only the text
                        // shown in the row.
                        listener.onConfirm(rankItems.get(position).getCurrent());
                        // Allowing state loss lets the dismissal go ahead even if the fragment's
                        // state has already been saved.
                        dismissAllowingStateLoss();

                    }
                }
            });
        }

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankViewHolder(LayoutInflater.from(getActivityExp()).inflate(R.layout.item_dialog_select_rank, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of an exception.
            return rankItems != null ? rankItems.size() : 0;
        }

        class RankViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout itemLayout;
            public TextView selectText;

            public RankViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.rl_dialog_item);
                selectText = itemView.findViewById(R.id.tv_select);
            }
        }
    }


    public interface onRankSelectListener {

        void onConfirm(int rankCurrent);

        void onCancel();
    }

}
