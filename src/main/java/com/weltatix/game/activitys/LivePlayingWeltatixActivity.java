/*
 * Hosts a live-room screen on the activity_weltatix_live_playing layout. During idle setup it
 * wires the back button and the vertical pager. It disables refresh and load-more on the refresh
 * layout, whose boundary decider only passes when the view model has no previous or next room. It
 * also creates the game menu and the poker and gopher game units according to config and room
 * parameters. After queueIdle, and whenever a sliding-layout event reports status 0, the pager
 * rechecks its location. Drag permission depends on the view model's previous and next rooms and
 * on the current live animation enum.
 */
package com.weltatix.game.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.weltatix.game.R;
import com.weltatix.game.viewmodels.LivePlayingWeltatixViewModel;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.databinding.ActivityWeltatixLivePlayingBinding;
import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libbase.interfaces.IWeltatixLivePlayingRoom;
import com.weltatix.libbase.units.LiveDinoPokerMaxGame;
import com.weltatix.libbase.units.LiveGameMenu;
import com.weltatix.libbase.units.LivePokerGame;
import com.weltatix.libbase.units.RoomGopherGame;
import com.weltatix.libbase.views.PlayingPagerLayout;
import com.weltatix.libfunction.beans.RoomParam;
import com.cj.lib.app.env.CommonConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

public class LivePlayingWeltatixActivity extends LiveWeltatixActivity<ActivityWeltatixLivePlayingBinding, LivePlayingWeltatixViewModel> implements PlayingPagerLayout.OnLivingPagerWeltatixListener, IWeltatixLivePlayingRoom {
    PlayingPagerLayout pagerLayout;
    SmartRefreshLayout refreshLayout;
    // Anim enums in which the anchor may be dragged
    private final int dragAnchorAnimEnums[] = new int[]{LiveWeltatixUtil.WELTATIX_LAE_NULL, LiveWeltatixUtil.WELTATIX_LAE_SIDEBAR_HIDE};
    private ImageView backView;

    /**
     * Passes the room parameters to the new activity under the "param_room_info" extra.
     */
    public static void start(Context context, RoomParam roomParam) {
        Intent intent = new Intent(context, LivePlayingWeltatixActivity.class);
        intent.putExtra("param_room_info", roomParam);
        context.startActivity(intent);
    }

    @Override
    public void createGopherGame() {
        // Created lazily once, but re-initialized on every call, so repeated calls reuse the same
        // game object.
        if (mLiveGopherGame == null) {
            mLiveGopherGame= new RoomGopherGame<>(this, getDataBinding(),null);
        }
        if (mLiveGopherGame!=null){
            mLiveGopherGame.onGopherGameInit();
        }
    }

    @Override
    public void createPokerGame() {
        // Same pattern as the gopher game: one instance, and createPokerGame runs on every call.
        if (mLivePokerMaxGame == null) {
            mLivePokerMaxGame = new LiveDinoPokerMaxGame<>(this, getDataBinding(), null);
        }
        if (mLivePokerMaxGame != null) {
            mLivePokerMaxGame.createPokerGame();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        }
        return super.handleMessage(msg);
    }

