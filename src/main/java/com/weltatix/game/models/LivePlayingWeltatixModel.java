/*
 * Builds the live-room model whose websocket is a playing-room session. The constructor installs
 * the session provider and stores trid and reEnter. createSocketManager passes those values, the
 * current user's session id and user id, the room id and the anchor type to
 * WebSocketWeltatixFactory. buildingWebSocket then keeps the resulting session under its narrower
 * type.
 */
package com.weltatix.game.models;

import androidx.annotation.NonNull;

import com.weltatix.game.sockets.LivePlayingWebSocketWeltatixSession;
import com.weltatix.libbase.model.LiveWeltatixModel;
import com.weltatix.libbase.socket.ISocketSessionWeltatixProvider;
import com.weltatix.libbase.socket.WebSocketWeltatixFactory;
import com.weltatix.libbase.socket.WebSocketWeltatixManager;
import com.weltatix.libfunction.AppUser;

public class LivePlayingWeltatixModel extends LiveWeltatixModel {
  protected int dinoTrid;
  protected int reDinoEnter;
  protected LivePlayingWebSocketWeltatixSession dinoSocketSession;

  public LivePlayingWeltatixModel(String mRoomId, int mAnchorType, int trid, int reEnter) {
    super(mRoomId, mAnchorType);
    // Set before any socket is built, so the session created for this model is a
    // LivePlayingWebSocketWeltatixSession.
    mSocketSession = new LivePlayingWebSocketWeltatixSession.SocketSessionDinoProvider();
    this.dinoTrid = trid;
    this.reDinoEnter = reEnter;
  }

  @Override
  public boolean buildingWebSocket() {
    boolean built = super.buildingWebSocket();
    // The cast relies on the provider installed in the constructor. A session of any other type
    // throws ClassCastException, while a null mSession just leaves dinoSocketSession null. The
    // cast runs whether or not built is true.
    dinoSocketSession = (LivePlayingWebSocketWeltatixSession) mSession;
    return built;
  }

  @NonNull
  @Override
  protected WebSocketWeltatixManager createSocketManager(ISocketSessionWeltatixProvider socketSessionProvider) {
    // The user id is turned into a String by concatenation, because the factory takes it as text
    // alongside the session id.
    return WebSocketWeltatixFactory.createLiveWebSocketManager(
        socketSessionProvider, AppUser.getInstance().getUser().getSessionId(),
        AppUser.getInstance().getUser().getId() + "", mRoomId, mAnchorType, dinoTrid, reDinoEnter,
        mWebSocketMessageListener);
  }
}
