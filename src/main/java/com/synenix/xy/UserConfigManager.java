/*
 * Loads and holds the app's runtime configuration from three sources: profile option lists from a
 * JSON string resource, a server config fetched over HTTPS, and the device's rough location. The
 * constructor starts all of it. It first restores the cached location and parses local options
 * synchronously, then fires the config request, and after two seconds starts locating the device.
 * Location flows from the last known network fix, or an IP lookup when there is none, into reverse
 * geocoding, and from there into an address-list request for the resolved city. Server config
 * lands in configMap, which holds parsed key/value tables, and jsonConfigMap, which holds raw JSON
 * sections; getters read these on demand and fall back to built-in defaults until a response has
 * arrived.
 */
package com.synenix.xy;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.GsonUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.SoPatchManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigManager {

    /**
     * Depending on where each is read, these strings name a section of the config JSON, an entry
     * inside the pay_price section, or a shared-preferences key. Those used in this class also
     * serve as keys into configMap or jsonConfigMap.
     */
    public static final String CONFIG_BUST = "bust";
    public static final String CONFIG_JOB = "job";
    public static final String CONFIG_INCOME = "income";
    public static final String CONFIG_EDUCATION = "education";
    public static final String CONFIG_MARRY = "marry";
    public static final String CONFIG_GENDER = "gender";
    public static final String CONFIG_CONSTELLATION = "constellation";
    public static final String CONFIG_LIMIT_REGISTER = "limit_register";
    public static final String CONFIG_LIMIT_GEO = "limit_geo";
    public static final String CONFIG_HEIGHT = "height";
    public static final String CONFIG_WEIGHT = "weight";
    public static final String CONFIG_AGE = "age";
    public static final String CONFIG_PAY_PRICE = "pay_price";
    public static final String CONFIG_CUSTOMER_SERVICE = "custom_service";
    /**
     * Fallbacks returned by getServicePhoneNum and getServiceQQ when the custom_service section is
     * missing or lacks the field.
     */
    public static final String SERVICE_PHONE = "1891234123";
    public static final String SERVICE_QQ = "1234567";
    public static final String CONFIG_MONEY_BACK = "money_back";
    /**
     * Names inside the pay_price section rather than top-level sections. gold, scroll and vip are
     * read by getGoldConsumeArray, setScrollContent and getVipConsumeArray.
     */
    public static final String CONFIG_PAY_PRICE_GIFT = "aidou";
    public static final String CONFIG_PAY_PRICE_GOLD = "gold";
    public static final String CONFIG_PAY_PRICE_SCROLL = "scroll";
    public static final String CONFIG_CHAT_HIT_RATE = "hit_rate";
    public static final String CONFIG_TIME_INTERVAL = "h_range_min_interval";
    public static final String CONFIG_PAY_PRICE_STAMP = "stamp";
    public static final String CONFIG_PAY_PRICE_VIP = "vip";
    public static final String CONFIG_ALARM = "alarm";
    public static final String CONFIG_COMPLAIN = "complain";
    public static final String CONFIG_TIPOFF = "tipoff";
    public static final String CONFIG_H5GAME = "h5_game";
    public static final String CONFIG_VIP_PRIVILEGE = "vip_privilege";
    public static final String CONFIG_LOCATION_INFO = "location_info";
    /**
     * Created with no arguments, so it binds to the looper of the thread that constructs this
     * object; the constructor must therefore run on a thread that has one. Posted follow-up
     * requests run on that thread.
     */
    private Handler handler;
    /**
     * Filled by parseGeoResult with all spaces removed; stays null until the first reverse geocode
     * succeeds, which is why getGeoProvince substitutes a string resource.
     */
    private String province;
    private String city;
    private String district;
    /**
     * One map per nearby point of interest, keyed name, poiType, distance and tag; it is replaced
     * with a new list on every geocode result.
     */
    private List<HashMap<String, String>> poiList;
    /**
     * handleAddressList appends to both lists without clearing them. addressList then drops the
     * current district, while allAddresses keeps every name received.
     */
    private List<String> addressList = new LinkedList<>();
    private List<String> allAddresses = new LinkedList<>();
    /**
     * Rebuilt in place by setScrollContent; getScrollContent hands out this same list, so callers
     * see later rebuilds.
     */
    private List<String> scrollContent = new ArrayList<>();
    /**
     * The fields from here down are defaults; parseConfig overwrites them with server values,
     * mostly using the current value as the fallback when a key is absent.
     */
    private boolean checkVipInMain = false;
    private boolean market = false;
    private double tax = 0;
    private int ratio = 100;
    private int goldLimit = 50000;
    private int singleMessageCost = 1;
    private int singleMessageCostStamp = 1;
    private int msgCostType = 0;
    private String protocolUrl = "http://app.example/public/html/agreement.html";
    private int refreshInterval = 20;
    private int autoSelectPay = 1;
    private boolean backgroundNotificationEnable = true;
    private List<Present> presents = new ArrayList<>();
    private int voiceRingCount = 5;
    /**
     * Measured in seconds; updateConfig multiplies it by 1000 before comparing it with elapsed
     * milliseconds.
     */
    private int updateConfigMinInterval = 60;
    private String serviceUrl = "";
    /**
     * Kept as strings and parsed to int on read; once a custom_service section supplies a value,
     * it replaces the default in the field.
     */
    private String depositSwitch = "1";
    private String shopSwitch = "1";

    /**
     * Restored from preferences at startup and replaced by requestLocation when a fresh network
     * fix exists, so it may be stale or null.
     */
    private LocationInfo locationInfo;

    private String rankUrl;

    /**
     * Maps a section name to an ordered map. Insertion order is what lets getConfigArray return
     * option labels in the JSON's numbered order. A value may be null when a parse helper failed
     * on its section.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Object>> configMap = new LinkedHashMap<>();

    /**
     * Holds raw server sections and stays empty until a config response with code 200 parses at
     * least its first sections.
     */
    private LinkedHashMap<String, JSONObject> jsonConfigMap = new LinkedHashMap<>();

    /**
     * Order matters: cached location and local options are ready before any getter runs, while the
     * network config and the location lookup complete later through callbacks.
     */
    public UserConfigManager() {
        handler = new Handler();

        // Called with no config, so only the enable check and the stored-record lookup in
        // handleSoPatch run here.
        initSoPatch();

        loadLocationInfo();
        loadLocalConfig();

        requestConfig();

        // Location is looked up two seconds after construction rather than inline, and the delay
        // runs on the same handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocation();
            }
        }, 2000);
    }

    /**
     * Takes longitude first but writes latitude first into the location parameter. For example,
     * reverseGeocode("116.4", "39.9") sends location=39.9,116.4. pois=1 asks for the nearby points
     * that parseGeoResult reads.
     */
    private void reverseGeocode(String longitude, String latitude) {
        String url = String.format("https://api.map.baidu.com/geocoder/v2/?ak=%s&location=%s,%s&output=json&pois=1",
                AppUser.getInstance().getUser().getAk(), latitude, longitude);
        AppAsyncHttpHelper
                .getByAbsoluteUrl(url, null,
                        new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                            @Override
                            public void onHttpListener(boolean isSucceed, JSONObject data) {
                                handleGeoResponse(isSucceed, data);
                            }
                        });
    }

    /**
     * Fallback when no network fix is available: the service locates the device by its IP, and
     * handleIpResponse passes the returned point on to reverseGeocode.
     */
    private void requestIpLocation() {
        String url = String.format("https://api.map.baidu.com/location/ip?ak=%s&coor=bd09ll",
                AppUser.getInstance().getUser().getAk());
        AppAsyncHttpHelper
                .getByAbsoluteUrl(url, null,
                        new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                            @Override
                            public void onHttpListener(boolean isSucceed, JSONObject data) {
                                handleIpResponse(isSucceed, data);
                            }
                        });
    }

    /**
     * Each getString throws if its key is missing. The catch then leaves any earlier geo fields
     * updated and later ones unchanged, and skips the address request.
     */
    private void parseGeoResult(JSONObject result) {
        try {
            JSONObject addressComponent = result.getJSONObject("addressComponent");
            province = addressComponent.getString("province");
            // Spaces are stripped so that later equality checks, such as removing the district
            // from addressList, compare compact names.
            province = province.replace(" ", "");
            city = addressComponent.getString("city");
            city = city.replace(" ", "");
            district = addressComponent.getString("district");
            district = district.replace(" ", "");

            // optJSONArray returns null when pois is absent. The length call then throws and the
            // catch ends parsing, leaving poiList empty and no address request sent.
            JSONArray jsonArray = result.optJSONArray("pois");
            poiList = new ArrayList<>();
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                final HashMap<String, String> poiItem = new HashMap<>();

                poiItem.put("name", obj.getString("name"));
                poiItem.put("poiType", obj.getString("poiType"));
                poiItem.put("distance", obj.getString("distance"));
                poiItem.put("tag", obj.getString("tag"));

                poiList.add(poiItem);
            }

            // Posted rather than called directly, so the address request starts from the handler's
            // thread and uses the city parsed just above.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestAddressList(city);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the preference key is unset, because "empty" is the default returned for a
     * missing key. Only the first entry of novip_spread_app is stored, and only when its URL is
     * non-empty. The -1 and status numbers are the initial values written into the record.
     */
    private void saveSpreadApkInfo(JSONObject obj) {
        final String jsonStr = SharedPrefencesUtils.getString("dl_sth_apk_4nv_json", "empty");
        if (jsonStr.equals("empty")) {
            try {
                final JSONArray array = obj.optJSONArray("novip_spread_app");
                if (array != null && array.length() > 0) {
                    JSONObject theObj = array.optJSONObject(0);
                    final String url = theObj.optString("app_url_4apk");
                    String fileName = theObj.optString("app_name") + ".apk";
                    if (url.length() > 0) {
                        JSONObject theJsonInfo = new JSONObject();
                        theJsonInfo.put("dl_sth_apk_4nv_url", url);
                        theJsonInfo.put("dl_sth_apk_4nv_reference", -1);
                        theJsonInfo.put("dl_sth_apk_4nv_status", 1911);
                        theJsonInfo.put("dl_sth_apk_4nv_length", -1);
                        theJsonInfo.put("dl_sth_apk_4nv_name", fileName);
                        SharedPrefencesUtils.putString("dl_sth_apk_4nv_json", theJsonInfo.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless dynamic loading is enabled and no record is stored yet. It takes the
     * first entry of the "so" array and stores a record whose download, unzip and install flags
     * all start false. A missing "so" array makes array null, so getJSONObject throws and the
     * catch skips the record.
     */
    private void handleSoPatch(JSONObject config) {
        if (!SoPatchManager.soDynamicLoadEnable()) {
            return;
        }
        final String soLocalJsonStr = SharedPrefencesUtils.getString("so_patch_json", "empty");
        Bundle theData = new Bundle();
        if (soLocalJsonStr.equals("empty")) {
            if (config != null) {
                try {
                    final JSONArray array = config.optJSONArray("so");
                    final JSONObject obj = array.getJSONObject(0);

                    final String zipUrl = obj.getString("so_zip_url");
                    final String zipName = obj.getString("so_zip_name");
                    final String zipMd5s = obj.getString("so_zip_md5s");

                    if (zipUrl != null && zipUrl.length() > 0) {
                        JSONObject theJsonInfo = new JSONObject();
                        theJsonInfo.put("so_patch_so_zip_url", zipUrl);
                        theJsonInfo.put("so_patch_so_zip_length", -1);
                        theJsonInfo.put("so_patch_so_zip_name", zipName);
                        theJsonInfo.put("so_patch_file_md5s", zipMd5s);

                        theJsonInfo.put("so_patch_so_zip_download_ok", false);
                        theJsonInfo.put("so_patch_unzip_ok", false);
                        theJsonInfo.put("so_patch_install_abi_ok", false);
                        SharedPrefencesUtils.putString("so_patch_json", theJsonInfo.toString());
                        theData.putString("so_local_json", theJsonInfo.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Gson builds new label objects on every call, so flags set by one caller do not carry over to
     * the next. A null result means nothing usable is stored, and both callers check for it.
     */
    private List<ImpressLabel> loadLabelList() {
        final String jsonStr = SharedPrefencesUtils.getString("label_list", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ImpressLabel>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * A missing data array makes data null, so length throws a NullPointerException. This is not a
     * JSONException, so the catch here does not handle it.
     */
    private void handleAddressList(boolean isSucceed, JSONObject list) {
        if (!isSucceed) return;

        try {
            JSONArray data = list.optJSONArray("data");
            final int length = data.length();
            for (int i = 0; i < length; i++) {
                addressList.add(data.getString(i));
            }

            allAddresses.addAll(addressList);
            // Removes only the first entry equal to the current district; all copies stay in
            // allAddresses.
            addressList.remove(district);
            AppLog.i("***", "handleAddressInfoResponse.obj: " + list.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The geocoder reply nests everything under result; a missing result throws and is logged,
     * leaving the geo fields unchanged.
     */
    private void handleGeoResponse(boolean isSucceed, JSONObject obj) {
        if (!isSucceed) return;

        try {
            parseGeoResult(obj.getJSONObject("result"));
            AppLog.i("***", "handleGeoInfo.obj: " + obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The IP service returns x as longitude and y as latitude, matching reverseGeocode's parameter
     * order.
     */
    private void handleIpResponse(boolean isSucceed, JSONObject obj) {
        if (!isSucceed) return;

        try {
            final JSONObject point = obj.getJSONObject("content").getJSONObject("point");
            final String x = point.getString("x").toString();
            final String y = point.getString("y").toString();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    reverseGeocode(x, y);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The response is logged before the success check, so a failed call logs a null or partial
     * body. A body code other than 200 is ignored even when the HTTP call succeeds.
     */
    private void handleConfigResponse(boolean isSucceed, JSONObject response) {
        AppLog.i("aaa", "CONFIG:" + response);
        if (!isSucceed) return;

        final int code = response.optInt("code");
        if (code != 200) return;

        try {
            JSONObject data = response.getJSONObject("data");
            parseConfig(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or missing preference leaves locationInfo null until requestLocation finds a fix.
     */
    private void loadLocationInfo() {
        final String stringLocation = SharedPrefencesUtils.getString(CONFIG_LOCATION_INFO);
        if (!TextUtils.isEmpty(stringLocation)) {
            locationInfo = GsonUtils.fromJson(stringLocation, LocationInfo.class);
        }
    }

    private void initSoPatch() {
        handleSoPatch(null);
    }

    /**
     * A null array keeps the previous gifts; a non-null array replaces them. Entries that are not
     * objects are skipped, and missing fields become 0 or an empty string through optInt and
     * optString.
     */
    private void parsePresents(JSONArray array) {
        if (array != null) {
            presents.clear();
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                final JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Present present = new Present();
                    present.setId(obj.optInt("id"));
                    present.setName(obj.optString("name"));
                    present.setPrice(obj.optInt("price"));
                    present.setImg(obj.optString("img"));
                    presents.add(present);
                }
            }
        }
    }

    /**
     * Uses the last known network location; falls back to IP based location.
     */
    private void requestLocation() {
        // The application context is used for the system service so that no activity is held.
        Context context = LokApp.getInstance();
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mgr.getProviders(true);
        if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            Location location = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // The country name is derived from the fix and stored with it as JSON, so
                // loadLocationInfo can restore both on the next start.
                String locationCountryName = ApplicationUtil.getLocationCountryName(LokApp.getInstance(), location.getLatitude(), location.getLongitude());
                locationInfo = new LocationInfo(location.getLongitude(), location.getLatitude(), locationCountryName);
                SharedPrefencesUtils.putString(CONFIG_LOCATION_INFO, GsonUtils.toJson(locationInfo));

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same fix is then reverse-geocoded on the handler's thread to fill
                        // province, city and district.
                        reverseGeocode("" + location.getLongitude(), "" + location.getLatitude());
                    }
                });
            } else {
                AppLog.i("***", "location == null");
                requestIpLocation();
            }
        } else {
            AppLog.i("***", "location: no NETWORK_PROVIDER using IP");
            requestIpLocation();
        }
    }

    /**
     * Parses the from/to range used for both age and height. Either key missing or not an int
     * makes it return null, and that null is what configMap stores.
     */
    private LinkedHashMap<String, Object> parseAgeRange(JSONObject config) {
        try {
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("from", config.getInt("from"));
            map.put("to", config.getInt("to"));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All eleven integers are required; if any one is missing, the whole hit-rate entry becomes
     * null rather than a partial map.
     */
    private LinkedHashMap<String, Object> parseHitRate(JSONObject config) {
        try {
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("say_hello", config.getInt("say_hello"));
            map.put("random_say_hello", config.getInt("random_say_hello"));
            map.put("chat_again", config.getInt("chat_again"));
            map.put("interval_time", config.getInt("interval_time"));
            map.put("poll_chat_rate_incre", config.getInt("poll_chat_rate_incre"));
            map.put("poll_chat_rate_decre", config.getInt("poll_chat_rate_decre"));
            map.put("poll_max_chat_rate", config.getInt("poll_max_chat_rate"));
            map.put("poll_min_chat_rate", config.getInt("poll_min_chat_rate"));
            map.put("poll_chat_rate_init", config.getInt("poll_chat_rate_init"));

            map.put("voice_chat_rate", config.getInt("voice_chat_rate"));
            map.put("max_geo_msg_count", config.getInt("max_geo_msg_count"));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the entries "1", "2", … in order and stops at the first missing index. For example,
     * {"1":{"name":"A","value":3},"2":{"name":"B","value":5},"4":{…}} gives {A=3, B=5}, and "4" is
     * never reached. A repeated name keeps its first position but takes the later value.
     */
    private LinkedHashMap<String, Object> parseOptionMap(JSONObject config) {
        try {
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            int index = 1;
            while (config.has("" + index)) {
                final JSONObject obj = config.getJSONObject("" + index++);
                final String name = obj.getString("name");
                map.put(name, obj.getInt("value"));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both tag and poitype must be strings present in the section, or the entry becomes null.
     */
    private LinkedHashMap<String, Object> parseLimitGeo(JSONObject config) {
        try {
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("tag", config.getString("tag"));
            map.put("poitype", config.getString("poitype"));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both man and woman must be ints present in the section, or the entry becomes null.
     */
    private LinkedHashMap<String, Object> parseLimitRegister(JSONObject config) {
        try {
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("man", config.getInt("man"));
            map.put("woman", config.getInt("woman"));
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadLocalConfig() {
        parseLocalConfig(LokApp.getInstance());
    }

    /**
     * Only scroll lines containing the localized fare word are examined, and only the first run of
     * digits is parsed. A run too large for an int throws NumberFormatException, which propagates
     * to setScrollContent's catch and stops the loop for later lines.
     */
    private void extractFareAmount(String content) {
        Context context = LokApp.getInstance().currentContext();
        if (!content.contains(context.getString(R.string.fare))) return;
        Pattern pattern = Pattern.compile("\\d+");
        final Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            int amount = Integer.valueOf(matcher.group(0));
        }
    }

    /**
     * The city comes from the reverse-geocode result, and the reply goes to handleAddressList.
     */
    private void requestAddressList(String city) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("city", city);
        AppAsyncHttpHelper
                .httpsGet("/app/misc/address_list.php", params,
                        new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                            @Override
                            public void onHttpListener(boolean isSucceed, JSONObject list) {
                                handleAddressList(isSucceed, list);
                            }
                        });
    }

    /**
     * The path is relative to the app's own server; both the constructor and updateConfig call
     * this.
     */
    private void requestConfig() {
        AppAsyncHttpHelper
                .httpsGet("/app/misc/config.php", null,
                        new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                            @Override
                            public void onHttpListener(boolean isSucceed, JSONObject response) {
                                handleConfigResponse(isSucceed, response);
                            }
                        });
    }

    /**
     * Never returns null; no stored labels yield an empty list.
     */
    public List<ImpressLabel> getAllLabelList() {
        List<ImpressLabel> labelList = loadLabelList();
        if (labelList != null) {
            return labelList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds display labels only for height (with the unit suffix) and age (no suffix); any other
     * name returns null. The end is exclusive. For example, from=150 and to=153 for height give
     * ["150<unit>", "151<unit>", "152<unit>"]. The context argument is used only for height, with
     * the current context substituted when it is null.
     */
    public String[] getArrangeConfigArray(String configName, Context context) {
        if (configMap != null && configMap.get(configName) != null) {
            final int from = (Integer) configMap.get(configName).get("from"), to = (Integer) configMap.get(configName).get("to");

            String unit;
            if (configName.equals(CONFIG_HEIGHT)) {
                context = (context == null) ? LokApp.getInstance().currentContext() : context;
                unit = context.getString(R.string.height_unit);
            } else if (configName.equals(CONFIG_AGE)) {
                unit = "";
            } else
                return null;

            final List<String> list = new ArrayList<>();
            for (int i = from; i < to; i++) {
                list.add(i + unit);
            }
            return list.toArray(new String[list.size()]);
        }
        return null;
    }

    /**
     * Reverses the labels built above by stripping the unit or word and trimming. For example,
     * "170<unit>" for height returns "170". Types other than height, weight and age return an
     * empty string.
     */
    public String getArrangeConfigValue(String type, String value, Context context) {
        context = context == null ? LokApp.getInstance() : context;
        if (type.equals(CONFIG_HEIGHT)) {
            return value.replace(context.getString(R.string.height_unit), "").trim();
        }
        if (type.equals(CONFIG_WEIGHT)) {
            return value.replace("kg", "").trim();
        }
        if (type.equals(CONFIG_AGE)) {
            return value.replace(context.getString(R.string.age_word), "").trim();
        }
        return "";
    }

    /**
     * Returns the option labels in insertion order, which for local options is the numbered order
     * in the JSON.
     */
    public String[] getConfigArray(String configName) {
        if (configMap != null && configMap.get(configName) != null) {
            return configMap.get(configName).keySet().toArray(new String[configMap.get(configName).size()]);
        }
        return null;
    }

    /**
     * Returns "1" both when the section is missing and when the key is missing, so callers cannot
     * tell a missing entry from a real value of 1.
     */
    public String getConfigValue(String type, String key) {
        if (configMap.get(type) == null)
            return "1";
        if (configMap.get(type).get(key) == null)
            return "1";
        return "" + configMap.get(type).get(key);
    }

    /**
     * The server value replaces the field and stays even if a later section omits it;
     * Integer.parseInt throws on a non-numeric value.
     */
    public int getDepositSwitch() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_CUSTOMER_SERVICE);
        if (obj != null) {
            depositSwitch = obj.optString("deposit_switch", depositSwitch);
        }
        return Integer.parseInt(depositSwitch);
    }

    /**
     * Returns null before the first config response, or when pay_price has no super_vip_desc
     * array.
     */
    public JSONArray getDukePowerArray() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_PAY_PRICE);
        if (obj != null) {
            try {
                final JSONArray array = obj.optJSONArray("super_vip_desc");
                return array;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getGeoCity() {
        return city;
    }

    public String getGeoDistrict() {
        return district;
    }

    /**
     * Returns three localized placeholder labels for location, city and area, in that order.
     */
    public List<String> getGeoPlaceHolders() {
        final List<String> params = new ArrayList<>();
        params.add(LokApp.getInstance().currentContext().getString(R.string.location_name));
        params.add(LokApp.getInstance().currentContext().getString(R.string.city_name));
        params.add(LokApp.getInstance().currentContext().getString(R.string.area_name));
        return params;
    }

    public String getGeoProvince() {
        if (TextUtils.isEmpty(province)) {
            return LokApp.getInstance().currentContext().getString(R.string.geo_name);
        } else {
            return province;
        }
    }

    /**
     * An absent gold array makes array null, so toString throws; the catch then falls through to
     * return null, as it does when pay_price itself is missing.
     */
    public List<Consume> getGoldConsumeArray() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_PAY_PRICE);
        if (obj != null) {
            try {
                final JSONArray array = obj.optJSONArray(CONFIG_PAY_PRICE_GOLD);
                Gson gson = new Gson();
                Type type = new TypeToken<List<Consume>>() {
                }.getType();
                List<Consume> consumeList = gson.fromJson(array.toString(), type);
                return consumeList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps only labels whose type is "0" and checks the first choseCount of them. For example,
     * choseCount 2 with four matching labels checks the first two and unchecks the other two. A
     * choseCount of 0 or less leaves every returned label unchecked.
     */
    public List<ImpressLabel> getGoodLabelList(int choseCount) {
        List<ImpressLabel> labels = loadLabelList();
        List<ImpressLabel> newList = new ArrayList<>();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                ImpressLabel label = labels.get(i);
                if ("0".equals(label.getType())) {
                    if (newList.size() < choseCount) {
                        label.setCheck(true);
                    } else {
                        label.setCheck(false);

                    }
                    newList.add(label);
                }
            }
        }

        return newList;
    }

    public LocationInfo getLocation() {
        return locationInfo;
    }

    public int getMsgCostType() {
        return msgCostType;
    }

    /**
     * Returns the live list, which parsePresents clears and refills in place.
     */
    public List<Present> getPresents() {
        return presents;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public int getRatio() {
        return ratio;
    }

    public List<String> getScrollContent() {
        return scrollContent;
    }

    /**
     * Uses the server's phone when the custom_service section has one, otherwise the constant.
     */
    public String getServicePhoneNum() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_CUSTOMER_SERVICE);
        if (obj != null)
            return obj.optString("phone", SERVICE_PHONE);
        return SERVICE_PHONE;
    }

    public String getServiceQQ() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_CUSTOMER_SERVICE);
        if (obj != null)
            return obj.optString("qq", SERVICE_QQ);
        return SERVICE_QQ;
    }

    /**
     * When the section exists but has no url, optString's null fallback sets the field to null and
     * that is returned.
     */
    public String getServiceUrl() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_CUSTOMER_SERVICE);
        if (obj != null) {
            serviceUrl = obj.optString("url", null);
        }
        return serviceUrl;
    }

    public int getShopSwitch() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_CUSTOMER_SERVICE);
        if (obj != null) {
            shopSwitch = obj.optString("shop_switch", shopSwitch);
        }
        return Integer.parseInt(shopSwitch);
    }

    public double getTax() {
        return tax;
    }

    /**
     * Status 2 means the tip-off shows after VIP; status 1 is checked by getTipoffShow. A missing
     * section or status counts as neither.
     */
    public boolean getTipoffAfterVipShow() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_TIPOFF);
        if (obj == null) {
            return false;
        }
        int status = obj.optInt("status", 0);
        return status == 2;

    }

    public boolean getTipoffShow() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_TIPOFF);
        if (obj == null) {
            return false;
        }
        int status = obj.optInt("status", 0);
        return status == 1;
    }

    /**
     * Returns null before the first config response, when vip is absent, or when Gson cannot parse
     * it; the result is logged either way.
     */
    public List<Consume> getVipConsumeArray() {
        final JSONObject obj = jsonConfigMap.get(CONFIG_PAY_PRICE);
        List<Consume> consumeList = null;
        if (obj != null) {
            try {
                final JSONArray array = obj.optJSONArray(CONFIG_PAY_PRICE_VIP);
                Gson gson = new Gson();
                Type type = new TypeToken<List<Consume>>() {
                }.getType();
                consumeList = gson.fromJson(array.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLog.i("aaa", "getVipConsumeArray:" + consumeList);
        return consumeList;
    }

    public boolean isBackgroundNotificationEnable() {
        return backgroundNotificationEnable;
    }

    public boolean isCheckVipStatusInMainActivity() {
        return checkVipInMain;
    }

    public boolean onMarket() {
        return market;
    }

    /**
     * Each getJSONObject throws if its section is missing, and the catch at the end skips every
     * later step. Maps already written keep their new values, while the scalar fields keep their
     * old ones. The scroll list is rebuilt only after jsonConfigMap holds pay_price, which it
     * reads.
     */
    public void parseConfig(JSONObject obj) {
        try {
            configMap.put(CONFIG_CHAT_HIT_RATE, parseHitRate(obj.getJSONObject(CONFIG_CHAT_HIT_RATE)));
            configMap.put(CONFIG_LIMIT_REGISTER, parseLimitRegister(obj.getJSONObject(CONFIG_LIMIT_REGISTER)));
            configMap.put(CONFIG_LIMIT_GEO, parseLimitGeo(obj.getJSONObject(CONFIG_LIMIT_GEO)));

            jsonConfigMap.put(CONFIG_PAY_PRICE, obj.getJSONObject(CONFIG_PAY_PRICE));
            jsonConfigMap.put(CONFIG_CUSTOMER_SERVICE, obj.getJSONObject(CONFIG_CUSTOMER_SERVICE));
            jsonConfigMap.put(CONFIG_MONEY_BACK, obj.getJSONObject(CONFIG_MONEY_BACK));
            jsonConfigMap.put(CONFIG_ALARM, obj.getJSONObject(CONFIG_ALARM));
            jsonConfigMap.put(CONFIG_COMPLAIN, obj.getJSONObject(CONFIG_COMPLAIN));
            jsonConfigMap.put(CONFIG_TIPOFF, obj.getJSONObject(CONFIG_TIPOFF));
            jsonConfigMap.put(CONFIG_H5GAME, obj.getJSONObject(CONFIG_H5GAME));
            jsonConfigMap.put(CONFIG_VIP_PRIVILEGE, obj.getJSONObject(CONFIG_VIP_PRIVILEGE));

            AppLog.i("***", "parseConfig.mConfigMap: " + configMap.toString());

            saveSpreadApkInfo(obj);

            handleSoPatch(obj);
            this.rankUrl = obj.optString("activity_intro_rank_url");
            // Any value above 0 enables the check; an absent key counts as 0.
            checkVipInMain = obj.optInt("check_vip_status_in_main", 0) > 0;
            // An absent key defaults to 1 and so counts as on market.
            market = obj.optInt("global_market", 1) == 1;
            // There is no fallback here, so an absent or non-numeric tax_rate makes tax NaN.
            tax = obj.optDouble("tax_rate");
            this.ratio = obj.optInt("gold_ratio", ratio);
            this.goldLimit = obj.optInt("gold_limit", goldLimit);
            this.singleMessageCost = obj.optInt("single_message_cost", singleMessageCost);
            this.singleMessageCostStamp = obj.optInt("single_message_cost_stamp", singleMessageCostStamp);
            this.msgCostType = obj.optInt("single_message_cost_type", msgCostType);
            this.protocolUrl = obj.optString("protocol_url", protocolUrl);

            this.refreshInterval = obj.optInt("refresh_interval", refreshInterval);
            this.autoSelectPay = obj.optInt("auto_select_pay", autoSelectPay);
            // An absent key defaults to 1, which enables the notification.
            this.backgroundNotificationEnable = obj.optInt("background_mass_notification_enable", 1) > 0;
            this.voiceRingCount = obj.optInt("voice_ring_count", voiceRingCount);

            this.updateConfigMinInterval = obj.optInt("update_config_min_interval", updateConfigMinInterval);

            setScrollContent();
            parsePresents(obj.optJSONArray("gift_list"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from the constructor. It parses the JSON in the config string resource; a
     * failure partway through leaves the earlier sections in place.
     */
    public void parseLocalConfig(Context context) {
        try {
            final String config = context.getResources().getString(R.string.config);
            final JSONObject obj = new JSONObject(config);

            configMap.put(CONFIG_JOB, parseOptionMap(obj.getJSONObject(CONFIG_JOB)));
            configMap.put(CONFIG_EDUCATION, parseOptionMap(obj.getJSONObject(CONFIG_EDUCATION)));
            configMap.put(CONFIG_INCOME, parseOptionMap(obj.getJSONObject(CONFIG_INCOME)));
            configMap.put(CONFIG_MARRY, parseOptionMap(obj.getJSONObject(CONFIG_MARRY)));
            configMap.put(CONFIG_WEIGHT, parseOptionMap(obj.getJSONObject(CONFIG_WEIGHT)));

            // Gender is built from localized strings mapped to 1 and 2 instead of being read from
            // the JSON.
            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put(LokApp.getInstance().currentContext().getString(R.string.man), 1);
            map.put(LokApp.getInstance().currentContext().getString(R.string.woman), 2);
            configMap.put(CONFIG_GENDER, map);

            configMap.put(CONFIG_CONSTELLATION, parseOptionMap(obj.getJSONObject(CONFIG_CONSTELLATION)));
            configMap.put(CONFIG_AGE, parseAgeRange(obj.getJSONObject(CONFIG_AGE)));
            // Height uses the same from/to shape as age, read from the section named "hight" in
            // the local JSON.
            configMap.put(CONFIG_HEIGHT, parseAgeRange(obj.getJSONObject("hight")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears first so that repeated calls do not duplicate lines. A non-string entry fails the
     * cast and the catch ends the loop, keeping the lines added so far.
     */
    public List<String> setScrollContent() {
        scrollContent.clear();
        final JSONObject obj = jsonConfigMap.get(CONFIG_PAY_PRICE);
        if (obj != null) {
            try {
                final JSONArray array = obj.optJSONArray(CONFIG_PAY_PRICE_SCROLL);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        final String content = (String) array.get(i);
                        scrollContent.add(content);
                        extractFareAmount(content);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scrollContent;
    }

    /**
     * Throttles refreshes. For example, with the default 60 the limit is 60000 ms, so a call 30 s
     * after the last request returns without doing anything. The time is recorded when the request
     * is sent, not when it succeeds, so a failed request still blocks retries for the full
     * interval.
     */
    public void updateConfig() {
        long requestTime = System.currentTimeMillis();
        long minIntervalTime = updateConfigMinInterval * 1000;
        long timeSpan = requestTime - AppUser.getInstance().getConfigRequestTimeMillis();
        if (timeSpan < minIntervalTime) return;

        requestConfig();
        AppUser.getInstance().setConfigRequestTimeMillis(requestTime);
    }
}
