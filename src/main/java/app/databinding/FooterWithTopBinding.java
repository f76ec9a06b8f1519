/*
 * Gives typed access to the ProgressBar, Space and LinearLayout of the holder_footer_with_top
 * layout, and inflates that layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class FooterWithTopBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final android.widget.LinearLayout container;
    /**
     * Only stores the views; the concrete binding created for the layout finds them and passes
     * them in.
     */
    protected FooterWithTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ProgressBar progressBar
        , android.widget.Space spacer
        , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.spacer = spacer;
        this.container = container;
    }
    @NonNull
    public static FooterWithTopBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent registered through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FooterWithTopBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object _bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; either way, root
        // supplies layout parameters for the inflated view.
        return (FooterWithTopBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_footer_with_top, root, attachToRoot, _bindingComponent);
    }
}
