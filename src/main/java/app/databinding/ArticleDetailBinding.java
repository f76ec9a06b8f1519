/*
 * Holds typed references to the views of an article detail screen so callers reach them through
 * fields instead of repeated lookups. A subclass passes the views to the protected constructor,
 * which first gives ViewDataBinding the binding component, root view and local field count and
 * then stores each view in a public final field. Two fields, headerBinding and footerBinding, are
 * typed as WebContentBinding and ReplyEditorBinding3 instead of a widget class, so whatever they
 * hold is reached through them. The class reads and writes no view state; it only keeps the
 * references.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract, so instances exist only through a subclass that calls the protected constructor; every
 * field is final and set once there, so a binding can never be pointed at other views later.
 */
public abstract class ArticleDetailBinding extends ViewDataBinding {

    // views

    @NonNull
    public final View statusBarView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final WebContentBinding headerBinding;
    @NonNull
    public final ReplyEditorBinding3 footerBinding;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final FrameLayout frameLayout2;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout frameLayout3;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final ConstraintLayout commentLayout;
    @NonNull
    public final ImageView likeImage;
    @NonNull
    public final TextView likeText;
    @NonNull
    public final TextView commentText;
    @NonNull
    public final ImageView commentImage;
    /**
     * Typed as NestedScrollView, so it can take part in nested scrolling with nested-scrolling
     * parents and children, unlike the plain ScrollView held by WriteFormBinding.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView playImage;
    @NonNull
    public final ConstraintLayout playerLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ConstraintLayout replyLayout;
    @NonNull
    public final TextView replyHintText;
    @NonNull
    public final TextView replyCountText;
    @NonNull
    public final TextView replyTimeText;
    @NonNull
    public final ConstraintLayout replyRootLayout;
    @NonNull
    public final TextView replyAuthorText;
    @NonNull
    public final FrameLayout replyFrameLayout;
    @NonNull
    public final FrameLayout replyFrameLayout2;
    @NonNull
    public final LinearLayout replyBottomLayout;
    @NonNull
    public final WebView webView;

    protected ArticleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View statusBarView
        , ConstraintLayout rootLayout
        , LinearLayout topLayout
        , WebContentBinding headerBinding
        , ReplyEditorBinding3 footerBinding
        , LinearLayout contentLayout
        , AppBarLayout appBar
        , ConstraintLayout toolbarLayout
        , FrameLayout frameLayout
        , FrameLayout frameLayout2
        , ImageView coverImage
        , View dividerView
        , FrameLayout frameLayout3
        , ConstraintLayout infoLayout
        , TextView titleText
        , ImageView shareImage
        , ConstraintLayout commentLayout
        , ImageView likeImage
        , TextView likeText
        , TextView commentText
        , ImageView commentImage
        , NestedScrollView scrollView
        , TextView dateText
        , TextView countText
        , TextView durationText
        , ImageView playImage
        , ConstraintLayout playerLayout
        , LinearLayout bottomLayout
        , ConstraintLayout replyLayout
        , TextView replyHintText
        , TextView replyCountText
        , TextView replyTimeText
        , ConstraintLayout replyRootLayout
        , TextView replyAuthorText
        , FrameLayout replyFrameLayout
        , FrameLayout replyFrameLayout2
        , LinearLayout replyBottomLayout
        , WebView webView
    ) {
        // Java requires the super call first; _localFieldCount tells ViewDataBinding how many
        // observable local fields it will track for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBarView = statusBarView;
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        // Stored like the views, but it holds a separate object of type WebContentBinding, so the
        // views inside it are reached through its own fields.
        this.headerBinding = headerBinding;
        this.footerBinding = footerBinding;
        this.contentLayout = contentLayout;
        this.appBar = appBar;
        this.toolbarLayout = toolbarLayout;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.coverImage = coverImage;
        this.dividerView = dividerView;
        this.frameLayout3 = frameLayout3;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.shareImage = shareImage;
        this.commentLayout = commentLayout;
        this.likeImage = likeImage;
        this.likeText = likeText;
        this.commentText = commentText;
        this.commentImage = commentImage;
        this.scrollView = scrollView;
        this.dateText = dateText;
        this.countText = countText;
        this.durationText = durationText;
        this.playImage = playImage;
        this.playerLayout = playerLayout;
        this.bottomLayout = bottomLayout;
        this.replyLayout = replyLayout;
        this.replyHintText = replyHintText;
        this.replyCountText = replyCountText;
        this.replyTimeText = replyTimeText;
        this.replyRootLayout = replyRootLayout;
        this.replyAuthorText = replyAuthorText;
        this.replyFrameLayout = replyFrameLayout;
        this.replyFrameLayout2 = replyFrameLayout2;
        this.replyBottomLayout = replyBottomLayout;
        this.webView = webView;
    }

}
