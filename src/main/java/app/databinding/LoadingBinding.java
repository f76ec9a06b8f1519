/*
 * Holds typed, final references to a loading layout's message text, progress bar and spacer. A
 * subclass passes them to the protected constructor.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.Space spacer;

    /**
     * Stores the views a subclass found. _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected LoadingBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.TextView messageText
            , android.widget.ProgressBar progressBar
            , android.widget.Space spacer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.spacer = spacer;
    }
}
