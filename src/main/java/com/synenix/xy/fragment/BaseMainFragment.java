/*
 * Declares five abstract hooks that every concrete subclass of this BaseFragment must implement.
 */
package com.synenix.xy.fragment;

public abstract class BaseMainFragment extends BaseFragment {

    public abstract void setLastLoadTime();

    public abstract void activeRefresh();

    public abstract void autoRefreshList();

    public abstract void sendRingMsg();

    public abstract void clearMsg();
}
