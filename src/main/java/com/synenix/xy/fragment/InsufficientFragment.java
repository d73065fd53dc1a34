/*
 * Confirmation dialog for running short of coins: setView restyles the inherited title and content
 * views, and onClick closes the dialog before passing the choice to the callback given to
 * newInstance.
 */
package com.synenix.xy.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.synenix.xy.R;
import com.synenix.xy.util.PreferenceHelper;

public class InsufficientFragment extends ConfirmFragment {
    public static InsufficientFragment newInstance(OnCallBack mCallBack) {

        Bundle args = new Bundle();
        InsufficientFragment fragment = new InsufficientFragment();
        // The callback is set as a field, not put in the Bundle, which stays empty.
        fragment.mCallBack = mCallBack;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == com.weltatix.game.R.id.tv_submit) {
            // Dismissal comes before the callback. With a null mCallBack either button only closes
            // the dialog.
            dismiss();
            if (mCallBack != null) {
                mCallBack.onSubmit();
            }
        } else if (vid == R.id.tv_cancel) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void setView() {

        tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvTitle.setTextSize(18);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setText(getActivityExp().getString(R.string.no_enough_coin));
        tvTitle.setTextColor(ContextCompat.getColor(getActivityExp(), R.color.common_black));

        tvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvContent.setTextSize(14);
        // The chat spend amount from preferences fills the string's placeholder, and Html.fromHtml
        // turns the resulting markup into styled text.
        Spanned spanned = Html.fromHtml(getString(R.string.hint_chat_coin_money, PreferenceHelper.getInstance().getChatSpendGold()));
        tvContent.setText(spanned);
    }
}
