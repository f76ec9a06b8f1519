/*
 * Declares the four views of a tabbed pager layout, a container frame, an image, a ViewPager2 and
 * a TabLayout, as public final fields that a subclass sets through the protected constructor; it
 * offers no inflate helper of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class PagerTabBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout tabLayout;

    /**
     * The pager and tab layout are stored independently; nothing here links the tabs to the pager.
     */
    protected PagerTabBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ImageView image, ViewPager2 viewPager, TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.image = image;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

}
