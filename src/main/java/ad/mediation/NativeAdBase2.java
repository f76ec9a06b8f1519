/*
 * Native ad base that serves assets and exposes, through getNativeApi, the NativeNormalApi behind
 * it.
 */
package ad.mediation;

import com.naver.gfpsdk.mediation.NativeAssetProvider;
import com.naver.gfpsdk.mediation.NativeNormalApi;

public abstract class NativeAdBase2 implements AdMarker, NativeAssetProvider {

    public abstract NativeNormalApi getNativeApi();

    public interface NativeAdLoadedListener {

        void onNativeAdLoaded(NativeAdBase2 adBase);
    }
}
