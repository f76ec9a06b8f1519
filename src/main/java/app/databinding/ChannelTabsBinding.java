/*
 * Declares the typed view fields of a channel screen with a collapsing app bar, a header, a tab
 * strip, a paging area, a refresh wrapper and a loading indicator. It is abstract: a concrete
 * subclass resolves the views and hands them to the protected constructor, which stores each one
 * in a final field after the ViewDataBinding base is set up. headerBinding holds a nested binding
 * of type MagazineDetailBinding3 rather than a view, so header views are reached through it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.module.ui.pager.SwipeDisabledViewPager;

/**
 * 채널 화면 탭 레이아웃 DataBinding
 */
public abstract class ChannelTabsBinding extends ViewDataBinding {

    // AppBar 관련
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final LinearLayout headerLayout;

    // 메인 컨테이너
    public final LinearLayout contentLayout;
    public final FrameLayout contentFrame;
    public final NestedScrollView scrollView;

    // 헤더 관련
    public final ConstraintLayout mainLayout;
    public final ImageView logoImage;
    public final TextView titleText;
    public final ImageView backIcon;
    /**
     * A nested binding, not a view; ChannelHeaderBinding is one concrete type that can fill it,
     * and header views such as the title or counts are reached through it.
     */
    public final MagazineDetailBinding3 headerBinding;

    // ViewPager 관련
    public final FrameLayout bottomFrame;
    public final SwipeDisabledViewPager viewPager;

    // 로딩 관련
    public final CircularProgressIndicator loadingIndicator;

    // 새로고침 관련
    public final SwipeRefreshLayout refreshLayout;

    // 탭 관련
    public final TabLayout tabLayout;
    /**
     * Five TabItem entries are declared, matching the five tab icon fields below.
     */
    public final TabItem firstTab;
    public final TabItem secondTab;
    public final TabItem thirdTab;
    public final TabItem fourthTab;
    public final TabItem fifthTab;
    /**
     * Container fields exist for the first, second and fourth through seventh tabs; no container
     * field is declared for the third.
     */
    public final LinearLayout firstTabLayout;
    public final LinearLayout secondTabLayout;
    public final LinearLayout fourthTabLayout;
    public final LinearLayout fifthTabLayout;
    public final LinearLayout sixthTabLayout;
    public final LinearLayout seventhTabLayout;
    public final ImageView firstTabIcon;
    public final ImageView secondTabIcon;
    public final ImageView thirdTabIcon;
    public final ImageView fourthTabIcon;
    public final ImageView fifthTabIcon;

    // 하단 컨테이너
    public final LinearLayout bottomLayout;

    /**
     * Parameters come in a different order from the field declarations, with mainLayout and
     * backIcon near the end; a subclass must pass views in this parameter order, because swapping
     * two views of the same type still compiles and silently fills the wrong fields.
     */
    protected ChannelTabsBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppBarLayout appBar,
            CollapsingToolbarLayout collapsingToolbar,
            LinearLayout headerLayout,
            LinearLayout contentLayout,
            ImageView logoImage,
            MagazineDetailBinding3 headerBinding,
            CircularProgressIndicator loadingIndicator,
            TabItem firstTab,
            TabItem secondTab,
            LinearLayout firstTabLayout,
            LinearLayout secondTabLayout,
            TextView titleText,
            TabItem thirdTab,
            ImageView thirdTabIcon,
            TabItem fourthTab,
            LinearLayout fourthTabLayout,
            LinearLayout fifthTabLayout,
            ImageView firstTabIcon,
            ImageView secondTabIcon,
            SwipeRefreshLayout refreshLayout,
            TabItem fifthTab,
            FrameLayout contentFrame,
            ImageView fourthTabIcon,
            LinearLayout sixthTabLayout,
            LinearLayout seventhTabLayout,
            ImageView fifthTabIcon,
            TabLayout tabLayout,
            ConstraintLayout mainLayout,
            ImageView backIcon,
            NestedScrollView scrollView,
            FrameLayout bottomFrame,
            LinearLayout bottomLayout,
            SwipeDisabledViewPager viewPager
    ) {
        // The base constructor runs before any field is assigned; _localFieldCount tells it how
        // many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);

        // AppBar 관련
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.headerLayout = headerLayout;

        this.contentLayout = contentLayout;
        // 메인 컨테이너
        this.contentFrame = contentFrame;
        this.scrollView = scrollView;

        // 헤더 관련
        this.mainLayout = mainLayout;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.backIcon = backIcon;
        this.headerBinding = headerBinding;

        // ViewPager 관련
        this.bottomFrame = bottomFrame;
        this.viewPager = viewPager;

        // 로딩 관련
        this.loadingIndicator = loadingIndicator;

        // 새로고침 관련
        this.refreshLayout = refreshLayout;

        // 탭 관련
        this.tabLayout = tabLayout;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.fifthTab = fifthTab;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.fourthTabLayout = fourthTabLayout;
        this.fifthTabLayout = fifthTabLayout;
        this.sixthTabLayout = sixthTabLayout;
        this.seventhTabLayout = seventhTabLayout;
        this.firstTabIcon = firstTabIcon;
        this.secondTabIcon = secondTabIcon;
        this.thirdTabIcon = thirdTabIcon;
        this.fourthTabIcon = fourthTabIcon;
        this.fifthTabIcon = fifthTabIcon;

        // 하단 컨테이너
        this.bottomLayout = bottomLayout;
    }
}
