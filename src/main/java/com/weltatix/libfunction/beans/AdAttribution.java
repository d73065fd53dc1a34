/*
 * Holds one ad attribution record as eight strings, filled either from explicit values or, in
 * part, from an Adjust SDK attribution object. There are no setters, so the getters return
 * whatever a constructor stored.
 */
package com.weltatix.libfunction.beans;

import com.adjust.sdk.AdjustAttribution;

public class AdAttribution {

    String tracker;
    String tracker_id;


    String campaign_name;
    String campaign_id;
    String campaign_group_name;
    String campaign_group_id;

    String ad_name;
    String ad_id;



    /**
     * Stores each argument exactly as given, nulls included.
     */
    public AdAttribution(String tracker, String tracker_id, String campaign_name, String campaign_id, String campaign_group_name, String campaign_group_id, String ad_name, String ad_id){

        this.tracker = tracker;
        this.tracker_id = tracker_id;


        this.campaign_name  = campaign_name;
        this.campaign_id  = campaign_id;
        this.campaign_group_name  = campaign_group_name;
        this.campaign_group_id  = campaign_group_id;

        this.ad_name  = ad_name;
        this.ad_id  = ad_id;

    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getCampaign_group_id() {
        return campaign_group_id;
    }

    public String getCampaign_group_name() {
        return campaign_group_name;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public String getTracker() {
        return tracker;
    }

    public String getTracker_id() {
        return tracker_id;
    }

    /**
     * Copies only three values from the Adjust object: trackerName goes into ad_name, campaign
     * into campaign_name and adid into ad_id. The other five fields stay null, and all eight stay
     * null when attribution is null.
     */
    public AdAttribution(AdjustAttribution attribution){

        if(attribution != null) {

            this.ad_name = attribution.trackerName;

            this.campaign_name = attribution.campaign;

            this.ad_id = attribution.adid;

        }

    }


}
