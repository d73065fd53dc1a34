/*
 * General message dialog configured by chained setters and built once in onCreate: it hides an
 * empty title or message, inflates one button per item into a row whose direction subclasses
 * choose, and sizes the window to 80% of the screen width. A button press dismisses the dialog and
 * then calls onItemClick, which subclasses may override; by default it reports the index to the
 * listener.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synenix.xy.R;

/**
 * Message dialog with an optional title and a row of buttons, one per item; a press dismisses it
 * and reports the item's index.
 */
public class ThemeDialog extends Dialog {

    /**
     * These fields are read when the dialog is first created, so setters called after the first
     * show do not change what is displayed.
     */
    private String title;
    private CharSequence messageTips;
    private String[] items;
    private OnActionClickListener actionListener;

    public ThemeDialog(Context context) {
        super(context);
    }

    /**
     * Each setter returns this for chaining; setTitle(String) overloads Dialog's CharSequence
     * version, so String arguments land here.
     */
    public ThemeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ThemeDialog setMessageTips(CharSequence messageTips) {
        this.messageTips = messageTips;
        return this;
    }

    public ThemeDialog setItems(String[] items) {
        this.items = items;
        return this;
    }

    public ThemeDialog setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
        return this;
    }

    /**
     * Hook for the buttons' direction; horizontal here, while PhotoDialog returns vertical.
     */
    protected int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_theme);

        TextView titleView = findViewById(R.id.tv_dialog_theme_title);
        titleView.setText(title);
        // A null or empty title or message hides its view rather than leaving blank space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = findViewById(R.id.tv_dialog_theme_message);
        messageView.setText(messageTips);
        messageView.setVisibility(TextUtils.isEmpty(messageTips) ? View.GONE : View.VISIBLE);

        LinearLayout itemsLayout = findViewById(R.id.ll_dialog_theme_items);
        itemsLayout.setOrientation(getOrientation());
        // A null items array gives a dialog with no buttons.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // A final copy of the loop index so each listener reports its own button, e.g. the
                // second of three reports 1.
                final int index = i;
                TextView itemView = (TextView) getLayoutInflater().inflate(R.layout.item_dialog_theme, itemsLayout, false);
                itemView.setText(items[i]);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before dispatch, so the listener sees the dialog already
                        // closing.
                        dismiss();
                        onItemClick(index, v);
                    }
                });
                // Horizontal buttons share the row equally through zero width and weight 1;
                // vertical ones span the full width.
                LinearLayout.LayoutParams params = getOrientation() == LinearLayout.HORIZONTAL
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemsLayout.addView(itemView, params);
            }
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 80% of the screen width, e.g. 1080px gives 864px, centred.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * After show: the last item, the action, is drawn bold in the theme colour.
     */
    public void setStyle() {
        LinearLayout itemsLayout = findViewById(R.id.ll_dialog_theme_items);
        // Returns with no change if the row isn't found or has no buttons, so calling it before
        // show or with no items does nothing.
        if (itemsLayout == null || itemsLayout.getChildCount() == 0) return;
        // The last button is restyled; with items {"Cancel", "OK"} that is OK.
        TextView action = (TextView) itemsLayout.getChildAt(itemsLayout.getChildCount() - 1);
        action.setTextColor(ContextCompat.getColor(getContext(), R.color.color_theme_purple));
        action.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Default dispatch; with a null listener a press just closes the dialog.
     */
    protected void onItemClick(int index, View v) {
        if (actionListener != null) {
            actionListener.onActionClick(index);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(int which);
    }
}
