/*
 * Pairs one fixed listener with at most one replaceable adapter wrapper, destroying the old
 * wrapper whenever it is replaced or released.
 */
package ad.mediation;

import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.GfpAdAdapter;

final class AdapterSlot {
    public final AdAdapterListener listener;
    @Nullable public AdapterWrapper<? extends GfpAdAdapter> adapter;

    public AdapterSlot(AdAdapterListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (adapter != null) {
            adapter.destroy();
        }

        // Nulling after destroy lets release run twice without destroying the wrapper again.
        this.adapter = null;
    }

    public void setAdapter(AdapterWrapper<? extends GfpAdAdapter> adapter) {
        if (this.adapter != null) {
            this.adapter.destroy();
        }

        this.adapter = adapter;
    }

    @Nullable
    public String getProviderName() {
        return adapter != null ? adapter.getProviderName() : null;
    }

    /**
     * Does nothing until setAdapter has stored a wrapper.
     */
    public void attachListener() {
        if (adapter != null) {
            adapter.attachListener(listener);
        }
    }
}
