/*
 * Holds leaderboard rows for one game type, fixed at construction. reloadData asks the host
 * activity's LiveWeltatixViewModel for the matching ranking, and updateData takes new rows,
 * replaces the list in place and tells the view. getData returns that same list instance, so a
 * holder of it sees each update after the notify.
 */
package com.weltatix.libbase.viewmodels;

import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.weltatix.libbase.interfaces.IPokerRanking;
import com.weltatix.libfunction.viewmodel.BaseFragmentDinoViewModel;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class DinoPokerRankingViewModel extends BaseFragmentDinoViewModel<IPokerRanking> {
    private List<GameRankingItemBean> rankingItems = new ArrayList<>();

    private int rankingType;

    public final static int RANKING_TYPE_POKER = 1;
    public final static int RANKING_TYPE_PLUS = 2;
    public final static int RANKING_TYPE_MAX = 3;

    public DinoPokerRankingViewModel(IPokerRanking view, int rankingType) {
        super(view);
        this.rankingType = rankingType;
    }

    /**
     * Returns null when the host is not a LiveWeltatixActivity or vm() throws. Callers must check
     * for null.
     */
    private LiveWeltatixViewModel getLiveWeltatixViewModel(){
        try {
            // vm() is reached only through this check, so a host of any other type gives null.
            if (getActivity() instanceof LiveWeltatixActivity){
                return ((LiveWeltatixActivity)getActivity()).vm();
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
        LiveWeltatixViewModel liveWeltatixViewModel = getLiveWeltatixViewModel();
        if (liveWeltatixViewModel != null){
            // A rankingType other than 1, 2 or 3 passes through every branch, so reloadData does
            // nothing. It also does nothing while no LiveWeltatixViewModel is found.
            if(rankingType == RANKING_TYPE_POKER){
                liveWeltatixViewModel.pokerRanking();
            }else if(rankingType == RANKING_TYPE_PLUS){
                liveWeltatixViewModel.pokerPlusRanking();
            }else if(rankingType == RANKING_TYPE_MAX){
                liveWeltatixViewModel.pokerMaxRanking();
            }
        }
    }

    public void updateData(List<GameRankingItemBean> itemBean) {
        // A null or empty list keeps the old rows and skips the notify, but onLoadEnd still runs,
        // so the view's load-end callback fires on every call.
        if (CommonObjectUtils.isNotEmpty(itemBean)) {
            rankingItems.clear();
            rankingItems.addAll(itemBean);
            getView().notifyDataSetChanged();
        }
        getView().onLoadEnd();
    }
}
