/*
 * Keeps typed references to an AppBarLayout, a ViewPager2, a CoordinatorLayout, an ImageView and a
 * TabLayout. Each is stored once by the protected constructor from views a subclass passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding2 extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ImageView banner;

    @NonNull
    public final TabLayout tabs;

    /**
     * Each parameter has its own type, and none is a subtype of another, so a swapped argument
     * fails to compile rather than binding the wrong view.
     */
    protected TabPagerBinding2(Object component, View root, int index
            , AppBarLayout appBar
            , ViewPager2 pager
            , CoordinatorLayout coordinator
            , ImageView banner
            , TabLayout tabs) {
        super(component, root, index);
        this.appBar = appBar;
        this.pager = pager;
        this.coordinator = coordinator;
        this.banner = banner;
        this.tabs = tabs;
    }
}
