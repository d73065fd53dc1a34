/*
 * Parses a subscription configuration object into pay methods, banner URL lists and two tier
 * lists, vip and super_vip. The constructor parses pay_type first because that step fills
 * payTypeMap, and every SubscribeVipBean and the DiscountInfoBean are then built against it. With
 * no pay types the map stays null and each tier bean keeps its defaults. While building each tier
 * list, the parser counts entries whose purchase_type is 1 and records the index of the entry
 * flagged default_select; isAllVipInapp, isAllSvipInapp and the default-select getters report
 * these values.
 */
package com.synenix.xy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribePayWayBean implements Serializable {

    /**
     * Each show flag counts as on only when it equals 1; any other value, including a missing key
     * read as 0, counts as off.
     */
    private int is_show_send_good;
    private int is_show_every_day;
    private List<SubscribePayTypeBean> payTypeBeans;
    private Map<Integer, SubscribePayTypeBean> payTypeMap;

    private List<String> vip_banners;
    private List<String> super_vip_banners;

    private List<SubscribeVipBean> vipData;
    private List<SubscribeVipBean> svipData;
    private int vipDefaultSelect;
    private int svipDefaultSelect;
    private int vipInappSize;
    private int svipInappSize;

    public DiscountInfoBean getDiscountInfoBean() {
        return discountInfoBean;
    }

    public void setDiscountInfoBean(DiscountInfoBean discountInfoBean) {
        this.discountInfoBean = discountInfoBean;
    }

    /**
     * Stays null unless the payload has a discount_info object. It is built with payTypeMap, which
     * is itself null when no pay types were parsed.
     */
    private DiscountInfoBean discountInfoBean;

    public SubscribePayWayBean() {
    }

    public SubscribePayWayBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            is_show_send_good = jsonObject.optInt("is_show_send_good");
            is_show_every_day = jsonObject.optInt("is_show_every_day");

            parsePayType(jsonObject.optJSONArray("pay_type"));

            //支付档次列表图片
            parseVipBanner(jsonObject.optJSONArray("vip_banner"));
            parseSvipBanner(jsonObject.optJSONArray("super_vip_banner"));

            // Without a vip_config object neither tier parser runs, so vipData and svipData stay
            // null and both isAll checks return false.
            JSONObject vipConfig = jsonObject.optJSONObject("vip_config");
            if(vipConfig != null){
                parseVipData(vipConfig.optJSONArray("vip"));
                parseSvipData(vipConfig.optJSONArray("super_vip"));
            }

            JSONObject discount_info = jsonObject.optJSONObject("discount_info");
            if(discount_info != null){
                discountInfoBean = new DiscountInfoBean(discount_info,payTypeMap);
            }
        }
    }


    /**
     * An empty or missing array leaves both the list and the map null. A repeated pay_type keeps
     * every entry in the list but only the later one in the map: pay types [1, 2, 1] give three
     * beans in the list and two keys in the map. A non-object entry yields a bean whose pay_type
     * is 0.
     */
    private void parsePayType(JSONArray jsonArray){
        if (jsonArray != null && jsonArray.length() > 0) {
            if (payTypeBeans == null) {
                payTypeBeans = new ArrayList<>();
            }
            if (payTypeMap == null) {
                payTypeMap = new HashMap<>();
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject j = jsonArray.optJSONObject(index);
                SubscribePayTypeBean bean = new SubscribePayTypeBean(j);
                if (payTypeBeans != null) {
                    payTypeBeans.add(bean);
                }
                if (payTypeMap != null) {
                    payTypeMap.put(bean.getPay_type(), bean);
                }
            }
        }
    }

    /**
     * When the JSON constructor parses a non-null object, both banner lists are created even if
     * their arrays are missing, so the getters return an empty list rather than null.
     */
    private void parseVipBanner(JSONArray vip_banner){
        if(vip_banners == null){
            vip_banners = new ArrayList<>();
        }
        vip_banners.clear();
        parseBanner(vip_banners,vip_banner);
    }

    private void parseSvipBanner(JSONArray super_vip_banner){
        if(super_vip_banners == null){
            super_vip_banners = new ArrayList<>();
        }
        super_vip_banners.clear();
        parseBanner(super_vip_banners,super_vip_banner);
    }

    private void parseBanner(List<String> list,JSONArray jsonArray){
        if(list != null && jsonArray != null && jsonArray.length() > 0){
            for (int index = 0; index < jsonArray.length(); index++) {
                String url = jsonArray.optString(index);
                if (list != null) {
                    list.add(url);
                }
            }
        }
    }

    /**
     * The list and the in-app count are reset, but vipDefaultSelect is not. It changes only when
     * an entry has default_select 1, and the last such entry wins. Flags [0, 1, 1] make it 2; with
     * no flag set it keeps its earlier value, which is 0 on a new instance.
     */
    private void parseVipData(JSONArray vip){
        if(vipData == null){
            vipData = new ArrayList<>();
        }
        vipData.clear();
        this.vipInappSize = 0;
        if(vipData != null && vip != null && vip.length() > 0){
            for (int index = 0; index < vip.length(); index++) {
                JSONObject j = vip.optJSONObject(index);
                SubscribeVipBean bean = new SubscribeVipBean(j,payTypeMap);
                if(bean.getPurchase_type() == 1){
                    this.vipInappSize++;
                }
                if(bean.getDefault_select() == 1){
                    this.vipDefaultSelect = index;
                }
                vipData.add(bean);
            }
        }
    }

    /**
     * Runs the same steps as parseVipData for the super_vip tier, updating svipData, svipInappSize
     * and svipDefaultSelect.
     */
    private void parseSvipData(JSONArray svip){
        if(svipData == null){
            svipData = new ArrayList<>();
        }
        svipData.clear();
        this.svipInappSize = 0;
        if(svipData != null && svip != null && svip.length() > 0){
            for (int index = 0; index < svip.length(); index++) {
                JSONObject j = svip.optJSONObject(index);
                SubscribeVipBean bean = new SubscribeVipBean(j,payTypeMap);
                if(bean.getPurchase_type() == 1){
                    this.svipInappSize++;
                }
                if(bean.getDefault_select() == 1){
                    this.svipDefaultSelect = index;
                }
                svipData.add(bean);
            }
        }
    }

    /**
     * True when every parsed vip entry has purchase_type 1: three entries with three counted give
     * true. An empty vip list also gives true because 0 equals 0, while an unparsed (null) list
     * gives false.
     */
    public boolean isAllVipInapp(){
        if(vipData != null){
            return vipData.size() == vipInappSize;
        }
        return false;
    }

    public boolean isAllSvipInapp(){
        if(svipData != null){
            return svipData.size() == svipInappSize;
        }
        return false;
    }
    
    public boolean isAdjustUi() {
        return !isShowSendGood() && !isShowEveryDay();
    }

    /**
     * True only when both show flags are 1, while isAdjustUi is true only when neither is; with
     * exactly one flag set, both return false.
     */
    public boolean isHigh() {
        return isShowSendGood() && isShowEveryDay();
    }
    
    public boolean isShowSendGood() {
        return is_show_send_good == 1;
    }
    
    public boolean isShowEveryDay() {
        return is_show_every_day == 1;
    }

    public List<SubscribePayTypeBean> getPayTypeBeans() {
        return payTypeBeans;
    }

    public void setPayTypeBeans(List<SubscribePayTypeBean> payTypeBeans) {
        this.payTypeBeans = payTypeBeans;
    }

    public Map<Integer, SubscribePayTypeBean> getPayTypeMap() {
        return payTypeMap;
    }

    public void setPayTypeMap(Map<Integer, SubscribePayTypeBean> payTypeMap) {
        this.payTypeMap = payTypeMap;
    }

    public List<String> getVip_banners() {
        return vip_banners;
    }

    public void setVip_banners(List<String> vip_banners) {
        this.vip_banners = vip_banners;
    }

    public List<String> getSuper_vip_banners() {
        return super_vip_banners;
    }

    public void setSuper_vip_banners(List<String> super_vip_banners) {
        this.super_vip_banners = super_vip_banners;
    }

    public List<SubscribeVipBean> getVipData() {
        return vipData;
    }

    public void setVipData(List<SubscribeVipBean> vipData) {
        this.vipData = vipData;
    }

    public List<SubscribeVipBean> getSvipData() {
        return svipData;
    }

    public void setSvipData(List<SubscribeVipBean> svipData) {
        this.svipData = svipData;
    }

    public int getVipDefaultSelect() {
        return vipDefaultSelect;
    }

    public int getSvipDefaultSelect() {
        return svipDefaultSelect;
    }
}
