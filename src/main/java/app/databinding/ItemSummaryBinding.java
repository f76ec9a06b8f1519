/*
 * Keeps references to an item summary layout's icon, SafeRecyclerView and title and summary texts
 * so callers can reach them directly; a concrete subclass locates the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class ItemSummaryBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final SafeRecyclerView itemList;
    public final TextView titleText;
    public final TextView summaryText;

    /**
     * localFieldCount is forwarded untouched, and the view references stay fixed for the binding's
     * lifetime.
     */
    protected ItemSummaryBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, SafeRecyclerView itemList, TextView titleText, TextView summaryText) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.titleText = titleText;
        this.summaryText = summaryText;
    }
}
