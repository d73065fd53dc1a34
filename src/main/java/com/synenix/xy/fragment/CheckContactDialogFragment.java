/*
 * Shows a two-button dialog built from launch arguments: an icon resource, a title, two button
 * labels, a jump type, an order source and an optional listener. newInstance packs these into the
 * arguments Bundle. initView reads them back, fills the views and wires both buttons to onClick.
 * The left button reports to the listener and closes the dialog. The right button reports, closes,
 * then opens a membership screen chosen by jumpType, passing orderFrom along.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.util.ApplicationUtil;

import java.io.Serializable;

public class CheckContactDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG_RESOUREID="tag_resoureid";
    public static final String TAG_TITLE="tag_title";
    public static final String TAG_CONTENT="tag_content";
    public static final String TAG_BTNLEFT="tag_btnLeft";
    public static final String TAG_BTNRIGHT="tag_btnRight";
    public static final String TAG_JUMPTYPE = "tag_jumpType";
    public static final String TAG_ORDERFROM = "tag_orderFrom";
    /**
     * The listener travels inside the arguments Bundle as a Serializable, which is why
     * BtnClickListener implements Serializable.
     */
    public static final String TAG_LISTENER = "tag_listener";

    /**
     * Only JUMP_TYPE_GOLD is compared in onClick; JUMP_TYPE_NOBLE, like any other value, takes the
     * subscribe-screen branch.
     */
    public static final int JUMP_TYPE_GOLD = 1;
    public static final int JUMP_TYPE_NOBLE = 2;

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView chargeView;
    private int jumpType;
    private int orderFrom;
    private BtnClickListener listener;

    /**
     * Without a listener, getSerializable later returns null, and both buttons only dismiss the
     * dialog and navigate.
     */
    public static CheckContactDialogFragment newInstance(int resoureId, String title, String btnLeft, String btnRight, int jumpType, int orderFrom) {
        Bundle args = new Bundle();
        args.putInt(TAG_RESOUREID, resoureId);
        args.putString(TAG_TITLE, title);
        args.putString(TAG_BTNLEFT, btnLeft);
        args.putString(TAG_BTNRIGHT, btnRight);
        args.putInt(TAG_JUMPTYPE, jumpType);
        args.putInt(TAG_ORDERFROM, orderFrom);

        CheckContactDialogFragment fragment = new CheckContactDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same keys as the other factory, plus the listener under TAG_LISTENER.
     */
    public static CheckContactDialogFragment newInstance(int resoureId, String title, String btnLeft, String btnRight, int jumpType, int orderFrom, BtnClickListener listener) {
        Bundle args = new Bundle();
        args.putInt(TAG_RESOUREID, resoureId);
        args.putString(TAG_TITLE, title);
        args.putString(TAG_BTNLEFT, btnLeft);
        args.putString(TAG_BTNRIGHT, btnRight);
        args.putInt(TAG_JUMPTYPE, jumpType);
        args.putInt(TAG_ORDERFROM, orderFrom);
        args.putSerializable(TAG_LISTENER, listener);

        CheckContactDialogFragment fragment = new CheckContactDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_contact_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iconView = $(R.id.iv_recharge_type);
        titleView = $(R.id.tv_title);
        contentView = $(R.id.tv_content);
        cancelView = $(R.id.tv_cancel);
        chargeView = $(R.id.tv_charge);

        // Missing int keys read as 0 and missing string keys as null, following Bundle defaults.
        int rId = getArguments().getInt(TAG_RESOUREID);
        String title = getArguments().getString(TAG_TITLE);
        getArguments().getString(TAG_CONTENT);
        String btnLeft = getArguments().getString(TAG_BTNLEFT);
        String btnRight = getArguments().getString(TAG_BTNRIGHT);
        jumpType = getArguments().getInt(TAG_JUMPTYPE);
        orderFrom = getArguments().getInt(TAG_ORDERFROM);
        listener = (BtnClickListener) getArguments().getSerializable(TAG_LISTENER);

        iconView.setBackgroundResource(rId);
        titleView.setText(title);
        // The body text always comes from the contact_tips resource rendered as HTML; no argument
        // feeds it.
        contentView.setText(Html.fromHtml(getString(R.string.contact_tips)));
        cancelView.setText(btnLeft);
        chargeView.setText(btnRight);

        cancelView.setOnClickListener(this);
        chargeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if(listener != null) {
                    // true marks the left button; the right button passes false below.
                    listener.onClick(true);
                }
                dismiss();
                break;
            case R.id.tv_charge:
                if(listener != null) {
                    listener.onClick(false);
                }
                // The listener runs before dismissal, and navigation runs after it through
                // getActivityExp.
                dismiss();
                // For example, jumpType 1 calls goToMembershipActivity(activity, orderFrom, 0);
                // jumpType 2 opens SubscribeMemberActivity with orderFrom under "order_from_type".
                if(JUMP_TYPE_GOLD == jumpType) {
                    ApplicationUtil.goToMembershipActivity(getActivityExp(), orderFrom, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_from_type", orderFrom);
                    ApplicationUtil.jumpToActivity(getActivityExp(), SubscribeMemberActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Subclasses are stored in the arguments, so any state they hold must also be serializable for
     * the Bundle to be written out.
     */
    public static abstract class BtnClickListener implements Serializable {
        public abstract void onClick(boolean isLeftBtn);
    }
}
