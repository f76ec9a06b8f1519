/*
 * Base binding holding typed references to three TextViews, a container LinearLayout, an ImageView
 * and a badge TextView. A concrete subclass locates the views and passes them up. No inflate
 * helper is declared here, so callers get this type through a subclass or DataBindingUtil.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView subText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView badgeText;
    protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.TextView subText
        , android.widget.LinearLayout container
        , android.widget.ImageView iconImage
        , android.widget.TextView badgeText
    ) {
        // Hands the observable-field count to ViewDataBinding before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
        this.subText = subText;
        this.container = container;
        this.iconImage = iconImage;
        this.badgeText = badgeText;
    }
}
