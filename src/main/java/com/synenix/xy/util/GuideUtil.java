/*
 * Shows a two-button themed dialog whose message depends on whether the anchor is online. The
 * second button can open random matching. The dialog is built and shown each time showGuideDialog
 * is called.
 */
package com.synenix.xy.util;

import android.content.Context;

import com.synenix.xy.R;
import com.synenix.xy.activity.MatchingActivity;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.widget.ThemeDialog;

public class GuideUtil{

    private Context context;
    private AVideo video;

    public GuideUtil(Context context, AVideo video, int pairing) {
        this.context = context;
        this.video = video;
    }
    public GuideUtil(Context context, AVideo video) {
        this.context = context;
        this.video = video;
    }
    public GuideUtil(Context context) {
        this.context = context;
    }

    public void showGuideDialog(boolean anchorOnline){

        ThemeDialog dialog = new ThemeDialog(context);
        // Index 0 is cancel. Index 1 reads free call when a free video count is available,
        // otherwise random matching.
        dialog.setItems(new String[]{context.getString(R.string.cancel),(ApplicationUtil.isFreeVideoCount()?context.getString(R.string.free_call):context.getString(R.string.matching_random))}).setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
            @Override
            public void onActionClick(int index) {
                if (index == 1){
                    // Matching opens only when the force-VIP setting is 0 or isVideoChat with 27
                    // returns true; otherwise this handler does nothing.
                    if(PreferenceHelper.getInstance().getCallForceVip() == 0 || ApplicationUtil.isVideoChat(context,27)){
                        MatchingActivity.start(context,0);
                    }
                }
            }
        });
        if(anchorOnline){
            dialog.setMessageTips(context.getString(R.string.find_other));
        }else {
            dialog.setMessageTips(context.getString(R.string.anchor_off_line));
        }
        dialog.show();
        // setStyle runs after show, once the dialog has been displayed.
        dialog.setStyle();
    }



}
