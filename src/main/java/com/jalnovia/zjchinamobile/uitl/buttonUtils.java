/*
 * Debounces clicks with one shared timestamp, so either check sees clicks accepted by the other.
 */
package com.jalnovia.zjchinamobile.uitl;

public class buttonUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of 1 to 299 ms is rejected without moving the timestamp; e.g. accepted at 1000,
        // then 1299 is rejected and 1300 accepted.
        if ( 0 <timeD && timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick1() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Same rule with a 5000 ms window.
        if ( 0 <timeD && timeD < 5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
