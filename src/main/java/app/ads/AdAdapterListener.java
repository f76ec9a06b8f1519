/*
 * Callback contract for a mediation adapter, typed to the adapter class: a load request carrying
 * an ad call response, plus loaded, started, error and load-failed notifications.
 */
package app.ads;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

/**
 * Adapter listener.
 */
public interface AdAdapterListener<T extends GfpAdAdapter> {

    void requestLoad(final com.naver.gfpsdk.internal.AdCallResponse adCallResponse);

    void onAdapterLoaded(final T adapter);

    void onAdapterStarted();

    void onAdapterError(final GfpError error);

    void onAdapterLoadFailed(final GfpError error);
}
