/*
 * Holds direct references to the views of a checkable row layout (a check box, title and
 * description text, and the layouts around them), so callers reach them without looking views up.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout checkLayout;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final LinearLayout rowLayout;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView titleText;

    /**
     * A subclass passes in each view already cast to its type. The constructor only stores them,
     * and because the fields are final they stay fixed for the binding's life.
     */
    protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, LinearLayout rowLayout, LinearLayout checkLayout,
            AppCompatCheckBox checkBox, FrameLayout frame, TextView descText,
            LinearLayout extraLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rowLayout = rowLayout;
        this.checkLayout = checkLayout;
        this.checkBox = checkBox;
        this.frame = frame;
        this.descText = descText;
        this.extraLayout = extraLayout;
    }
}
