/*
 * Wraps the single content LinearLayout of the new_panel_reply_item_no_reply layout and inflates
 * that layout. The three-argument inflate supplies the default component, and the four-argument
 * form inflates the layout and casts the result to this type.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class NoReplyPanelItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    protected NoReplyPanelItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentLayout
    ) {
        // ViewDataBinding setup runs first, then the one view reference is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }
    @NonNull
    public static NoReplyPanelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NoReplyPanelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // inflateInternal inflates R.layout.new_panel_reply_item_no_reply. The cast throws
        // ClassCastException when the binding produced for it is of another type.
        return (NoReplyPanelItemBinding)inflateInternal(inflater, R.layout.new_panel_reply_item_no_reply, root, attachToRoot, _bindingComponent);
    }
}
