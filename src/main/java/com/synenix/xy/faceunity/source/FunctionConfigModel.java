package com.synenix.xy.faceunity.source;

import java.util.HashMap;
import java.util.Map;

/**
 * Which camera functions a screen offers, by screen key (1: beauty camera).
 */
public class FunctionConfigModel {

    public static final Map<Integer, FunctionConfigModel> functionSwitchMap = new HashMap<>();

    static {
        functionSwitchMap.put(1, new FunctionConfigModel(true));
    }

    public final boolean isShowAutoFocus;

    public FunctionConfigModel(boolean isShowAutoFocus) {
        this.isShowAutoFocus = isShowAutoFocus;
    }
}
