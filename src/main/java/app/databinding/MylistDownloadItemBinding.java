/*
 * Exposes the nine views of the holder_mylist_download_item layout as public final fields and
 * inflates that layout into this type. The views include texts, images, an equalizer animation
 * view and a divider. A subclass passes the mapped views to the protected constructor, which
 * stores them after the ViewDataBinding setup. The three-argument inflate adds the default
 * component and forwards to the four-argument form, which inflates and casts.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MylistDownloadItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.ImageView thumbImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView playImage;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final com.quavalio.podbbang.module.ui.image.EqualizeAnimView equalizeView;
    @NonNull
    public final android.widget.ImageView favoriteImage;
    /**
     * This is a plain View rather than a widget subclass, so only View methods are available on it
     * without a cast.
     */
    @NonNull
    public final android.view.View dividerView;
    /**
     * Five of the view arguments are TextView or ImageView, so a subclass that passes them in the
     * wrong order still compiles but fills the wrong fields.
     */
    protected MylistDownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.ImageView thumbImage
        , android.widget.TextView nameText
        , android.widget.ImageView playImage
        , android.widget.TextView durationText
        , com.quavalio.podbbang.module.ui.image.EqualizeAnimView equalizeView
        , android.widget.ImageView favoriteImage
        , android.view.View dividerView
    ) {
        // The base class is set up with the component, root and local field count before any view
        // field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbImage = thumbImage;
        this.nameText = nameText;
        this.playImage = playImage;
        this.durationText = durationText;
        this.equalizeView = equalizeView;
        this.favoriteImage = favoriteImage;
        this.dividerView = dividerView;
    }
    @NonNull
    public static MylistDownloadItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MylistDownloadItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable Object _bindingComponent) {
        // The cast throws ClassCastException if the binding inflated for
        // R.layout.holder_mylist_download_item is not an instance of this type.
        return (MylistDownloadItemBinding)inflateInternal(inflater, R.layout.holder_mylist_download_item, root, attachToRoot, _bindingComponent);
    }
}
