/*
 * Lazily creates and hands out one shared ChatMessageManager and one ChatTargetManager. It also
 * holds an application Context set through init.
 */
package com.synenix.xy.db.utils;

import android.content.Context;

import com.synenix.xy.db.manager.ChatMessageManager;
import com.synenix.xy.db.manager.ChatTargetManager;

public class DaoUtils {
    /**
     * volatile is needed for double-checked locking, so a thread reading a non-null value never
     * sees a partly constructed manager.
     */
    private static volatile ChatTargetManager chatTargetManager;
    private static volatile ChatMessageManager chatMessageManager;

    public static Context context;

    public static ChatMessageManager getChatMessageManager() {
        if(chatMessageManager == null){
            synchronized (DaoUtils.class){
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if(chatMessageManager == null) {
                    chatMessageManager = new ChatMessageManager();
                }
            }
        }
        return chatMessageManager;
    }

    public static ChatTargetManager getChatTargetManager() {
        if(chatTargetManager == null){
            synchronized (DaoUtils.class){
                if(chatTargetManager == null) {
                    chatTargetManager = new ChatTargetManager();
                }
            }
        }

        return chatTargetManager;
    }

    public static void init(Context context){
        // The application context is stored instead of the caller's, so an activity passed in is
        // not retained by the static field.
        DaoUtils.context = context.getApplicationContext();
    }
}
