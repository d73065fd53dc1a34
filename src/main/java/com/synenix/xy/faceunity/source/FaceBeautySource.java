/*
 * Supplies the face-beauty settings for the FaceUnity render kit. It turns percent values (0–100)
 * from a stored BeautifulConfigBean into FaceBeauty intensities, builds the item lists for the
 * filter, style, skin and shape panels, and keeps per-key values in the shared modelAttributeRange
 * map. Configs are read from SharedPreferences JSON in the static initializer, and defaultConfig
 * must load before styleConfigs because the style list is prefixed with it. styleParams maps each
 * style key to a callback that refreshes the range map and, on success, rewrites
 * FaceBeautyDataFactory.faceBeauty and the cached filter list before handing the object to
 * FURenderKit. The filter list is built once; after that, calls only adjust intensities, and
 * updateFilters posts a FaceBeautyFilterEvent for the matched entry.
 */
package com.synenix.xy.faceunity.source;

import android.text.TextUtils;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.enumeration.FUFaceBeautyMultiModePropertyEnum;
import com.faceunity.core.enumeration.FUFaceBeautyPropertyModeEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.bean.BeautifulConfigBean;
import com.synenix.xy.bean.events.FaceBeautyFilterEvent;
import com.synenix.xy.faceunity.DemoConfig;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.bean.FaceBeautyBean;
import com.synenix.xy.faceunity.bean.FaceBeautyFilterBean;
import com.synenix.xy.faceunity.bean.FaceBeautyStyleBean;
import com.synenix.xy.faceunity.bean.ModelAttributeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static, so every caller shares the state in these fields, and nothing here
 * synchronises access to it.
 */
public class FaceBeautySource {

    /**
     * Saved beauty state. It stays null until getCurUseFaceBeauty loads it, and while it is null
     * filterDefault falls back to 0.3.
     */
    private static FaceBeautyData faceBeautyData;
    /**
     * Config read from the "beautifulConfig" preference; an empty preference yields a freshly
     * constructed bean instead.
     */
    private static BeautifulConfigBean defaultConfig;
    /**
     * Cached filter items. buildFilters fills the list once, and later calls only adjust the
     * default and intensity of entries already in it. Callers get this same list object back, not
     * a copy.
     */
    private static ArrayList<FaceBeautyFilterBean> filters = new ArrayList<>();
    /**
     * Shared by buildModelAttributeRange and updateModelAttributeRange. Both overwrite entries in
     * place and return this instance, so a map a caller still holds sees later updates.
     */
    private static HashMap<String, ModelAttributeData> modelAttributeRange = new HashMap<>();
    /**
     * Style configs with defaultConfig at index 0 whenever any are stored. Index i pairs with the
     * i-th key listed in the styleParams initializer.
     */
    private static ArrayList<BeautifulConfigBean> styleConfigs;
    /**
     * Key under which index 0 of styleConfigs, the default config, is registered in styleParams.
     */
    public static final String CONFIG_DEFAULT = "default";

    static {
        // Has to run first, because loadStyleConfigs prepends defaultConfig to the stored list.
        defaultConfig = loadDefaultConfig();
        // This block sits above styleParams, so both configs exist before styleParams' initializer
        // reads styleConfigs. Static initialisers run in textual order, so moving the block below
        // would leave that initializer with a null list.
        styleConfigs = loadStyleConfigs();
    }

    /**
     * Double-brace map from style key to callback. Keys are paired with styleConfigs by position,
     * and a key is registered only when a config exists at its index. With three stored styles,
     * styleConfigs has four entries and only default, kuaishou, qingyan and zijietiaodong get
     * callbacks; with none stored, the map is empty.
     */
    public static HashMap<String, IFaceStyleChange> styleParams = new HashMap<String, IFaceStyleChange>() {
        {
            List<String> styleKeys = new ArrayList<>();
            // default must stay first, because index 0 of styleConfigs is defaultConfig.
            styleKeys.add(CONFIG_DEFAULT);
            styleKeys.add("kuaishou");
            styleKeys.add("qingyan");
            styleKeys.add("zijietiaodong");
            styleKeys.add("huajiao");
            styleKeys.add("yingke");
            styleKeys.add("shangtang");
            styleKeys.add("biaozhun");
            for (int i = 0; i < styleKeys.size(); i++) {
                if (i < styleConfigs.size()) {
                    // Read once per iteration so that each anonymous callback captures its own
                    // config.
                    BeautifulConfigBean beautifulConfigBean = styleConfigs.get(i);
                    IFaceStyleChange iFaceStyleChange = new IFaceStyleChange() {
                        @Override
                        public void onStyleChange(boolean isConfigSuccess) {
                            // Ranges are refreshed even when isConfigSuccess is false; the
                            // remaining steps only run on success.
                            updateModelAttributeRange(beautifulConfigBean);
                            if (isConfigSuccess) {
                                // Passes the shared factory instance so its properties are
                                // overwritten in place; properties the config does not set keep
                                // their current values.
                                getBeautifulConfig(FaceBeautyDataFactory.faceBeauty, beautifulConfigBean);
                                // Also moves the cached filter list to this config's filter and
                                // posts the selection event.
                                updateFilters(beautifulConfigBean);

                                // Re-applies the updated object to the render kit once all values
                                // and the filter have been set.
                                FURenderKit.getInstance().setFaceBeauty(FaceBeautyDataFactory.faceBeauty);
                            }
                        }
                    };
                    put(styleKeys.get(i), iFaceStyleChange);
                }
            }
        }
    };

