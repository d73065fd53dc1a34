/*
 * Dialog for editing a nickname: initViews fills the input with the preset name, and onConfirm
 * trims the entry and writes it into the label inherited from LabelDialog. setNickName must be
 * called before the views are built for the preset to appear.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.synenix.xy.R;

/**
 * Edits a nickname; confirm writes the trimmed, non-empty name into the label.
 */
public class NickDialog extends LabelDialog {

    private String nickName;
    private EditText nickEdit;

    public NickDialog(Context context) {
        super(context);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_nick;
    }

    @Override
    protected void initViews() {
        nickEdit = findViewById(R.id.et_dialog_input);
        nickEdit.setText(nickName);
        // Places the cursor at the end of the prefilled name.
        nickEdit.setSelection(nickEdit.length());
    }

    @Override
    protected boolean onConfirm() {
        // Input of only spaces trims to empty, so it returns false and the label keeps its text.
        String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            return false;
        }
        targetLabel.setText(nick);
        return true;
    }
}
