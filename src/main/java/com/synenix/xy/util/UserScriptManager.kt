/*
 * Plays server-supplied scripted conversations into the chat list as messages flagged as
 * automatic. startLoad starts a worker HandlerThread, restores the cached script list from
 * preferences and starts polling with requestUserScript, which re-polls at random intervals and
 * appends newly returned script users. scheduleUserScripts gives each not-yet-scheduled user a
 * delayed first insertMessage. insertMessage then chains itself on the worker thread, posting each
 * message to the main handler through addScriptMessage. A chain stops at an end-point message, or
 * at an unanswered question until refreshQuestionScriptAnswerStatus records an answer and calls
 * insertMessage again. initData has to run before anything that uses workHandler, since only
 * startLoad creates it.
 */
package com.synenix.xy.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.ChatMessage
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.bean.ScriptMessageModel
import com.synenix.xy.bean.ScriptUserModel
import com.qiniu.android.utils.StringUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.Random

class UserScriptManager private constructor() {

    companion object {

        const val TAG = "UserScriptManager"

        const val USER_SCRIPT = "USER_SCRIPT"

        val instance: UserScriptManager
            @JvmStatic
            get() = InstanceHolder.instance

    }

    /**
     * Kotlin creates this object, and with it the single manager, on the first access to instance.
     */
    private object InstanceHolder {
        val instance = UserScriptManager()
    }

    /**
     * timeMin and timeMax bound the re-poll delay in seconds, and readMaxNum is the size of a
     * server batch that triggers the one-time limit notice.
     */
    var timeMin = 0
    var timeMax = 0
    var readMaxNum = 0

    var isHasInit = false

    //从后台获取的本地数据
    private var scriptUserModels: MutableList<ScriptUserModel>? = null

    private val random = Random()

    private var looper: Looper? = null
    private var workHandler: Handler? = null
    private val mainHandler = Handler()  //将消息插入聊天消息列表


    //插入完的状态
    private val insertedMap: MutableMap<Int, Boolean> = HashMap<Int, Boolean>()

    /**
     * The first re-poll runnable sets this to 0, so only the first request of a load sends 1.
     */
    private var newLoginFlag = 1              //用于拉取脚本列表。欢迎= 1，后台轮询 = 0

    /**
     * Count of list entries already given a first insertMessage, so that later merges schedule
     * only the appended users.
     */
    private var scheduledCount = 0

    //随机时间
    private fun randomTime(): Int {
        // Needs timeMax > timeMin, because nextInt requires a positive bound. For example, with 30
        // and 60 this gives 30..59, because the upper bound is exclusive.
        return random.nextInt(timeMax - timeMin) + timeMin
    }

    /**
     * Counts chat users that have any unread messages, not the messages themselves. It returns 0
     * when the main activity or its chat manager is missing.
     */
    private fun countUnreadScriptUsers(): Int {
        var sum = 0
        val mainActivity = LokApp.getInstance().getMainActivity()
        if (null == mainActivity) {
            AppLog.e(TAG, "unreadScriptUser 检测到mainActivity为空")
            return 0
        }

        if (null == LokApp.getInstance().getMainActivity()
                .getChatManager()
        ) {
            AppLog.e(TAG, "unreadScriptUser 检测到mainActivity.chatManager为空")
            return 0
        }

        val unreadList = LokApp.getInstance().getMainActivity()
            .getChatManager()
            .getUnreadList()

        if (unreadList != null && !unreadList.isEmpty()) {
            for (chatUser in unreadList) {
                if (chatUser != null) {

                    //不统计系统用户(-4)
                    if (chatUser.mId != -4) {
                        if (chatUser.mUnreadNum > 0) {
                            sum++
                        }
                    }
                }
            }
        }

        return sum
    }

    /**
     * Linear search that returns the first match, so if merges add the same uid twice, the earlier
     * entry wins.
     */
    private fun findScriptUser(uid: Int): ScriptUserModel? {
        if (scriptUserModels == null) return null

        for (model in scriptUserModels!!) {
            if (model.getUid() == uid) {
                return model
            }
        }
        return null
    }


