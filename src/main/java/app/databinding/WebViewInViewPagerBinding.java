/*
 * Abstract base for the fragment_webview_in_viewpager layout, holding an included header as its
 * own SingleTextBinding and a SlidingConflictWebView. The static inflate goes through
 * inflateWithComponent and inflateInternal with that layout id, then casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.webview.SlidingConflictWebView;

public abstract class WebViewInViewPagerBinding extends ViewDataBinding {

    /**
     * A child binding rather than a view, so the header's own views are reached through it.
     */
    public final SingleTextBinding header;
    public final SlidingConflictWebView webView;

    protected WebViewInViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SingleTextBinding header, SlidingConflictWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.webView = webView;
    }

    public static WebViewInViewPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil.getDefaultComponent() as the component; with attachToRoot false,
        // root only supplies layout parameters.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebViewInViewPagerBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subclass of this type.
        return (WebViewInViewPagerBinding)inflateInternal(inflater, R.layout.fragment_webview_in_viewpager, root, attachToRoot, component);
    }

}
