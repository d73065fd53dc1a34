/*
 * Inflates a chat-message row layout into this LinearLayout and fills it from a ChatUser plus
 * message text. All three constructors chain to the three-argument one, which binds the child
 * views and wires the reply button. setInfo may then be called any number of times to refresh the
 * row. Reply taps go to whichever NotificationListener is set at tap time, so setListener can come
 * before or after construction.
 */
package com.synenix.xy.widget.titleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;

public class NotificationView extends LinearLayout implements View.OnClickListener {

    private ImageCircleView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private TextView ageView;
    private TextView replyButton;
    private NotificationListener listener;

    public NotificationView(Context context) {
        this(context, null);
    }

    public static void log(String log) {
        System.out.println("=========================> " + log);
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(getContext(), "helele", Toast.LENGTH_SHORT).show();
    }

    public void setInfo(ChatUser chatUser, String msgContent) {
        if (chatUser == null) {
            return;
        }
        nicknameView.setText(chatUser.mNickname);
        contentView.setText(msgContent);
        // The age text is shown only if it contains the localized age word, which is stripped out;
        // otherwise ageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(chatUser.age) && chatUser.age.contains(getResources().getString(R.string.age_word))) {
            String age = chatUser.age.replace(getResources().getString(R.string.age_word), "");
            ageView.setText(age);
        }
        // An id of -1 loads an empty URL with the matchmaker drawable as placeholder instead of
        // the user's head image.
        if (chatUser.mId == -1) {
            ImageHelper.loadImage("", avatarView, R.drawable.img_matchmaker_head);
        } else {
            int placeHolder;
            // sex 1 picks the male placeholder; every other value, including 0 or an unset one,
            // gets the female placeholder.
            if (chatUser.sex == 1) {
                placeHolder = R.drawable.ic_head_male;
            } else {
                placeHolder = R.drawable.ic_head_female;
            }
            ImageHelper.loadImage(chatUser.mHeadImageUrl, avatarView, placeHolder);
        }
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    public interface NotificationListener {
        void onClick(View v);
    }

    public NotificationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_chat_item, this);
        avatarView = findViewById(R.id.iv_msg_header);
        nicknameView = findViewById(R.id.message_title);
        contentView = findViewById(R.id.message_content);
        ageView = findViewById(R.id.tv_age);
        replyButton = findViewById(R.id.bt_reply);
        // The toast shows on every tap, and the listener call is skipped when none has been set.
        replyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "click", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
