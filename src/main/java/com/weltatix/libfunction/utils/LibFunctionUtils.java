/*
 * Picks default placeholder drawables by gender. Gender 2 gets one fixed image; any other value
 * gets one of five male images chosen at random.
 */
package com.weltatix.libfunction.utils;

import com.weltatix.libfunction.R;

import java.util.Random;

public class LibFunctionUtils {
    /**
     * This makes the same choice as getRandomDefaultHeadImage, but from the cover image set, with
     * ic_common_image_default as the gender 2 image.
     */
    public static int getRandomDefaultCoverImage(int gender) {
        if (gender == 2) {
            return R.drawable.ic_common_image_default;
        } else {
            // A new Random is made on each call; nextInt(5) returns 0 to 4, so each male image has
            // a one in five chance.
            Random random = new Random();
            int result = random.nextInt(5);
            if (result == 0) {
                return R.drawable.ic_head_male_1;
            } else if (result == 1) {
                return R.drawable.ic_head_male_2;
            } else if (result == 2) {
                return R.drawable.ic_head_male_3;
            } else if (result == 3) {
                return R.drawable.ic_head_male_4;
            } else if (result == 4) {
                return R.drawable.ic_head_male_5;
            }
        }
        // This line is not reached at run time, because one branch above matches every value
        // nextInt(5) can return; the method still needs a final return to compile.
        return R.drawable.ic_head_male_1;
    }

    /**
     * 获取默认头像
     *
     * @param gender 性别，2 为女，其他为男
     */
    public static int getRandomDefaultHeadImage(int gender) {
        if (gender == 2) {
            return R.drawable.ic_head_female;
        } else {
            Random random = new Random();
            int result = random.nextInt(5);
            if (result == 0) {
                return R.drawable.ic_head_male_cicle_1;
            } else if (result == 1) {
                return R.drawable.ic_head_male_cicle_2;
            } else if (result == 2) {
                return R.drawable.ic_head_male_cicle_3;
            } else if (result == 3) {
                return R.drawable.ic_head_male_cicle_4;
            } else if (result == 4) {
                return R.drawable.ic_head_male_cicle_5;
            }
        }
        return R.drawable.ic_head_male_cicle_1;
    }
}
