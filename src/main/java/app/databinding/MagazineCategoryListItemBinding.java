/*
 * Exposes the views of the fragment_magazine_category_list_item layout, four TextViews and a
 * WebView, as public final fields, and inflates that layout. The protected constructor stores the
 * views a subclass has mapped, after the ViewDataBinding setup. The three-argument inflate
 * supplies the default component to the four-argument form, which inflates and casts.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MagazineCategoryListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.webkit.WebView contentWebView;
    @NonNull
    public final android.widget.TextView typeText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView authorText;
    protected MagazineCategoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.webkit.WebView contentWebView
        , android.widget.TextView typeText
        , android.widget.TextView dateText
        , android.widget.TextView authorText
    ) {
        // ViewDataBinding is set up before the view references are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentWebView = contentWebView;
        this.typeText = typeText;
        this.dateText = dateText;
        this.authorText = authorText;
    }
    @NonNull
    public static MagazineCategoryListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MagazineCategoryListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // The cast to this type throws ClassCastException if the binding inflated for
        // R.layout.fragment_magazine_category_list_item is of another type.
        return (MagazineCategoryListItemBinding)inflateInternal(inflater, R.layout.fragment_magazine_category_list_item, root, attachToRoot, _bindingComponent);
    }
}
