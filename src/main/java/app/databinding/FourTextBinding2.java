/*
 * Holds four text views of one layout; subclasses find the views and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FourTextBinding2 extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView footerText;

    /**
     * Each view goes into the field of the same name; all four share the TextView type, so callers
     * must keep this order because a swap still compiles.
     */
    protected FourTextBinding2(Object _bindingComponent, View _root, int _localFieldCount, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView descriptionText,
            @NonNull TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
    }

}
