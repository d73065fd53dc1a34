/*
 * View model for the playing room. _createModel builds the room model and keeps it for
 * getmLiveModel, and createSocketListener routes socket events back to this instance. init adds
 * game sub view models according to the room parameters and a global switch. queueIdle and clear
 * add debug-manager setup and teardown around the base class lifecycle. Most other overrides only
 * delegate to the parent.
 */
package com.weltatix.game.viewmodels;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.weltatix.game.models.LivePlayingWeltatixModel;
import com.weltatix.game.sockets.LivePlayingSocketWeltatixListener;
import com.weltatix.libbase.beans.AnchorBean;
import com.weltatix.libbase.interfaces.IWeltatixLivePlayingRoom;
import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.model.LiveWeltatixModel;
import com.weltatix.libbase.socket.WebSocketWeltatixManager;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libbase.viewmodels.LivePokerMaxGameViewModel;
import com.weltatix.libbase.viewmodels.RoomGameGopherViewModel;
import com.cj.lib.app.debug.DebugHandler;
import com.cj.lib.app.env.CommonConfig;

/**
 * View model for the playing room; it creates LivePlayingWeltatixModel with trid and reEnter both 0
 * and adds optional poker and gopher game sub view models.
 */
public class LivePlayingWeltatixViewModel extends LiveWeltatixViewModel<IWeltatixLivePlayingRoom> {

  private LivePlayingWeltatixModel model;
  /**
   * Starts true and becomes false as soon as _createModel runs.
   */
  protected boolean dinoIsFirstTalentShow = true;

  public LivePlayingWeltatixViewModel(IWeltatixLivePlayingRoom view) {
    super(view);
    new SparseBooleanArray();
  }

  @Override
  protected LiveWeltatixModel _createModel(String roomId, int type) {
    dinoIsFirstTalentShow = false;
    // Kept in a field so getmLiveModel can return the narrower LivePlayingWeltatixModel type.
    return model = new LivePlayingWeltatixModel(roomId, type, 0, 0);
  }

  @Override
  protected WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener createSocketListener() {
    return new LivePlayingSocketWeltatixListener(this);
  }

  @Override protected void init() {
    super.init();

    // Without room parameters, no poker sub view model is created, and mLivePokerMaxGameViewModel
    // keeps whatever the parent left in it.
    if (mRoomParam != null && mRoomParam.isPokerMaxShow()) {
      this.mLivePokerMaxGameViewModel = createSubViewModel(new LivePokerMaxGameViewModel(this, mBaseView));
    }

    // Gopher needs both the global CommonConfig switch and the per-room flag. If either is false,
    // or mRoomParam is null, the sub view model is skipped.
    if (CommonConfig.isGopherOpen()) {
      if (mRoomParam != null && mRoomParam.isGopherShow()) {
        this.mLiveGopherGameViewModel = createSubViewModel(
            new RoomGameGopherViewModel(this, mBaseView));
      }
    }
  }

  @Override protected void saveLastRoom(@NonNull AnchorBean bean) {
    super.saveLastRoom(bean);
  }

  @Override public boolean queueIdle(Bundle bundle, Intent intent, LayoutInflater layoutInflater) {
    boolean processed = super.queueIdle(bundle, intent, layoutInflater);
    // The debug manager is created after the parent's idle work, and the parent's result is
    // returned as is.
    DebugHandler.getInstance().createMainDebugManager(getContext());
    return processed;
  }

  @Override public boolean isCanInitVideo() {
    return super.isCanInitVideo();
  }

  @Override public void onFinish() {
    super.onFinish();
  }

  @Override public int getAnchorType() {
    return super.getAnchorType();
  }

  @Override public void onAnchorLivingEnd() {
    super.onAnchorLivingEnd();
  }

  @Override public void onSocketOpen(WeltatixInitOpenData mWeltatixInitOpenData) {
    super.onSocketOpen(mWeltatixInitOpenData);
  }

  /**
   * Returns null until _createModel has run, since the model field is only assigned there.
   */
  @Override public LivePlayingWeltatixModel getmLiveModel() {
    return model;
  }

  @Override public void clear() {
    super.clear();
    // The game debug manager is cleared after the parent has cleared its own state.
    DebugHandler.getInstance().clearGameDebugManager();
  }

  /**
   * Both hasNext and hasPrevions return false in every case, so no neighbouring room is ever
   * offered.
   */
  public boolean hasNext() {
    return false;
  }

  public boolean hasPrevions() {
    return false;
  }
}
