// Stand-in for the Google native-ads template library: a frame holding a NativeAdView that shows
// the ad's headline and body as text and takes the style's background.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {
    private final NativeAdView nativeAdView;
    private final TextView headline;
    private final TextView body;

    public TemplateView(Context context) { this(context, null); }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        column.addView(headline);
        column.addView(body);
        nativeAdView.addView(column);
        nativeAdView.setHeadlineView(headline);
        nativeAdView.setBodyView(body);
        addView(nativeAdView);
    }

    public NativeAdView getNativeAdView() { return nativeAdView; }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) setBackground(styles.getMainBackgroundColor());
    }

    /**
     * Only headline and body are filled, whereas the library's template also fills icon, media,
     * call-to-action, rating and store views.
     */
    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        nativeAdView.setNativeAd(nativeAd);
    }
}
