/*
 * Abstract base binding exposing a single TextView as a final public field, set once by the
 * constructor.
 */
package app.databinding;

import android.view.View;

public abstract class TextOnlyBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView textView;

    protected TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
