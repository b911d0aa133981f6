/*
 * Tells whether current / total has reached percent; a zero or negative total always gives false.
 */
package com.velnenia.utils;

public class WarningUtils {

    public static boolean warning(float currunt, float total, float percent) {
        boolean result = false;
        if (total <= 0) {
            result = false;
        } else {
            // percent is on the ratio's scale: 80 of 100 gives 0.8, which passes for 0.8 but not
            // for 80.
            if (currunt / total >= percent) {
                result = true;
            }
        }
        return result;
    }
}
