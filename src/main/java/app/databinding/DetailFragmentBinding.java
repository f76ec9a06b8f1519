/*
 * Abstract base that holds twenty views as public final fields, each assigned once in the
 * protected constructor. It has no inflate method and no binding logic of its own. A subclass must
 * pass the views in the constructor's parameter order, and the binding component, root and local
 * field count go to ViewDataBinding unchanged. The fields are declared after the constructor,
 * which Java allows for final fields as long as each is assigned exactly once there.
 */
package app.databinding;

import android.view.View;

public abstract class DetailFragmentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Arguments are positional, and same-typed neighbours such as subtitleText and titleText can
     * be swapped by a caller with no compile error, so a subclass must match this order exactly.
     */
    protected DetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View view, android.widget.TextView subtitleText, android.widget.TextView titleText
        , android.widget.LinearLayout titleLayout, androidx.constraintlayout.widget.ConstraintLayout cardLayout
        , android.widget.ImageView coverImage, androidx.core.widget.NestedScrollView scrollContainer
        , androidx.constraintlayout.widget.ConstraintLayout infoLayout, android.widget.TextView nameText
        , android.widget.TextView countText, androidx.constraintlayout.widget.ConstraintLayout bodyLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout, android.widget.TextView dateText
        , android.widget.TextView timeText, android.view.View dividerView, android.widget.TextView summaryText
        , android.widget.LinearLayout tagLayout, android.view.View topDivider, android.view.View bottomDivider
        , android.webkit.WebView webView
    ) {
        // The superclass call must come first; the local field count sets the size of
        // ViewDataBinding's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.view = view;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
        this.cardLayout = cardLayout;
        this.coverImage = coverImage;
        this.scrollContainer = scrollContainer;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.countText = countText;
        this.bodyLayout = bodyLayout;
        this.bottomLayout = bottomLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.dividerView = dividerView;
        this.summaryText = summaryText;
        this.tagLayout = tagLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.webView = webView;
    }

    /**
     * view, dividerView, topDivider and bottomDivider are typed as plain View, so callers get no
     * widget-specific methods on them without a cast.
     */
    public final android.view.View view;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView titleText;
    public final android.widget.LinearLayout titleLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;
    public final android.widget.ImageView coverImage;
    public final androidx.core.widget.NestedScrollView scrollContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;
    public final android.widget.TextView nameText;
    public final android.widget.TextView countText;
    public final androidx.constraintlayout.widget.ConstraintLayout bodyLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final android.widget.TextView dateText;
    public final android.widget.TextView timeText;
    public final android.view.View dividerView;
    public final android.widget.TextView summaryText;
    public final android.widget.LinearLayout tagLayout;
    public final android.view.View topDivider;
    public final android.view.View bottomDivider;
    /**
     * The WebView reference lives as long as the binding, so the binding keeps it reachable.
     */
    public final android.webkit.WebView webView;
}