    /**
     * Resets scheduledCount and empties the current list before reloading, so any chain still
     * queued that looks up a uid no longer present stops.
     */
    private fun startLoad() {
        isHasInit = true
        startWorkThread()
        scheduledCount = 0
        if (scriptUserModels != null) {
            scriptUserModels!!.clear()
        }
        if (TextUtils.isEmpty(
                PreferenceHelper.getInstance().getString(USER_SCRIPT)
            )
        ) {
            // With no cache, the first request waits 10 000 ms. With a cache, the cached users are
            // scheduled at once and a request goes out immediately.
            workHandler!!.postDelayed(Runnable { requestUserScript() }, (2 * 5 * 1000).toLong())
        } else {
            val data: String = PreferenceHelper.getInstance().getString(USER_SCRIPT)
            scriptUserModels = Gson().fromJson<MutableList<ScriptUserModel>>(
                data,
                object : TypeToken<List<ScriptUserModel>>() {}.type
            )
            scheduleUserScripts()
            requestUserScript()
        }
    }

    /**
     * Example: with scheduledCount 3 and size 5, only indices 3 and 4 are scheduled, and the count
     * becomes 5.
     */
    private fun scheduleUserScripts() {
        if (scriptUserModels != null) {
            var i = scheduledCount
            val size = scriptUserModels!!.size
            while (i < size) {
                val scriptUserModel = scriptUserModels!![i]
                var time = scriptUserModel.getTimer()

                if (0 == time) {
                    //没有时间使用默认的
                    time = 1
                }

                // The closure captures only the uid, so the model is looked up again when it runs
                // and reflects any later index or answer changes.
                workHandler!!.postDelayed({ insertMessage(scriptUserModel.getUid()) }, time * 1000L)
                ++i
            }
            scheduledCount = size
        }
    }


