/*
 * Shows a two-column picker dialog. The right column holds a "no limit" entry followed by every
 * entry after the one chosen on the left. Callers pass the array with setArray, bind a label with
 * attachTargetLabel and set the listener before calling show. onCreate then inflates the layout,
 * pre-selects both columns from the label's text, and sizes the window. Moving the left column
 * rebuilds the right one. Confirm reports the chosen pair to the listener and cancel reports empty
 * strings; both then dismiss.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.synenix.xy.R;

public class LinkagePickerDialog extends Dialog implements View.OnClickListener {

    private QNumberPicker provincePicker;
    private QNumberPicker cityPicker;

    private TextView confirmButton;
    private TextView cancelButton;

    private String[] provinces;
    private String[] cities;

    private TextView targetLabel;

    private OnActionClickListener actionListener;

    private String type;
    private String title;

    public LinkagePickerDialog(Context context) {
        super(context);
    }

    public LinkagePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    protected LinkagePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stores the text for the layout's own title view, which initPickers fills in; the window
     * title bar itself is removed in onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The right column is built from the array as for the first entry, and is rebuilt whenever the
     * left one moves. Must be called with a non-empty array before the dialog is shown.
     */
    public void setArray(String[] data) {
        this.provinces = data;
        updateCities(0);
    }

    public void setType(String type) {
        this.type = type;
    }

    private void initPickers() {
        provincePicker = (QNumberPicker) findViewById(R.id.picker_province);
        cityPicker = (QNumberPicker) findViewById(R.id.picker_city);

        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        TextView titleLabel = (TextView) findViewById(R.id.dialog_title);
        titleLabel.setText(title);

        // Parsed before the right column is set up, because parsing can rebuild cities to match
        // the left selection and the right column must take that array's length.
        int[] selection = parseSelection();

        provincePicker.setMinValue(0);
        // The left column indexes straight into provinces, so its range is 0 to length-1 and no
        // wrap-around is allowed.
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setValue(selection[0]);
        provincePicker.setWrapSelectorWheel(false);
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        provincePicker.setClickable(false);

        provincePicker.setNumberPickerDividerColor(provincePicker);

        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setValue(selection[1]);
        cityPicker.setWrapSelectorWheel(false);
        cityPicker.setDisplayedValues(cities);
        cityPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setNumberPickerDividerColor(cityPicker);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same rebuild as updateCities: with provinces {A,B,C,D} and the left on index 1,
                // count is 3 and the right column becomes {no limit, C, D}.
                int count = provinces.length - picker.getValue();

                cities = new String[count];
                cities[0] = getContext().getString(R.string.no_limit);
                for (int i = 1; i < count; ++i) {
                    cities[i] = provinces[i + newVal];
                }

                // Displayed values are cleared first so the old array never has to cover the new
                // range while the value and bounds change. The value is reset to 0 before the
                // maximum is lowered so it stays in range.
                cityPicker.setDisplayedValues(null);
                cityPicker.setMinValue(0);
                cityPicker.setValue(0);
                cityPicker.setMaxValue(count - 1);
                cityPicker.setWrapSelectorWheel(false);
                cityPicker.setDisplayedValues(cities);
            }
        });

    }

    /**
     * Returns {left index, right index} read from the label's text. An empty label or one
     * containing the "no limit" string gives {0, 0}.
     */
    private int[] parseSelection() {
        int[] result = new int[] {0, 0};

        String text = targetLabel.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(R.string.no_limit);
        }

        if (text.contains(getContext().getString(R.string.no_limit))) {
            return result;
        }

        // Text before the "above" marker names a left entry; cities is rebuilt for it so the right
        // column matches.
        if (text.contains(getContext().getString(R.string.above))) {
            int index = text.indexOf(getContext().getString(R.string.above));
            String province = text.substring(0, index);
            result[0] = indexOfProvince(province);
            updateCities(result[0]);
        } else if (text.contains(getContext().getString(R.string.below))) {
            int index = text.indexOf(getContext().getString(R.string.below));
            String city = text.substring(0, index);
            result[1] = indexOfProvince(city);
        } else {
            // Otherwise the text is expected as left~right: the left part picks the left index,
            // cities is rebuilt for it, and the right part is looked up in that new array.
            String[] parts = text.split("~");

            result[0] = indexOfProvince(parts[0]);
            updateCities(result[0]);
            result[1] = indexOfCity(parts[1]);
        }

        return result;
    }

    /**
     * Fills cities with the "no limit" entry and then the entries after index; index 0 drops only
     * the first entry, and the last index leaves just "no limit".
     */
    private void updateCities(int index) {
        int count = provinces.length - index;

        cities = new String[count];
        cities[0] = getContext().getString(R.string.no_limit);
        for (int i = 1; i < count; ++i) {
            cities[i] = provinces[i + index];
        }
    }

    /**
     * Exact-match search; an unknown text falls back to 0, the first entry.
     */
    private int indexOfProvince(String text) {
        for (int i = 0; i < provinces.length; ++i) {
            if (text.equals(provinces[i])) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfCity(String text) {
        for (int i = 0; i < cities.length; ++i) {
            if (text.equals(cities[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the window to 80% of the screen width, e.g. 864 px on a 1080 px wide display.
     */
    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        params.width = (int)(metrics.widthPixels * 0.8);
        window.setAttributes(params);
    }

    public void attachTargetLabel(TextView textView) {
        this.targetLabel = textView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm: {
                // The right value can be the "no limit" string itself, since it sits at index 0 of
                // cities.
                actionListener.onActionClick(true, provinces[provincePicker.getValue()], cities[cityPicker.getValue()]);
                dismiss();
                break;
            }
            case R.id.dialog_cancel: {
                actionListener.onActionClick(false, "", "");
                dismiss();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as window features can't be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_linkage);

        initPickers();
        adjustWidth();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    public interface OnActionClickListener {
        public void onActionClick(boolean confirmed, String province, String city);
    }
}
