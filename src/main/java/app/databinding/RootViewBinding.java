/*
 * Wraps a single root view behind a factory that rejects null. PlaylistBinding uses it for its
 * included header view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public final class RootViewBinding {
    @NonNull
    private final View rootView;
    private RootViewBinding(@NonNull View rootView
    ) {
        this.rootView = rootView;
    }
    @NonNull
    public static RootViewBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop a null argument at runtime, so this explicit check
        // throws a NullPointerException carrying the parameter name instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new RootViewBinding(rootView);
    }
}
