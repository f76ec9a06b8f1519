/*
 * Holds the three views of a comment header, a container layout with name and content texts, for a
 * subclass that passes them to the protected constructor, which forwards root and field count to
 * ViewDataBinding before storing each.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CommentHeaderBinding extends ViewDataBinding {

    // views

    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView contentText;

    protected CommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout containerLayout
        , TextView nameText
        , TextView contentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.nameText = nameText;
        this.contentText = contentText;
    }

}
