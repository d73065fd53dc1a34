/*
 * Greets a group of users in one tap. The dialog shows four of their avatars, and the say-hi
 * button writes the greeting as an outgoing message into each user's local chat, sends one request
 * to the say_hello endpoint, reloads chat data and closes. The users and the text come from the
 * three-argument constructor. onCreate inflates the layout and then fills the avatars by reading
 * indexes 0 to 3, so the list must hold at least four users.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.db.utils.DaoUtils;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnekeyHelloDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private List<ChatUser> chatUsers = new ArrayList<ChatUser>();
    private String content;

    public OnekeyHelloDialog(Context context) {
        super(context);
        this.context = context;
    }


    public OnekeyHelloDialog(Context context,List<ChatUser> users,String content){
        super(context);
        this.context = context;
        this.chatUsers = users;
        this.content = content;

    }


    private ImageView avatar1,avatar2,avatar3,avatar4 ;
    private TextView sayHiAllView;

    /**
     * Saves the chat target's latest message through the DAO manager, under the signed-in user's
     * id.
     */
    private void saveChatTargetMessage(ChatUser chatTarget) {
        DaoUtils.getChatTargetManager().saveTargetLastMessage(AppUser.getInstance().getUser().getId(), chatTarget);
    }


    private void initViews() {

        // An empty BitmapDrawable makes the window background draw nothing, so only the layout
        // itself is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());

        sayHiAllView = (TextView) findViewById(R.id.tv_say_hi_all);


        avatar1 = (ImageView) findViewById(R.id.iv_user_1);
        avatar2 = (ImageView) findViewById(R.id.iv_user_2);
        avatar3 = (ImageView) findViewById(R.id.iv_user_3);
        avatar4 = (ImageView) findViewById(R.id.iv_user_4);

        sayHiAllView = (TextView) findViewById(R.id.tv_say_hi_all);
        sayHiAllView.setOnClickListener(this);

        // The placeholder avatar depends on the signed-in user's sex: 2 gives the male head and
        // any other value gives the female head.
        int sex = AppUser.getInstance().getUser().getSex();
        int defaultHead = 0;
        if (sex == 2) {
            defaultHead = R.drawable.ic_head_male;
        } else {
            defaultHead = R.drawable.ic_head_female;
        }
        ImageHelper.loadCircleImage(chatUsers.get(0).mHeadImageUrl,avatar1,defaultHead);
        ImageHelper.loadCircleImage(chatUsers.get(1).mHeadImageUrl,avatar2,defaultHead);
        ImageHelper.loadCircleImage(chatUsers.get(2).mHeadImageUrl,avatar3,defaultHead);
        ImageHelper.loadCircleImage(chatUsers.get(3).mHeadImageUrl,avatar4,defaultHead);

    }

    private void sendHelloRequest(){

        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
        requestParams.put("uid", AppUser.getInstance().getUser().getId() + "");
        requestParams.put("session_id", PayConfig.getSESSION_ID());

        // Joins the ids of the first four users with commas; for example, ids 11, 12, 13 and 14
        // give "11,12,13,14". Users after the fourth are saved locally by onClick but are not
        // listed here.
        String uids = chatUsers.get(0).mId + "," + chatUsers.get(1).mId + "," + chatUsers.get(2).mId + "," + chatUsers.get(3).mId;
        requestParams.put("uid_list",uids);
        requestParams.put("content",content);

        AppAsyncHttpHelper.httpsGet("/app/mailbox/say_hello.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject response) {

                Log.e("aaa","hello:" + response);
                // A failed call shows the network error. Otherwise a code other than 200 shows
                // desc, or network_err when desc is absent, and any data.msg is shown as well,
                // whatever the code.
                if (!isSuccess) {
                    ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
                    return;
                }

                int code = response.optInt("code");
                if(code != 200){
                    String desc = response.optString("desc", context.getResources().getString(R.string.network_err));
                    ApplicationUtil.showToast(context, desc);
                }
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    String msg = data.optString("msg");
                    ApplicationUtil.showToast(context, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(R.id.tv_say_hi_all==viewId){

            // Each user gets a message marked as mine with the current time. The chat manager's
            // existing target is used when there is one, so the message joins its loaded list;
            // otherwise the passed ChatUser is used.
            for (int i=0;i<chatUsers.size();i++){
            ChatUser chatTarget;
            int userId = chatUsers.get(i).mId;
            //保存信息
            ChatMessage msg = new ChatMessage(userId);
            msg.mContent = content;
            msg.mTime = System.currentTimeMillis();
            msg.mIsMine = true;


            chatTarget = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(userId);
            if (chatTarget == null) {
                chatTarget = chatUsers.get(i);
            }
            chatTarget.mMsgList.add(msg);
            saveChatTargetMessage(chatTarget);
            }
            // The local save happens before the request and does not depend on its result.
            sendHelloRequest();
            LokApp.getInstance().getMainActivity().getChatManager().loadChatData();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView. initViews runs after it
        // because its lookups need the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_key_hello);
        initViews();
    }


}
