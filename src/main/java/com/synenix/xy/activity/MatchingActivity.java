/*
 * Hosts a MatchingFragment in matching mode inside fl_matching. start puts the caller's from value
 * on the intent as an extra.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synenix.xy.R;
import com.synenix.xy.fragment.MatchingFragment;

/**
 * Hosts the matching page of MatchingFragment, which looks up a free call and starts it.
 */
public class MatchingActivity extends BaseActivity {

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, MatchingActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching);
        // replace runs on every onCreate, so after recreation a new fragment takes the container's
        // place.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_matching, MatchingFragment.newInstance(MatchingFragment.TYPE_MATCHING)).commit();
    }
}
