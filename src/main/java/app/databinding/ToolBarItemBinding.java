/*
 * Holds a title text and a LinearLayout for the holder_audio_book_tool_bar_item layout, and
 * inflates that layout into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class ToolBarItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Stores titleText and rootLayout as given, while the base class keeps the root view and the
     * local field count.
     */
    protected ToolBarItemBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull TextView titleText,
            @NonNull LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

    /**
     * Uses the default DataBindingComponent and delegates to the deprecated overload below.
     */
    public static ToolBarItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolBarItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
            Object component) {
        // The cast requires the binding registered for this layout to extend ToolBarItemBinding;
        // otherwise a ClassCastException is thrown.
        return (ToolBarItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.holder_audio_book_tool_bar_item, parent, attachToParent, component);
    }

}
