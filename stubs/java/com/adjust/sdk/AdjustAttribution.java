// Stand-in for Adjust's AdjustAttribution: where an install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String campaign;
    public String adgroup;
    public String adid;

    @Override
    public String toString() {
        return "tn:" + trackerName + " cp:" + campaign + " ag:" + adgroup + " adid:" + adid;
    }
}
