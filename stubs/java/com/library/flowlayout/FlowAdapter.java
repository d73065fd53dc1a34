// Stands in for the flowlayout library's FlowAdapter: makes and binds one view per item.
package com.library.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class FlowAdapter<T> {
    protected Context context;
    protected List<T> datas;

    public FlowAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    View createView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(generateLayout(position), parent, false);
        getView(datas.get(position), view);
        return view;
    }

    protected abstract void getView(T item, View view);

    protected abstract int generateLayout(int position);
}
