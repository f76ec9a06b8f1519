/*
 * Declares the view references shared by bindings of a long content screen. These cover a
 * scrolling body with title, description and summary texts, cast and episode counts, and a splash
 * area with an image. They also cover an ad block, a footer, dividers, a WebView and a nested
 * MagazineCommunityBinding for an included layout. The class is abstract and only stores what a
 * subclass passes in: a concrete binding maps the layout's views and hands them to the protected
 * constructor. Every field is public and final, so callers reach the views directly and the
 * references are fixed once construction ends.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class FullContentBinding extends ViewDataBinding {
    public final TextView adDescriptionText;
    public final View adDividerView;
    public final ConstraintLayout adLayout;
    public final TextView adTitleText;
    public final TextView badgeText;
    public final TextView castCountText;
    public final ConstraintLayout cfpLayout;
    public final ConstraintLayout countContainer;
    public final LinearLayout countLayout;
    public final TextView descriptionText;
    public final View dividerView;
    public final TextView episodeCountText;
    public final TextView footerText;
    /**
     * This is a child binding object rather than a view; the included layout's views are reached
     * through it.
     */
    public final MagazineCommunityBinding includedBinding;
    public final View leftDividerView;
    public final ImageView imageView;
    public final ConstraintLayout rootLayout;
    public final NestedScrollView scrollView;
    public final FrameLayout splashLayout;
    public final ConstraintLayout splashContainer;
    public final View rightDividerView;
    public final TextView summaryText;
    public final TextView titleText;
    public final WebView webView;

    /**
     * Parameters arrive in a different order from the field declarations, so a subclass must
     * follow this signature's order. Views of a compatible type passed in swapped positions, such
     * as two of the several TextViews, would be stored under the wrong field with no error.
     */
    protected FullContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView titleText, View dividerView, TextView descriptionText, TextView summaryText, LinearLayout countLayout, MagazineCommunityBinding includedBinding, FrameLayout splashLayout, ImageView imageView, NestedScrollView scrollView, ConstraintLayout countContainer, TextView castCountText, TextView episodeCountText, ConstraintLayout cfpLayout, ConstraintLayout splashContainer, TextView badgeText, TextView adTitleText, TextView adDescriptionText, ConstraintLayout adLayout, View adDividerView, TextView footerText, View leftDividerView, View rightDividerView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.descriptionText = descriptionText;
        this.summaryText = summaryText;
        this.countLayout = countLayout;
        this.includedBinding = includedBinding;
        this.splashLayout = splashLayout;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.countContainer = countContainer;
        this.castCountText = castCountText;
        this.episodeCountText = episodeCountText;
        this.cfpLayout = cfpLayout;
        this.splashContainer = splashContainer;
        this.badgeText = badgeText;
        this.adTitleText = adTitleText;
        this.adDescriptionText = adDescriptionText;
        this.adLayout = adLayout;
        this.adDividerView = adDividerView;
        this.footerText = footerText;
        this.leftDividerView = leftDividerView;
        this.rightDividerView = rightDividerView;
        this.webView = webView;
    }

}
