/*
 * Holds the NativeSimpleApi delivered for a loaded native simple ad and exposes its image through
 * the asset provider interface.
 */
package ad.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.NativeSimpleApi;

class NativeSimpleAdMediator extends NativeSimpleAd {

    public final AdParam adRequest;
    public final UnifiedAdMediator mediator;
    public NativeSimpleApi api;

    public NativeSimpleAdMediator(@NonNull AdParam adRequest, @NonNull UnifiedAdMediator mediator) {
        this.adRequest = adRequest;
        this.mediator = mediator;
    }

    public void setApi(@NonNull NativeSimpleApi api) {
        this.api = api;
    }

    @Nullable
    @Override
    public SizedDrawable getImage() {
        // The API is null until setApi runs, and getImage returns null in that case instead of
        // throwing.
        return api != null ? api.getImage() : null;
    }

    @Override
    public NativeSimpleApi getApi() {
        return api;
    }
}
