/*
 * Stores two TextViews, firstText and secondText, set once in the protected constructor in the
 * order a subclass passes them. Both share a type, so only position tells them apart.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    protected TextPairBinding(Object component, View root, int index
            , TextView firstText
            , TextView secondText) {
        super(component, root, index);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
