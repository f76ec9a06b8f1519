/*
 * Stores typed references to a header TextView, a SafeRecyclerView and its FrameLayout container,
 * each set once by the protected constructor in the order a subclass passes them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public abstract class FramedRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final TextView headerText;

    @NonNull
    public final SafeRecyclerView itemList;

    @NonNull
    public final FrameLayout listContainer;

    /**
     * The fields are public and final, so callers read the views directly but cannot replace them
     * after construction.
     */
    protected FramedRecyclerBinding(Object component, View root, int index
            , TextView headerText
            , SafeRecyclerView itemList
            , FrameLayout listContainer) {
        super(component, root, index);
        this.headerText = headerText;
        this.itemList = itemList;
        this.listContainer = listContainer;
    }
}
