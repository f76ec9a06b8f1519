/*
 * Abstract base binding exposing an EditText, a ProgressBar and two TextViews as final public
 * fields, which a subclass passes in already cast from its mapped views.
 */
package app.databinding;

import android.view.View;

public abstract class ProgressEditBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.EditText editText;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView titleView;
    public final android.widget.TextView subtitleView;

    protected ProgressEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText editText
        , android.widget.ProgressBar progressBar
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        // The two TextViews share a type, so a subclass must pass title then subtitle in this
        // order.
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