    /**
     * Sends at most one message per call: it checks the guards, advances the stored index,
     * persists the list, then schedules the insertion together with the next call.
     */
    private fun insertMessage(uid: Int) {

        if (null == LokApp.getInstance().getMainActivity()) {
            return
        }
        val scriptModel = findScriptUser(uid)

        if (scriptModel == null || scriptModel.getMessage() == null || scriptModel.getMessage().size == 0) {
            return
        }

        //消息脚本的下标：0，1，2...
        val index = scriptModel.getMessageIndex()

        // Example: 3 messages and index 3 means that 2 < 3, so the chain ends.
        if (scriptModel.getMessage().size - 1 < index) {
            //index超出了数组范围。结束循环
            return
        }

        //发送当前下标消息
        val model = scriptModel.getMessage().get(index)

        //上一条消息是否是结束消息，是结束消息则取消发送后续消息
        if (index > 0) {
            val previewMsgModel = scriptModel.getMessage().get(index - 1)
            if (previewMsgModel.getEnd_point() == 1) {
                return
            }
        }

        //上一条消息是否是问题，问题是否已回答，已回答则可继续发送消息
        if (index > 0) {
            val previewMsgModel = scriptModel.getMessage().get(index - 1)

            // A message counts as a question when answer_one is non-empty, and the chain waits
            // until its answer is recorded.
            if (!StringUtils.isNullOrEmpty(previewMsgModel.getAnswer_one())) {
                if (!previewMsgModel.isHasAnswer()) {
                    return
                }
            }
        }

        AppLog.i(TAG, "insertMessage: messageIndex" + scriptModel.getNickname() + index)

        //设置下标index，消息index++
        setMessageIndex(scriptModel.getUid(), index + 1)

        //标记插入状态
        insertedMap[scriptModel.getUid()] = true

        if (!StringUtils.isNullOrEmpty(model.getAnswer_one())) {
            //发送了问题
            model.setHasInsert(true)
        }

        //更新缓存到本地
        try {
            // Saves the whole list, including the updated index and flags, under USER_SCRIPT. A
            // serialisation failure is only printed.
            val json = Gson().toJson(scriptUserModels)
            saveScripts(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppLog.i(TAG, "insertMessage: schedule")
        //状态修改
        if (null != LokApp.getInstance().getChatActivity() && LokApp.getInstance()
                .getChatActivity().isCurrTarget(scriptModel.getUid())
        ) {
            val delayRefresh = Runnable {
                if (null != LokApp.getInstance()
                        .getChatActivity() && LokApp.getInstance().getChatActivity().isCurrTarget(
                        scriptModel.getUid()
                    )
                ) {
                    LokApp.getInstance().getChatActivity().refreshInputStatu()
                }
            }

            // The input status refreshes after the message's own timer, ahead of the insertion,
            // which comes 2 s later.
            mainHandler.postDelayed(delayRefresh, model.getTimer() * 1000L)
        }

        //插入这条消息到列表，发送下一条消息
        val runnable = Runnable {
            // The UI insert goes to the main handler, while the recursive call stays on the worker
            // thread.
            mainHandler.post { addScriptMessage(scriptModel, model) }
            insertMessage(uid)
        }

        // Example: a timer of 3 gives 5000 ms before this message appears and the next one is
        // attempted.
        workHandler!!.postDelayed(runnable, (model.getTimer() + 2) * 1000.toLong())
    }


    //增加脚本消息到聊天列表
    private fun addScriptMessage(scriptModel: ScriptUserModel, msgModel: ScriptMessageModel) {

        val mainActivity = LokApp.getInstance().getMainActivity()
        if (null == mainActivity) {
            return
        }
        val chatManager = mainActivity.getChatManager()
        if (null == chatManager) {
            return
        }

        val uid = scriptModel.getUid()
        val chatMessage = ChatMessage(uid)
        chatMessage.mMsgId = msgModel.getId()                //消息ID
        chatMessage.mContent = msgModel.getContent()
        chatMessage.mTime = System.currentTimeMillis()
        chatMessage.mContentType = toChatMessageType(msgModel.getType())
        chatMessage.mVoiceTime = msgModel.getAudio_time()
        chatMessage.mPhotoType = msgModel.getPrivate_type()
        chatMessage.chatType = if (msgModel.getType() == 3) 10001 else 1000
        chatMessage.setAnswer_one(msgModel.getAnswer_one())
        chatMessage.setAnswer_two(msgModel.getAnswer_two())
        chatMessage.setIsAutoMsg(1)

        // A new ChatUser is filled from the script user's profile only when the chat manager has
        // no target for this uid.
        var chatUser = chatManager.getChatTarget(uid)
        if (chatUser == null) {
            chatUser = ChatUser()
            chatUser.mId = scriptModel.getUid()
            chatUser.mNickname = scriptModel.getNickname()
            chatUser.mHeadImageUrl = scriptModel.getHead_image()
            chatUser.mLevel = scriptModel.getLevel()
            chatUser.age = scriptModel.getAge().toString()
            chatUser.mMsgList.add(chatMessage)
        } else {
            chatUser.mMsgList.add(chatMessage)
        }

        if (null != LokApp.getInstance()
                .getChatActivity() && LokApp.getInstance().getChatActivity().isCurrTarget(uid)
        ) {
            //在聊天界面直接添加进去
            LokApp.getInstance().getChatActivity().addMessage(chatMessage)
        } else {
            //聊天界面没打开，未读数增加，消息列表增加items
            chatUser.mUnreadNum++
        }

        // Upsert runs in both branches, so the target is stored whether or not its chat screen is
        // open.
        chatManager.upsertChatTarget(chatUser, true, true)
        //更新消息列表的items
        chatManager.asyncSaveTargetLastMessage(chatUser)

        if (null != LokApp.getInstance()
                .getChatActivity() && LokApp.getInstance().getChatActivity().isCurrTarget(uid)
        ) {
            //当前聊天界面打开，不需要刷新消息列表
        } else {
            // The list refresh goes through the chat manager's handler, with the chat user
            // serialised to JSON as the payload.
            val message = Message()
            message.what = 5
            message.obj = Gson().toJson(chatUser)
            chatManager.getHandler().sendMessage(message)
        }
    }

    //请求脚本列表，每次回调后随机间隔再次请求
    private fun requestUserScript() {

        val params = AsyncHttpHelper.RequestParams()
        //未读消息数量，不累加系统userID消息
        params.put(
            "read_num",
            countUnreadScriptUsers().toString()
        )

        params.put(
            "new_login",
            newLoginFlag.toString()
        )//欢迎脚本=1，定时脚本=0
        // read_num and new_login are computed fresh on every poll.
        AppAsyncHttpHelper.httpsGet("/app/user/script.php", params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {

                    AppLog.e(
                        TAG,
                        "USER_SCRIPT: $obj"
                    )

                    // The next poll is scheduled before any checks, so failures and bad payloads
                    // still keep the polling loop alive.
                    val handler = workHandler
                    val runnable = Runnable {
                        newLoginFlag = 0      //首次登陆拉取后，置为0, 发送定时脚本
                        requestUserScript()
                    }

                    //随机秒数后再次请求
                    handler!!.postDelayed(runnable, (randomTime() * 1000).toLong())

                    if (!httpSuccess) {
                        return
                    }

                    val data = obj?.optJSONObject("data")
                    val result = data?.optInt("result", 0)
                    // When data is missing, result is null and fails this check as well.
                    if (result != 1) {
                        return
                    }

                    val msg = data!!.optString("msg")
                    val scriptUserModels: MutableList<ScriptUserModel>? =
                        Gson().fromJson<MutableList<ScriptUserModel>>(
                            msg,
                            object : TypeToken<List<ScriptUserModel>>() {}.type
                        )

                    //消息达到上限通知服务器
                    if (scriptUserModels != null && scriptUserModels.size >= readMaxNum) {
                        // The flag is keyed by user id, so each account sends sendUnReadMax at
                        // most once while the preference keeps its value of 1.
                        val key = "${AppUser.getInstance().getUser()
                            .id}message_max_status"

                        if (SharedPrefencesUtils.getInt(
                                key,
                                -1
                            ) != 1
                        ) {

                            SharedPrefencesUtils.putInt(
                                key,
                                1
                            )

                            WebSocketUtil.getInstance()
                                .sendUnReadMax(1)
                        }
                    }

                    //合并到已有脚本列表
                    handler.post {
                        // Runs on the worker thread, so the merge is serialised with the
                        // insertMessage tasks already posted there. New users are appended without
                        // checking for duplicates.
                        if (this@UserScriptManager.scriptUserModels == null) {
                            this@UserScriptManager.scriptUserModels = scriptUserModels
                        } else if (scriptUserModels != null) {
                            this@UserScriptManager.scriptUserModels!!.addAll(
                                scriptUserModels
                            )
                        }

                        val json = Gson().toJson(this@UserScriptManager.scriptUserModels)
                        //保存脚本缓存
                        saveScripts(json)

                        //调度脚本消息
                        scheduleUserScripts()
                    }
                }
            })
    }

