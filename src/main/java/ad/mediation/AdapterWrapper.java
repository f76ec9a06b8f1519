/*
 * Base for wrappers around a GfpAdAdapter: it exposes the provider name, and attachListener stores
 * the event listener and registers the wrapper itself as the adapter's log listener.
 */
package ad.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.AdapterLogListener;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

abstract class AdapterWrapper<T extends GfpAdAdapter> implements AdapterLogListener {

    protected final T adapter;

    @Nullable
    protected AdAdapterListener listener;

    public AdapterWrapper(T adapter) {
        this.adapter = adapter;
    }

    public void destroy() {
        adapter.destroy();
        // Clears the reference so a destroyed wrapper no longer holds the listener.
        listener = null;
    }

    public final String getProviderName() {
        return adapter.getAdProviderName();
    }

    public void attachListener(AdAdapterListener adapterListener) {
        this.listener = adapterListener;
        adapter.setAdapterLogListener(this);
    }

}
