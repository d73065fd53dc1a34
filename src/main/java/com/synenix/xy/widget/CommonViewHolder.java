/*
 * Adds nothing to RecyclerView.ViewHolder except passing the row view to it, so child views have
 * to be looked up through itemView.
 */
package com.synenix.xy.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder of one row view.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
