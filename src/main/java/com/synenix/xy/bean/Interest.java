/*
 * Interest with a read-only id and name. check is the only writable field and starts false.
 */
package com.synenix.xy.bean;

public class Interest {
    private int id;
    private String name;
    private boolean check;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
