/*
 * Abstract data binding that keeps 62 typed view references for one list item layout. The views
 * include an ad view, a progress download button, texts, images and many frame, linear and
 * constraint containers. It has no inflate or bind helper and only a protected constructor, so a
 * subclass must supply every view in the exact parameter order. The constructor forwards the local
 * field count to ViewDataBinding and stores each view unchanged. Dirty tracking, executeBindings
 * and rebinding are left to that subclass and the base class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.google.android.gms.ads.AdView;

/**
 * Only a subclass can create an instance, because the class is abstract and its one constructor is
 * protected.
 */
public abstract class DownloadItemBinding2 extends ViewDataBinding {
    /**
     * Ad view from the Google Mobile Ads library. It is held as a plain reference, so loading ads
     * and driving the view's lifecycle happen wherever the binding is used.
     */
    public final AdView adView;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final TextView subtitleText;
    public final FrameLayout mediaFrame;
    public final LinearLayout actionLayout;
    public final LinearLayout buttonLayout;
    public final ImageView thumbnailImage;
    /**
     * Download button with built-in progress display from a third-party library. This class stores
     * it and never reads or changes its state.
     */
    public final DownloadButtonProgress downloadButton;
    public final TextView sizeText;
    public final FrameLayout progressFrame;
    public final TextView dateText;
    /**
     * One of five ConstraintLayout fields, along with detailRoot, extraRoot, headerRoot and
     * footerRoot. Each is a separate constructor argument, so their order must match the caller's.
     */
    public final ConstraintLayout itemRoot;
    public final FrameLayout badgeFrame;
    public final LinearLayout infoLayout;
    public final TextView infoText;
    public final ImageView iconImage;
    public final FrameLayout coverFrame;
    public final ConstraintLayout detailRoot;
    public final LinearLayout detailLayout;
    public final ConstraintLayout extraRoot;
    public final ConstraintLayout headerRoot;
    public final ImageView headerImage;
    public final FrameLayout headerFrame;
    public final TextView statusText;
    public final FrameLayout statusFrame;
    public final FrameLayout overlayFrame;
    public final ImageView overlayImage;
    public final LinearLayout bottomLayout;
    public final TextView bottomText;
    public final LinearLayout extraLayout;
    public final TextView extraText;
    public final LinearLayout sideLayout;
    /**
     * The field sits next to sideLayout with the same type, so the two can be swapped by mistake
     * at the call site without a compile error.
     */
    public final LinearLayout sideLayoutTwo;
    public final TextView endText;
    public final LinearLayout tagLayout;
    public final LinearLayout tagContainer;
    public final TextView tagText;
    public final TextView tagCount;
    public final LinearLayout labelLayout;
    public final LinearLayout labelContainer;
    public final FrameLayout labelFrame;
    public final FrameLayout badgeContainer;
    public final ImageView badgeImage;
    public final FrameLayout ribbonFrame;
    public final ImageView ribbonImage;
    public final FrameLayout stampFrame;
    public final TextView stampText;
    public final FrameLayout sealFrame;
    public final LinearLayout sealLayout;
    public final ImageView sealImage;
    public final TextView sealText;
    public final LinearLayout footerLeft;
    public final LinearLayout footerRight;
    public final ConstraintLayout footerRoot;
    public final TextView footerText;
    public final ImageView footerImage;

    /**
     * Arguments are matched by position, not by name. Many neighbours share a type, such as
     * leftFrame and rightFrame, or sizeText and the TextView that follows it, so passing two of
     * them in swapped order still compiles and silently binds the wrong views.
     */
    protected DownloadItemBinding2(Object bindingComponent, View root, int localFieldCount, AdView adView, TextView titleText, LinearLayout contentLayout, LinearLayout footerLayout, FrameLayout leftFrame, FrameLayout rightFrame, LinearLayout leftLayout, LinearLayout rightLayout, TextView subtitleText, FrameLayout mediaFrame, LinearLayout actionLayout, LinearLayout buttonLayout, ImageView thumbnailImage, DownloadButtonProgress downloadButton, TextView sizeText, FrameLayout progressFrame, TextView dateText, ConstraintLayout itemRoot, FrameLayout badgeFrame, LinearLayout infoLayout, TextView infoText, ImageView iconImage, FrameLayout coverFrame, ConstraintLayout detailRoot, LinearLayout detailLayout, ConstraintLayout extraRoot, ConstraintLayout headerRoot, ImageView headerImage, FrameLayout headerFrame, TextView statusText, FrameLayout statusFrame, FrameLayout overlayFrame, ImageView overlayImage, LinearLayout bottomLayout, TextView bottomText, LinearLayout extraLayout, TextView extraText, LinearLayout sideLayout, LinearLayout sideLayoutTwo, TextView endText, LinearLayout tagLayout, LinearLayout tagContainer, TextView tagText, TextView tagCount, LinearLayout labelLayout, LinearLayout labelContainer, FrameLayout labelFrame, FrameLayout badgeContainer, ImageView badgeImage, FrameLayout ribbonFrame, ImageView ribbonImage, FrameLayout stampFrame, TextView stampText, FrameLayout sealFrame, LinearLayout sealLayout, ImageView sealImage, TextView sealText, LinearLayout footerLeft, LinearLayout footerRight, ConstraintLayout footerRoot, TextView footerText, ImageView footerImage) {
        // localFieldCount goes to ViewDataBinding, which uses it to size its tracking of
        // observable fields. It must match the number of observed fields the subclass uses.
        super(bindingComponent, root, localFieldCount);
        // Each argument is stored as given, with no null check, so a null argument leaves its
        // field null.
        this.adView = adView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.subtitleText = subtitleText;
        this.mediaFrame = mediaFrame;
        this.actionLayout = actionLayout;
        this.buttonLayout = buttonLayout;
        this.thumbnailImage = thumbnailImage;
        this.downloadButton = downloadButton;
        this.sizeText = sizeText;
        this.progressFrame = progressFrame;
        this.dateText = dateText;
        this.itemRoot = itemRoot;
        this.badgeFrame = badgeFrame;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.iconImage = iconImage;
        this.coverFrame = coverFrame;
        this.detailRoot = detailRoot;
        this.detailLayout = detailLayout;
        this.extraRoot = extraRoot;
        this.headerRoot = headerRoot;
        this.headerImage = headerImage;
        this.headerFrame = headerFrame;
        this.statusText = statusText;
        this.statusFrame = statusFrame;
        this.overlayFrame = overlayFrame;
        this.overlayImage = overlayImage;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.extraLayout = extraLayout;
        this.extraText = extraText;
        this.sideLayout = sideLayout;
        this.sideLayoutTwo = sideLayoutTwo;
        this.endText = endText;
        this.tagLayout = tagLayout;
        this.tagContainer = tagContainer;
        this.tagText = tagText;
        this.tagCount = tagCount;
        this.labelLayout = labelLayout;
        this.labelContainer = labelContainer;
        this.labelFrame = labelFrame;
        this.badgeContainer = badgeContainer;
        this.badgeImage = badgeImage;
        this.ribbonFrame = ribbonFrame;
        this.ribbonImage = ribbonImage;
        this.stampFrame = stampFrame;
        this.stampText = stampText;
        this.sealFrame = sealFrame;
        this.sealLayout = sealLayout;
        this.sealImage = sealImage;
        this.sealText = sealText;
        this.footerLeft = footerLeft;
        this.footerRight = footerRight;
        this.footerRoot = footerRoot;
        this.footerText = footerText;
        this.footerImage = footerImage;
    }

}
