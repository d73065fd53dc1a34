/*
 * Read-only record of an amount, a cdate and a status, all kept as strings; this class offers no
 * way to set them.
 */
package com.synenix.xy.bean;

public class WithdrawBean {
    private String amount;
    private String cdate;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCdate() {
        return cdate;
    }

    public String getStatus() {
        return status;
    }
}
