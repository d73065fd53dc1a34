/*
 * Shows up to three past results as letters, one per text view. setRecord() writes record item i
 * into view i, skips null items and any index past the views, and leaves views without a matching
 * item with their old text.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameRecordItemBean;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class PokerRecordView extends RelativeLayout {

    /**
     * initViews() fills this list in layout order, so index 0 is tv_record1, and setRecord()
     * depends on that order.
     */
    List<TextView> recordViews = new ArrayList<>();
    private TextView record1View;
    private TextView record2View;
    private TextView record3View;

    public PokerRecordView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_poker_record, this);
        record1View = findViewById(R.id.tv_record1);
        record2View = findViewById(R.id.tv_record2);
        record3View = findViewById(R.id.tv_record3);
        recordViews.add(record1View);
        recordViews.add(record2View);
        recordViews.add(record3View);
    }

    /**
     * A null record is ignored. With five items, only items 0 to 2 are shown, because items 3 and
     * 4 fail the size check.
     */
    public void setRecord(PokerGameRecordBean record) {
        if (record == null) return;
        List<PokerGameRecordItemBean> records = record.getRecordList();
        if (CommonObjectUtils.isNotEmpty(records)) {
            for (int i = 0; i< records.size(); i++) {
                PokerGameRecordItemBean itemBean = records.get(i);
                if (itemBean == null) continue;
                if (!CommonObjectUtils.isNotEmpty(recordViews)) continue;
                if (i >= recordViews.size()) continue;
                if (recordViews.get(i) == null) continue;
                recordViews.get(i).setText(
                        rewardToText(itemBean.getReward_poker())
                );
            }
        }
    }

    /**
     * Rewards 1, 2 and 3 become A, B and C. Any other value, such as 0, sets the view's text to an
     * empty string.
     */
    private String rewardToText(int reward) {
        if (reward == 1) {
            return "A";
        } else if (reward == 2) {
            return "B";
        } else if (reward == 3) {
            return "C";
        } else {
            return "";
        }
    }

    public PokerRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PokerRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
