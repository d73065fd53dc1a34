/*
 * Extracts the red, green or blue byte from a hex color string. Each method parses on its own and
 * returns 255 when the string can't be parsed.
 */
package com.synenix.xy.util;

public class ColorUtils {


    /**
     * 获取Color值中的R
     */
    public static int getRed(String colorValue) {
        int red;
        try {
            // "#FF8000" parses to 0xFF8000, giving red 255, green 128 and blue 0. Null, non-hex
            // text or a value above Integer.MAX_VALUE such as "#FF000000" throws and yields 255.
            int color = Integer.parseInt(colorValue.replace("#", ""), 16);
            red = (color & 0xFF0000) >> 16;

        } catch (Exception e) {
            e.printStackTrace();
            red = 255;
        }

        return red;
    }

    /**
     * 获取Color值中的G
     */
    public static int getGreen(String colorValue) {
        int green;
        try {
            int color = Integer.parseInt(colorValue.replace("#", ""), 16);
            green = (color & 0xFF00) >> 8;

        } catch (Exception e) {
            e.printStackTrace();
            green = 255;
        }

        return green;
    }

    /**
     * 获取Color值中的B
     */
    public static int getBlue(String colorValue) {
        int blue;
        try {
            int color = Integer.parseInt(colorValue.replace("#", ""), 16);
            blue = color & 0xFF;

        } catch (Exception e) {
            e.printStackTrace();
            blue = 255;
        }

        return blue;
    }
}
