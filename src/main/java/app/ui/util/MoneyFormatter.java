/*
 * Money helpers that convert doubles through BigDecimal.valueOf, which uses each double's shortest
 * decimal form, then return doubles to callers.
 */
package app.ui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算与显示. Sums go through BigDecimal, so 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public class MoneyFormatter {

    /**
     * Two decimals at most, without trailing zeros: 100.0 -> "100", 132.6 -> "132.6", 6.066 -> "6.07".
     */
    public static String format(double value) {
        // stripTrailingZeros alone would turn 100.00 into 1E+2. toPlainString writes it back as
        // "100".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * May be negative: the checkout tests the balance against 0.
     */
    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * rate is the number of points worth 1 yuan; the result is cut to the cent, so points never
     * count for more than they are worth. No rate (0, nothing cached) converts nothing.
     */
    public static double scoreToMoney(int score, int rate) {
        // Guards the division below, where a zero rate would throw ArithmeticException.
        if (rate <= 0) {
            return 0;
        }
        // Example: 250 points at rate 100 give 2.5. 1 point at rate 3 gives 0.33, with the rest of
        // the cent dropped.
        return BigDecimal.valueOf(score).divide(BigDecimal.valueOf(rate), 2, RoundingMode.DOWN).doubleValue();
    }
}
