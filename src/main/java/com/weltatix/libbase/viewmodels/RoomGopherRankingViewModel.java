/*
 * Holds the rows behind the gopher ranking list. reloadData asks the hosting activity's live view
 * model to request the ranking. The results come back through updateData, which replaces the rows
 * in place and tells the view.
 */
package com.weltatix.libbase.viewmodels;

import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.weltatix.libbase.interfaces.IPokerRanking;
import com.weltatix.libfunction.viewmodel.BaseFragmentDinoViewModel;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomGopherRankingViewModel extends BaseFragmentDinoViewModel<IPokerRanking> {

    /**
     * getData hands out this same instance, and updateData keeps it by using clear and addAll, so
     * an adapter holding the list sees every update.
     */
    private List<GameRankingItemBean> rankingItems = new ArrayList<>();


    public RoomGopherRankingViewModel(IPokerRanking iRankingView) {
        super(iRankingView);
    }

    /**
     * Returns null when the host is not a LiveWeltatixActivity or vm() throws, so callers must check
     * for null.
     */
    private LiveWeltatixViewModel getLiveViewModel() {
        try {
            if (getActivity() instanceof LiveWeltatixActivity) {
                return ((LiveWeltatixActivity) getActivity()).vm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<GameRankingItemBean> getData() {
        return rankingItems;
    }

    public void reloadData() {
        LiveWeltatixViewModel liveWeltatixViewModel = getLiveViewModel();
        if (liveWeltatixViewModel != null) {
            // Without a live view model nothing is requested, and onLoadEnd is not reached from
            // here.
            liveWeltatixViewModel.sendGopherRanking();
        }
    }

    public void updateData(List<GameRankingItemBean> items) {
        // Null or empty input leaves the previous rows in place, but onLoadEnd still runs so that
        // loading can end.
        if (CommonObjectUtils.isNotEmpty(items)) {
            rankingItems.clear();
            rankingItems.addAll(items);
            getView().notifyDataSetChanged();
        }
        getView().onLoadEnd();
    }

}
