/*
 * Holds game record rows and refills them on request. reloadData looks up the host activity's
 * LiveWeltatixViewModel and calls the record fetch that matches recordType. updateData replaces
 * the rows in place and informs the view. getData hands out the same list it mutates, so the view
 * should read it again after notifyDataSetChanged.
 */
package com.weltatix.libbase.viewmodels;

import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.beans.PokerGameRecordItemBean;
import com.weltatix.libbase.interfaces.IPokerRecord;
import com.weltatix.libfunction.viewmodel.BaseFragmentDinoViewModel;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps game record rows for one game type. The constructor's recordType argument selects
 * RECORD_TYPE_POKER, PLUS or MAX.
 */
public class DinoPokerRecordViewModel extends BaseFragmentDinoViewModel<IPokerRecord> {
    private List<PokerGameRecordItemBean> recordItems = new ArrayList<>();

    private int recordType;

    public final static int RECORD_TYPE_POKER = 1;
    public final static int RECORD_TYPE_PLUS = 2;
    public final static int RECORD_TYPE_MAX = 3;

    public DinoPokerRecordViewModel(IPokerRecord view, int recordType) {
        super(view);

        // recordType is kept unchecked. A value outside 1–3 is stored, and reloadData later
        // ignores it.
        this.recordType = recordType;
    }

    /**
     * Gives null unless the activity is a LiveWeltatixActivity and vm() completes without throwing.
     */
    private LiveWeltatixViewModel getLiveWeltatixViewModel(){
        try {
            // This is the only path to vm(); any other activity type, or a throw from vm(), ends
            // at the null below.
            if (getActivity() instanceof LiveWeltatixActivity){
                return ((LiveWeltatixActivity)getActivity()).vm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PokerGameRecordItemBean> getData() {
        return recordItems;
    }

    public void reloadData() {
        LiveWeltatixViewModel liveWeltatixViewModel = getLiveWeltatixViewModel();
        // With no LiveWeltatixViewModel there is no fetch and no onLoadEnd, so the view gets no
        // callback from this call.
        if (liveWeltatixViewModel == null) {
            return;
        }
        // The three branches map 1, 2 and 3 to pokerRecord, pokerPlusRecord and pokerMaxRecord.
        // Any other recordType requests nothing.
        if (recordType == RECORD_TYPE_POKER) {
            liveWeltatixViewModel.pokerRecord();
        } else if(recordType == RECORD_TYPE_PLUS){
            liveWeltatixViewModel.pokerPlusRecord();
        } else if(recordType == RECORD_TYPE_MAX) {
            liveWeltatixViewModel.pokerMaxRecord();
        }
    }

    public void updateData(List<PokerGameRecordItemBean> itemBean) {
        // Old rows stay when the new list is null or empty, and no notify is sent. onLoadEnd still
        // runs either way.
        if (CommonObjectUtils.isNotEmpty(itemBean)) {
            recordItems.clear();
            recordItems.addAll(itemBean);
            getView().notifyDataSetChanged();
        }
        getView().onLoadEnd();
    }
}
