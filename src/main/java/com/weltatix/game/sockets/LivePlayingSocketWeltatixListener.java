/*
 * Socket message listener for the playing room. It hands the view model to
 * LiveSocketWeltatixListener and keeps its own reference typed as LivePlayingWeltatixViewModel.
 */
package com.weltatix.game.sockets;

import android.annotation.SuppressLint;

import com.weltatix.game.viewmodels.LivePlayingWeltatixViewModel;
import com.weltatix.libbase.interfaces.IWeltatixLivePlayingRoom;
import com.weltatix.libbase.socket.LiveSocketWeltatixListener;

public class LivePlayingSocketWeltatixListener extends LiveSocketWeltatixListener {

    private final LivePlayingWeltatixViewModel viewModel;



    public LivePlayingSocketWeltatixListener(LivePlayingWeltatixViewModel viewModel) {
        super(viewModel);
        this.viewModel = viewModel;
        IWeltatixLivePlayingRoom view = this.viewModel.getView();
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onWebSocketListener(int action, int code, Object obj) {
        // Action, code and payload go to the parent handler unchanged, with no filtering here.
        super.onWebSocketListener(action, code, obj);
    }

}
