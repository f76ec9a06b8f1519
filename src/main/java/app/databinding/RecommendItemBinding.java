/*
 * Holds a thumbnail image, title and subtitle texts and a LinearLayout for the
 * holder_recommend_item layout, and inflates that layout into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class RecommendItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView subtitleText;

    /**
     * Parameter order puts rootLayout between titleText and subtitleText, so subclasses must pass
     * views in that order; the two TextViews can be swapped without a compile error.
     */
    protected RecommendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull ImageView thumbnailImage, @NonNull TextView titleText,
            @NonNull LinearLayout rootLayout, @NonNull TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
    }

    /**
     * Inflates with the default DataBindingComponent; the deprecated overload below does the work.
     */
    public static RecommendItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecommendItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
            Object component) {
        // Casts the result, so the binding registered for holder_recommend_item must extend this
        // class or a ClassCastException follows.
        return (RecommendItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.holder_recommend_item, parent, attachToParent, component);
    }

}
