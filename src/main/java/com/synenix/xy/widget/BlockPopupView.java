/*
 * Shows a centred XPopup confirmation for blocking one user. The caller sets the user's id, name,
 * image URL and text direction through the setters before showing it. onCreate fills the message
 * with the user's name and wires both buttons to onClick. On confirm, onClick saves a BlockBean
 * through BlockManager, and it dismisses the popup after either button.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.synenix.xy.R;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.table.BlockManager;

/**
 * Asks whether to block a user; confirming stores the user in the block list.
 */
public class BlockPopupView extends CenterPopupView implements View.OnClickListener {

    /**
     * Read once in onCreate, so it must be set before the popup is first shown.
     */
    private boolean arabLanguage;
    /**
     * 0 counts as not set, and confirming with it stores nothing.
     */
    private int userId;
    private String userName;
    private String imgUrl;

    public BlockPopupView(@NonNull Context context) {
        super(context);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setArabLanguage(boolean arabLanguage) {
        this.arabLanguage = arabLanguage;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_block_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Text direction follows the flag, not the system locale. A null userName is formatted
        // into the tip as the text "null".
        setLayoutDirection(arabLanguage ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        ((TextView) findViewById(R.id.tv_block_pop_tips)).setText(getResources().getString(R.string.block_pop_tips, userName));
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm with a non-zero id writes to the block list. A null name or image URL is
        // stored as an empty string, and both buttons dismiss.
        if (v.getId() == R.id.dialog_confirm && userId != 0) {
            BlockManager.getInstance().insterOrReplaceBlock(new BlockBean(userId,
                    userName == null ? "" : userName, imgUrl == null ? "" : imgUrl));
        }
        dismiss();
    }
}
