/*
 * Holds typed references to the image and name label of the category item layout, and inflates
 * that layout into a binding through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class CategoryItemBinding extends ViewDataBinding {
    public final ImageView categoryImage;
    public final TextView categoryName;

    protected CategoryItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView categoryImage, TextView categoryName) {
        super(bindingComponent, root, localFieldCount);
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
    }

    /**
     * Delegates to the four-argument overload and passes the process-wide default component from
     * DataBindingUtil.
     */
    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates holder_category_item and builds its binding object. The cast
        // holds only if that layout's binding class extends this one.
        return (CategoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_category_item, root, attachToRoot, component);
    }

}
