// Stand-in for the Mobon ad SDK (no ad server here): constructing it initializes nothing and no ad
// is ever served.
package com.mobon.sdk;

import android.content.Context;

public class MobonSDK {
    private final String mediaCode;

    public MobonSDK(Context context, String mediaCode) { this.mediaCode = mediaCode; }

    public String getMediaCode() { return mediaCode; }
}