    /**
     * On the first call, builds eight filter items whose defaults come from filterDefault: saved
     * data if loaded, otherwise 0.3. On every call it then applies defaultConfig's filter string
     * of the form key:percent; for "ziran2:60" the ziran2 entry gets default 0 and intensity 0.6.
     * Only the first matching key is changed, a string without exactly one colon is ignored, and a
     * non-integer percent throws NumberFormatException.
     */
    public static ArrayList<FaceBeautyFilterBean> buildFilters() {
        if (filters.isEmpty()) {
            filters.add(new FaceBeautyFilterBean("origin", R.drawable.icon_beauty_filter_cancel_selector, R.string.origin, 0.0));
            filters.add(new FaceBeautyFilterBean("ziran2", R.drawable.icon_beauty_filter_natural_2_selector, R.string.ziran_2, filterDefault("ziran2")));
            filters.add(new FaceBeautyFilterBean("ziran7", R.drawable.icon_beauty_filter_natural_7_selector, R.string.ziran_7, filterDefault("ziran7")));
            filters.add(new FaceBeautyFilterBean("zhiganhui3", R.drawable.icon_beauty_filter_grey_3_selector, R.string.zhiganhui_3, filterDefault("zhiganhui3")));
            filters.add(new FaceBeautyFilterBean("zhiganhui6", R.drawable.icon_beauty_filter_grey_6_selecotor, R.string.zhiganhui_6, filterDefault("zhiganhui6")));
            filters.add(new FaceBeautyFilterBean("mitao7", R.drawable.icon_beauty_filter_peach_7_selecoto, R.string.mitao_7, filterDefault("mitao7"),0.3));
            filters.add(new FaceBeautyFilterBean("bailiang1", R.drawable.icon_beauty_filter_bailiang_1_selector, R.string.bailiang_1, filterDefault("bailiang1")));
            filters.add(new FaceBeautyFilterBean("bailiang7", R.drawable.icon_beauty_filter_bailiang_7_selector, R.string.bailiang_7, filterDefault("bailiang7")));
            // Runs after the list is filled, so a freshly built list already carries the
            // configured intensity; the else branch does the same for an existing list.
            if (!TextUtils.isEmpty(defaultConfig.getFilter())) {
                String filter = defaultConfig.getFilter();
                String[] filterArgs = filter.split(":");
                if (filterArgs.length == 2) {
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).getKey().equals(filterArgs[0])) {
                            // The chosen filter's default is reset to 0, except mitao7, which gets
                            // 0.3, matching the extra value it was built with.
                            double aDefault = filters.get(i).getKey().equals("mitao7") ? 0.3 : 0;
                            filters.get(i).setDefault(aDefault);
                            // The parsed int is cast to float before dividing, so "45" gives
                            // 0.45f.
                            float intensity = (float) Integer.parseInt(filterArgs[1]) / 100.0f;
                            filters.get(i).setIntensity(intensity);
                            break;
                        }
                    }
                }
            }
        } else {
            // List already built: only the configured entry changes, and the other entries keep
            // whatever intensity earlier calls gave them.
            if (!TextUtils.isEmpty(defaultConfig.getFilter())) {
                String filter = defaultConfig.getFilter();
                String[] filterArgs = filter.split(":");
                if (filterArgs.length == 2) {
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).getKey().equals(filterArgs[0])) {
                            double aDefault = filters.get(i).getKey().equals("mitao7") ? 0.3 : 0;
                            filters.get(i).setDefault(aDefault);
                            float intensity = (float) Integer.parseInt(filterArgs[1]) / 100.0f;
                            filters.get(i).setIntensity(intensity);
                            break;
                        }
                    }
                }
            }
        }
        return filters;
    }

    /**
     * Returns a new list on every call with seven styles. Their keys match the non-default keys in
     * styleParams, so a selected item's key finds its callback there.
     */
    public static ArrayList<FaceBeautyStyleBean> buildStylesParams() {
        ArrayList<FaceBeautyStyleBean> styles = new ArrayList<>(10);
        styles.add(new FaceBeautyStyleBean("kuaishou", R.drawable.icon_beauty_style_1_selector, R.string.beauty_face_style_1));
        styles.add(new FaceBeautyStyleBean("qingyan", R.drawable.icon_beauty_style_2_selector, R.string.beauty_face_style_2));
        styles.add(new FaceBeautyStyleBean("zijietiaodong", R.drawable.icon_beauty_style_3_selector, R.string.beauty_face_style_3));
        styles.add(new FaceBeautyStyleBean("huajiao", R.drawable.icon_beauty_style_4_selector, R.string.beauty_face_style_4));
        styles.add(new FaceBeautyStyleBean("yingke", R.drawable.icon_beauty_style_5_selector, R.string.beauty_face_style_5));
        styles.add(new FaceBeautyStyleBean("shangtang", R.drawable.icon_beauty_style_6_selector, R.string.beauty_face_style_6));
        styles.add(new FaceBeautyStyleBean("biaozhun", R.drawable.icon_beauty_style_7_selector, R.string.beauty_face_style_7));
        return styles;
    }

    /**
     * Four skin items in a fixed order. Each key also has an entry in the range map filled by
     * buildModelAttributeRange, so the UI can look up its values by key.
     */
    public static ArrayList<FaceBeautyBean> buildSkinParams() {
        ArrayList<FaceBeautyBean> skins = new ArrayList<>(10);
        skins.add(new FaceBeautyBean("blur_level", R.string.beauty_box_heavy_blur_fine, R.drawable.icon_beauty_skin_buffing_selector, R.drawable.icon_beauty_skin_buffing_selector));
        skins.add(new FaceBeautyBean("color_level", R.string.beauty_box_color_level, R.drawable.icon_beauty_skin_color_selector, R.drawable.icon_beauty_skin_color_selector));
        skins.add(new FaceBeautyBean("red_level", R.string.beauty_box_red_level, R.drawable.icon_beauty_skin_red_selector, R.drawable.icon_beauty_skin_red_selector));
        skins.add(new FaceBeautyBean("tooth_whiten", R.string.beauty_box_tooth_whiten, R.drawable.icon_beauty_skin_teeth_selector, R.drawable.icon_beauty_skin_teeth_selector));
        return skins;
    }

    /**
     * Twelve shape items, each keyed by a name that is also present in the range map.
     */
    public static ArrayList<FaceBeautyBean> buildShapeParams() {
        ArrayList<FaceBeautyBean> shapes = new ArrayList<>(20);
        shapes.add(new FaceBeautyBean("cheek_thinning", R.string.beauty_box_cheek_thinning, R.drawable.icon_beauty_shape_face_cheekthin_selector, R.drawable.icon_beauty_shape_face_cheekthin_selector));
        shapes.add(new FaceBeautyBean("cheek_v", R.string.beauty_box_cheek_v, R.drawable.icon_beauty_shape_face_v_selector, R.drawable.icon_beauty_shape_face_v_selector));
        shapes.add(new FaceBeautyBean("cheek_narrow", R.string.beauty_box_cheek_narrow, R.drawable.icon_beauty_shape_face_narrow_selector, R.drawable.icon_beauty_shape_face_narrow_selector));
        shapes.add(new FaceBeautyBean("cheek_small", R.string.beauty_box_cheek_short, R.drawable.icon_beauty_shape_face_short_selector, R.drawable.icon_beauty_shape_face_short_selector));
        shapes.add(new FaceBeautyBean("eye_enlarging", R.string.beauty_box_eye_enlarge, R.drawable.icon_beauty_shape_enlarge_eye_selector, R.drawable.icon_beauty_shape_enlarge_eye_selector));
        shapes.add(new FaceBeautyBean("intensity_chin", R.string.beauty_box_intensity_chin, R.drawable.icon_beauty_shape_chin_selector, R.drawable.icon_beauty_shape_chin_selector));
        shapes.add(new FaceBeautyBean("intensity_forehead", R.string.beauty_box_intensity_forehead, R.drawable.icon_beauty_shape_forehead_selector, R.drawable.icon_beauty_shape_forehead_selector));
        shapes.add(new FaceBeautyBean("intensity_nose", R.string.beauty_box_intensity_nose, R.drawable.icon_beauty_shape_thin_nose_selector, R.drawable.icon_beauty_shape_thin_nose_selector));
        shapes.add(new FaceBeautyBean("intensity_mouth", R.string.beauty_box_intensity_mouth, R.drawable.icon_beauty_shape_mouth_selector, R.drawable.icon_beauty_shape_mouth_selector));
        shapes.add(new FaceBeautyBean("intensity_eye_space", R.string.beauty_micro_eye_space, R.drawable.icon_beauty_shape_distance_selector, R.drawable.icon_beauty_shape_distance_selector));
        shapes.add(new FaceBeautyBean("intensity_eye_rotate", R.string.beauty_micro_eye_rotate, R.drawable.icon_beauty_shape_angle_selector, R.drawable.icon_beauty_shape_angle_selector));
        shapes.add(new FaceBeautyBean("intensity_long_nose", R.string.beauty_micro_long_nose, R.drawable.icon_beauty_shape_proboscis_selector, R.drawable.icon_beauty_shape_proboscis_selector));
        return shapes;
    }


    /**
     * Delegates with "face_shape", so it yields the same new, empty list as buildSubItemParams.
     */
    public static ArrayList<FaceBeautyBean> buildFaceShapeSubItemParams() {
        return buildSubItemParams("face_shape");
    }

    /**
     * Returns a new empty list for any function value.
     */
    public static ArrayList<FaceBeautyBean> buildSubItemParams(String function) {
        return new ArrayList<>(4);
    }

    /**
     * Fills the shared range map from defaultConfig. Percent fields are scaled the same way
     * getBeautifulConfig scales them, so the stored values match what gets applied. Whiten 50
     * gives 50 / 100 * 2 = 1.0 against a last argument of 2.0, fine smooth 50 gives 3.0 against
     * 6.0, and single-scale fields give 0.5 against 1.0. Keys that no config field drives get
     * fixed constants.
     */
    public static HashMap<String, ModelAttributeData> buildModelAttributeRange() {
        HashMap<String, ModelAttributeData> modelAttributeMap = FaceBeautySource.modelAttributeRange;
        // When defaultConfig is null, the config-driven values in this entry become 0.
        modelAttributeMap.put("color_level", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getWhiten() / 100.0f * 2f, 0.0f, defaultConfig == null ? 0.0f : defaultConfig.getWhiten() / 100.0f * 2f, 2.0f));
        modelAttributeMap.put("blur_level", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getFineSmooth() / 100.0f * 6f, 0.0f, defaultConfig == null ? 0.0f : defaultConfig.getFineSmooth() / 100.0f * 6f, 6.0f));
        modelAttributeMap.put("red_level", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getRuddy() / 100.0f * 2f, 0.0f, defaultConfig == null ? 0.0f : defaultConfig.getRuddy() / 100.0f * 2f, 2.0f));
        modelAttributeMap.put("sharpen", new ModelAttributeData(0.2, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("eye_bright", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("tooth_whiten", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getToothWhiten() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getToothWhiten() / 100.0f, 1.0f));
        modelAttributeMap.put("remove_pouch_strength", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("remove_nasolabial_folds_strength", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("face_shape_level", new ModelAttributeData(1.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_thinning", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getCheekThin() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getCheekThin() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_long", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_circle", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_v", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getVFace() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getVFace() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_narrow", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getCheekNarrow() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getCheekNarrow() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_short", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_small", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getCheekSmall() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getCheekSmall() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_cheekbones", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_lower_jaw", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("eye_enlarging", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getEyeEnlarge() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getEyeEnlarge() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_circle", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_chin", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getChin() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getChin() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_forehead", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getForehead() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getForehead() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_nose", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getNose() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getNose() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_mouth", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getMouse() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getMouse() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_canthus", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_space", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getEyeDistance() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getEyeDistance() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_rotate", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getSlant() / 100.0f, 0.0f, defaultConfig == null ? 0 : defaultConfig.getSlant() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_long_nose", new ModelAttributeData(defaultConfig == null ? 0 : defaultConfig.getLength() / 100.0f, 0.0f, defaultConfig.getLength() / 100.0f, 1.0f));
        // philtrum and the two brow entries use 0.5 for both of their first two values, while the
        // other fixed entries start from 0.
        modelAttributeMap.put("intensity_philtrum", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_smile", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_brow_height", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_brow_space", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        return modelAttributeMap;
    }

    /**
     * Rewrites the same shared map from the given config, using the same keys, constants and
     * scaling as buildModelAttributeRange. A null config falls back to that method, and so to
     * defaultConfig. Every styleParams callback calls this before it checks success.
     */
    public static HashMap<String, ModelAttributeData> updateModelAttributeRange(BeautifulConfigBean beautifulConfigBean) {
        if(beautifulConfigBean == null){
            return buildModelAttributeRange();
        }
        HashMap<String, ModelAttributeData> modelAttributeMap = FaceBeautySource.modelAttributeRange;
        // Example: whiten 30 gives 30 / 100 * 2 = 0.6 against a last argument of 2.0.
        modelAttributeMap.put("color_level", new ModelAttributeData(beautifulConfigBean.getWhiten() / 100.0f * 2f, 0.0f, beautifulConfigBean.getWhiten() / 100.0f * 2f, 2.0f));
        modelAttributeMap.put("blur_level", new ModelAttributeData(beautifulConfigBean.getFineSmooth() / 100.0f * 6f, 0.0f, beautifulConfigBean.getFineSmooth() / 100.0f * 6f, 6.0f));
        modelAttributeMap.put("red_level", new ModelAttributeData(beautifulConfigBean.getRuddy() / 100.0f * 2f, 0.0f, beautifulConfigBean.getRuddy() / 100.0f * 2f, 2.0f));
        modelAttributeMap.put("sharpen", new ModelAttributeData(0.2, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("eye_bright", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("tooth_whiten", new ModelAttributeData(beautifulConfigBean.getToothWhiten() / 100.0f, 0.0f, beautifulConfigBean.getToothWhiten() / 100.0f, 1.0f));
        modelAttributeMap.put("remove_pouch_strength", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("remove_nasolabial_folds_strength", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("face_shape_level", new ModelAttributeData(1.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_thinning", new ModelAttributeData(beautifulConfigBean.getCheekThin() / 100.0f, 0.0f, beautifulConfigBean.getCheekThin() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_long", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_circle", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_v", new ModelAttributeData(beautifulConfigBean.getVFace() / 100.0f, 0.0f, beautifulConfigBean.getVFace() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_narrow", new ModelAttributeData(beautifulConfigBean.getCheekNarrow() / 100.0f, 0.0f, beautifulConfigBean.getCheekNarrow() / 100.0f, 1.0f));
        modelAttributeMap.put("cheek_short", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("cheek_small", new ModelAttributeData(beautifulConfigBean.getCheekSmall() / 100.0f, 0.0f, beautifulConfigBean.getCheekSmall() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_cheekbones", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_lower_jaw", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("eye_enlarging", new ModelAttributeData(beautifulConfigBean.getEyeEnlarge() / 100.0f, 0.0f, beautifulConfigBean.getEyeEnlarge() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_circle", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_chin", new ModelAttributeData(beautifulConfigBean.getChin() / 100.0f, 0.0f, beautifulConfigBean.getChin() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_forehead", new ModelAttributeData(beautifulConfigBean.getForehead() / 100.0f, 0.0f, beautifulConfigBean.getForehead() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_nose", new ModelAttributeData(beautifulConfigBean.getNose() / 100.0f, 0.0f, beautifulConfigBean.getNose() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_mouth", new ModelAttributeData(beautifulConfigBean.getMouse() / 100.0f, 0.0f, beautifulConfigBean.getMouse() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_canthus", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_space", new ModelAttributeData(beautifulConfigBean.getEyeDistance() / 100.0f, 0.0f, beautifulConfigBean.getEyeDistance() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_eye_rotate", new ModelAttributeData(beautifulConfigBean.getSlant() / 100.0f, 0.0f, beautifulConfigBean.getSlant() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_long_nose", new ModelAttributeData(beautifulConfigBean.getLength() / 100.0f, 0.0f, beautifulConfigBean.getLength() / 100.0f, 1.0f));
        modelAttributeMap.put("intensity_philtrum", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_smile", new ModelAttributeData(0.0f, 0.0f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_brow_height", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        modelAttributeMap.put("intensity_brow_space", new ModelAttributeData(0.5f, 0.5f, 0.0f, 1.0f));
        return modelAttributeMap;
    }

    /**
     * Starting value for a filter key: the saved filterMap value once getCurUseFaceBeauty has
     * loaded data, otherwise 0.3. The defaults baked into filters therefore depend on whether that
     * load happened before the first buildFilters call.
     */
    private static double filterDefault(String key) {
        if (faceBeautyData != null) {
            return faceBeautyData.filterMap.get(key).doubleValue();
        } else {
            return 0.3;
        }
    }

    /**
     * Chooses the FaceBeauty to render: one filled from saved data when it exists, otherwise one
     * built from defaultConfig. It also caches the loaded data in faceBeautyData, which
     * filterDefault reads afterwards.
     */
    public static FaceBeauty getCurUseFaceBeauty() {
        FaceBeauty faceBeauty;
        if (DemoConfig.OPEN_FACE_BEAUTY_TO_FILE) {
            // With the flag on, every call replaces faceBeautyData with whatever FUUtils returns,
            // including any earlier cached value.
            faceBeautyData = FUUtils.loadFaceBeautyData();
        }
        if (faceBeautyData != null) {
            // Fresh object on the beauty bundle, which is then passed together with the saved data
            // to FUUtils.setFaceBeauty.
            faceBeauty = new FaceBeauty(new FUBundleData(DemoConfig.BUNDLE_FACE_BEAUTIFICATION));
            // Restores the saved style index in the factory before the saved values are applied.
            FaceBeautyDataFactory.setDiskCurrentStyleIndex(faceBeautyData.styleTypeIndex);
            FUUtils.setFaceBeauty(faceBeautyData, faceBeauty);
        } else {
            // Property modes are added only on this default path, never on the saved-data path.
            faceBeauty = getDefFaceBeauty();
            // 开启分级效果
            if (DemoConfig.DEVICE_LEVEL > 1) {
                // At DEVICE_LEVEL 1 or below, no property mode is added.
                addPropertyModes(faceBeauty);
            }
        }
        return faceBeauty;
    }

    public static FaceBeauty getDefFaceBeauty() {
        // Always returns a new FaceBeauty, because null is passed as the target.
        return getBeautifulConfig(null, defaultConfig);
    }

    /**
     * 开启效果分级
     *
     * @param faceBeauty FaceBeauty
     */
    private static void addPropertyModes(FaceBeauty faceBeauty) {
        // 去眼袋
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.REMOVE_POUCH_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE2);
        // 去法令纹
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.REMOVE_NASOLABIAL_FOLDS_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE2);
        // 大眼（放大）
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.EYE_ENLARGING_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE3);
        // 嘴巴
        faceBeauty.addPropertyMode(FUFaceBeautyMultiModePropertyEnum.MOUTH_INTENSITY, FUFaceBeautyPropertyModeEnum.MODE3);
    }

    /**
     * Writes a config's percent values onto faceBeauty, creating one on the beauty bundle when it
     * is null, and returns it. Blur is percent / 100 * 6, whiten and ruddy are percent / 100 * 2,
     * and the rest are percent / 100: fine smooth 50 becomes 3.0, ruddy 25 becomes 0.5, chin 40
     * becomes 0.4. A null config returns the object unchanged, and properties the config lacks,
     * such as sharpen, are left as they are.
     */
    public static FaceBeauty getBeautifulConfig(FaceBeauty faceBeauty, BeautifulConfigBean beautifulConfigBean) {
        if (faceBeauty == null) {
            faceBeauty = new FaceBeauty(new FUBundleData(DemoConfig.BUNDLE_FACE_BEAUTIFICATION));
        }
        if (beautifulConfigBean != null) {
            faceBeauty.setBlurIntensity(beautifulConfigBean.getFineSmooth() / 100.0f * 6);
            faceBeauty.setColorIntensity(beautifulConfigBean.getWhiten() / 100.0f * 2);
            faceBeauty.setRedIntensity(beautifulConfigBean.getRuddy() / 100.0f * 2);
            faceBeauty.setToothIntensity(beautifulConfigBean.getToothWhiten() / 100.0f);
            faceBeauty.setCheekThinningIntensity(beautifulConfigBean.getCheekThin() / 100.0f);
            faceBeauty.setCheekVIntensity(beautifulConfigBean.getVFace() / 100.0f);
            faceBeauty.setCheekNarrowIntensity(beautifulConfigBean.getCheekNarrow() / 100.0f);
            faceBeauty.setCheekSmallIntensity(beautifulConfigBean.getCheekSmall() / 100.0f);
            faceBeauty.setEyeEnlargingIntensity(beautifulConfigBean.getEyeEnlarge() / 100.0f);
            faceBeauty.setChinIntensity(beautifulConfigBean.getChin() / 100.0f);
            faceBeauty.setForHeadIntensity(beautifulConfigBean.getForehead() / 100.0f);
            faceBeauty.setNoseIntensity(beautifulConfigBean.getNose() / 100.0f);
            faceBeauty.setMouthIntensity(beautifulConfigBean.getMouse() / 100.0f);
            faceBeauty.setEyeSpaceIntensity(beautifulConfigBean.getEyeDistance() / 100.0f);
            faceBeauty.setEyeRotateIntensity(beautifulConfigBean.getSlant() / 100.0f);
            faceBeauty.setLongNoseIntensity(beautifulConfigBean.getLength() / 100.0f);

            // The filter string has the form key:percent; "mitao7:30" selects mitao7 at 0.3. An
            // empty string, or one without exactly one colon, leaves the current filter alone, and
            // a non-integer percent throws NumberFormatException.
            if (!TextUtils.isEmpty(beautifulConfigBean.getFilter())) {
                String filterStrs = beautifulConfigBean.getFilter();
                String[] filterArgs = filterStrs.split(":");
                if (filterArgs.length == 2) {
                    faceBeauty.setFilterName(filterArgs[0]);
                    faceBeauty.setFilterIntensity((float) Integer.parseInt(filterArgs[1]) / 100.0f);
                }
            }
        }
        return faceBeauty;
    }

    /**
     * Builds a separate FaceBeauty on a new FUBundleData with the same control bundle path, then
     * copies the listed properties one by one. Later setter calls on the result do not touch the
     * source, and any property not named here keeps the new object's initial value.
     */
    public static FaceBeauty clone(FaceBeauty cloneFaceBeauty) {
        FaceBeauty faceBeauty = new FaceBeauty(new FUBundleData(cloneFaceBeauty.getControlBundle().getPath()));
        faceBeauty.setFilterName(cloneFaceBeauty.getFilterName());
        faceBeauty.setFilterIntensity(cloneFaceBeauty.getFilterIntensity());
        faceBeauty.setBlurIntensity(cloneFaceBeauty.getBlurIntensity());
        faceBeauty.setEnableHeavyBlur(cloneFaceBeauty.getEnableHeavyBlur());
        faceBeauty.setEnableSkinDetect(cloneFaceBeauty.getEnableSkinDetect());
        faceBeauty.setNonSkinBlurIntensity(cloneFaceBeauty.getNonSkinBlurIntensity());
        faceBeauty.setBlurType(cloneFaceBeauty.getBlurType());
        faceBeauty.setEnableBlurUseMask(cloneFaceBeauty.getEnableBlurUseMask());
        faceBeauty.setColorIntensity(cloneFaceBeauty.getColorIntensity());
        faceBeauty.setRedIntensity(cloneFaceBeauty.getRedIntensity());
        faceBeauty.setSharpenIntensity(cloneFaceBeauty.getSharpenIntensity());
        faceBeauty.setEyeBrightIntensity(cloneFaceBeauty.getEyeBrightIntensity());
        faceBeauty.setToothIntensity(cloneFaceBeauty.getToothIntensity());
        faceBeauty.setRemovePouchIntensity(cloneFaceBeauty.getRemovePouchIntensity());
        faceBeauty.setRemoveLawPatternIntensity(cloneFaceBeauty.getRemoveLawPatternIntensity());
        faceBeauty.setFaceShape(cloneFaceBeauty.getFaceShape());
        faceBeauty.setFaceShapeIntensity(cloneFaceBeauty.getFaceShapeIntensity());
        faceBeauty.setCheekThinningIntensity(cloneFaceBeauty.getCheekThinningIntensity());
        faceBeauty.setCheekVIntensity(cloneFaceBeauty.getCheekVIntensity());
        faceBeauty.setCheekLongIntensity(cloneFaceBeauty.getCheekLongIntensity());
        faceBeauty.setCheekCircleIntensity(cloneFaceBeauty.getCheekCircleIntensity());
        faceBeauty.setCheekNarrowIntensity(cloneFaceBeauty.getCheekNarrowIntensity());
        faceBeauty.setCheekShortIntensity(cloneFaceBeauty.getCheekShortIntensity());
        faceBeauty.setCheekSmallIntensity(cloneFaceBeauty.getCheekSmallIntensity());
        faceBeauty.setCheekBonesIntensity(cloneFaceBeauty.getCheekBonesIntensity());
        faceBeauty.setLowerJawIntensity(cloneFaceBeauty.getLowerJawIntensity());
        faceBeauty.setEyeEnlargingIntensity(cloneFaceBeauty.getEyeEnlargingIntensity());

        faceBeauty.setChinIntensity(cloneFaceBeauty.getChinIntensity());
        faceBeauty.setForHeadIntensity(cloneFaceBeauty.getForHeadIntensity());
        faceBeauty.setNoseIntensity(cloneFaceBeauty.getNoseIntensity());
        faceBeauty.setMouthIntensity(cloneFaceBeauty.getMouthIntensity());
        faceBeauty.setCanthusIntensity(cloneFaceBeauty.getCanthusIntensity());
        faceBeauty.setEyeSpaceIntensity(cloneFaceBeauty.getEyeSpaceIntensity());
        faceBeauty.setEyeRotateIntensity(cloneFaceBeauty.getEyeRotateIntensity());
        faceBeauty.setLongNoseIntensity(cloneFaceBeauty.getLongNoseIntensity());
        faceBeauty.setPhiltrumIntensity(cloneFaceBeauty.getPhiltrumIntensity());
        faceBeauty.setSmileIntensity(cloneFaceBeauty.getSmileIntensity());
        faceBeauty.setEyeCircleIntensity(cloneFaceBeauty.getEyeCircleIntensity());
        faceBeauty.setBrowHeightIntensity(cloneFaceBeauty.getBrowHeightIntensity());
        faceBeauty.setBrowSpaceIntensity(cloneFaceBeauty.getBrowSpaceIntensity());

        faceBeauty.setChangeFramesIntensity(cloneFaceBeauty.getChangeFramesIntensity());
        return faceBeauty;
    }

    private static BeautifulConfigBean loadDefaultConfig() {
        // Reads the "beautifulConfig" preference as JSON. This runs from the static block, so
        // malformed JSON makes Gson throw during class initialisation.
        String beautyConfig = SharedPrefencesUtils.getString("beautifulConfig");
        BeautifulConfigBean beautifulConfigBean;
        if (!TextUtils.isEmpty(beautyConfig)) {
            beautifulConfigBean = new Gson().fromJson(beautyConfig, BeautifulConfigBean.class);
        } else {
            // An empty preference yields a bean with its own field defaults, so style-free setups
            // still get a defaultConfig.
            beautifulConfigBean = new BeautifulConfigBean();
        }
        return beautifulConfigBean;
    }

    /**
     * Reads the "styleConfig" preference as a JSON list. The TypeToken keeps the element type, so
     * Gson builds BeautifulConfigBean entries rather than generic maps. An empty preference or an
     * empty stored list returns a list without defaultConfig, which leaves styleParams empty.
     */
    private static ArrayList<BeautifulConfigBean> loadStyleConfigs() {
        Gson gson = new Gson();
        String beautyConfigs = SharedPrefencesUtils.getString("styleConfig");
        ArrayList<BeautifulConfigBean> beautifulConfigBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(beautyConfigs)) {
            beautifulConfigBeans = gson.fromJson(beautyConfigs, new TypeToken<List<BeautifulConfigBean>>() {
            }.getType());
            // the default config always comes first, ahead of the stored styles
            if (beautifulConfigBeans != null && beautifulConfigBeans.size() > 0) {
                // Inserting at index 0 shifts the stored styles by one, so the first stored style
                // lines up with kuaishou, the second key in styleParams.
                beautifulConfigBeans.add(0, defaultConfig);
            }
        }
        return beautifulConfigBeans;
    }

    /**
     * Moves the cached filter list to the config's filter. Each entry whose key matches gets the
     * same default and intensity rules as buildFilters, and a FaceBeautyFilterEvent with its index
     * is posted to the default EventBus; unlike buildFilters, the loop does not break. A null
     * config, an empty filter or a string without exactly one colon leaves the list unchanged and
     * posts no event.
     */
    public static ArrayList<FaceBeautyFilterBean> updateFilters(BeautifulConfigBean beautifulConfigBean) {
        if (!filters.isEmpty()) {
            if (beautifulConfigBean != null && !TextUtils.isEmpty(beautifulConfigBean.getFilter())) {
                String filter = beautifulConfigBean.getFilter();
                String[] filterArgs = filter.split(":");
                if (filterArgs.length == 2) {
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).getKey().equals(filterArgs[0])) {
                            double aDefault = filters.get(i).getKey().equals("mitao7") ? 0.3 : 0;
                            filters.get(i).setDefault(aDefault);
                            float intensity = (float) Integer.parseInt(filterArgs[1]) / 100.0f;
                            filters.get(i).setIntensity(intensity);

                            FaceBeautyFilterEvent event = new FaceBeautyFilterEvent();
                            // curIndex is the position in filters, for example 3 for zhiganhui3,
                            // so subscribers can mark that item.
                            event.curIndex = i;
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }
            return filters;
        } else {
            // First use: buildFilters creates the list and seeds it from defaultConfig's filter
            // instead of the given config's, and no event is posted.
            return buildFilters();
        }
    }
}
