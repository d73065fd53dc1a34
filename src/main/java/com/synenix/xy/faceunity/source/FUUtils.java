/*
 * Persists beauty settings as JSON in the app's files directory and restores them.
 * loadFaceBeautyData reads the file into a FaceBeautyData. setFaceBeauty pushes a loaded object's
 * filter and parameters into a FaceBeauty. saveFaceBeautyData2File snapshots a FaceBeauty, the
 * per-filter intensities and the style index back to the same file. Gson maps FaceBeautyData's
 * public fields directly.
 */
package com.synenix.xy.faceunity.source;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.faceunity.FaceBeautyDataFactory;
import com.synenix.xy.faceunity.bean.FaceBeautyFilterBean;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Keeps the user's beauty settings in a JSON file and applies them to a FaceBeauty.
 */
public class FUUtils {

    private static File dataFile() {
        return new File(LokApp.getInstance().getFilesDir(), "face_beauty_data.json");
    }

    /**
     * Null when nothing was saved or the file can't be read.
     */
    public static FaceBeautyData loadFaceBeautyData() {
        File file = dataFile();
        // A missing file is the normal first-run case and returns null without logging.
        if (!file.exists()) return null;
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, FaceBeautyData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setFaceBeauty(FaceBeautyData data, FaceBeauty faceBeauty) {
        // Filter intensity is applied only together with a saved filter name.
        if (data.filterName != null) {
            faceBeauty.setFilterName(data.filterName);
            faceBeauty.setFilterIntensity(data.filterIntensity);
        }
        for (Map.Entry<String, Double> entry : data.paramsMap.entrySet()) {
            FaceBeautyDataFactory.setParam(faceBeauty, entry.getKey(), entry.getValue());
        }
    }

    public static void saveFaceBeautyData2File(FaceBeautyData data, FaceBeauty faceBeauty,
                                               List<FaceBeautyFilterBean> filters, int styleIndex) {
        // A null data starts empty; a passed object is updated in place, so keys it already holds
        // that are absent from PARAM_KEYS are kept and saved again.
        if (data == null) data = new FaceBeautyData();
        for (String key : FaceBeautyDataFactory.PARAM_KEYS) {
            data.paramsMap.put(key, FaceBeautyDataFactory.getParam(faceBeauty, key));
        }
        data.filterName = faceBeauty.getFilterName();
        data.filterIntensity = faceBeauty.getFilterIntensity();
        // With null filters the saved per-filter map is left unchanged.
        if (filters != null) {
            for (FaceBeautyFilterBean filter : filters) {
                data.filterMap.put(filter.getKey(), filter.getIntensity());
            }
        }
        data.styleTypeIndex = styleIndex;
        // FileWriter truncates the file, so each save replaces the previous JSON; failures are
        // only logged.
        try (Writer writer = new FileWriter(dataFile())) {
            new Gson().toJson(data, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
