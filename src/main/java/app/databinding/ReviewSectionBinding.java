/*
 * Keeps seven views of a section as public final fields for callers to reach directly: label,
 * value and count texts, a more text and three LinearLayouts.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReviewSectionBinding extends ViewDataBinding {
    public final TextView labelText;
    public final TextView valueText;
    public final LinearLayout headerLayout;
    public final TextView countText;
    public final LinearLayout listLayout;
    public final LinearLayout footerLayout;
    public final TextView moreText;

    /**
     * A subclass passes the views in this parameter order; swapping two of the same type would
     * compile but store the wrong views.
     */
    protected ReviewSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView labelText, TextView valueText, LinearLayout headerLayout,
                                   TextView countText, LinearLayout listLayout, LinearLayout footerLayout,
                                   TextView moreText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
        this.headerLayout = headerLayout;
        this.countText = countText;
        this.listLayout = listLayout;
        this.footerLayout = footerLayout;
        this.moreText = moreText;
    }
}
