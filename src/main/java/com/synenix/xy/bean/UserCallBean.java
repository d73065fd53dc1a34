/*
 * Pairs a string payload with an optional UserDetailsInfo and reads follow state, status and the
 * supreme flag from it. When the info is null, these reads give 0 or false instead of throwing.
 */
package com.synenix.xy.bean;

import java.io.Serializable;

public class UserCallBean implements Serializable {
    private String data;
    private UserDetailsInfo mUserInfo;

    public UserCallBean(String data, UserDetailsInfo userInfo) {
        this.data = data;
        mUserInfo=userInfo;
    }

    public String getData() {
        return data;
    }

    public int getFollow() {
        return mUserInfo!=null?mUserInfo.getIs_concern():0;
    }

    public int getStatus() {
        return mUserInfo!=null?mUserInfo.getStatus():0;
    }

    public void setData(String data) {
        this.data = data;
    }

    public UserDetailsInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * True only when the info is present and its is_supreme equals exactly 1; any other value,
     * such as 0 or 2, gives false.
     */
    public boolean isSuperme(){
        if(mUserInfo!=null&&mUserInfo.getIs_supreme()==1){
            return true;
        }
        return false;
    }

    public void setUserInfo(UserDetailsInfo userInfo) {
        mUserInfo = userInfo;
    }
}
