/*
 * Binds an already inflated native ad view to its five required children without data binding.
 * bind looks each child up by id in a fixed order and stops at the first one that is absent. Only
 * when all five are found does it build the binding, with the given view itself cast to
 * LinearLayout as the root. A missing child ends in a NullPointerException naming that child's
 * resource.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavalio.podbbang.R;

import androidx.viewbinding.ViewBindings;

public final class NativeAdBinding2 {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ctaText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView mainImage;
    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, after every child has been checked for null.
     */
    private NativeAdBinding2(@NonNull LinearLayout rootView, @NonNull TextView ctaText, @NonNull TextView descriptionText, @NonNull ImageView iconImage, @NonNull ImageView mainImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.ctaText = ctaText;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.mainImage = mainImage;
        this.titleText = titleText;
    }

    @NonNull
    public static NativeAdBinding2 bind(@NonNull View view) {
        // Holds the id of the first required child that could not be found
        int id;
        // The labeled block is left either by the early return on success or by falling out of the
        // nested checks, after which id still holds the last id tried.
        missingId:
        {
            // Order decides the error reported: with the call-to-action and description found but
            // no icon, id ends as R.id.apssp_native_ad_icon_image1 and that name goes into the
            // message.
            id = R.id.apssp_native_ad_ctatext1;
            TextView ctaText = (TextView) ViewBindings.findChildViewById(view, id);
            if (ctaText != null) {
                id = R.id.apssp_native_ad_desc1;
                TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, id);
                if (descriptionText != null) {
                    id = R.id.apssp_native_ad_icon_image1;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (iconImage != null) {
                        id = R.id.apssp_native_ad_main_image1;
                        ImageView mainImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (mainImage != null) {
                            id = R.id.apssp_native_ad_title1;
                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                // The root cast requires the passed view to be a LinearLayout; any
                                // other type fails here with a ClassCastException.
                                return new NativeAdBinding2((LinearLayout) view, ctaText, descriptionText, iconImage, mainImage, titleText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form so the message
        // identifies the missing view.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
