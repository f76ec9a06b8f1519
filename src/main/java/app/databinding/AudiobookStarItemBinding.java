/*
 * Holds a typed reference to the single ImageView of the holder_audiobook_star_item layout. It
 * inflates that layout through the AndroidX data binding library and returns the concrete binding
 * the library creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class AudiobookStarItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView starImage;
    protected AudiobookStarItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView starImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.starImage = starImage;
    }
    @NonNull
    public static AudiobookStarItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegates using the process-wide default DataBindingComponent, which is null unless the
        // app has registered one with DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AudiobookStarItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object _bindingComponent) {
        // The cast holds because inflateInternal returns the binding class that the library maps
        // to this layout resource.
        return (AudiobookStarItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_audiobook_star_item, root, attachToRoot, _bindingComponent);
    }
}
