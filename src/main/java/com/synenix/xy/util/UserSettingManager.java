/*
 * Reads and writes boolean user settings kept as a JSON string in shared preferences under the
 * current user's id, inside a nested "preference" object. getSetting returns false when the
 * record, the preference object or the key is missing or malformed, and when no preference object
 * exists it passes the parsed record to ApplicationUtil.initSystemDefaultSettingPreference.
 * setSetting rewrites the whole record with one key changed, but only if a preference object
 * already exists; otherwise getJSONObject throws and nothing is saved.
 */
package com.synenix.xy.util;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.SharedPrefencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingManager {
    public static boolean getSetting(String key) {
        String str = SharedPrefencesUtils.getString(String.valueOf(AppUser.getInstance().getUser().getId()), new String("{}"));
        boolean value = false;
        try {
            JSONObject jsonObject = new JSONObject(str);
            String preferenceStr = jsonObject.optString("preference", null);
            if(preferenceStr == null){
                //用户之前没有设置过preference
                ApplicationUtil.initSystemDefaultSettingPreference(jsonObject);
            }else {
                JSONObject preferenceJson = new JSONObject(preferenceStr);
                value = preferenceJson.getBoolean(key);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static void setSetting(String key, boolean value) {
        String str = SharedPrefencesUtils.getString(String.valueOf(AppUser.getInstance().getUser().getId()), new String("{}"));
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject preferenceJson = jsonObject.getJSONObject("preference");
            preferenceJson.put(key, value);
            jsonObject.put("preference", preferenceJson);
            SharedPrefencesUtils.putString(String.valueOf(AppUser.getInstance().getUser().getId()), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
