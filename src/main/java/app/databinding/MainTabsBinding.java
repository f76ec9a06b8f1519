/*
 * Abstract binding for a tabbed main screen. It covers an app bar with a header, a tab layout with
 * two tabs, a swipe refresh wrapper, a pager, empty and loading views, and various frames and
 * icons. The header is reached through a nested binding rather than through direct view fields.
 * Values are only stored; the subclass that inflates the layout decides which view fills each
 * slot.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.module.ui.pager.SwipeDisabledViewPager;

public abstract class MainTabsBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    /**
     * A binding for an included layout rather than a single view. Its own fields expose the
     * header's views, and its root sits inside this screen's hierarchy.
     */
    @NonNull
    public final EpisodeDetailBinding headerContent;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout tabsContainer;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout moreLayout;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView scrollTopIcon;
    @NonNull
    public final LinearLayout sortLayout;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * TabLayout reads a TabItem from XML to build a tab and does not keep the item as a child
     * view, so changing this object does not change the tab that is shown.
     */
    @NonNull
    public final TabItem firstTab;
    @NonNull
    public final TabItem secondTab;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Typed as SwipeDisabledViewPager, so the view supplied must be that class or a subclass of
     * it.
     */
    @NonNull
    public final SwipeDisabledViewPager pager;

    /**
     * Argument order follows the layout, not the field list. Many parameters share LinearLayout,
     * ImageView or FrameLayout, so a misplaced view still compiles and silently lands in the wrong
     * field. headerContent is a binding, not a view, so it has to exist before this constructor is
     * called.
     */
    protected MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, EpisodeDetailBinding headerContent, LinearLayout tabsContainer,
            LinearLayout emptyLayout, ImageView emptyIcon, ProgressBar loadingBar,
            TextView emptyText, FrameLayout contentFrame, LinearLayout topLayout,
            LinearLayout bottomLayout, TextView titleText, TabItem firstTab, TabItem secondTab,
            LinearLayout filterLayout, LinearLayout sortLayout, ImageView searchIcon,
            ImageView backIcon, SwipeRefreshLayout refreshLayout, FrameLayout overlayFrame,
            ImageView moreIcon, LinearLayout moreLayout, LinearLayout footerLayout,
            ImageView closeIcon, TabLayout tabLayout, ConstraintLayout rootLayout,
            SwipeDisabledViewPager pager, ImageView scrollTopIcon, FrameLayout bottomFrame) {
        // The component, root and field count go to the superclass first; the twenty-eight
        // references are assigned only afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.headerContent = headerContent;
        this.tabsContainer = tabsContainer;
        this.emptyLayout = emptyLayout;
        this.emptyIcon = emptyIcon;
        this.loadingBar = loadingBar;
        this.emptyText = emptyText;
        this.contentFrame = contentFrame;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.filterLayout = filterLayout;
        this.sortLayout = sortLayout;
        this.searchIcon = searchIcon;
        this.backIcon = backIcon;
        this.refreshLayout = refreshLayout;
        this.overlayFrame = overlayFrame;
        this.moreIcon = moreIcon;
        this.moreLayout = moreLayout;
        this.footerLayout = footerLayout;
        this.closeIcon = closeIcon;
        this.tabLayout = tabLayout;
        this.rootLayout = rootLayout;
        this.pager = pager;
        this.scrollTopIcon = scrollTopIcon;
        this.bottomFrame = bottomFrame;
    }
}
