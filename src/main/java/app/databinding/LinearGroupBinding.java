/*
 * Holds six public final LinearLayout references, for header, content, footer, tab, side and
 * bottom areas. A subclass maps them from its layout and passes them to the protected constructor,
 * which stores them after the ViewDataBinding setup. All six fields share one type, so the
 * constructor's argument order alone decides which view each field receives.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearGroupBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout headerLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.LinearLayout tabLayout;
    @NonNull
    public final android.widget.LinearLayout sideLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    protected LinearGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout headerLayout
        , android.widget.LinearLayout contentLayout
        , android.widget.LinearLayout footerLayout
        , android.widget.LinearLayout tabLayout
        , android.widget.LinearLayout sideLayout
        , android.widget.LinearLayout bottomLayout
    ) {
        // The component, root and local field count go up to ViewDataBinding before the layouts
        // are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.tabLayout = tabLayout;
        this.sideLayout = sideLayout;
        this.bottomLayout = bottomLayout;
    }
}
