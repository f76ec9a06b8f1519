/*
 * Abstract ViewDataBinding base that exposes the views of a detail layout as public final fields
 * for a concrete subclass to fill. Most fields are widgets typed by their class, from plain View
 * dividers to ViewPager2, SwipeRefreshLayout and NestedScrollView. Four fields are bindings of
 * included layouts: toolbarInclude, playerInclude, emptyInclude and previewInclude. The
 * constructor passes the binding component, root and local field count to ViewDataBinding, then
 * copies each argument into the field of the same name. The class holds no state beyond these
 * references and runs no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import com.quavalio.podbbang.screen.magazine.CustomReadMoreTextView;

public abstract class MagazineDetailBinding4 extends ViewDataBinding {
    /**
     * Typed only as View, so callers get no widget-specific methods without a cast; the divider
     * fields further down are plain Views too.
     */
    public final View container;
    /**
     * Holds the binding object of an included layout, not a view, so its child views are reached
     * through that binding's own fields. playerInclude, emptyInclude and previewInclude work the
     * same way.
     */
    public final CommunityReplyBinding toolbarInclude;
    public final CountSearchBinding playerInclude;
    public final AppBarLayout appBar;
    public final FrameLayout headerFrame;
    public final LinearLayout headerLayout;
    /**
     * Declared with the app's SafeRecyclerView type rather than RecyclerView, so list code gets
     * that subclass's methods without a cast. descriptionText likewise carries the
     * CustomReadMoreTextView type.
     */
    public final SafeRecyclerView magazineList;
    public final CustomReadMoreTextView descriptionText;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout metaLayout;
    public final View divider1;
    public final FrameLayout imageFrame;
    public final LinearLayout actionLayout;
    public final ConstraintLayout contentLayout1;
    public final ConstraintLayout contentLayout2;
    public final FrameLayout bottomFrame;
    public final ConstraintLayout bottomLayout;
    /**
     * Only the ViewPager2 reference is kept here; this class sets no adapter or pages on it.
     */
    public final ViewPager2 pager;
    public final FrameLayout emptyFrame;
    public final TwoPaneBinding emptyInclude;
    public final TextView countText;
    public final TextView dateText;
    public final LinearLayout tagLayout;
    public final LinearLayout shareLayout;
    public final View divider2;
    public final TextView authorText;
    public final TextView categoryText;
    /**
     * refreshLayout and scrollView keep their library types, SwipeRefreshLayout and
     * NestedScrollView, so refresh and scroll calls need no casts.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final FrameLayout loadingFrame;
    public final ImageView coverImage;
    public final ImageView thumbImage;
    public final NestedScrollView scrollView;
    public final LinearLayout chipLayout;
    public final TextView chipText1;
    public final TextView chipText2;
    public final LinearLayout footerLayout;
    public final ConstraintLayout footerConstraint;
    public final FrameLayout footerFrame;
    public final LinearLayout footerInnerLayout;
    public final View divider3;
    public final LinearLayout buttonLayout1;
    public final FrameLayout buttonFrame1;
    public final TextView buttonText1;
    public final FrameLayout buttonFrame2;
    public final FrameLayout buttonFrame3;
    public final LinearLayout buttonLayout2;
    public final RelativeLayout overlayLayout1;
    public final ImageView overlayImage1;
    public final RelativeLayout overlayLayout2;
    public final ImageView overlayImage2;
    public final LinearLayout bottomBarLayout;
    public final ConstraintLayout bottomBarConstraint;
    public final TextView bottomBarText;
    public final View divider4;
    public final LinearLayout extraLayout;
    public final TextView extraText;
    public final ImageView scrollTopButton;
    public final TextView linkButton;
    public final MagazinePreviewBinding previewInclude;

    /**
     * Parameters appear in the same order as the fields. Many neighbours share a type, such as
     * titleText and subtitleText or the four divider Views. A subclass that swaps two of them
     * still compiles and simply wires the wrong views, so call sites must keep this exact order.
     */
    protected MagazineDetailBinding4(Object _bindingComponent, View _root, int _localFieldCount, View container, CommunityReplyBinding toolbarInclude, CountSearchBinding playerInclude, AppBarLayout appBar, FrameLayout headerFrame, LinearLayout headerLayout, SafeRecyclerView magazineList, CustomReadMoreTextView descriptionText, LinearLayout infoLayout, TextView titleText, TextView subtitleText, LinearLayout metaLayout, View divider1, FrameLayout imageFrame, LinearLayout actionLayout, ConstraintLayout contentLayout1, ConstraintLayout contentLayout2, FrameLayout bottomFrame, ConstraintLayout bottomLayout, ViewPager2 pager, FrameLayout emptyFrame, TwoPaneBinding emptyInclude, TextView countText, TextView dateText, LinearLayout tagLayout, LinearLayout shareLayout, View divider2, TextView authorText, TextView categoryText, SwipeRefreshLayout refreshLayout, FrameLayout loadingFrame, ImageView coverImage, ImageView thumbImage, NestedScrollView scrollView, LinearLayout chipLayout, TextView chipText1, TextView chipText2, LinearLayout footerLayout, ConstraintLayout footerConstraint, FrameLayout footerFrame, LinearLayout footerInnerLayout, View divider3, LinearLayout buttonLayout1, FrameLayout buttonFrame1, TextView buttonText1, FrameLayout buttonFrame2, FrameLayout buttonFrame3, LinearLayout buttonLayout2, RelativeLayout overlayLayout1, ImageView overlayImage1, RelativeLayout overlayLayout2, ImageView overlayImage2, LinearLayout bottomBarLayout, ConstraintLayout bottomBarConstraint, TextView bottomBarText, View divider4, LinearLayout extraLayout, TextView extraText, ImageView scrollTopButton, TextView linkButton, MagazinePreviewBinding previewInclude) {
        // ViewDataBinding receives the component, the root and the count of local observable
        // fields first. The view fields are assigned afterwards, and never again since all are
        // final.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored as passed; a null argument leaves its field null for the life of
        // the binding.
        this.container = container;
        this.toolbarInclude = toolbarInclude;
        this.playerInclude = playerInclude;
        this.appBar = appBar;
        this.headerFrame = headerFrame;
        this.headerLayout = headerLayout;
        this.magazineList = magazineList;
        this.descriptionText = descriptionText;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.metaLayout = metaLayout;
        this.divider1 = divider1;
        this.imageFrame = imageFrame;
        this.actionLayout = actionLayout;
        this.contentLayout1 = contentLayout1;
        this.contentLayout2 = contentLayout2;
        this.bottomFrame = bottomFrame;
        this.bottomLayout = bottomLayout;
        this.pager = pager;
        this.emptyFrame = emptyFrame;
        this.emptyInclude = emptyInclude;
        this.countText = countText;
        this.dateText = dateText;
        this.tagLayout = tagLayout;
        this.shareLayout = shareLayout;
        this.divider2 = divider2;
        this.authorText = authorText;
        this.categoryText = categoryText;
        this.refreshLayout = refreshLayout;
        this.loadingFrame = loadingFrame;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.scrollView = scrollView;
        this.chipLayout = chipLayout;
        this.chipText1 = chipText1;
        this.chipText2 = chipText2;
        this.footerLayout = footerLayout;
        this.footerConstraint = footerConstraint;
        this.footerFrame = footerFrame;
        this.footerInnerLayout = footerInnerLayout;
        this.divider3 = divider3;
        this.buttonLayout1 = buttonLayout1;
        this.buttonFrame1 = buttonFrame1;
        this.buttonText1 = buttonText1;
        this.buttonFrame2 = buttonFrame2;
        this.buttonFrame3 = buttonFrame3;
        this.buttonLayout2 = buttonLayout2;
        this.overlayLayout1 = overlayLayout1;
        this.overlayImage1 = overlayImage1;
        this.overlayLayout2 = overlayLayout2;
        this.overlayImage2 = overlayImage2;
        this.bottomBarLayout = bottomBarLayout;
        this.bottomBarConstraint = bottomBarConstraint;
        this.bottomBarText = bottomBarText;
        this.divider4 = divider4;
        this.extraLayout = extraLayout;
        this.extraText = extraText;
        this.scrollTopButton = scrollTopButton;
        this.linkButton = linkButton;
        this.previewInclude = previewInclude;
    }
}
