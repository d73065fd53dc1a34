/*
 * Extends the base view contract with three callbacks delivering a string list, a string id and
 * bean data.
 */
package com.synenix.xy.interfaces;

import com.weltatix.libfunction.interfaces.IBaseWeltatixView;
import com.synenix.xy.bean.PayMainBean;

import java.util.List;

public interface IPayView extends IBaseWeltatixView {
    void onGetRechargeList(List<String> data);
    void onGetGold(String id);
    void onGetData(List<PayMainBean> data);
}
