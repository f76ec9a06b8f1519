/*
 * Keeps typed references to an input row's EditText, ProgressBar and two TextViews, each set once
 * by the protected constructor from views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditInputBinding extends ViewDataBinding {

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    /**
     * hintText and errorText share a type. If a subclass call swaps them, it still compiles and
     * each field ends up with the other view.
     */
    protected EditInputBinding(Object component, View root, int index
            , EditText inputField
            , ProgressBar loadingBar
            , TextView hintText
            , TextView errorText) {
        super(component, root, index);
        this.inputField = inputField;
        this.loadingBar = loadingBar;
        this.hintText = hintText;
        this.errorText = errorText;
    }
}
