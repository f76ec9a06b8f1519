/*
 * Holds a ConstraintLayout and a label text view of one layout for subclasses, which look them up
 * and pass them to the constructor; it has no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView labelText;

    protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.labelText = labelText;
    }

}
