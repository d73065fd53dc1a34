/*
 * Shows the gopher game ranking: the user's own entry in a RoomGameGopherRankingView, an
 * empty-state image and text, and a countdown to the next update. Unlike the poker ranking it
 * takes no arguments, and its view model gets no type. updateData sets the user entry, toggles the
 * empty state, hands the list to the view model and restarts a CountDownTimer. The timer's ticks
 * redraw a two-colour label and its finish triggers an auto refresh. notifyDataSetChanged redraws
 * the adapter, and the back button reports close code 0.
 */
package com.weltatix.libbase.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.adapters.GopherRankingAdapter;
import com.weltatix.libbase.adapters.PokerRankingAdapter;
import com.weltatix.libbase.base.CountDownTimer;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.databinding.FragmentRoomGopherRankingBinding;
import com.weltatix.libbase.interfaces.IPokerRanking;
import com.weltatix.libbase.interfaces.IRankingListener;
import com.weltatix.libbase.viewmodels.RoomGopherRankingViewModel;
import com.weltatix.libbase.views.RoomGameGopherRankingView;
import com.weltatix.libfunction.activity.BaseMVVMDinoFragment;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.DateUtils;
import com.cj.lib.app.util.SpannableStringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RoomGopherRankingFragment extends BaseMVVMDinoFragment<FragmentRoomGopherRankingBinding, RoomGopherRankingViewModel>
		implements IPokerRanking, View.OnClickListener {

	private ImageView backButton;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private RoomGameGopherRankingView mineRankView;
	private TextView updateText;
	/**
	 * updateData cancels the old timer before replacing it and onDestroy cancels the last one, so
	 * at most one timer exists.
	 */
	private CountDownTimer countDownTimer;
	private GopherRankingAdapter adapter;
	private IRankingListener rankingListener;
	private ImageView emptyImage;
	private TextView emptyText;

	private void cancelCountDown() {
		if ( countDownTimer != null ) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Unlike the poker fragment, the user rank is not checked here; whatever getUserRank returns
	 * goes straight to setContent.
	 */
	private void showMineRank( PokerGameRankingBean data ) {
		if ( data == null ) {
			return;
		}
		if ( mineRankView != null ) {
			mineRankView.setContent( data.getUserRank() );
		}
	}

	private void showUpdateTime( int time ) {
		// Negative values are ignored. The label joins the update prefix string, sized 12 dp
		// converted to pixels and coloured c262626, with the remaining time from
		// getCountDownTimeWithHours in cff3030.
		if ( time >= 0 && updateText != null ) {
			SpannableStringBuilder str = SpannableStringUtils
					.getBuilder( AppUtil.getString( R.string.room_game_gopher_update ) )
					.setTextSize( AppUtil.dip2px( 12 ) )
					.setForegroundColor( ContextCompat.getColor( getActivityExp(), R.color.c262626 ) )
					.append( DateUtils.getCountDownTimeWithHours( time ) )
					.setForegroundColor( ContextCompat.getColor( getActivityExp(), R.color.cff3030 ) )
					.create();
			updateText.setText( str );
		}
	}


	/**
	 * The bundle stays empty, since this fragment reads no arguments.
	 */
	public static RoomGopherRankingFragment newInstance() {
		Bundle bundle = new Bundle();
		RoomGopherRankingFragment fragment = new RoomGopherRankingFragment();
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {
		// The adapter is null until initFragmentViews creates it, so earlier callbacks are
		// dropped.
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick( View v ) {
		if ( v.getId() == R.id.imgv_gopher_ranking_back ) {
			if ( rankingListener != null ) {
				// Passes close code 0. The poker fragments pass 2 and 1.
				rankingListener.onRankingClose( 0 );
			}
		}
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so that no tick or auto refresh fires after the fragment is destroyed.
		cancelCountDown();
	}

	public void reloadData() {
		vm().reloadData();
	}

	public void setRankingListener( IRankingListener listener ) {
		rankingListener = listener;
	}

	public void updateData( PokerGameRankingBean data ) {
		if ( data == null ) {
			return;
		}
		showMineRank( data );

		// Both empty-state views show when isNotEmpty reports the list empty and hide otherwise.
		// They are not null-checked, so updateData must only run after initFragmentViews has
		// assigned them.
		emptyImage.setVisibility( CommonObjectUtils.isNotEmpty( data.getRankingList() ) ? View.GONE : View.VISIBLE );
		emptyText.setVisibility( CommonObjectUtils.isNotEmpty( data.getRankingList() ) ? View.GONE : View.VISIBLE );

		vm().updateData( data.getRankingList() );
		// Cancelling before replacing means only the new timer writes the label and calls
		// autoRefresh.
		cancelCountDown();
		countDownTimer = new CountDownTimer( data.getNextUpdate(), 1000 ) {
			@Override
			public void onTick( int lastSecond ) {
				showUpdateTime( lastSecond );
			}

			@Override
			public void onFinish() {
				if ( refreshLayout != null ) {
					refreshLayout.autoRefresh();
				}
			}
		};
		countDownTimer.start();
	}

	@Override
	protected RoomGopherRankingViewModel createViewModel() {
		return new RoomGopherRankingViewModel( this );
	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	protected FragmentRoomGopherRankingBinding initDataBinding( LayoutInflater inflater ) {
		return DataBindingUtil.inflate( inflater, R.layout.fragment_room_gopher_ranking, null,
				false );
	}

	@Override
	protected void initFragmentViews( FragmentRoomGopherRankingBinding binding ) {
		refreshLayout = ( SmartRefreshLayout ) binding.srlGopher;
		recyclerView = refreshLayout.findViewById( R.id.rv_refresh );
		mineRankView = ( RoomGameGopherRankingView ) binding.bnvMineGameRank;
		updateText = binding.tvDinoUpdate;
		backButton = binding.imgvGopherRankingBack;
		backButton.setOnClickListener( this );
		emptyImage = binding.imgvEmpty;
		emptyText = binding.tvEmpty;

		// Reads vm().getData(), so the view model must already exist. New rows reach it through
		// vm().updateData.
		adapter = new GopherRankingAdapter( getActivityExp(), vm().getData() );

		// Gestures are off, so the only refresh this class starts is the countdown's onFinish
		// calling autoRefresh.
		refreshLayout.setEnableLoadMore( false );
		refreshLayout.setEnableRefresh( false );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
		// Reuses the spacing decoration defined for the poker ranking list.
		recyclerView.addItemDecoration( new PokerRankingAdapter.GameRankSpace(
				getActivityExp() ) );
		recyclerView.setAdapter( adapter );
		mineRankView.setBackground( ContextCompat
				.getDrawable( App.getInstance(), R.drawable.bg_room_gopher_ranking_mine ) );

		super.initFragmentViews( binding );
	}


}
