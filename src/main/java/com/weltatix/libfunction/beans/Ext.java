package com.weltatix.libfunction.beans;

import java.io.Serializable;

/**
 * Profile details that User keeps under "ext".
 */
public class Ext implements Serializable {
    public String bust;
    public String weight;
    public int job;
    public int education;
    public String birthday;
    public String constellation;
}
