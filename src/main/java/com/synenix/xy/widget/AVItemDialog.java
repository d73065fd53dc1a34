/*
 * Shows a full-width dialog at the bottom of the screen where the user chooses a video or an audio
 * call with the AVideo passed in. newInstance stores the AVideo under "USER" and sets the
 * listener; onCreate reads the AVideo back, onCreateView inflates the views and sets the click
 * handlers, onViewCreated fills in the prices and disables options that are off, and onStart sizes
 * the window. A click dismisses the dialog and, when the chosen option is on, reports type 1 for
 * video or 2 for audio.
 */
package com.synenix.xy.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.util.ApplicationUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 底部弹出的视频/语音通话选择对话框
 */
public class AVItemDialog extends DialogFragment implements View.OnClickListener {

    private TextView audioPriceView;
    private AVideo video;
    private View audioLayout;
    private View videoLayout;
    private TextView videoPriceView;
    private TextView videoChatView;

    /**
     * Set by newInstance or setOnItemSelected; stored only in this field.
     */
    private OnItemSelected itemSelectedListener;

    /**
     * For a user whose sex is 1, the integer price goes into anchor_info_price unchanged. Other
     * users get it with two decimals in earn_money, so 30 becomes "30.00".
     */
    private String formatPrice(int price) {
        if (AppUser.getInstance().getUser().getSex() == 1) {
            return String.format(getString(R.string.anchor_info_price), String.valueOf(price));
        } else {
            BigDecimal priceDecimal = new BigDecimal((double) price).setScale(2, RoundingMode.HALF_UP);
            return String.format(getString(R.string.earn_money), priceDecimal.toString());
        }
    }

    /**
     * Called from onStart, once the dialog window exists. The width is set to the full display
     * width, the height keeps its current value, and the window is anchored to the bottom.
     */
    private void setDialogWindowParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = window.getAttributes().height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public static AVItemDialog newInstance(AVideo user, OnItemSelected listener) {
        final AVItemDialog dialog = new AVItemDialog();
        Bundle bundle = new Bundle();
        // The "USER" key has to match the one read in onCreate.
        bundle.putSerializable("USER", user);
        dialog.setArguments(bundle);
        dialog.setOnItemSelected(listener);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every click closes the dialog. The close button has
        // no case of its own, and an option that is off closes the dialog without calling the
        // listener.
        dismiss();
        switch (v.getId()) {
            case R.id.layout_video:
                if (!video.getVideoOn()) {
                    return;
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected(video, 1);
                }
                break;
            case R.id.layout_audio:
                if (!video.getAudioOn()) {
                    return;
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected(video, 2);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because the dialog is built from it afterwards.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        video = (AVideo) getArguments().getSerializable("USER");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.dialog_fast_pay);
        View layout = inflater.inflate(R.layout.dialog_av_item, container, false);
        videoPriceView = layout.findViewById(R.id.tv_video_price);
        audioPriceView = layout.findViewById(R.id.tv_audio_price);
        videoChatView = layout.findViewById(R.id.tv_dialog_av_item_video_chat);

        videoLayout = layout.findViewById(R.id.layout_video);
        audioLayout = layout.findViewById(R.id.layout_audio);

        // The close view shares onClick and only triggers the dismiss.
        layout.findViewById(com.zenvoza.meet.R.id.iv_close).setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogWindowParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (video != null) {
            // When a free video call is available, the gold icon is removed and the price is
            // replaced by the free-call text.
            if (ApplicationUtil.isFreeVideoCount()) {
                videoPriceView.setCompoundDrawables(null, null, null, null);
                videoPriceView.setText(getString(R.string.free_call));
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_avitem_gold);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                videoPriceView.setCompoundDrawables(drawable, null, null, null);
                videoPriceView.setText(formatPrice(video.getVideoPrice()));
            }
            // The layout stays clickable while video is off; onClick checks getVideoOn again and
            // skips the callback.
            if (!video.getVideoOn()) {
                view.findViewById(R.id.tv_video_refuse).setVisibility(View.VISIBLE);
                videoLayout.findViewById(R.id.iv_video).setEnabled(false);
                videoPriceView.setEnabled(false);
                videoChatView.setEnabled(false);

            }
            // The audio price is always shown as a price, with no free-call case; when audio is
            // off, only the refuse label and the icon change.
            audioPriceView.setText(formatPrice(video.getAudioPrice()));
            if (!video.getAudioOn()) {
                view.findViewById(R.id.tv_audio_refuse).setVisibility(View.VISIBLE);
                audioLayout.findViewById(R.id.iv_audio).setEnabled(false);
            }
        }
    }

    public void setOnItemSelected(OnItemSelected itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Returns quietly when the manager is null or already destroyed. Any exception thrown by
     * super.show is printed and not rethrown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try {
            super.show(manager, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type is 1 for a video call and 2 for an audio call.
     */
    public interface OnItemSelected {
        void onSelected(AVideo user, int type);
    }
}
