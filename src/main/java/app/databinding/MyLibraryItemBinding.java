/*
 * Holds an icon image, a FrameLayout and a label text for the holder_magazine_my_library layout,
 * and inflates that layout into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MyLibraryItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView labelText;

    /**
     * Stores the three views in the fields of the same name; subclasses supply them after looking
     * them up.
     */
    protected MyLibraryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ImageView iconImage,
            @NonNull FrameLayout frameLayout, @NonNull TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.frameLayout = frameLayout;
        this.labelText = labelText;
    }

    /**
     * Uses the default DataBindingComponent; with attachToParent false, parent only supplies
     * layout parameters and the caller adds the root view itself.
     */
    public static MyLibraryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MyLibraryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
            Object component) {
        // The cast requires the binding registered for this layout to extend MyLibraryItemBinding.
        return (MyLibraryItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.holder_magazine_my_library, parent, attachToParent, component);
    }

}
