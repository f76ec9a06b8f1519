/*
 * Native ad resolve outcomes, each with a fixed int code that differs from its ordinal; for
 * example, NOT_PREMIUM is 0.
 */
package com.naver.gfpsdk.mediation;

public enum NativeAdResolveResult {
    PREMIUM(1),
    PREMIUM_BUT_FAILED(2),
    NOT_PREMIUM(0);

    public final int value;

    NativeAdResolveResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
