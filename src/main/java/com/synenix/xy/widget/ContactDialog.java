/*
 * Edits a contact string inside the LabelDialog frame, writes it back to the message label and can
 * also update a separate status label. The caller attaches the labels and sets the message and
 * switch flag before the first show, because initViews reads them once. onConfirm then copies the
 * trimmed text and the checkbox state out. The status label's Integer tag carries the private flag
 * from one dialog to the next.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synenix.xy.R;

/**
 * Edits one contact (at most limit characters). With the protected switch shown, the status
 * label becomes public (tag 0) or private (tag 1).
 */
public class ContactDialog extends LabelDialog {

    /**
     * Maximum number of characters for both the pre-filled text and the text typed in.
     */
    private final int limit;
    private TextView statusLabel;
    private String msg;
    private boolean openProtected;
    private EditText contactEdit;
    private CheckBox privateCheck;

    public ContactDialog(Context context, int limit) {
        super(context);
        this.limit = limit;
    }

    /**
     * Same as attachTargetLabel. The label passed here receives the edited contact.
     */
    public void attachTargetLabelMsg(TextView textView) {
        attachTargetLabel(textView);
    }

    public void attachTargetLabelStatus(TextView textView) {
        this.statusLabel = textView;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void switchOpenProtected(boolean openProtected) {
        this.openProtected = openProtected;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contact;
    }

    @Override
    protected void initViews() {
        contactEdit = findViewById(R.id.et_dialog_input);
        contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        if (msg != null) {
            // Cuts the pre-filled message to the limit and puts the cursor at its end. For
            // example, limit 5 turns "abcdefg" into "abcde".
            contactEdit.setText(msg.length() > limit ? msg.substring(0, limit) : msg);
            contactEdit.setSelection(contactEdit.length());
        }
        privateCheck = findViewById(R.id.cb_dialog_contact_private);
        privateCheck.setVisibility(openProtected ? View.VISIBLE : View.GONE);
        Object tag = statusLabel == null ? null : statusLabel.getTag();
        // The box is checked only when the tag is a non-zero Integer. A missing or non-Integer tag
        // leaves it unchecked, and this state is set even while the box is hidden.
        privateCheck.setChecked(tag instanceof Integer && (Integer) tag != 0);
    }

    @Override
    protected boolean onConfirm() {
        // Surrounding spaces are dropped, and an empty result hides the label instead of showing
        // blank text.
        String contact = contactEdit.getText().toString().trim();
        targetLabel.setText(contact);
        targetLabel.setVisibility(TextUtils.isEmpty(contact) ? View.GONE : View.VISIBLE);
        // The status label changes only when the switch is shown and a status label is attached.
        // Tag 1 means private and tag 0 public, the same values initViews reads back.
        if (openProtected && statusLabel != null) {
            boolean isPrivate = privateCheck.isChecked();
            statusLabel.setText(isPrivate ? R.string.private_word : R.string.public_word);
            statusLabel.setTag(isPrivate ? 1 : 0);
        }
        return true;
    }
}
