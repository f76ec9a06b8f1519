/*
 * Builds an ImageView for an ad image and reports its loading through a callback: load started,
 * success with the drawable, or failure with a reason. Each report names the view.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ad.mediation.AdImage;

/**
 * Handles download and display of images for ads.
 */
public interface ImageLoader {
    interface ImageLoaderCallback {
        void onLoadSucceeded(final ImageView imageView, final Drawable drawable);
        void onLoadStarted(final ImageView imageView);
        void onLoadFailed(final ImageView imageView, final String reason);
    }
    ImageView createImageView(Context context, AdImage image, ImageLoaderCallback callback);
}
