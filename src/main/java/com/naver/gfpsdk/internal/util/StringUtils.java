package com.naver.gfpsdk.internal.util;

import androidx.annotation.Nullable;

/** Null-safe blank checks: null, empty or whitespace only is blank. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(@Nullable CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(@Nullable CharSequence value) {
        return !isBlank(value);
    }
}
