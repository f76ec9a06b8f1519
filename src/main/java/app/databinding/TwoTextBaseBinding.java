package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the views of notice_list_item: the date and title texts.
 */
public abstract class TwoTextBaseBinding extends ViewDataBinding {
    public final TextView date;
    public final TextView title;

    protected TwoTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView date
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.title = title;
    }
}
