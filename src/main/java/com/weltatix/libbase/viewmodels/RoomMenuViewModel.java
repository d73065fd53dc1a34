/*
 * Game-menu view model that keeps the live-room view model it is given. Its clear and onCreate
 * only delegate to the base class.
 */
package com.weltatix.libbase.viewmodels;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weltatix.libbase.interfaces.IGameMenu;
import com.weltatix.libfunction.viewmodel.BaseViewModel;

public class RoomMenuViewModel extends BaseViewModel<IGameMenu> {
    protected final LiveWeltatixViewModel<?> dinoLiveViewModel;

    public RoomMenuViewModel(LiveWeltatixViewModel<?> dinoLiveViewModel, IGameMenu iView) {
        super(iView);
        this.dinoLiveViewModel = dinoLiveViewModel;
    }


    @Override
    public void clear() {
        super.clear();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

}
