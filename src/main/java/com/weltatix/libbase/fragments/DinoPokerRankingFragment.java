/*
 * Shows a poker ranking list, a header row with the current user's rank, avatar, nickname and
 * gold, and a countdown to the next update. The ranking type is read from the arguments in
 * onCreate and passed to the view model. initFragmentViews wires the views and builds an adapter
 * over vm().getData(). updateData fills the user row, hands the list to the view model and
 * restarts a CountDownTimer: its ticks rewrite the label and its finish triggers an auto refresh.
 * notifyDataSetChanged, from IPokerRanking, redraws the adapter, and the back button reports close
 * code 2 to the IRankingListener.
 */
package com.weltatix.libbase.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.adapters.PokerRankingAdapter;
import com.weltatix.libbase.base.CountDownTimer;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.databinding.FragmentDinoPokerRankingBinding;
import com.weltatix.libbase.interfaces.IPokerRanking;
import com.weltatix.libbase.interfaces.IRankingListener;
import com.weltatix.libbase.viewmodels.DinoPokerRankingViewModel;
import com.weltatix.libfunction.activity.BaseMVVMDinoFragment;
import com.cj.lib.app.app.App;
import com.cj.lib.app.refresh.NormalRefreshHeader;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DateUtils;
import com.cj.lib.app.util.GlideUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DinoPokerRankingFragment extends BaseMVVMDinoFragment<FragmentDinoPokerRankingBinding, DinoPokerRankingViewModel>
		implements IPokerRanking, View.OnClickListener {

	private ImageView backButton;
	private ConstraintLayout pokerRankingLayout;
	private RecyclerView recyclerView;
	private TextView updateText, rankingText, nicknameText, goldText;
	private ImageView avatar;
	private SmartRefreshLayout refreshLayout;
	private ClassicsFooter footer;
	private NormalRefreshHeader header;
	/**
	 * updateData cancels the previous timer before creating another, and onDestroy cancels the
	 * last one, so at most one timer runs at a time.
	 */
	private CountDownTimer countDownTimer;
	private PokerRankingAdapter adapter;
	private IRankingListener rankingListener;
	private int rankingType;

	private void cancelCountDown() {
		if ( countDownTimer != null ) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Maps ranks 1 to 3 to icon drawables. Returning 0 for any other rank tells showRank to print
	 * the number instead.
	 */
	private int getRankIcon( int rank ) {
		switch ( rank ) {
			case 1:
				return R.drawable.ic_poker_rank_1;
			case 2:
				return R.drawable.ic_poker_rank_2;
			case 3:
				return R.drawable.ic_poker_rank_3;
			default:
				return 0;
		}
	}

	/**
	 * Restyles the user row once, after its views are found: a background colour, a 24 dp square
	 * avatar, and 12 sp rank and name text. The cast requires the avatar to sit directly inside a
	 * ConstraintLayout.
	 */
	private void applyStyle() {
		if ( pokerRankingLayout != null ) {
			pokerRankingLayout.setBackgroundColor( ContextCompat.getColor( App.getInstance(),
					R.color.cfff8e8 ) );
		}
		if ( avatar != null ) {
			ConstraintLayout.LayoutParams params =
					( ConstraintLayout.LayoutParams ) avatar.getLayoutParams();
			if ( params != null ) {
				params.width = AppUtil.dip2px( 24.0F );
				params.height = AppUtil.dip2px( 24.0F );
				avatar.setLayoutParams( params );
			}
		}
		if ( rankingText != null ) {
			rankingText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
		}
		if ( nicknameText != null ) {
			nicknameText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
		}
	}

	/**
	 * "2" shows the rank-2 icon with empty text, and "15" clears any earlier icon and shows "15".
	 * The background is cleared because the same TextView is updated each time; otherwise a
	 * previous top-three icon would stay. Text that Integer.valueOf cannot parse, such as "-" or
	 * null, throws and lands in the catch, which shows the raw text with no icon.
	 */
	private void showRank( String rank ) {
		if ( rankingText != null ) {
			try {
				int target = getRankIcon( Integer.valueOf( rank ) );
				if ( target != 0 ) {
					rankingText.setText( "" );
					rankingText.setBackground( ContextCompat.getDrawable( getActivityExp(),
							target ) );
				} else {
					rankingText.setBackground( null );
					rankingText.setText( rank );
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				rankingText.setBackground( null );
				rankingText.setText( rank );
			}
		}
	}

	private void showUserRank( PokerGameRankingBean data ) {
		if ( data == null ) {
			return;
		}
		GameRankingItemBean userRankBean = data.getUserRank();
		if ( userRankBean == null ) {
			return;
		}
		// If any of these views is missing, the whole row is skipped, rank text included.
		if ( avatar == null || nicknameText == null || goldText == null ) {
			return;
		}
		showRank( userRankBean.getRanking() );
		GlideUtil.loadCircleImage( getActivityExp(), userRankBean.getHead_image(), avatar,
				R.drawable.ic_head_loading, R.drawable.ic_head_loading );
		nicknameText.setText( userRankBean.getNickname() );
		long gold = userRankBean.getAgold();
		// Values of 10000 and above are shortened to thousands, with one decimal rounded up and
		// capped at 9. For 12345: 12, then ceil(345 / 100f) = ceil(3.45) = 4, giving "12.4k". For
		// 12960 the decimal rounds up to 10 and is capped, giving "12.9k". Below 10000 the plain
		// number shows, so 9999 stays "9999".
		goldText.setText( gold >= 10000 ? gold / 1000 + "." + Math.min( 9,
				( int ) Math.ceil( ( gold % 1000 ) / 100f ) ) + "k" : gold + "" );
	}

	private void showUpdateTime( int time ) {
		// Negative values are ignored, which leaves the last shown text in place.
		if ( time >= 0 && updateText != null ) {
			updateText.setText( getString( R.string.dino_living_hot_update,
					DateUtils.getCountDownTime( time ) ) );
		}
	}

	public static DinoPokerRankingFragment newInstance( int type ) {
		Bundle bundle = new Bundle();
		DinoPokerRankingFragment fragment = new DinoPokerRankingFragment();
		// This key must match the one read back in onCreate.
		bundle.putInt( "poker_ranking", type );
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {
		// The adapter is null until initFragmentViews runs, so a callback that arrives earlier is
		// dropped.
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick( View v ) {
		if ( v.getId() == R.id.imgv_poker_ranking_back ) {
			if ( rankingListener != null ) {
				// Passes close code 2. The record fragment passes 1 and the gopher fragment 0 to
				// the same listener type.
				rankingListener.onRankingClose( 2 );
			}
		}
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		// Read before super.onCreate so rankingType is already set when createViewModel passes it
		// to the view model. Without arguments it stays 0.
		if ( getArguments() != null ) {
			rankingType = getArguments().getInt( "poker_ranking" );
		}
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
		showUserRank( data );
		vm().updateData( data.getRankingList() );
		// Cancelling first stops an earlier timer from also writing the label or starting a second
		// refresh.
		cancelCountDown();
		// Built from data.getNextUpdate with a step of 1000. Each onTick hands its value to
		// showUpdateTime, and onFinish asks refreshLayout to autoRefresh.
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
	protected DinoPokerRankingViewModel createViewModel() {
		return new DinoPokerRankingViewModel( this, rankingType );
	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	protected FragmentDinoPokerRankingBinding initDataBinding( LayoutInflater inflater ) {
		return DataBindingUtil.inflate( inflater, R.layout.fragment_dino_poker_ranking, null,
				false );
	}

	@Override
	protected void initFragmentViews( FragmentDinoPokerRankingBinding binding ) {
		backButton = binding.imgvPokerRankingBack;
		backButton.setOnClickListener( this );

		refreshLayout = ( SmartRefreshLayout ) binding.refreshLayout;
		header = refreshLayout.findViewById( R.id.header );
		recyclerView = refreshLayout.findViewById( R.id.rv_refresh );
		footer = refreshLayout.findViewById( R.id.footer );

		pokerRankingLayout = ( ConstraintLayout ) binding.clPokerRanking;
		updateText = binding.tvDinoUpdate;
		rankingText = pokerRankingLayout.findViewById( R.id.tv_dino_ranking );
		avatar = pokerRankingLayout.findViewById( R.id.imgv_avatar );
		nicknameText = pokerRankingLayout.findViewById( R.id.tv_dino_username );
		goldText = pokerRankingLayout.findViewById( R.id.tv_ranking_gold );

		// Reads vm().getData(), so the view model must already exist here. updateData sends new
		// rows to the view model, not to the adapter.
		adapter = new PokerRankingAdapter( getActivityExp(), vm().getData() );

		// Pull-to-refresh and load-more are both turned off. The only refresh started in this
		// class is the countdown's autoRefresh call.
		refreshLayout.setEnableLoadMore( false );
		refreshLayout.setEnableRefresh( false );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
		recyclerView.addItemDecoration( new PokerRankingAdapter.GameRankSpace(
				getActivityExp() ) );
		recyclerView.setAdapter( adapter );
		header.setPrimaryColors( ContextCompat.getColor( getActivityExp(),
				R.color.common_transparent ) );

		applyStyle();

		super.initFragmentViews( binding );
	}


}
