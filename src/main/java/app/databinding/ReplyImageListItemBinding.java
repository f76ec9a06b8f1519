/*
 * Exposes the ImageView and LinearLayout of the holder_reply_image_hori_list_item layout as public
 * final fields and inflates that layout. The three-argument inflate supplies the default component
 * to the four-argument form, which inflates the layout and casts the result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class ReplyImageListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.LinearLayout listLayout;
    protected ReplyImageListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.LinearLayout listLayout
    ) {
        // ViewDataBinding is set up before the two view references are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.listLayout = listLayout;
    }
    @NonNull
    public static ReplyImageListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReplyImageListItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // The cast throws ClassCastException if the binding inflated for
        // R.layout.holder_reply_image_hori_list_item is not an instance of this type.
        return (ReplyImageListItemBinding)inflateInternal(inflater, R.layout.holder_reply_image_hori_list_item, root, attachToRoot, _bindingComponent);
    }
}
