/*
 * Binds a single-image list item: it exposes one ImageView and offers static inflate methods that
 * build the view tree from holder_reply_image_list_item and return the binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class ReplyImageItemBinding extends ViewDataBinding {

    // views

    @NonNull
    public final ImageView imageView;

    protected ReplyImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    @NonNull
    public static ReplyImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated four-argument form that the three-argument overload calls with the default
     * component; the cast relies on the layout's binding being this class.
     */
    @NonNull
    @Deprecated
    public static ReplyImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ReplyImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_reply_image_list_item, root, attachToRoot, component);
    }

}
