/*
 * Supplies grid cells for a list of CNumber entries, each showing its text with the text color and
 * background resource that entry carries. Cell size comes from the screen width minus 64 dp: an
 * eighth of it for width and a tenth for height.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.CNumber;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

public class NumberAdapter extends BaseAdapter {

    private Context context;
    private List<CNumber> numbers;

    public NumberAdapter(Context context, List<CNumber> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is passed with attachToRoot false, so the root gets layout params generated
        // by the parent; the AbsListView.LayoutParams cast below relies on that parent being an
        // AbsListView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvNumber.setText(numbers.get(position).getCNumber());

        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        // Example: on a 1080 px wide screen where dip2px(64) returns 192, the cell is (1080 - 192)
        // / 8 = 111 px wide and (1080 - 192) / 10 = 88 px high.
        params.width = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(64)) / 8;
        params.height = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(64)) / 10;
        view.setLayoutParams(params);


        CNumber cNumber = numbers.get(position);

        tvNumber.setTextColor(ApplicationUtil.getColor(cNumber.getTextColorRes(), context));
        tvNumber.setBackgroundResource(cNumber.getBackgroundColorRes());

        return view;
    }
}
