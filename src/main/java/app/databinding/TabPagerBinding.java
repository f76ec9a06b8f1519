/*
 * Holds ten views of a tabbed paging layout for subclasses: a FrameLayout, top and bottom
 * LinearLayouts, a CoordinatorLayout, a divider View, two ConstraintLayouts, a TabLayout, a title
 * text and a ViewPager2. Subclasses find the views and pass them in; this class keeps them as
 * public final fields and adds no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout bottomBar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores the arguments in same-named fields. contentLayout and bottomBar are both
     * ConstraintLayouts, and topLayout and bottomLayout are both LinearLayouts, so swapping either
     * pair compiles but binds the wrong views.
     */
    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull FrameLayout frameLayout,
            @NonNull LinearLayout topLayout, @NonNull LinearLayout bottomLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull View dividerView,
            @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
            @NonNull TextView titleText, @NonNull ConstraintLayout bottomBar,
            @NonNull ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.bottomBar = bottomBar;
        this.viewPager = viewPager;
    }

}
