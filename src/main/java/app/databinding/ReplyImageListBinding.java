/*
 * Gives typed access to the root LinearLayout and SafeRecyclerView of the
 * holder_reply_image_hori_list layout, and inflates that layout through the data binding library.
 * The three-argument inflate delegates to the deprecated four-argument one, passing the default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class ReplyImageListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final com.quavalio.podbbang.module.ui.SafeRecyclerView imageList;
    protected ReplyImageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , com.quavalio.podbbang.module.ui.SafeRecyclerView imageList
    ) {
        // The super call must come first, so the views are stored only after ViewDataBinding is
        // set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageList = imageList;
    }
    @NonNull
    public static ReplyImageListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReplyImageListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object _bindingComponent) {
        // The binding wraps the layout's root view; whether that view is already a child of root
        // depends on attachToRoot.
        return (ReplyImageListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_reply_image_hori_list, root, attachToRoot, _bindingComponent);
    }
}
