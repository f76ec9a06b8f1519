// Stand-in for the IGAWorks AdPopcorn SSP SDK (no ad server here): init finishes, native ads fail with no fill.
package com.igaworks.ssp;

public interface SdkInitListener {
    void onInitializationFinished();
}
