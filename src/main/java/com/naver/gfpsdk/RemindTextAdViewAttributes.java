/*
 * Read-only view of the style settings for a remind text ad view: background, vertical bar and
 * text colors plus window and close icons, all read from one AttributesHolder.
 */
package com.naver.gfpsdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

@Keep
public class RemindTextAdViewAttributes {

    private AttributesHolder param;

    public RemindTextAdViewAttributes(AttributesHolder param) {
        this.param = param;
    }

    /**
     * Colors are boxed Integers, so a getter returns null when the holder field was never given a
     * value.
     */
    public Integer getBackgroundColor() {
        return param.backgroundColor;
    }

    public Drawable getCloseIcon() {
        return param.closeIcon;
    }

    public Integer getTextColor() {
        return param.textColor;
    }

    public Integer getVerticalBarColor() {
        return param.verticalBarColor;
    }

    public Drawable getWindowIcon() {
        return param.windowIcon;
    }

    private static final class AttributesHolder {
        private Integer backgroundColor;
        private Integer verticalBarColor;
        private Integer textColor;
        private Drawable windowIcon;
        private Drawable closeIcon;
    }
}
