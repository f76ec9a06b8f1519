package ad.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.mediation.NativeSimpleApi;
import com.naver.gfpsdk.mediation.NativeSimpleAssetProvider;

/**
 * Native ad assets for display.
 */
public abstract class NativeSimpleAd implements AdMarker, NativeSimpleAssetProvider {

    /**
     * Return the API for fetching native ad assets.
     */
    public abstract NativeSimpleApi getApi();

    /**
     * Callback to handle native simple ad rendering interaction.
     */
    public interface NativeSimpleAdListener {

        /**
         * Called when a native simple ad is loaded.
         *
         * @param ad the native simple ad that was loaded.
         */
        void onNativeSimpleAdLoaded(@NonNull NativeSimpleAd ad);
    }
}
