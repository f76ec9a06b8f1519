/*
 * Holds one FrameLayout for subclass bindings, which locate it and pass it to the constructor,
 * while the base ViewDataBinding keeps the root and the local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    protected FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

}
