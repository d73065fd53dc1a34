/*
 * Shows a poker play-record list with three "(n Times)" counters in its title row. The record type
 * comes from the arguments and goes to the view model. initFragmentViews wires the views, builds
 * an adapter over vm().getData() and shows zero counts. updateData passes the record list to the
 * view model and fills the counters. The back button reports close code 1 to an IRankingListener,
 * the same listener type the ranking fragments use.
 */
package com.weltatix.libbase.fragments;

import android.os.Bundle;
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
import com.weltatix.libbase.adapters.PokerRecordAdapter;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.databinding.FragmentDinoPokerRecordBinding;
import com.weltatix.libbase.interfaces.IPokerRecord;
import com.weltatix.libbase.interfaces.IRankingListener;
import com.weltatix.libbase.viewmodels.DinoPokerRecordViewModel;
import com.weltatix.libfunction.activity.BaseMVVMDinoFragment;
import com.cj.lib.app.refresh.NormalRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DinoPokerRecordFragment extends BaseMVVMDinoFragment<FragmentDinoPokerRecordBinding, DinoPokerRecordViewModel>
		implements IPokerRecord, View.OnClickListener {

	private ImageView backButton;
	private ConstraintLayout titleLayout;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private ClassicsFooter footer;
	private NormalRefreshHeader header;
	private PokerRecordAdapter adapter;
	private IRankingListener recordListener;
	private int recordType;

	/**
	 * The three counter labels are found in the title layout in initFragmentViews. Before that
	 * they are null, which showTimes guards against.
	 */
	TextView timesLeft;

	TextView timesMiddle;

	TextView timesRight;

	/**
	 * Formats each count as "(n Times)", so 3 becomes "(3 Times)". Labels not yet found are
	 * skipped.
	 */
	private void showTimes( int left, int middle, int right ) {
		if ( timesLeft != null ) {
			timesLeft.setText( "(" + left + " Times)" );
		}
		if ( timesMiddle != null ) {
			timesMiddle.setText( "(" + middle + " Times)" );
		}
		if ( timesRight != null ) {
			timesRight.setText( "(" + right + " Times)" );
		}
	}

	public static DinoPokerRecordFragment newInstance( int type ) {
		Bundle bundle = new Bundle();
		DinoPokerRecordFragment fragment = new DinoPokerRecordFragment();
		// This key must stay identical to the one read in onCreate.
		bundle.putInt( "poker_record", type );
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {
		// The adapter is null until initFragmentViews creates it, so earlier callbacks are
		// ignored.
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick( View v ) {
		if ( v.getId() == R.id.imgv_poker_record_back ) {
			if ( recordListener != null ) {
				// Passes close code 1. The two ranking fragments pass 2 and 0 to the same listener
				// type.
				recordListener.onRankingClose( 1 );
			}
		}
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		// Set before super.onCreate, because createViewModel hands recordType to the view model.
		// Bundle.getInt leaves it 0 when the key is absent.
		if ( getArguments() != null ) {
			recordType = getArguments().getInt( "poker_record" );
		}
		super.onCreate( savedInstanceState );
	}

	public void reloadData() {
		vm().reloadData();
	}

	public void setRecordListener( IRankingListener listener ) {
		recordListener = listener;
	}

	/**
	 * Null data leaves both the list and the counters unchanged. Rows go to the view model rather
	 * than straight to the adapter, while the counters update at once.
	 */
	public void updateData( PokerGameRecordBean data ) {
		if ( data == null ) {
			return;
		}
		vm().updateData( data.getRecordList() );
		showTimes( data.getLeft(), data.getMiddle(), data.getRight() );
	}

	@Override
	protected DinoPokerRecordViewModel createViewModel() {
		return new DinoPokerRecordViewModel( this, recordType );
	}

	@Override
	public void onLoadEnd() {

	}

	@Override
	protected FragmentDinoPokerRecordBinding initDataBinding( LayoutInflater inflater ) {
		return DataBindingUtil.inflate( inflater, R.layout.fragment_dino_poker_record, null,
				false );
	}

	@Override
	protected void initFragmentViews( FragmentDinoPokerRecordBinding binding ) {
		backButton = binding.imgvPokerRecordBack;
		backButton.setOnClickListener( this );

		refreshLayout = ( SmartRefreshLayout ) binding.refreshLayout;
		header = refreshLayout.findViewById( R.id.header );
		recyclerView = refreshLayout.findViewById( R.id.rv_refresh );
		footer = refreshLayout.findViewById( R.id.footer );

		titleLayout = ( ConstraintLayout ) binding.llytPokerTitle;
		timesLeft = titleLayout.findViewById( R.id.tv_a );
		timesMiddle = titleLayout.findViewById( R.id.tv_b );
		timesRight = titleLayout.findViewById( R.id.tv_c );

		// Reads vm().getData(), so the view model must exist by this point.
		adapter = new PokerRecordAdapter( getActivityExp(), vm().getData() );

		// Both refresh gestures are off, and unlike the ranking fragments no timer here calls
		// autoRefresh.
		refreshLayout.setEnableRefresh( false );
		refreshLayout.setEnableLoadMore( false );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
		recyclerView.addItemDecoration( new PokerRankingAdapter.GameRankSpace(
				getActivityExp() ) );
		recyclerView.setAdapter( adapter );
		header.setPrimaryColors( ContextCompat.getColor( getActivityExp(),
				R.color.common_transparent ) );

		super.initFragmentViews( binding );
		// Runs after super.initFragmentViews, so the counters read "(0 Times)" until the first
		// updateData.
		showTimes( 0, 0, 0 );
	}


}
