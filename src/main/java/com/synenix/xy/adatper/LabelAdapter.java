/*
 * Binds impression labels into a flow layout, each shown in a RoundTextView from item_label, with
 * its total appended when showTotal is set. When the adapter is built as clickable, tapping a
 * label toggles its checked flag and background colour. It also keeps a running selected count,
 * capped by an optional maximum, and reports the new count to a registered listener. Non-clickable
 * labels are always painted in their own colour and get no click handling.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.synenix.xy.R;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.RoundTextView;
import com.library.flowlayout.FlowAdapter;

import java.util.List;

/**
 * 印象标签FlowAdapter
 *
 */
public class LabelAdapter extends FlowAdapter<ImpressLabel> {

    /**
     * Seeded by the constructors rather than counted from the data, so the caller passes the
     * number of labels already checked; each click adds or subtracts one from that starting value.
     */
    private int     selectedCount  = 0;//当前选中标签
    /**
     * Zero means no cap; any other value is set through setChoiceMax.
     */
    private int     maxChoice      = 0;//允许选中标签的最大数量
    private boolean clickable;
    private boolean showTotal;

    private OnLabelClickListener labelClickListener;

    public LabelAdapter(Context context, List<ImpressLabel> data) {
        super(context, data);
    }

    public void setChoiceMax(int count) {
        maxChoice = count;
    }

    public void setOnLabelClickListener(OnLabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    @Override
    protected void getView(final ImpressLabel label, View convertView) {
        final RoundTextView textView = (RoundTextView) convertView.findViewById(R.id.rtv_label);
        // With showTotal the text is the content, a space, then the total, e.g. content "Funny"
        // with total 12 shows "Funny 12".
        if (showTotal) {
            textView.setText(label.getContent() + " " + label.getTotal());
        } else {
            textView.setText(label.getContent());
        }
        if (clickable) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking always succeeds. Checking is refused with a toast once a non-zero
                    // cap is reached: with maxChoice 3 and selectedCount 3 it returns before the
                    // flag, colour or count change and before the listener fires.
                    if (label.isCheck()) {
                        label.setCheck(false);
                        textView.setBackgroungColor(Color.parseColor("#b2b2b2"));
                        selectedCount--;
                    } else {
                        if (maxChoice != 0 && selectedCount == maxChoice) {
                            ApplicationUtil.showToast(context, String.format(context.getString(R.string.max_tags), maxChoice));
                            return;
                        }
                        label.setCheck(true);
                        textView.setBackgroungColor(Color.parseColor(label.getColor()));
                        selectedCount++;
                    }
                    if (labelClickListener != null) {
                        labelClickListener.onLabelClick(selectedCount);
                    }
                }
            });
            // The initial colour mirrors the stored checked flag, so a re-bound view shows the
            // current state; Color.parseColor throws IllegalArgumentException if the label's
            // colour string cannot be parsed.
            if (label.isCheck()) {
                textView.setBackgroungColor(Color.parseColor(label.getColor()));
            } else {
                textView.setBackgroungColor(Color.parseColor("#b2b2b2"));
            }
        } else {
            textView.setBackgroungColor(Color.parseColor(label.getColor()));
        }
    }

    @Override
    protected int generateLayout(int position) {
        return R.layout.item_label;
    }

    public interface OnLabelClickListener {

        void onLabelClick(int selectedCount);

    }

    /**
     * These constructors leave any flag they do not take at false; with clickable false, labels
     * render in their own colour and ignore taps.
     */
    public LabelAdapter(Context context, List<ImpressLabel> data, int selectedCount) {
        super(context, data);
        this.selectedCount = selectedCount;
    }

    public LabelAdapter(Context context, List<ImpressLabel> data, int selectedCount, boolean clickable) {
        super(context, data);
        this.clickable = clickable;
        this.selectedCount = selectedCount;
    }

    public LabelAdapter(Context context, List<ImpressLabel> data, int selectedCount, boolean clickable, boolean showTotal) {
        super(context, data);
        this.clickable = clickable;
        this.showTotal = showTotal;
        this.selectedCount = selectedCount;
    }

}
