/*
 * Glide bitmap transformation that blurs a mutable ARGB_8888 copy of each incoming bitmap with
 * RenderScript's intrinsic blur. The RenderScript context is created once per instance, and the
 * radius feeds both the blur and the disk cache key, so results with different radii are cached
 * apart.
 */
package crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private RenderScript renderScript;
    private int radius = 0;

    public BlurTransformation(Context context, int radius) {
        this.renderScript = RenderScript.create(context);
        this.radius = radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // For example, radius 10 hashes the text "blur transformation10".
        messageDigest.update(("blur transformation" + radius).getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The blur works on this copy, so the source bitmap is left unchanged.
        Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with *
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        final Allocation input = Allocation.createFromBitmap( renderScript, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        final Allocation output = Allocation.createTyped(renderScript, input.getType());

        blur.setInput(input);
        // ScriptIntrinsicBlur takes a radius above 0 and at most 25, and throws for values outside
        // that range.
        blur.setRadius(radius);
        blur.forEach(output);

        //Copy script result into bitmap *
        output.copyTo(blurredBitmap);
        // These per-call allocations and the script are freed after the result is copied back,
        // while the RenderScript context stays alive with the instance.
        input.destroy();
        output.destroy();
        blur.destroy();

        return blurredBitmap;
    }
}
