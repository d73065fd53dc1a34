/*
 * Builds the beauty panel entirely in code and forwards user changes to a bound
 * FaceBeautyDataFactory. The constructor stacks the slider, switch, tab row and a horizontally
 * scrolling item row. bindDataFactory must run before any tab is shown, because showTab reads its
 * lists from the factory. showTab rebuilds the item row for one tab and clears the current
 * selection. Tapping an item records either paramKey or filter, and the slider listener uses
 * whichever is set to send the new strength back to the factory.
 */
package com.synenix.xy.faceunity.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.bean.FaceBeautyBean;
import com.synenix.xy.faceunity.bean.FaceBeautyFilterBean;
import com.synenix.xy.faceunity.bean.FaceBeautyStyleBean;

import java.util.List;

/**
 * Beauty panel: an on/off switch, tabs for skin, shape, filter and style, the tab's items, and a
 * slider for the picked item's strength.
 */
public class FaceBeautyControlView extends LinearLayout {

    /**
     * Null until bindDataFactory; the switch and slider listeners ignore input while it is null,
     * but showTab dereferences it, so it must be bound before a tab is tapped.
     */
    private FaceBeautyDataFactory factory;
    private final SeekBar seekBar;
    private final LinearLayout itemsLayout;
    /**
     * At most one of paramKey and filter is set: showTab clears both, and each tab's items set
     * only their own kind; the slider checks paramKey first.
     */
    private String paramKey;
    private FaceBeautyFilterBean filter;

    public FaceBeautyControlView(Context context) {
        this(context, null);
    }

    public FaceBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        // Progress runs 0 to 100 and is scaled either to the parameter's max range or to a 0 to 1
        // filter intensity.
        seekBar.setMax(100);
        // Hidden until an item with a strength is picked; style items never show it.
        seekBar.setVisibility(INVISIBLE);
        addView(seekBar);

        Switch enableSwitch = new Switch(context);
        enableSwitch.setText(R.string.beauty_switch);
        // Starts checked; no event reaches the factory here because the listener is attached
        // further down.
        enableSwitch.setChecked(true);
        addView(enableSwitch);

        LinearLayout tabs = new LinearLayout(context);
        int[] titles = {R.string.beauty_tab_skin, R.string.beauty_tab_shape, R.string.beauty_tab_filter, R.string.beauty_tab_style};
        for (int i = 0; i < titles.length; i++) {
            // Copied to a final local so each click listener keeps its own tab index: 0 skin, 1
            // shape, 2 filter, 3 style.
            final int tab = i;
            TextView tabView = new TextView(context);
            tabView.setText(titles[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            // Width 0 with weight 1 splits the row evenly across the four tabs.
            tabs.addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(tabs);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        itemsLayout = new LinearLayout(context);
        scrollView.addView(itemsLayout);
        addView(scrollView);

        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (factory != null) factory.enableFaceBeauty(isChecked);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags are forwarded; the setProgress calls in the item listeners also
                // fire this callback with fromUser false, so showing a stored value does not write
                // it back.
                if (!fromUser || factory == null) return;
                if (paramKey != null) {
                    // Progress is a percentage of the parameter's max range; progress 50 with max
                    // range 0.8 sends 0.4.
                    factory.updateParamIntensity(paramKey, progress / 100.0 * factory.getMaxRange(paramKey));
                } else if (filter != null) {
                    // Filters use a plain fraction: progress 40 sends 0.4.
                    factory.updateFilterIntensity(filter, progress / 100.0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void bindDataFactory(FaceBeautyDataFactory factory) {
        this.factory = factory;
        // Opens on the skin tab, which immediately reads the skin list from the factory.
        showTab(0);
    }

    /**
     * Each item is a TextView with the icon above its label and 8 dp padding, appended to the end
     * of the row.
     */
    private TextView addItem(int imageRes, int desRes) {
        TextView item = new TextView(getContext());
        item.setText(desRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        itemsLayout.addView(item);
        return item;
    }

    /**
     * Marks exactly the given child as selected and clears all others, so the row shows a single
     * highlight.
     */
    private void select(View item) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).setSelected(itemsLayout.getChildAt(i) == item);
        }
    }

    private void showTab(int tab) {
        // The row is rebuilt from scratch, so selection and slider state from the previous tab are
        // dropped.
        itemsLayout.removeAllViews();
        seekBar.setVisibility(INVISIBLE);
        paramKey = null;
        filter = null;
        // Tabs 0 and 1 share this path and differ only in which list the factory returns.
        if (tab < 2) {
            List<FaceBeautyBean> params = tab == 0 ? factory.getSkinBeauty() : factory.getShapeBeauty();
            for (final FaceBeautyBean bean : params) {
                final TextView item = addItem(bean.getCloseRes(), bean.getDesRes());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(item);
                        paramKey = bean.getKey();
                        // Inverse of the slider mapping: intensity 0.4 over max 0.8 gives 50;
                        // rounding keeps a value like 49.99 at 50 instead of truncating it to 49.
                        seekBar.setProgress((int) Math.round(factory.getParamIntensity(paramKey) / factory.getMaxRange(paramKey) * 100));
                        seekBar.setVisibility(VISIBLE);
                    }
                });
            }
        } else if (tab == 2) {
            for (final FaceBeautyFilterBean bean : factory.getBeautyFilters()) {
                final TextView item = addItem(bean.getImageRes(), bean.getDesRes());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(item);
                        filter = bean;
                        // The filter is applied as soon as it is tapped, before any slider move.
                        factory.onFilterSelected(bean);
                        seekBar.setProgress((int) Math.round(bean.getIntensity() * 100));
                        seekBar.setVisibility(VISIBLE);
                    }
                });
            }
        } else {
            List<FaceBeautyStyleBean> styles = factory.getBeautyStyles();
            for (int i = 0; i < styles.size(); i++) {
                final int index = i;
                final FaceBeautyStyleBean bean = styles.get(i);
                final TextView item = addItem(bean.getImageRes(), bean.getDesRes());
                // The factory's current style is highlighted when the tab is rebuilt, whereas the
                // other tabs start with nothing selected.
                item.setSelected(index == factory.getCurrentStyleIndex());
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(item);
                        // Styles have no strength, so the slider stays hidden.
                        factory.onStyleSelected(index, bean.getKey());
                    }
                });
            }
        }
    }
}
