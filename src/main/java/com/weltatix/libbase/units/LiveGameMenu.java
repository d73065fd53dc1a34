/*
 * Builds the game menu in the live room and routes a chosen game id to the matching game. During
 * construction, initViews reads the room's GameBean from the view model and asks RoomMenuManager
 * to add an entry for each game whose info exists and is marked to be shown, then makes the menu
 * layout visible. showGame reports the id to the view model and starts the poker-max flow for "1"
 * or the gopher flow for "2". setVisibleAnim switches the root's visibility at once, without
 * animation.
 */
package com.weltatix.libbase.units;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.interfaces.IGameMenu;
import com.weltatix.libbase.interfaces.LiveBaseWeltatixFeature;
import com.weltatix.libbase.managers.RoomMenuManager;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libfunction.beans.GameBean;
import com.weltatix.libfunction.beans.RoomParam;

import java.lang.ref.WeakReference;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

public class LiveGameMenu<T extends ViewDataBinding> extends LiveBaseWeltatixFeature<T> implements IGameMenu, View.OnClickListener {
    protected WeakReference<LiveWeltatixActivity<?, ?>> liveActivityDinoRef;
    private final LiveWeltatixActivity<?, ?> activity;
    private final LiveWeltatixViewModel<?> viewModel;
    /**
     * Created in initViews before any of its early returns, so setPokerPlusTip can still use it
     * when the room has no game info.
     */
    private RoomMenuManager menuManager;

    private ConstraintLayout menuLayout;
    private RecyclerView menuList;



    public LiveGameMenu(@NonNull LiveWeltatixActivity<?, ?> activity, @NonNull T binding, @Nullable View view) {
        super(activity, binding, view);
        liveActivityDinoRef = new WeakReference(activity);
        this.activity = activity;

        this.viewModel = activity.vm();

        // initViews reads activity and viewModel, so both are assigned before it is called.
        initViews(binding);
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        v.getId();
    }
    private void showPokerMaxGame(){
        if(activity != null){
            activity.setDisplayEnum(70);
        }
        if(viewModel != null ){
            viewModel.checkPokerMaxInit();
        }
    }

    /**
     * Gopher setup is handed to the activity, while the poker-max flow asks the view model
     * instead.
     */
    private void showGopherGame(){
        if(activity != null){
            activity.setDisplayEnum(71);
        }
        if(activity != null ){
            activity.onGopherGameInit();
        }
    }



    @Override
    public void clear() {
        super.clear();

    }



    @Override
    protected void initViews(T viewDataBinding) {
        menuLayout = activity.findViewById(R.id.cl_menu);
        menuList = activity.findViewById(R.id.rv_game_menu);
        menuManager = new RoomMenuManager(activity, this, menuList);

        // The menu layout stays hidden when the view model, room parameters or game bean is
        // missing; each game entry is added only when its info exists and isShowGame is true.
        if(viewModel != null){
           RoomParam roomParam = viewModel.getRoomParam();
           if(roomParam == null){
               return;
           }
           GameBean gameBean = roomParam.getGameBean();
           if(gameBean == null){
               return;
           }
            if(gameBean.getPokerGameInfo() != null && gameBean.getPokerGameInfo().isShowGame()){
                menuManager.showPokerMaxMenu(gameBean.getPokerGameInfo().getHall_icon(), true);
            }
            if(gameBean.getGopherGameInfo() != null && gameBean.getGopherGameInfo().isShowGame()){
                // The literal "2" is the same id that showGame maps to the gopher game.
                menuManager.setGopherTip("2", gameBean.getGopherGameInfo().getHall_icon(), true);
            }
            menuLayout.setVisibility(View.VISIBLE);
        }


    }
    @Override
    public boolean isOnShowing() {
        return mParent != null && mParent.getVisibility() == View.VISIBLE;
    }
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }
    /**
     * Only tip is forwarded to the menu. type, tipType and isOn are ignored here.
     */
    @Override
    public void setPokerPlusTip(int type, int tipType, String tip, boolean isOn) {
        if (menuManager != null) {
            menuManager.setPokerMaxTip(tip);
        }
    }



    @Override
    protected void lazyInitView() {

    }





    @Override
    public void setVisibleAnim(int display, int style, Object msg, long delay) {
        // A show while already showing and a hide while already hidden both return here.
        if(display == LiveWeltatixUtil.WELTATIX_AE_VISIBLE && isOnShowing()){
            return;
        }
        if(display == LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE && !isOnShowing()){
            return;
        }
        super.setVisibleAnim(display, style, msg, delay);
        if (mParent != null) {
            mParent.clearAnimation();
        }
        LiveWeltatixActivity<?, ?> host = liveActivityDinoRef.get();
        if (host == null) {
            return;
        }
        switch (display) {
            case 5: //显示菜单

                // Show and hide take effect at once, without the slide used by the poker-plus
                // panel.
                mParent.setVisibility(View.VISIBLE);
                break;
            case 6: //隐藏菜单
                mParent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void showGame(String id) {
        // The id is reported to the view model before dispatch, so ids other than "1" and "2" are
        // still reported but open no game.
        viewModel.onGameChanged(id);
        if("1".equals(id)){
            showPokerMaxGame();
        }else if("2".equals(id)){
            showGopherGame();
        }

    }
}
