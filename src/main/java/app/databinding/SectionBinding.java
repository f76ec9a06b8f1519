/*
 * Exposes a title text and content, action and footer LinearLayouts as public final fields.
 * Subclasses pass these in after ViewDataBinding is built with their local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SectionBinding extends ViewDataBinding {

    public final LinearLayout actionLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final TextView titleText;

    /**
     * The parameters come in the order title, content, action, footer, which differs from the
     * field declaration order, so subclass calls must match this list.
     */
    protected SectionBinding(Object _bindingComponent, View root, int localFieldCount, TextView titleText, LinearLayout contentLayout, LinearLayout actionLayout, LinearLayout footerLayout) {
        super(_bindingComponent, root, localFieldCount);
        
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
    }
}
