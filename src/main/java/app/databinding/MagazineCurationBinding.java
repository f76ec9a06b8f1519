/*
 * Holds typed references to a recycler list and two text labels in the magazine curation layout,
 * and inflates that layout into a binding through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class MagazineCurationBinding extends ViewDataBinding {
    public final SafeRecyclerView recyclerView;
    public final TextView titleText;
    public final TextView moreText;

    protected MagazineCurationBinding(Object bindingComponent, View root, int localFieldCount, SafeRecyclerView recyclerView, TextView titleText, TextView moreText) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.moreText = moreText;
    }

    /**
     * Delegates to the four-argument overload and passes the default component from
     * DataBindingUtil. attachToRoot has the same meaning as in LayoutInflater.
     */
    public static MagazineCurationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MagazineCurationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates holder_magazine_curation through inflateInternal. A ClassCastException follows
        // if that layout's binding class is not a subclass of this one.
        return (MagazineCurationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.holder_magazine_curation, root, attachToRoot, component);
    }

}
