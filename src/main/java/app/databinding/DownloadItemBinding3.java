/*
 * Holds typed references to the views of a download item: layouts, text views, images, a
 * DownloadButtonProgress and a FrameLayout. A concrete subclass finds the views and passes them to
 * the protected constructor. That constructor gives component, root and index to ViewDataBinding
 * and stores each view in the public final field of the same name. Nothing here binds data; code
 * holding the binding reads the fields to update the item.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;

public abstract class DownloadItemBinding3 extends ViewDataBinding {

    @NonNull
    public final LinearLayout itemRoot;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final LinearLayout downloadLayout;

    @NonNull
    public final DownloadButtonProgress downloadProgress;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView percentText;

    @NonNull
    public final ImageView thumbImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final FrameLayout coverContainer;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    /**
     * Eight LinearLayout and five TextView parameters share one positional list. A subclass that
     * passes, say, statusText's view as percentText still compiles, and both fields then point at
     * the wrong views.
     */
    protected DownloadItemBinding3(Object component, View root, int index
            , LinearLayout itemRoot
            , LinearLayout contentLayout
            , TextView titleText
            , LinearLayout buttonLayout
            , LinearLayout progressLayout
            , TextView sizeText
            , ImageView playIcon
            , LinearLayout downloadLayout
            , DownloadButtonProgress downloadProgress
            , TextView statusText
            , TextView percentText
            , ImageView thumbImage
            , LinearLayout infoLayout
            , LinearLayout moreLayout
            , FrameLayout coverContainer
            , LinearLayout footerLayout
            , TextView footerText) {
        // The third argument is the parent's local field count. The fields below are assigned only
        // after super returns, so they are unset while the parent constructor runs.
        super(component, root, index);
        this.itemRoot = itemRoot;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.buttonLayout = buttonLayout;
        this.progressLayout = progressLayout;
        this.sizeText = sizeText;
        this.playIcon = playIcon;
        this.downloadLayout = downloadLayout;
        this.downloadProgress = downloadProgress;
        this.statusText = statusText;
        this.percentText = percentText;
        this.thumbImage = thumbImage;
        this.infoLayout = infoLayout;
        this.moreLayout = moreLayout;
        this.coverContainer = coverContainer;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }
}
