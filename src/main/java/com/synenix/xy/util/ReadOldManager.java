/*
 * Collects chat messages the user has viewed whose chat type is in a configured comma-separated
 * list, and posts them to the server as a JSON list. addReadOldMsg filters messages, caps the list
 * at the configured count and stamps each entry with its read time. reportMsg then prunes entries
 * older than thirty minutes from the same list and sends the rest. The list lives in one shared
 * instance and is not cleared after a report.
 */
package com.synenix.xy.util;

import android.text.TextUtils;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.synenix.xy.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ReadOldManager {
    private final List<ChatMessage> messages = new ArrayList<>();

    /**
     * Compares the message's numeric chat type, as text, against each entry of the stored setting,
     * so "1,3" accepts chatType 3; an empty setting accepts nothing.
     */
    private boolean isReadOldType(ChatMessage message) {
        String type = ShareDataManager.getInstance().getReadOldType();
        if(TextUtils.isEmpty(type)) return false;
        String[] split = type.split(",");
        for(String sType : split) {
            if(sType.equals("" + message.chatType)) return true;
        }
        return false;
    }

    private String buildChatListJson() {
        String json = "";
        try {
            long current = System.currentTimeMillis();
            Iterator<ChatMessage> iterator = messages.iterator();
            while(iterator.hasNext()) {
                ChatMessage message = iterator.next();
                long time = current - message.readTime;
                // 30 * 60 * 1000 is 1,800,000 ms. Removal goes through the iterator so the list
                // can shrink while it is walked, and pruned entries are gone for later reports
                // too.
                if(time > 30 * 60 * 1000) iterator.remove();//移除30分钟前的数据
            }
            json = GsonUtils.toJson(messages);
        } catch (Exception e) {
            e.printStackTrace();
        };
        return json;
    }

    public static class RedOldManagerHolder {
        static ReadOldManager instance = new ReadOldManager();
    }

    private ReadOldManager() {
    }


    public static ReadOldManager getInstance() {
        return RedOldManagerHolder.instance;
    }

    public void addReadOldMsg(int position, ChatMessage message) {
        // Own messages, messages without an id, and those lacking a positive target or user id are
        // never recorded.
        if(message.mIsMine || message.get_id() == null || message.getMTargetId() <= 0 || message.mUserId <= 0) return;
        if(!isReadOldType(message)) return;
        AppLog.d("handleCurrentVisibleItems", "第" + position + "条" + message.toString());
        // When the cap is reached, an entry equal to the incoming message is removed if one is
        // present; otherwise the oldest entry at index 0 is dropped.
        if(messages.size() >= ShareDataManager.getInstance().getReadOldCount()) {
            int index = messages.indexOf(message);
            messages.remove(Math.max(index, 0));
        }
        message.readTime = System.currentTimeMillis();
        messages.add(message);
    }

    public void reportMsg(boolean isChatUI) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("chat_list", buildChatListJson());
        params.put("is_chat_ui", isChatUI ? "1" : "0");
        AppAsyncHttpHelper.httpsPost("/api/chat/first_pay_read_chat", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject response) {
                // The response is only logged; success or failure does not change the stored list.
                AppLog.d("reportMsg",response.toString());
            }
        });
    }
}
