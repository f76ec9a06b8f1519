/*
 * Holds typed references to five views inside a ConstraintLayout root and is built only through
 * bind. bind looks up each required view by ID in a fixed order. As soon as one is missing it
 * stops and throws a NullPointerException that names that ID's resource. Only when all five are
 * found does it call the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.webview.HtmlWebView;

import androidx.viewbinding.ViewBindings;

public final class WebContentBinding {
    private final ConstraintLayout rootView;
    public final Group bottomDim;
    public final HtmlWebView contentsWebView;
    public final FrameLayout bottomGradient1;
    public final FrameLayout bottomGradient2;
    public final TextView subscribeGuideText;

    private WebContentBinding(ConstraintLayout rootView, Group bottomDim, HtmlWebView contentsWebView, FrameLayout bottomGradient1, FrameLayout bottomGradient2, TextView subscribeGuideText) {
        this.rootView = rootView;
        this.bottomDim = bottomDim;
        this.contentsWebView = contentsWebView;
        this.bottomGradient1 = bottomGradient1;
        this.bottomGradient2 = bottomGradient2;
        this.subscribeGuideText = subscribeGuideText;
    }

    public static WebContentBinding bind(View rootView) {
        // Each step sets id to the view it is about to look up, so a failed lookup falls through
        // to the throw with the missing view's ID.
        int id = R.id.bottomDim;
        Group bottomDim = (Group) ViewBindings.findChildViewById(rootView, R.id.bottomDim);
        if (bottomDim != null) {
            id = R.id.id_contents_webview;
            HtmlWebView contentsWebView = (HtmlWebView) ViewBindings.findChildViewById(rootView, R.id.id_contents_webview);
            if (contentsWebView != null) {
                id = R.id.id_image_bottom_gradient_1;
                FrameLayout bottomGradient1 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.id_image_bottom_gradient_1);
                if (bottomGradient1 != null) {
                    id = R.id.id_image_bottom_gradient_2;
                    FrameLayout bottomGradient2 = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.id_image_bottom_gradient_2);
                    if (bottomGradient2 != null) {
                        id = R.id.id_subscribe_guide_text;
                        TextView subscribeGuideText = (TextView) ViewBindings.findChildViewById(rootView, R.id.id_subscribe_guide_text);
                        if (subscribeGuideText != null) {
                            // The cast assumes rootView is a ConstraintLayout; any other root type
                            // throws ClassCastException here, even after all five children were
                            // found.
                            return new WebContentBinding((ConstraintLayout) rootView, bottomDim, contentsWebView, bottomGradient1, bottomGradient2, subscribeGuideText);
                        }
                    }
                }
            }
        }
        // Example: if bottomDim and the web view are found but id_image_bottom_gradient_1 is not,
        // id still holds that ID, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
