/*
 * Shows a user's availability as a colored dot, an SVGA animation or a text label inside a
 * RelativeLayout, chosen by setStatus from a status code and the user's sex. The two-argument
 * constructor, the one used when inflating from XML, stores the context and inflates the child
 * views. setStatus and setTextColor depend on both, and the other two constructors set neither.
 * setStatus changes visibility, background, text and, in the non-1 sex branch, the view's own
 * size; it leaves untouched whatever a branch does not set.
 */
package com.synenix.xy.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.opensource.svgaplayer.SVGAImageView;

public class VideoStatusLayout extends RelativeLayout {

    private Context context;
    private TextView statusText;
    private SVGAImageView onlineAnim;
    private View statusDot;

    public VideoStatusLayout(@NonNull Context context) {
        super(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_video_status, this);
        setBackgroundResource(R.drawable.bg_video_state_selector);
        statusText = view.findViewById(R.id.tv_state);
        onlineAnim = view.findViewById(R.id.svga_online);
        statusDot = view.findViewById(R.id.v_status);
    }

    public void setStatus(int status, int sex) {
        // With sex 1 the background is made transparent and the text hidden, and only the
        // indicator changes: status -1 shows a green dot, 1 the online animation, and any other
        // value the message dot.
        if (sex == 1) {
            if (status == -1) {
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                statusDot.setBackgroundResource(R.drawable.green_dot);
                statusDot.setVisibility(VISIBLE);
                onlineAnim.setVisibility(GONE);
                statusText.setVisibility(GONE);
            } else if (status == 1) {
                statusText.setVisibility(GONE);
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                ApplicationUtil.playSvga("anim/user_details_online.svga", onlineAnim, 0, -1);
                statusDot.setVisibility(GONE);
                onlineAnim.setVisibility(VISIBLE);
            } else {
                setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                statusDot.setBackgroundResource(R.drawable.msg_dot);
                statusDot.setVisibility(VISIBLE);
                onlineAnim.setVisibility(GONE);
                statusText.setVisibility(GONE);

            }
        } else {
            // For other sex values the view is resized: 52 by 18 dp for -1 and for unknown codes,
            // 72 by 30 dp for 1. Resizing is skipped when no layout params are attached yet, as
            // before the view is added to a parent.
            if (status == -1) {
                // The cast targets RelativeLayout.LayoutParams, so the parent must supply that
                // type or a subclass of it.
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ApplicationUtil.dip2px(52);
                    layoutParams.height = ApplicationUtil.dip2px(18);
                    setLayoutParams(layoutParams);
                }
                // The text is set but its visibility is not, so it stays as the previous call or
                // the layout left it; the background is likewise kept.
                statusText.setText(R.string.can_message);
                statusDot.setBackgroundResource(R.drawable.green_dot);
                statusDot.setVisibility(VISIBLE);
                onlineAnim.setVisibility(GONE);
            } else if (status == 1) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ApplicationUtil.dip2px(72);
                    layoutParams.height = ApplicationUtil.dip2px(30);
                    setLayoutParams(layoutParams);
                }
                statusText.setText(R.string.can_video);
                statusText.setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.bg_video_state_selector);
                ApplicationUtil.playSvga("anim/user_details_online.svga", onlineAnim, 0, -1);
                statusDot.setVisibility(GONE);
                onlineAnim.setVisibility(VISIBLE);
            } else {

                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ApplicationUtil.dip2px(52);
                    layoutParams.height = ApplicationUtil.dip2px(18);
                    setLayoutParams(layoutParams);
                }
                statusText.setText(R.string.busy);
                statusDot.setBackgroundResource(R.drawable.msg_dot);
                statusDot.setVisibility(VISIBLE);
                onlineAnim.setVisibility(GONE);
            }
        }

    }

    /**
     * color is a color resource id resolved through the application context. The call does nothing
     * on instances built without the two-argument constructor, since context is then null.
     */
    public void setTextColor(int color) {
        if (statusText != null && context != null) {
            statusText.setTextColor(ContextCompat.getColor(LokApp.getInstance(), color));
        }
    }

    public VideoStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public VideoStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
