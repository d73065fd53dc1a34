/*
 * Prints numbers without trailing zeros. transThousand shows ten-thousands rounded down to one
 * decimal, so 15800 gives 1.5 and 20000 gives 2.
 */
package com.synenix.xy.util;

import java.math.BigDecimal;

public class NumberUtils {

    public static String tryCutNumber(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    public static String transThousand(int number) {
        return tryCutNumber(BigDecimal.valueOf(number).divide(BigDecimal.valueOf(10000), 1, BigDecimal.ROUND_DOWN).doubleValue());
    }
}
