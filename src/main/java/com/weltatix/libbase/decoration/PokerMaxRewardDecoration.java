/*
 * Gives every RecyclerView item the same offset on all four sides, so two neighbouring items end
 * up 2 × space apart: a space of 8 leaves 16 pixels between rows.
 */
package com.weltatix.libbase.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PokerMaxRewardDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public PokerMaxRewardDecoration( int space ) {
		this.space = space;
	}

	@Override
	public void getItemOffsets( @NonNull Rect outRect, @NonNull View view, RecyclerView parent,
	                            @NonNull RecyclerView.State state ) {
		super.getItemOffsets( outRect, view, parent, state );
		outRect.left = space;
		outRect.top = space;
		outRect.right = space;
		outRect.bottom = space;
	}
}
