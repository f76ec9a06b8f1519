/*
 * Holds typed references to the views of one category list row, and inflates that row through the
 * data binding runtime. Callers normally use the three-argument inflate, which adds the default
 * binding component and hands off to the four-argument form. That form inflates one fixed layout
 * resource and returns the binding the runtime builds for it. The runtime's subclass then passes
 * the views it found to the protected constructor, which sets each final field once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CategoryListItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.ImageView arrowView;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.LinearLayout itemLayout;

    /**
     * Stores views that a subclass has already located. _localFieldCount goes to ViewDataBinding
     * unchanged. Several parameters share a type, so a subclass that swaps two TextViews still
     * compiles but wires the wrong view.
     */
    protected CategoryListItemBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.TextView nameText
            , android.widget.ImageView iconView
            , android.widget.ImageView arrowView
            , android.widget.TextView dateText
            , android.widget.TextView countText
            , android.widget.LinearLayout itemLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.dateText = dateText;
        this.countText = countText;
        this.itemLayout = itemLayout;
    }

    @NonNull
    public static CategoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CategoryListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout named here and returns the runtime-created binding
        // for it, typed as this class.
        return ViewDataBinding.<CategoryListItemBinding>inflateInternal(inflater, com.quavalio.podbbang.R.layout.holder_category_list_item, root, attachToRoot, bindingComponent);
    }
}
