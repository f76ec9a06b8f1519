package com.naver.gfpsdk.mediation;

import ad.mediation.SizedDrawable;

/**
 * Provides the image asset of a native ad.
 */
public interface NativeSimpleAssetProvider {

    /**
     * NativeSimpleApi leaves this abstract, so every concrete subclass must supply the image.
     */
    SizedDrawable getImage();
}