    private fun saveScripts(json: String) {
        PreferenceHelper.getInstance().putString(USER_SCRIPT, json)
    }


    //设置脚本用户的消息下标
    private fun setMessageIndex(uid: Int, index: Int) {
        // Updates only the first entry with this uid, the same one findScriptUser returns.
        if (scriptUserModels == null) return
        for (model in scriptUserModels!!) {
            if (model.getUid() == uid) {
                model.setMessageIndex(index)
                AppLog.i(TAG, "setMessageIndex: messageIndex" + model.getNickname() + index)
                break
            }
        }
    }

    fun insertRemainMessage(uid: Int) {
    }


    /**
     * Clears only the persisted cache, leaving the in-memory list and any queued tasks in place.
     */
    fun clearData() {
        //修改preference
        PreferenceHelper.getInstance().putString(USER_SCRIPT, "")
    }

    /**
     * Defers loading to mainHandler, so startLoad runs on that handler's looper rather than inside
     * the caller.
     */
    fun initData(isNewUser: Boolean) {
        mainHandler.post { startLoad() }
    }


    /**
     * Removes pending main-thread work and stops the worker looper, which ends every message
     * chain. The list and isHasInit are left as they are.
     */
    fun onDestory() {
        mainHandler.removeCallbacksAndMessages(null)
        //消息线程退出
        if (looper != null) {
            looper!!.quit()
        }
        if (workHandler != null) {
            workHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * After marking the matching message, it calls insertMessage directly so a chain paused on
     * that question can continue.
     */
    fun refreshQuestionScriptAnswerStatus(uid: Int, messageId: Int, hasAnswer: Boolean) {
        if (scriptUserModels == null) return
        for (model in scriptUserModels!!) {
            if (model.getUid() == uid) {
                //遍历问题，设置回答状态
                for (msgModel in model.getMessage()) {
                    if (msgModel.getId() == messageId) {
                        //找到问题
                        msgModel.setHasAnswer(hasAnswer)
                        break
                    }
                }
                break
            }
        }

        insertMessage(uid)
    }

    /**
     * Each call starts a new HandlerThread and replaces looper and workHandler.
     */
    private fun startWorkThread() {
        val workThread = HandlerThread("UserScriptThread")
        workThread.start()
        looper = workThread.looper
        workHandler = Handler(looper!!)
    }

    //脚本消息类型转换为聊天消息类型
    private fun toChatMessageType(requestType: Int): Int {
        val type = 1
        when (requestType) {
            1 -> return 3
            2 -> return 2
        }
        return type
    }

}
