/*
 * Shows the entries in one wheel, starting at the preset index, and on confirm copies the chosen
 * entry's text into the label inherited from LabelDialog. initData must run before the views are
 * built, since initViews reads the array's length and contents.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.synenix.xy.R;

/**
 * One-column picker over the given entries; confirm writes the picked entry into the label.
 */
public class PickerDialog extends LabelDialog {

    private String[] values;
    private int value;
    private QNumberPicker picker;

    public PickerDialog(Context context) {
        super(context);
    }

    public void initData(String[] values) {
        this.values = values;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picker;
    }

    @Override
    protected void initViews() {
        picker = findViewById(R.id.picker_value);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Clamps the preset into range: with five entries, 7 becomes 4 and -2 becomes 0.
        picker.setValue(Math.max(0, Math.min(value, values.length - 1)));
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value can't be typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setNumberPickerDividerColor(picker);
    }

    @Override
    protected boolean onConfirm() {
        // The picker's value is an index into values, since its range is 0 to length - 1.
        targetLabel.setText(values[picker.getValue()]);
        return true;
    }
}
