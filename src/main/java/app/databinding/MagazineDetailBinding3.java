/*
 * Holds thirty-one views of one detail layout as public, final, non-null fields: images, texts,
 * LinearLayout groups, a RelativeLayout overlay and a nested ad section. Subclasses find every
 * view and pass them all in one constructor call, and this class adds no binding logic of its own.
 * Code that drives the screen reads and writes these views directly, including the nested ad
 * holder, which follows its own rules.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class MagazineDetailBinding3 extends ViewDataBinding {

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView artistText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final LinearLayout playLayout;

    @NonNull
    public final TextView playText;

    @NonNull
    public final LinearLayout likeLayout;

    @NonNull
    public final TextView likeText;

    @NonNull
    public final ImageView likeImage;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final LinearLayout downloadLayout;

    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final ImageView commentImage;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final ImageView moreImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final LinearLayout profileLayout;

    /**
     * Typed as RoundedImageView, unlike the other images here, so callers can use that library
     * view's corner-rounding API without a cast.
     */
    @NonNull
    public final RoundedImageView profileImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView durationText;

    /**
     * A NativeAdBinding, not a ViewDataBinding: it is built by NativeAdBinding.bind, which throws
     * NullPointerException when its child views are missing, and it has no executeBindings,
     * invalidateAll or lifecycle hooks, so this binding's rebind passes never reach it.
     */
    @NonNull
    public final NativeAdBinding adBinding;

    @NonNull
    public final TextView adText;

    @NonNull
    public final LinearLayout adLayout;

    @NonNull
    public final TextView adLabel;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Stores each argument in the field of the same name. Many parameters share a type (TextView,
     * LinearLayout, ImageView), so a subclass that passes two of them swapped still compiles and
     * ends up binding the wrong views; keep this parameter order and the subclass argument order
     * in step when adding a view.
     */
    protected MagazineDetailBinding3(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ImageView coverImage,
            @NonNull LinearLayout infoLayout, @NonNull TextView titleText,
            @NonNull TextView artistText, @NonNull TextView timeText, @NonNull TextView countText,
            @NonNull LinearLayout playLayout, @NonNull TextView playText,
            @NonNull LinearLayout likeLayout, @NonNull TextView likeText,
            @NonNull ImageView likeImage, @NonNull LinearLayout shareLayout,
            @NonNull LinearLayout downloadLayout, @NonNull LinearLayout commentLayout,
            @NonNull TextView commentText, @NonNull ImageView commentImage,
            @NonNull LinearLayout moreLayout, @NonNull ImageView moreImage,
            @NonNull LinearLayout bottomLayout, @NonNull TextView dateText,
            @NonNull LinearLayout profileLayout, @NonNull RoundedImageView profileImage,
            @NonNull ImageView badgeImage, @NonNull RelativeLayout overlayLayout,
            @NonNull TextView durationText, @NonNull NativeAdBinding adBinding,
            @NonNull TextView adText, @NonNull LinearLayout adLayout, @NonNull TextView adLabel,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.artistText = artistText;
        this.timeText = timeText;
        this.countText = countText;
        this.playLayout = playLayout;
        this.playText = playText;
        this.likeLayout = likeLayout;
        this.likeText = likeText;
        this.likeImage = likeImage;
        this.shareLayout = shareLayout;
        this.downloadLayout = downloadLayout;
        this.commentLayout = commentLayout;
        this.commentText = commentText;
        this.commentImage = commentImage;
        this.moreLayout = moreLayout;
        this.moreImage = moreImage;
        this.bottomLayout = bottomLayout;
        this.dateText = dateText;
        this.profileLayout = profileLayout;
        this.profileImage = profileImage;
        this.badgeImage = badgeImage;
        this.overlayLayout = overlayLayout;
        this.durationText = durationText;
        this.adBinding = adBinding;
        this.adText = adText;
        this.adLayout = adLayout;
        this.adLabel = adLabel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

}
