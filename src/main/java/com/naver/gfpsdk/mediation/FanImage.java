/*
 * Pairs a drawable with the URI it came from and exposes the pair as a SizedDrawable with a fixed
 * scale of 1.0. Width, height and the required dimensions are not stored: each getter computes
 * them through SizedDrawableHelper from this object, so they follow whatever that helper derives
 * from the drawable and scale.
 */
package com.naver.gfpsdk.mediation;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import ad.mediation.SizedDrawable;
import ad.mediation.SizedDrawableHelper;

public final class FanImage implements SizedDrawable {
    public final Drawable drawable;
    public final Uri uri;

    public FanImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public Uri getUri() {
        return uri;
    }

    public double getScale() {
        return 1.0;
    }

    @Override
    public int getWidth() {
        return SizedDrawableHelper.widthOf(this);
    }

    @Override
    public int getHeight() {
        return SizedDrawableHelper.heightOf(this);
    }

    public int getRequiredWidth() {
        return SizedDrawableHelper.requiredWidthOf(this);
    }

    public int getRequiredHeight() {
        return SizedDrawableHelper.requiredHeightOf(this);
    }
}
