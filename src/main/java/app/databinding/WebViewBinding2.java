package app.databinding;

import android.view.View;

/**
 * Abstract base binding exposing a single WebView as a final public field, set once by the
 * constructor.
 */
public abstract class WebViewBinding2 extends androidx.databinding.ViewDataBinding {

    public final android.webkit.WebView webView;

    protected WebViewBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
