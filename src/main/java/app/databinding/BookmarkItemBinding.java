/*
 * Binds the bookmark list item layout and gives typed access to its title text, date text and
 * frame container. The static inflate methods build a new view tree from holder_bookmark_item and
 * return its binding, while the protected constructor lets a subclass store the three views after
 * ViewDataBinding receives the root and field count.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class BookmarkItemBinding extends ViewDataBinding {

    // views

    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView dateText;

    protected BookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , FrameLayout container
        , TextView dateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.container = container;
        this.dateText = dateText;
    }

    /**
     * Supplies DataBindingUtil's default component, so callers who need no custom component use
     * this overload.
     */
    @NonNull
    public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BookmarkItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_bookmark_item, root, attachToRoot, component);
    }

}
