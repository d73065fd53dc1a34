/*
 * Chooses a rank badge drawable from a level and sex, and formats the text for the experience
 * still needed to reach the next level. Both are reached through one shared instance.
 */
package com.synenix.xy.util;

import android.content.Context;

import com.synenix.xy.R;

public class RankHelper {

    private static final RankHelper helper = new RankHelper();

    private static final int[] MALE_ICONS = {R.drawable.rank_level_male_0, R.drawable.rank_level_male_1,
            R.drawable.rank_level_male_2, R.drawable.rank_level_male_3, R.drawable.rank_level_male_4};
    private static final int[] FEMALE_ICONS = {R.drawable.rank_level_female_0, R.drawable.rank_level_female_1,
            R.drawable.rank_level_female_2, R.drawable.rank_level_female_3, R.drawable.rank_level_female_4};

    public static RankHelper getHelper() {
        return helper;
    }

    public int getRankIconBy(int level, int sex) {
        // Every ten levels move up one badge, clamped to the five icons. For example, level 37
        // gives 3, level 55 and above give 4, and negative levels give 0.
        int tier = Math.max(0, Math.min(level / 10, MALE_ICONS.length - 1));
        // Only sex 2 uses the female set. Any other value, including 0 or unknown codes, uses the
        // male set.
        return sex == 2 ? FEMALE_ICONS[tier] : MALE_ICONS[tier];
    }

    public String getRankExperienceBy(Context context, int sex, int level, int exp) {
        // The threshold for the next level is (level + 1) × 1000. For example, level 3 with exp
        // 3500 needs 4000, so the text shows 500 to reach level 4. Experience at or past the
        // threshold shows 0.
        int next = (level + 1) * 1000;
        return context.getString(R.string.rank_exp_next, Math.max(0, next - exp), level + 1);
    }
}
