/*
 * Holds a single title text view for the holder_episode_last_item layout and inflates that layout
 * into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class EpisodeLastItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    protected EpisodeLastItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    /**
     * Inflates with the default DataBindingComponent; passing attachToParent as true adds the new
     * view to parent.
     */
    public static EpisodeLastItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EpisodeLastItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
            Object component) {
        // The cast assumes the binding registered for this layout is a subclass of this type;
        // otherwise a ClassCastException is thrown.
        return (EpisodeLastItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.holder_episode_last_item, parent, attachToParent, component);
    }

}
