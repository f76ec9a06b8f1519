/*
 * Holds the title text, subtitle text and SafeRecyclerView of a layout as public final fields. A
 * subclass assigns them once through this constructor after locating the views; _localFieldCount
 * goes straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class RecyclerTitleBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final SafeRecyclerView itemList;

    protected RecyclerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView titleText, TextView subtitleText, SafeRecyclerView itemList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
    }
}
