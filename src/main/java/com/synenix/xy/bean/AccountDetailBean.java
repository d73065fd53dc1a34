/*
 * Holds one account record whose amounts and time arrive as strings and are converted on each
 * read. getAccount and getAmount parse their string to a double and round it to two decimals.
 * getCtime appends three zeros to the stored time and passes the resulting long to
 * TimeUtil.stampToDate.
 */
package com.synenix.xy.bean;

import com.synenix.xy.util.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AccountDetailBean {
    private String id;
    private String ctime;
    private String account;
    private String amount;
    private String type;
    private String sub_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return sub_type;
    }

    public void setSubType(String sub_type) {
        this.sub_type = sub_type;
    }

    public double getAccount() {
        // Double.valueOf throws on a null or non-numeric string; "12.345" becomes 12.35 under
        // HALF_UP.
        BigDecimal decimal = BigDecimal.valueOf(Double.valueOf(account));
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);
        return decimal.doubleValue();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public double getAmount() {
        BigDecimal decimal = BigDecimal.valueOf(Double.valueOf(amount));
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);

        return decimal.doubleValue();
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCtime() {
        // Appending "000" multiplies by 1000 as text, so "12" becomes 12000; a null ctime yields
        // "null000" and Long.parseLong throws.
        return TimeUtil.stampToDate(Long.parseLong(ctime + "000"));
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
