package com.naver.gfpsdk.internal.util;

import android.view.View;

import androidx.annotation.Nullable;

/** View hierarchy helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The view's root view, or null when there is no view. */
    @Nullable
    public static View getTopmostView(@Nullable View view) {
        return view == null ? null : view.getRootView();
    }
}
