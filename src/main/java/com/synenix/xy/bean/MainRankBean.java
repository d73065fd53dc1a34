/*
 * Wraps an item type fixed at construction, one MainRankItemBean, and a list of them that is
 * created lazily.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainRankBean implements Serializable {
    private int mItemType;
    private MainRankItemBean mData;
    private List<MainRankItemBean> mTitleDatas;

    public MainRankBean(int itemType) {
        mItemType = itemType;
    }

    /**
     * The list is created on the first call even when bean is null, and null beans are never
     * added. getTitleDatas returns null until this method has run once.
     */
    public void addTitleBean(MainRankItemBean bean) {
        if (mTitleDatas == null) {
            mTitleDatas = new ArrayList<>();
        }
        if (bean != null) {
            mTitleDatas.add(bean);
        }
    }

    public MainRankItemBean getData() {
        return mData;
    }

    public List<MainRankItemBean> getTitleDatas() {
        return mTitleDatas;
    }

    public void setData(MainRankItemBean data) {
        mData = data;
    }
}
