/*
 * Wraps a non-null root view. bind throws NullPointerException with the message "rootView" when
 * given null.
 */
package app.databinding;

import android.view.View;

public final class RootViewBinding2 {
    private final View rootView;

    private RootViewBinding2(View rootView) {
        this.rootView = rootView;
    }

    public static RootViewBinding2 bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding2(rootView);
    }
}
