/*
 * Abstract holder that pairs a nested SingleTextBinding with a WebView, with static inflate
 * methods that create the concrete binding for the fragment_webview layout.
 */
package app.databinding;

import android.view.View;

public abstract class WebViewFragmentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Holds another binding object rather than a view, so that binding's own views are reached
     * through this field.
     */
    public final SingleTextBinding layout;
    public final android.webkit.WebView webView;

    protected WebViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SingleTextBinding singleTextBinding, android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = singleTextBinding;
        this.webView = webView;
    }

    public static WebViewFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WebViewFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal returns the binding registered for fragment_webview; the component
        // argument is passed through unchanged.
        return androidx.databinding.ViewDataBinding.<WebViewFragmentBinding>inflateInternal(inflater, com.quavalio.podbbang.R.layout.fragment_webview, root, attachToRoot, component);
    }
}
