/*
 * Builds a list of chat targets from the ChatManager that MainActivity exposes and keeps it in
 * step with that manager. notifyMailList refills chatUsers, which the UserMailAdapter shares by
 * reference, then redraws. A row click marks that target read, recomputes the unread total and
 * opens ChatActivity with the target serialized as JSON. removeChatTarget drops one row, while
 * removeMessageAll and removeChatBotAll hand every shown target but the assistant to ChatManager
 * and rebuild. When the host is not a MainActivity there is no manager, and the methods that need
 * one return early.
 */
package com.synenix.xy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.adatper.UserMailAdapter;
import com.synenix.xy.bean.ChatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the messages tab, newest first, from ChatManager's chat targets. The
 * chat-bot list holds only the conversations made of automatic greetings.
 */
public class MailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Request code for the chat screen; the activity, not this fragment, starts ChatActivity, so
     * the result arrives in the activity's onActivityResult.
     */
    public static final int REQUEST_CHAT = 39;

    /**
     * Set from the arguments in onCreateView, so it reads false until the view is first created;
     * it decides which targets notifyMailList keeps.
     */
    public boolean isChatBot;
    /**
     * Owned here and handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<ChatUser> chatUsers = new ArrayList<>();
    private UserMailAdapter adapter;

    public static MailFragment newInstance(boolean isChatBot) {
        MailFragment fragment = new MailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isChatBot", isChatBot);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment created without newInstance has no arguments and falls back to the full list.
        isChatBot = getArguments() != null && getArguments().getBoolean("isChatBot");
        View view = inflater.inflate(R.layout.fragment_mail, container, false);
        ListView listView = view.findViewById(R.id.lv_mail);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new UserMailAdapter(getActivityExp(), chatUsers, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter must exist before this call, because notifyMailList returns early while it
        // is null.
        notifyMailList();
        return view;
    }

    private ChatManager getChatManager() {
        // Null outside MainActivity; every caller in this class checks for it.
        return getActivityExp() instanceof MainActivity ? ((MainActivity) getActivityExp()).getChatManager() : null;
    }

    /**
     * ChatManager moves a target to the end of its map on each new message, so the list is read
     * backwards.
     */
    public void notifyMailList() {
        ChatManager chatManager = getChatManager();
        if (adapter == null || chatManager == null) {
            return;
        }
        chatUsers.clear();
        // Holds the map's lock while iterating, so code that synchronizes on the same map cannot
        // change it mid-loop.
        synchronized (chatManager.getChatTargets()) {
            for (ChatUser user : chatManager.getChatTargets().values()) {
                if (!isChatBot || user.isAllAutoMsg) {
                    // Inserting at index 0 reverses map order: targets A, B, C give rows C, B, A.
                    chatUsers.add(0, user);
                }
            }
        }
        adapter.setAssistantIndex();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatManager chatManager = getChatManager();
        // A click is dropped while rows are being edited, when the adapter reports a double click
        // on that target's id, or when there is no manager.
        if (adapter.isEditingMail() || adapter.isDoubleClick(chatUsers.get(position).mId) || chatManager == null) {
            return;
        }
        ChatUser chatUser = chatUsers.get(position);
        // Read state and the unread total are updated and the row redrawn before ChatActivity
        // opens, so the list is already current on return.
        chatManager.readThisMail(chatUser);
        chatManager.updateTotalUnreadNumBy();
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivityExp(), ChatActivity.class);
        // The target travels as a JSON string, so ChatActivity works on an object rebuilt from it,
        // not on this one.
        intent.putExtra("jsonChatTarget", new Gson().toJson(chatUser));
        getActivityExp().startActivityForResult(intent, REQUEST_CHAT);
    }

    public void closeEditMode() {
        if (adapter != null && adapter.isEditingMail()) {
            adapter.setEditMailState(false);
        }
    }

    /**
     * Takes the row out of the list and returns the target for ChatManager to delete.
     */
    public ChatUser removeChatTarget(int userId, int targetId) {
        // Linear search by target id; only the first matching row is removed, and an id that is
        // not shown gives null.
        for (int i = 0; i < chatUsers.size(); i++) {
            if (chatUsers.get(i).mId == targetId) {
                ChatUser removed = chatUsers.remove(i);
                ChatManager chatManager = getChatManager();
                ChatUser target = chatManager == null ? null : chatManager.getChatTarget(targetId);
                // Prefers the manager's instance for that id and falls back to the removed row
                // when the manager has none or is missing.
                return target != null ? target : removed;
            }
        }
        return null;
    }

    public void removeMessageAll() {
        // Same work as removeChatBotAll; which rows go depends on isChatBot, not on the method
        // called.
        removeAll();
    }

    public void removeChatBotAll() {
        removeAll();
    }

    /**
     * Deletes every conversation this list shows; the assistant stays, as it can't be swiped away.
     */
    private void removeAll() {
        ChatManager chatManager = getChatManager();
        if (chatManager == null) {
            return;
        }
        // Iterates a copy, so the loop is unaffected if the manager calls change chatUsers while
        // it runs.
        List<ChatUser> shown = new ArrayList<>(chatUsers);
        for (ChatUser user : shown) {
            if (user.mId != ChatUser.ASISTAN_ID) {
                chatManager.saveDeletedIdInPreference(user);
            }
        }
        // The unread total is recomputed once after all deletions, then the list is rebuilt from
        // the manager.
        chatManager.updateTotalUnreadNumBy();
        notifyMailList();
    }
}
