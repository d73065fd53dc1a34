/*
 * Serializable profile bean for data binding; the getters expose the parsed fields, and only the
 * diamond balance is observable.
 */
package com.weltatix.libfunction.beans;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.weltatix.libfunction.BR;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user's profile as parsed from the login/my_info "msg" object.
 */
public class UserInfo extends BaseObservable implements Serializable {
    private String id;
    private int sex;
    private long diamond;
    private String country;
    private String whatsApp;
    private List<String> interest;

    public String getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    @Bindable
    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
        notifyPropertyChanged(BR.diamond);
    }

    public String getCountry() {
        return country;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public List<String> getInterest() {
        return interest;
    }
}
