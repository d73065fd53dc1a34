/*
 * Plain holder of one register row. RegisterTable.values copies its fields into ContentValues, and
 * RegisterTable.query fills it back from a cursor.
 */
package com.cj.lib.app.database.bean;

/**
 * The single row of the device activation report state.
 */
public class RegisterBean {
    /**
     * guid and imei start as empty strings, but query sets them from the cursor, so a stored row's
     * values replace these defaults.
     */
    private String guid = "";
    private String imei = "";
    private int registerState;
    /**
     * nextCheckTime and appHeartTime are stored in the INTEGER columns next_check_time and
     * app_heart_time.
     */
    private long nextCheckTime;
    private long appHeartTime;
    private int apkUpLoadOK;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getRegisterState() {
        return registerState;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public long getNextCheckTime() {
        return nextCheckTime;
    }

    public void setNextCheckTime(long nextCheckTime) {
        this.nextCheckTime = nextCheckTime;
    }

    public long getAppHeartTime() {
        return appHeartTime;
    }

    public void setAppHeartTime(long appHeartTime) {
        this.appHeartTime = appHeartTime;
    }

    public int getApkUpLoadOK() {
        return apkUpLoadOK;
    }

    public void setApkUpLoadOK(int apkUpLoadOK) {
        this.apkUpLoadOK = apkUpLoadOK;
    }
}
