/*
 * Holds direct references to the views of the dialog_app_finish_banner layout and inflates that
 * layout into this binding type. The public final fields are filled once by the constructor, which
 * a subclass calls with the views it has mapped from the layout. The static inflate methods are
 * the entry point: the three-argument form passes the default component to the four-argument form,
 * which calls inflateInternal and casts the result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class AppFinishBannerDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout adContainer;
    @Nullable
    public final com.google.android.ads.nativetemplates.TemplateView nativeAdView;
    @NonNull
    public final android.widget.FrameLayout bannerFrame;
    @NonNull
    public final android.widget.ImageView closeImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    protected AppFinishBannerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout adContainer
        , com.google.android.ads.nativetemplates.TemplateView nativeAdView
        , android.widget.FrameLayout bannerFrame
        , android.widget.ImageView closeImage
        , android.widget.TextView titleText
        , android.widget.TextView messageText
        , android.widget.LinearLayout buttonLayout
        , android.widget.LinearLayout footerLayout
    ) {
        // The component, root view and local field count go up to ViewDataBinding first, and only
        // then are the view references stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.nativeAdView = nativeAdView;
        this.bannerFrame = bannerFrame;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.messageText = messageText;
        this.buttonLayout = buttonLayout;
        this.footerLayout = footerLayout;
    }
    @NonNull
    public static AppFinishBannerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppFinishBannerDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // The cast holds only when the object inflated for this layout id is an instance of this
        // type; any other binding type makes it throw ClassCastException. With attachToRoot true
        // the inflated view is added to root.
        return (AppFinishBannerDialogBinding)inflateInternal(inflater, R.layout.dialog_app_finish_banner, root, attachToRoot, _bindingComponent);
    }
}
