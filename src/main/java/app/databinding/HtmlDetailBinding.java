package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HtmlDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.quavalio.podbbang.module.ui.webview.HtmlWebView htmlWebView;
    @NonNull
    public final android.widget.TextView copyrightText;
    @NonNull
    public final android.widget.TextView uploadDaysText;
    @NonNull
    public final android.widget.TextView ratingText;
    @NonNull
    public final android.widget.TextView countText;

    /**
     * Seven of the ten parameters are TextViews, so their order is the only thing tying each field
     * to its view. Reordering them here or in a subclass compiles without error but mislabels the
     * screen. _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected HtmlDetailBinding(Object _bindingComponent
            , android.view.View _root
            , int _localFieldCount
            , android.widget.FrameLayout frameLayout
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , android.widget.TextView dateText
            , androidx.core.widget.NestedScrollView scrollView
            , com.quavalio.podbbang.module.ui.webview.HtmlWebView htmlWebView
            , android.widget.TextView copyrightText
            , android.widget.TextView uploadDaysText
            , android.widget.TextView ratingText
            , android.widget.TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.scrollView = scrollView;
        this.htmlWebView = htmlWebView;
        this.copyrightText = copyrightText;
        this.uploadDaysText = uploadDaysText;
        this.ratingText = ratingText;
        this.countText = countText;
    }
}
