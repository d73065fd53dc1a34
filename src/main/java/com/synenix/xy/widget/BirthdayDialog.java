/*
 * Seeds a DatePicker from the attached label inside the LabelDialog frame, then writes the picked
 * date back on confirm. The label must be attached before the dialog is first shown, because
 * initViews reads it.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.widget.DatePicker;

import com.synenix.xy.R;

import java.util.Locale;

/**
 * Date picker starting at the label's yyyy-MM-dd date; confirm writes the picked date back.
 */
public class BirthdayDialog extends LabelDialog {

    private DatePicker datePicker;

    public BirthdayDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_birthday;
    }

    @Override
    protected void initViews() {
        datePicker = findViewById(R.id.dp_birthday);
        // Capping the picker at the current time keeps birthdays in the future from being chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        // The text is parsed only when splitting on "-" gives exactly three parts. For example,
        // "1990-07-05" becomes updateDate(1990, 6, 5), because DatePicker months start at 0. Any
        // text that is not a number leaves the picker on its default date.
        String[] parts = targetLabel.getText().toString().split("-");
        if (parts.length == 3) {
            try {
                datePicker.updateDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1,
                        Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    protected boolean onConfirm() {
        // Adds 1 back to the month and zero-pads each field. Locale.US keeps the digits ASCII, so
        // 5 July 1990 becomes "1990-07-05" in any locale.
        targetLabel.setText(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
        // Returning true lets LabelDialog dismiss the dialog.
        return true;
    }
}
