/*
 * Shows a dialog offering to close or continue a call, with a message chosen by freeType: 1 for
 * the guard text and 2 for the duke text. The call ID and type come from the fragment arguments
 * set in newInstance. Continuing sends the matching continue message through the WebSocketUtil
 * singleton, reports the type to the listener and dismisses the dialog.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltatix.game.R;
import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.util.WebSocketUtil;

/**
 * 免费通话时长用完
 */

public class FreeCallTimeUpFragment extends BaseDialogFragment implements View.OnClickListener {
    public static int FREE_TYPE_GUARD = 1;
    public static int FREE_TYPE_DUKE = 2;
    private String callId;
    private int freeType;
    private TextView contentText;
    private OnCallContinueListener continueListener;

    public static FreeCallTimeUpFragment newInstance(String callId, int freeType, OnCallContinueListener continueListener) {
        Bundle bundle = new Bundle();
        bundle.putString("callId", callId);
        bundle.putInt("freeType", freeType);
        FreeCallTimeUpFragment fragment = new FreeCallTimeUpFragment();
        // The listener lives only on this instance and is not stored in the arguments, so a dialog
        // recreated by the system has none; onClick checks for null.
        fragment.continueListener = continueListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments callId stays null and freeType stays 0, so no message text is set.
        if (arguments != null) {
            callId = arguments.getString("callId");
            freeType = arguments.getInt("freeType");
        }
        contentText = $(R.id.tv_content);
        $(com.synenix.xy.R.id.tv_close).setOnClickListener(this);
        $(com.synenix.xy.R.id.tv_go_on).setOnClickListener(this);
        if (freeType == FREE_TYPE_GUARD) {
            contentText.setText(com.synenix.xy.R.string.free_call_time_end);
        } else if (freeType == FREE_TYPE_DUKE) {
            contentText.setText(com.synenix.xy.R.string.duke_call_time_end);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.synenix.xy.R.layout.fragment_guard_free_time_up;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.synenix.xy.R.id.tv_close) {
            dismiss();
        } else if (id == com.synenix.xy.R.id.tv_go_on) {
            // For a type other than 1 or 2 nothing is sent, but the listener is still called and
            // the dialog still closes.
            if (freeType == FREE_TYPE_GUARD) {
                WebSocketUtil.getInstance().continueCall(callId, WebSocketUtil.SEND_VIDEO_CONTINUS);
            } else if (freeType == FREE_TYPE_DUKE) {
                WebSocketUtil.getInstance().continueCall(callId, WebSocketUtil.SEND_DUKE_VIDEO_CONTINUS);
            }
            if (continueListener != null) {
                continueListener.onCallContinue(freeType);
            }
            dismiss();
        }
    }

    public interface OnCallContinueListener {
        void onCallContinue(int freeType);
    }

}
