/*
 * Keeps a pool of match entries split into an available list and a used list, plus an index from
 * id to entry, so a caller can draw a random entry and later hand it back by id. setData adds
 * entries to the available list and the index, getRandomImage moves one random entry from
 * available to used, and releaseMatchInfo moves the indexed entry back to available. clear empties
 * all three collections.
 */
package com.synenix.xy.widget.match;

import com.synenix.xy.bean.MatchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MatchDataManager {
    private List<MatchBean> availableBeans = new ArrayList<>();
    private List<MatchBean> usedBeans = new ArrayList<>();
    private Map<Integer, MatchBean> beansById = new HashMap<>();

    public void clear() {
        if (availableBeans != null) {
            availableBeans.clear();
        }
        if (usedBeans != null) {
            usedBeans.clear();
        }
        if (beansById != null) {
            beansById.clear();
        }
    }

    public MatchBean getRandomImage() {
        int size = availableBeans.size();
        if (availableBeans == null || size <= 0) {
            return null;
        }

        Random random = new Random();
        // nextInt(size) yields 0 to size-1, so with 3 available entries the index is 0, 1 or 2;
        // the drawn entry leaves the available list and cannot be drawn again until it is
        // released.
        int index = random.nextInt(size);
        MatchBean result = null;
        if (availableBeans.size() > index) {
            if (usedBeans == null) {
                usedBeans = new ArrayList<>();
            }
            result = availableBeans.get(index);
            if (result != null) {
                availableBeans.remove(result);
                usedBeans.add(result);
            }
        }
        return result;
    }

    public void releaseMatchInfo(int beanId) {
        if (beansById == null || availableBeans == null || usedBeans == null) {
            return;
        }

        // The lookup goes through the id index, so only ids that came in through setData are
        // found; an unknown id changes nothing.
        MatchBean result = beansById.get(beanId);
        if (result != null) {
            availableBeans.add(result);
            usedBeans.remove(result);
        }

    }

    /**
     * Appends rather than replaces: a second call without clear keeps the earlier entries, and an
     * entry with an id already indexed replaces the earlier one in the index only.
     */
    public void setData(List<MatchBean> list) {
        if (availableBeans == null) {
            availableBeans = new ArrayList<>();
        }
        if (beansById == null) {
            beansById = new HashMap<>();
        }
        if (list != null && list.size() > 0) {
            for (MatchBean bean : list) {
                if (bean != null) {
                    availableBeans.add(bean);
                    beansById.put(bean.getId(), bean);
                }
            }
        }
    }
}
