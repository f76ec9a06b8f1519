/*
 * Holds a label text and left and right LinearLayouts as public final fields. A subclass
 * constructor sets them once, after ViewDataBinding is built with the given local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RowBinding extends ViewDataBinding {

    public final TextView labelText;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;

    protected RowBinding(Object _bindingComponent, View root, int localFieldCount, LinearLayout leftLayout, LinearLayout rightLayout, TextView labelText) {
        super(_bindingComponent, root, localFieldCount);
        
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.labelText = labelText;
    }
}
