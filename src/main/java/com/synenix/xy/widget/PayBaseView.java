/*
 * Serves as a base row for payment options: a LinearLayout that calls the overridable initLayout
 * from each constructor. Subclasses override setExpand and the click hooks, and report expansion
 * and chosen items through OnPayListener.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.synenix.xy.bean.Consume;

public class PayBaseView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    protected Context mContext;
    protected boolean isSelect;
    protected OnPayListener mPayListener;

    public PayBaseView(Context context, OnPayListener listener) {
        super(context);
        mContext = context;
        mPayListener = listener;
        isSelect = false;
        // initLayout runs inside the superclass constructor, before a subclass constructor body
        // assigns its own fields.
        initLayout();
    }

    public PayBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public PayBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    protected void initLayout() {

    }

    /**
     * The clicked flag lets subclasses tell a user tap, which notifies the listener, from a
     * programmatic change.
     */
    public void setExpand(boolean expand, boolean clicked) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public interface OnPayListener {
        /**
         * data is the Consume checked when the view expands, or null when there is none or the
         * view is collapsing.
         */
        void onItemExpand(PayBaseView view, boolean expand, Consume data);

        void onPayItemSelect(Consume item);
    }
}
