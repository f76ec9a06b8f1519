// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
