/*
 * Wraps the single TextView of the holder_last_footer layout. The two inflate methods create it:
 * the three-argument form supplies the default component and the four-argument form inflates the
 * layout and casts the result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class LastFooterHolderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView footerText;
    protected LastFooterHolderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView footerText
    ) {
        // Base-class setup comes before the footerText field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.footerText = footerText;
    }
    @NonNull
    public static LastFooterHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LastFooterHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // inflateInternal inflates R.layout.holder_last_footer. The cast throws ClassCastException
        // if the binding produced for that layout is not of this type.
        return (LastFooterHolderBinding)inflateInternal(inflater, R.layout.holder_last_footer, root, attachToRoot, _bindingComponent);
    }
}
