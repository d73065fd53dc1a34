/*
 * Bottom-sheet dialog that lists charge price levels, lets the user pick one, and reports the
 * choice through onModifyChargeListener. getInstance puts the price list and the star rank into
 * the arguments, and onCreate reads them back. onCreateView inflates the layout and initView binds
 * the RecyclerView adapter. onViewCreated then sets up the BottomSheetBehavior, which onStart
 * expands. Only rows whose position is below starRank can be picked. The choice is kept both as
 * the select flag on each ChargePriceBean and as the adapter's selectedIndex. Cancel and confirm
 * notify the listener and then hide the sheet, and reaching the hidden state dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.common.CommonBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.bean.ChargePriceBean;
import com.synenix.xy.util.ApplicationUtil;

import java.io.Serializable;
import java.util.List;

public class ModifyChargeFragment extends CommonBottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Callbacks for the two buttons; onConfirm receives the selected price, or null when there is
     * none.
     */
    public interface onModifyChargeListener {
        void onCancel();
        void onConfirm(ChargePriceBean price);
    }

    protected Context mContext;
    /**
     * Set in onViewCreated; onStart and close(true) act through it.
     */
    protected BottomSheetBehavior mBehavior;
    protected View rootView;

    private CoordinatorLayout bottomSheetLayout;
    private TextView confirmView;
    private TextView cancelView;

    private ChargeAdapter adapter;
    private List<ChargePriceBean> prices;

    /**
     * Number of leading rows that can be picked: starRank 3 makes positions 0, 1 and 2 selectable.
     */
    private int starRank;


    /**
     * Kept only in this field and not in the arguments, so it is not restored with the fragment;
     * every call to it checks for null first.
     */
    private onModifyChargeListener listener;

    public static ModifyChargeFragment getInstance(List<ChargePriceBean> chargePriceList, int starRank, onModifyChargeListener listener) {
        Bundle bundle = new Bundle();
        // The cast needs the list to be Serializable at run time; onCreate reads it back under the
        // same key.
        bundle.putSerializable("data", (Serializable) chargePriceList);
        bundle.putInt("star_rank", starRank);

        ModifyChargeFragment fragment = new ModifyChargeFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    public void setListener(onModifyChargeListener listener){
        this.listener = listener;
    }

    private class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ChargeViewHolder> {

        /**
         * Starts at 0, so getSelectedPrice returns the first price until a click or a row flagged
         * with select 1 changes it.
         */
        private int selectedIndex;

        private List<ChargePriceBean> prices;

        public ChargeAdapter(List<ChargePriceBean> prices) {
            this.prices = prices;
        }

        private boolean isSelectable(int position){
            return position < starRank;
        }

        public ChargePriceBean getSelectedPrice(){
            // Returns null for a missing list or an index past its end.
            if(prices!=null && prices.size()>selectedIndex){
                return prices.get(selectedIndex);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(ChargeViewHolder holder, int position) {

            // The label is set only while an activity is present: the level label, the level, two
            // spaces, the diamond string and the unit.
            if(getActivityExp()!=null){
                holder.levelView.setText(getActivityExp().getString(R.string.modify_charge_diamond_lv) +" "+prices.get(position).getLevel()+"  " +
                        prices.get(position).getDiamondStr() + " "+getActivityExp().getString(R.string.modify_charge_diamond_unit));
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks on rows at or past starRank are ignored. A valid click moves the
                    // flags with selectPrice and then rebinds every row so that only one icon
                    // shows as selected.
                    if(isSelectable(position)){

                        selectedIndex = position;
                        selectPrice(prices,position);
                        notifyDataSetChanged();
                    }
                }
            });

            if(isSelectable(position)){
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setSelected(prices.get(position).getSelect() == 1);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so all rows keep the same
                // layout.
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // Binding also takes selectedIndex from the flags, so a price that the caller flagged
            // in advance becomes the selection once its row is bound.
            if (prices.get(position).getSelect() == 1){
                selectedIndex = position;
            }
        }

        @Override
        public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChargeViewHolder(LayoutInflater.from(getActivityExp()).inflate(R.layout.item_dialog_modify_charges,parent,false));
        }

        @Override
        public int getItemCount() {
            return prices!=null?prices.size():0;
        }

        class ChargeViewHolder extends RecyclerView.ViewHolder{

            public RelativeLayout itemLayout;
            public TextView levelView;
            public ImageView selectIcon;


            public ChargeViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_dialog_item);
                levelView = (TextView) itemView.findViewById(R.id.tv_level);
                selectIcon = (ImageView) itemView.findViewById(R.id.imgv_select);
            }
        }
    }

    /**
     * Leaves exactly one flag at 1 (the given position) and sets every other flag to 0. It does
     * nothing for a null or empty list or an out-of-range position.
     */
    private void selectPrice(List<ChargePriceBean> chargePriceBeans,int position){

        if(chargePriceBeans==null || chargePriceBeans.size()<=0 || position >= chargePriceBeans.size()){
            return;
        }
        for(int i=0;i<chargePriceBeans.size();i++){
            chargePriceBeans.get(i).setSelect(position==i?1:0);
        }
    }

    /**
     * true animates the sheet to hidden, and the state callback then dismisses the dialog; if
     * mBehavior is still null nothing happens. false dismisses at once.
     */
    public void close(boolean softDismiss) {
        if (softDismiss) {
            if (mBehavior != null) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    public void initView() {
        bottomSheetLayout = (CoordinatorLayout) rootView.findViewById(R.id.ll_bottom_sheet);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        // Fixes the sheet at 280 dp, converted to pixels.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, ApplicationUtil.dip2px(280));
        bottomSheetLayout.setLayoutParams(params);

        RecyclerView chargeRecyclerView = (RecyclerView) rootView.findViewById(com.zenvoza.meet.R.id.tv_charge);
        chargeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        // The adapter shares the prices list read from the arguments, so selectPrice's flag
        // changes are what getSelectedPrice and the bound rows see.
        adapter  = new ChargeAdapter(prices);
        chargeRecyclerView.setAdapter(adapter);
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // A cancel tap is ignored while the dialog is not showing.
            if (!isShowing()) {
                return;
            }
            if(listener!=null){
                listener.onCancel();
            }
            close(true);
        } else if (id == R.id.tv_confirm) {
            if(listener!=null){
                // Passes null when the adapter has not been created yet.
                listener.onConfirm(adapter!=null?adapter.getSelectedPrice():null);
            }
            close(true);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle!=null){
            // Reads back the list and rank stored by getInstance; without arguments both keep
            // their defaults (null and 0).
            prices = (List<ChargePriceBean>) bundle.getSerializable("data");
            starRank = bundle.getInt("star_rank");
        }


        // Set in onCreate so that the style is in place before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background and corners show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_modify_charge, container);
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
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);
        // mBehavior is assigned in onViewCreated, which the fragment lifecycle runs before
        // onStart.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The behaviour belongs to rootView's parent, the sheet container that the dialog
        // supplies.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());

        mBehavior.setHideable(true);
        // Any move to the hidden state, whether by dragging or by close(true), ends in dismiss, so
        // no invisible dialog stays open.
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
        // Posted so that the height is read after layout; a peek height equal to the content
        // height shows the whole sheet even when it is collapsed.
        rootView.post(() -> mBehavior.setPeekHeight(rootView.getHeight()));
    }
}
