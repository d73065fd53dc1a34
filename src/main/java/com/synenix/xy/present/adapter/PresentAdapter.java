/*
 * Holds the list of gifts on sale, fixed at construction, and a separately settable list of
 * backpack gifts, returning both as the same list objects, not copies.
 */
package com.synenix.xy.present.adapter;

import android.content.Context;

import com.synenix.xy.present.bean.Present;

import java.util.List;

/**
 * The gifts on sale and the user's backpack gifts, as PresentPanel pages them.
 */
public class PresentAdapter {

    private final Context context;
    private final List<Present> list;
    /**
     * Null until setBackpackGifts is called.
     */
    private List<Present> backpackGifts;

    public PresentAdapter(Context context, List<Present> list) {
        this.context = context;
        this.list = list;
    }

    public List<Present> getList() {
        return list;
    }

    public List<Present> getBackpackGifts() {
        return backpackGifts;
    }

    public void setBackpackGifts(List<Present> backpackGifts) {
        this.backpackGifts = backpackGifts;
    }
}
