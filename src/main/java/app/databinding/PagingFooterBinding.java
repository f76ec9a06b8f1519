/*
 * Wraps the paging footer layout, whose only referenced view is a FrameLayout, and inflates it
 * through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class PagingFooterBinding extends ViewDataBinding {
    public final FrameLayout footerFrame;

    protected PagingFooterBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout footerFrame) {
        super(bindingComponent, root, localFieldCount);
        this.footerFrame = footerFrame;
    }

    public static PagingFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload and passes the default component from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PagingFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates holder_paging_footer. The cast succeeds only if that layout's binding extends
        // this class.
        return (PagingFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_paging_footer, root, attachToRoot, component);
    }

}
