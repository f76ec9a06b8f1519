package com.naver.gfpsdk.internal.util;

/** Number comparisons. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** Doubles are equal when they compare equal bit for bit (NaN equals NaN). */
    public static boolean equalsDouble(double a, double b) {
        return Double.compare(a, b) == 0;
    }
}
