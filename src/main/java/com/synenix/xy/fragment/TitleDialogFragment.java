/*
 * Shows an incoming chat message as a banner pinned to the top of the screen, filled with the
 * sender's nickname, age, avatar and message text from the fragment arguments. onViewCreated reads
 * those arguments, wires the views and starts a 5-second timer on DismissHandler that closes the
 * banner; an upward fling closes it sooner, and forceDismiss closes it without the exit animation.
 * A tap on the reply button or a confirmed single tap on the banner hands the stored user to the
 * TitleDialogListener. dismiss and onDestroyView clear the handler's queue so a pending timer
 * message cannot close it again.
 */
package com.synenix.xy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.common.BaseDialogFragment;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;

public class TitleDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout notificationLayout;
    private RelativeLayout bottomLayout;
    private ImageCircleView headerView;
    private TextView titleView;
    private TextView contentView;
    private TextView ageView;
    private TextView replyButton;
    private GestureDetector gestureDetector;
    private ChatUser chatUser;
    private String content;
    private DismissHandler handler;
    private TitleDialogListener listener;

    /**
     * The keys written here are the ones onViewCreated reads back.
     */
    public static TitleDialogFragment newInstance(ChatUser user, String content) {
        Bundle bundle = new Bundle();
        TitleDialogFragment fragment = new TitleDialogFragment();
        bundle.putSerializable("msg_chat_user", user);
        bundle.putString("msg_content", content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View _onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_title, container, false);
    }


    @Override
    public void dismiss() {
        // Pending messages are removed once the dialog is gone, so the 5-second timer or a
        // forceDismiss message does not reach dismiss a second time; the handler is then dropped.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so no queued message reaches dismiss after this
        // point.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Clears the window's exit animation so the dialog disappears at once. The dismiss itself is
     * then posted through handler 10 ms later. This relies on handler, which is only set between
     * onViewCreated and dismiss or onDestroyView; outside that nothing is posted.
     */
    public void forceDismiss() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = 0;
            window.setAttributes(params);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 10);
        }
    }

    public void initView(ChatUser user, String content) {
        // With a null user nothing is set and the views keep what the layout gives them.
        if (user != null) {
            titleView.setText(user.mNickname);
            contentView.setText(content);
            ageView.setText(String.valueOf(user.age));
            // An id of -1 passes an empty URL with the matchmaker drawable. Any other user gets a
            // drawable by sex, where 1 gives the male image and any other value the female one,
            // passed to ImageHelper along with the head URL.
            if (user.mId == -1) {
                ImageHelper.loadImage("", headerView, R.drawable.img_matchmaker_head);
            } else {
                int headRes = user.sex == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;
                ImageHelper.loadImage(user.mHeadImageUrl, headerView, headRes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing. The banner and the reply button both hand the
        // stored chatUser to it.
        if (listener == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.rlyt_notification || id == R.id.bt_reply) {
            listener.onReply(chatUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the top, full width and only as tall as the layout, with a
        // transparent background. The dim level comes from getDimAmount, which is 0 here, so the
        // screen behind is not dimmed. The animation style set here is what forceDismiss clears.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();
            params.windowAnimations = R.style.CallDialogFragment;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no bundle, chatUser and content stay null and initView sets nothing.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            chatUser = (ChatUser) bundle.getSerializable("msg_chat_user");
            content = bundle.getString("msg_content");
        }
        bottomLayout = view.findViewById(R.id.rlyt_bottom_full);
        notificationLayout = view.findViewById(R.id.rlyt_notification);
        handler = new DismissHandler();
        headerView = view.findViewById(R.id.iv_msg_header);
        titleView = view.findViewById(R.id.message_title);
        contentView = view.findViewById(R.id.message_content);
        ageView = view.findViewById(R.id.tv_age);
        replyButton = view.findViewById(R.id.bt_reply);
        replyButton.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        // Starts the auto-dismiss: message 1 reaches DismissHandler after 5000 ms unless dismiss
        // or onDestroyView clears the queue first.
        handler.sendEmptyMessageDelayed(1, 5000L);

        initView(chatUser, content);
        // The listener reads gestureDetector only when a touch arrives, by which time the
        // assignment below, in this same call, has run.
        notificationLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector = new GestureDetector(getActivityExp(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onReply(chatUser);
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only an upward fling faster than 300 pixels per second dismisses: a velocityY of
                // -450 does, while -200 or +450 do not.
                if (Math.abs(velocityY) > 300) {
                    if (velocityY < 0) {
                        dismiss();
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }


    public void setListener(TitleDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Dim level read by onStart; subclasses can override this 0.
     */
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected boolean isNotFocusable() {
        return true;
    }


    public interface TitleDialogListener {
        void onReply(ChatUser user);
    }

    /**
     * Bound to the looper of the thread that creates it in onViewCreated. Message 1, from the
     * timer or from forceDismiss, ends in dismiss.
     */
    private class DismissHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismiss();
            }
        }
    }
}
