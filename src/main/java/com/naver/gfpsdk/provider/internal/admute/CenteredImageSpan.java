/*
 * An ImageSpan that draws its drawable centred vertically in the line box and shrinks it to the
 * font's ascent height when it is wider than that scaled size, with horizontal margins on either
 * side. Both draw and getSize get the drawable through getCachedDrawable, which holds it only by a
 * weak reference and fetches it again once it has been collected. getSize reports the width from
 * the drawable's current bounds plus both margins, and copies the paint's font metrics so the span
 * does not change the line height.
 */
package com.naver.gfpsdk.provider.internal.admute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * Added before the image: draw shifts the image right by this amount, and getSize adds it to
     * the reported width.
     */
    final float marginLeft;
    final float marginRight;
    WeakReference<Drawable> weakDrawable;
    public CenteredImageSpan(Drawable b) {
        this(b, 0f, 0f);
    }

    public CenteredImageSpan(Drawable b, float marginLeft, float marginRight) {
        super(b);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    public CenteredImageSpan(Context context, int resourceId) {
        this(context, resourceId, 0f, 0f);
    }

    public CenteredImageSpan(Context context, int resourceId, float marginLeft, float marginRight) {
        super(context, resourceId);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void draw(
            @NonNull Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom,
            @NonNull Paint paint) {

        final Drawable drawable = getCachedDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();

        // Intrinsic width per unit of height; for example, a 40x20 drawable gives 2.0.
        float aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(); //aspect Ratio width per height
        // The ascent is negative above the baseline, so negating it gives a positive height; for
        // example, an ascent of -30 gives a height of 30.
        int newHeight = -paint.getFontMetricsInt().ascent;
        int newWidth = (int)(newHeight * aspectRatio);
        // The image is only ever shrunk: with a 40x20 drawable and an ascent of -30, the new width
        // is 60, which is not below 40, so the bounds stay as they were.
        if (newWidth < drawable.getIntrinsicWidth()) {
            drawable.setBounds(0, 0, newWidth, newHeight); //rect 적용
        }
        // Centre of the line box minus half the image height; for example, top 0, bottom 40 and a
        // 20-pixel-high image give 20 - 10 = 10.
        int transY = ((bottom - top) / 2) + top - drawable.getBounds().height() / 2;

        // The translation is undone by the restore below, so the canvas state seen by later spans
        // is unchanged.
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Nullable
    Drawable getCachedDrawable() {
        Drawable d = null;
        if (weakDrawable != null) {
            d = weakDrawable.get();
        }
        if (d == null) {
            d = getDrawable();
            weakDrawable = new WeakReference<>(d);
        }

        return d;
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        try {
            Drawable drawable = getCachedDrawable();
            Rect rect = drawable.getBounds();

            // fm is null when the caller only wants the width; otherwise it gets the text's own
            // metrics so the line keeps its height.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }

            // The width comes from the current bounds, which draw may have reduced, plus both
            // margins rounded down as a single sum.
            return rect.right + (int)(marginLeft + marginRight);
        } catch (Exception e) {
            // If any step above throws, only the margins are reported as the width.
            return (int)(marginLeft + marginRight);
        }

    }
}
