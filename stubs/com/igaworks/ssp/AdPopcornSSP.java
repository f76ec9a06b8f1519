// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
package com.igaworks.ssp;

import android.content.Context;

public final class AdPopcornSSP {
    private static volatile boolean initialized;

    private AdPopcornSSP() {}

    public static void init(Context context) { initialized = true; }

    public static void init(Context context, SdkInitListener listener) {
        initialized = true;
        if (listener != null) listener.onInitializationFinished();
    }

    public static boolean isInitialized(Context context) { return initialized; }

    public static void destroy() { initialized = false; }
}
