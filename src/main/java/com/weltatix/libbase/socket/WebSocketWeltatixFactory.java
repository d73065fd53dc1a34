/*
 * Provides one shared message handler and factory methods that build socket managers around it.
 * The handler turns each numeric processor type into a parsed bean or raw JSON and passes it to
 * the message's subscribers through notifySubscriber. It returns true for types 999, 10, 11 and
 * 12, and false for every other type, including unknown ones. Each factory method creates a
 * manager whose session comes from the given provider with the chat.chatHandler route, then adds
 * the same static handler to that manager's filter chain.
 */
package com.weltatix.libbase.socket;

import androidx.annotation.NonNull;

import com.weltatix.libbase.beans.DinoPokerPlusBean;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusResultBean;
import com.weltatix.libbase.beans.PokerGameBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;
import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class WebSocketWeltatixFactory {

    /**
     * The handler keeps no fields of its own, so one static instance serves every manager created
     * here.
     */
    public static WebSocketWeltatixHandler publicDinoHandler = new WebSocketWeltatixHandler() {
        @Override
        protected boolean onResponse(int processorType, @NonNull final Data data, @NonNull WebSocketWeltatixManager.WeltatixMessage message, IWeltatixSession session) throws JSONException {
            switch (processorType) {
                case 106:
                    PokerGameBean pokerGameBean = new PokerGameBean(data.msgJson);
                    // Content types 1 and 2 are only logged; every poker message is forwarded
                    // either way.
                    if (pokerGameBean.getContentType() == 1 || pokerGameBean.getContentType() == 2) {
                        CommonLog.i("poker", "==============> WebSocketDinoFactory Poker 消息: " + data.rootJson);
                    }
                    message.notifySubscriber(processorType, 0, pokerGameBean);
                    break;
                case 107:
                    PokerGameResultBean pokerGameResultBean = new PokerGameResultBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerGameResultBean);
                    break;
                case 999:                                                           // 禁止socket交互
                    // Published under subscriber type -20 with the raw message JSON instead of a
                    // bean.
                    message.notifySubscriber(-20, 0, data.msgJson);
                    return true;
                case 1000:
                    // Type 1000 carries no payload; subscribers receive null.
                    message.notifySubscriber(processorType, 0, null);
                    break;
                case 4:
                    if (CommonConfig.isTest()) {
                        CommonLog.i("poker_max_test", "==============> WebSocketDinoFactory Poker 消息: " + data.rootJson);
                    }
                    DinoPokerPlusBean pokerMaxGamePlusInitBean = new DinoPokerPlusBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerMaxGamePlusInitBean);
                    break;
                case 5:
                    if (CommonConfig.isTest()) {
                        CommonLog.i("poker_max_test", "==============> WebSocketDinoFactory Poker bet 消息: " + data.rootJson);
                    }
                    DinoPokerPlusResultBean pokerMaxGameBetBean = new DinoPokerPlusResultBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerMaxGameBetBean);
                    break;
                case 6:
                case 113:
                case 121:
                    // Types 6, 113 and 121 share one record bean built from the whole message
                    // body.
                    PokerGameRecordBean pokerGameRecordBean = new PokerGameRecordBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerGameRecordBean);
                    break;
                case 7:
                    if (CommonObjectUtils.isNotEmpty(data.msgJson)) {
                        if (CommonConfig.isTest()) {
                            CommonLog.i("poker_max_test", "==============> WebSocketDinoFactory Poker 消息: " + data.rootJson);
                        }
                        // Built from the last_three_lottery array only; as with 114 and 122, an
                        // empty message body skips the notify.
                        PokerGameRecordBean maxLastLotteryPredict = new PokerGameRecordBean(data.msgJson.optJSONArray("last_three_lottery"));
                        message.notifySubscriber(processorType, 0, maxLastLotteryPredict);
                    }
                    break;
                case 8:
                case 13:
                case 112:
                case 120:
                    PokerGameRankingBean pokerGameRankingBean = new PokerGameRankingBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerGameRankingBean);
                    break;
                case 9:                                                             // 更新用户信息
                    if (CommonObjectUtils.isNotEmpty(data.msgJson)) {
                        if (CommonConfig.isTest()) {
                            System.out.println("=============================> 更新用户信息: " + data.rootJson);
                        }
                        // Type 9 notifies no subscriber. It stores gift_count on the current user
                        // (0 when absent, through optInt) and posts it as a string, so a
                        // gift_count of 25 posts "25".
                        int goldCount = data.msgJson.optInt("gift_count");
                        AppUser.getInstance().getUser().setGiftCount(goldCount);
                        EventBus.getDefault().post(new LiveWeltatixEvent.GoldEvent(String.valueOf(goldCount), 1));
                    }
                    break;
                case 10:
                case 11:
                    if (CommonConfig.isTest()) {
                        CommonLog.i("gopher_test", "==============> WebSocketDinoFactory init hit 消息: " + data.rootJson);
                    }

                    // Types 10 and 11 pass the whole root JSON, not msgJson.
                    message.notifySubscriber(processorType, 0, data.rootJson);
                    return true;
                case 12:
                    // Builds a bet bean from the mSender object and win_score (0 when missing);
                    // this case relies on msgJson being non-null.
                    message.notifySubscriber(processorType, 0, new DinoPokerPlusBetBean(data.msgJson.optJSONObject("mSender"), data.msgJson.optInt("win_score")));
                    return true;
                case 114:
                case 122:
                    if (CommonObjectUtils.isNotEmpty(data.msgJson)) {
                        PokerGameRecordBean pokerGameRecordPlusPredict = new PokerGameRecordBean(data.msgJson.optJSONArray("last_three_lottery"));
                        message.notifySubscriber(processorType, 0, pokerGameRecordPlusPredict);
                    }
                    break;
                case 118:
                    DinoPokerPlusBean pokerGamePlusInitBean = new DinoPokerPlusBean(data.msgJson);
                    if (CommonConfig.isTest()) {
                        CommonLog.i("poker_plus_test", "==============> WebSocketDinoFactory Poker 消息: " + data.rootJson);
                    }
                    message.notifySubscriber(processorType, 0, pokerGamePlusInitBean);
                    break;
                case 119:
                    if (CommonConfig.isTest()) {
                        CommonLog.i("poker_plus_test", "==============> WebSocketDinoFactory Poker bet 消息: " + data.rootJson);
                    }
                    DinoPokerPlusResultBean pokerGamePlusBetBean = new DinoPokerPlusResultBean(data.msgJson);
                    message.notifySubscriber(processorType, 0, pokerGamePlusBetBean);
                    break;
                default:
                    break;
            }
            // Every case that breaks, and every unknown type, returns false.
            return false;
        }
    };

    /**
     * 创建一个不同类别的socket交互管理对象
     */
    public static WebSocketWeltatixManager createLiveWebSocketManager(final ISocketSessionWeltatixProvider websocketSessionProvider, String user_fd, String uuid, String room_id, int socketGameType, WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener listener) {
        // Delegates with cateId and playId both 0.
        return createLiveWebSocketManager(websocketSessionProvider, user_fd, uuid, room_id, socketGameType, 0, 0, listener);
    }

    /**
     * 创建一个不同类别的socket交互管理对象
     */
    public static WebSocketWeltatixManager createLiveWebSocketManager(final ISocketSessionWeltatixProvider websocketSessionProvider, String user_fd, String uuid, String room_id, int socketGameType, int cateId, int playId, WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener listener) {
        // An anonymous subclass supplies the session; with a null provider, createSession returns
        // null, which the handler accepts as a nullable session.
        WebSocketWeltatixManager manager = new WebSocketWeltatixManager(user_fd, uuid, room_id, socketGameType, cateId, playId, listener) {
            @Override
            protected IWeltatixSession createSession(IWeltatixSocket socket) {
                IWeltatixSession session = null;
                if (websocketSessionProvider != null) {
                    session = websocketSessionProvider.create(socket, "chat.chatHandler", "");
                }
                return session;
            }
        };

        // Adds the shared static handler, so every manager made here filters through the same
        // instance.
        manager.addFilterChain(publicDinoHandler);
        return manager;
    }
}
