/*
 * Abstract holder for three ImageViews and a ViewPager, set once in the protected constructor and
 * exposed as public final fields; it has no inflate method, so instances come only from a concrete
 * subclass.
 */
package app.databinding;

import android.view.View;

public abstract class ViewPagerBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView leftIcon;
    public final android.widget.ImageView centerIcon;
    public final android.widget.ImageView rightIcon;
    public final androidx.viewpager.widget.ViewPager pager;

    protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView leftIcon, android.widget.ImageView centerIcon
        , android.widget.ImageView rightIcon, androidx.viewpager.widget.ViewPager pager
    ) {
        // The superclass is initialized before the four views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.pager = pager;
    }

}