    @Override
    public void changeRoomByPage(boolean isNext) {
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void initViewsIdle(Bundle savedInstanceState) {
        super.initViewsIdle(savedInstanceState);
        backView = getDataBinding().imgvBack;
        backView.setOnClickListener(this);
        pagerLayout = getDataBinding().flDinoPlayingPager;
        pagerLayout.setmLivingPagerListener(this);

        refreshLayout = getDataBinding().smartDinoRefreshLayout;
        // Refresh and load-more are switched off here; the boundary decider below still governs
        // whether the content may scroll past its edges.
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setScrollBoundaryDecider(new SimpleBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                LivePlayingWeltatixViewModel dinoViewModel = vm();
                // True only when there is no previous room and the pager allows it, so the top
                // edge stretches only at the first room.
                if (dinoViewModel != null && !dinoViewModel.hasPrevions()) {
                    if (pagerLayout != null && pagerLayout.isLoadFreshEnable()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                LivePlayingWeltatixViewModel dinoViewModel = vm();
                // Mirror of canRefresh for the bottom edge: true only when there is no next room.
                if (dinoViewModel != null && !dinoViewModel.hasNext()) {
                    if (pagerLayout != null && pagerLayout.isLoadFreshEnable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The game menu exists only when the gopher feature is enabled in CommonConfig.
        if (mLiveGameMenu == null && CommonConfig.isGopherOpen()) {
            mLiveGameMenu = new LiveGameMenu<>(this, getDataBinding(), null);
        }
        if (vm().getRoomParam() != null && vm().getRoomParam().isPokerMaxShow() && mLivePokerMaxGame == null) {
            mLivePokerMaxGame = new LiveDinoPokerMaxGame<>(this, getDataBinding(), null);
        }
        if (vm().getRoomParam() != null && vm().getRoomParam().isGopherShow() && mLiveGopherGame == null && CommonConfig.isGopherOpen()) {
            // This subclass points vBackground and imgvGameFlag at this layout's sliding layout
            // and flag image.
            mLiveGopherGame = new RoomGopherGame<ActivityWeltatixLivePlayingBinding>(this, getDataBinding(), null) {
                @Override
                protected void initViews(ActivityWeltatixLivePlayingBinding binding) {
                    super.initViews(binding);
                    vBackground = binding.dinoSlidingLayout;
                    imgvGameFlag = binding.imgvGameFlag;
                }
            };
            mLiveGopherGame.onGopherGameInit();
        }
    }

    @Override
    public boolean isWeltatixCanDragAnchor() {
        // binarySearch requires a sorted array, so the two-element array is sorted first. Dragging
        // is allowed only when the current animation enum is one of the two listed and no poker
        // game is showing.
        Arrays.sort(dragAnchorAnimEnums);
        int animEnumIndex = Arrays.binarySearch(dragAnchorAnimEnums, getLive2AnimEnum());
        if (animEnumIndex >= 0) {
            return !(mLivePokerGame != null && mLivePokerGame.isOnShowing());
        }
        return false;
    }

    @Override
    public void loadImageResource(PlayingPagerLayout.ViewHolder mBaseHolder, PlayingPagerLayout.ViewHolder mNewHolder) {
    }

    @Override
    public boolean isCanDragDown() {
        LivePlayingWeltatixViewModel dinoViewModel = vm();
        // Dragging down is allowed only when the view model has a previous room; a null view model
        // blocks it.
        return dinoViewModel != null && dinoViewModel.hasPrevions();
    }

    @Override
    public boolean isCanDragUp() {
        LivePlayingWeltatixViewModel dinoViewModel = vm();
        return dinoViewModel != null && dinoViewModel.hasNext();
    }

    @Override
    public void startChangeRoomByPage(boolean isNext) {
    }

    @Override
    public void notifyWeltatixDragStart(boolean isNext) {
    }

    @Override
    public boolean isWeltatixChatListCanScroll(Rect chatRect, boolean dispatchtouch, float ntouchy, float touchY) {
        return false;
    }

    @Override
    protected LivePlayingWeltatixViewModel createDinoViewModel() {
        return new LivePlayingWeltatixViewModel(this);
    }

    @Override
    protected ActivityWeltatixLivePlayingBinding initWeltatixDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_weltatix_live_playing);
    }



    @Override
    public boolean isTouchOnAction(float touchY, float totalOffsetY) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean queueIdle(Bundle savedInstanceState, Intent intent, LayoutInflater inflater) {
        boolean idle = super.queueIdle(savedInstanceState, intent, inflater);
        if (refreshLayout != null) {
            // Set after the base idle work so the header and footer no longer move the content
            // while dragging.
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableFooterTranslationContent(false);
        }
        if (pagerLayout != null) {
            pagerLayout.checkLocation(this);
        }
        return idle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDinoSlidingLayoutState(LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent event) {
        if (event != null) {
            int currentStatus = event.currentStatus;
            PlayingPagerLayout layout;
            // Status 0 triggers a pager location check; pagerLayout is copied to a local before
            // use.
            if (currentStatus == 0 && (layout = pagerLayout) != null) {
                layout.checkLocation(this);
            }
        }
    }

    @Override
    public void onGopherGameInit() {
        if (mLiveGopherGame!=null){
            mLiveGopherGame.onGopherGameInit();
        }
    }

    @Override
    public boolean setDisplayEnum(int event, Object bundle, long ts) {
        // Operations the base class flags as illegal are reported as handled and never reach
        // super.setDisplayEnum.
        if (isOperationIllegal(event)) {
            return true;
        }
        return super.setDisplayEnum(event, bundle, ts);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base click handling runs first, then the back image closes the screen.
        if(v.getId() == R.id.imgv_back) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Forwards straight to the view model, which must already exist.
     */
    public void testEvent() {
        vm().testEvent();
    }

    public void testSocket(JSONObject test) {
        vm().testSocket(test);
    }

    /**
     * Does nothing until a gopher game has been created.
     */
    public void loadGame(){
        if (mLiveGopherGame!=null){
            mLiveGopherGame.loadGame();
        }
    }

    @Override
    public void onSocketOpen() {
        super.onSocketOpen();
    }
}
