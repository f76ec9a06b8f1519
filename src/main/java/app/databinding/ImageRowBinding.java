/*
 * Keeps references to a row made of a container layout, an icon image and a text view; a subclass
 * passes the views to the protected constructor, which hands root and field count to
 * ViewDataBinding first and then stores each one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding {

    // views

    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView textView;

    protected ImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout containerLayout
        , ImageView iconImage
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.iconImage = iconImage;
        this.textView = textView;
    }

}
