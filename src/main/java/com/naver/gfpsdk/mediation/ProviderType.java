/*
 * Lists the providers, each optionally linked to an AdNetwork, and resolves a constant from a
 * render type, a render type code or a name, with null as the result when nothing matches.
 */
package com.naver.gfpsdk.mediation;

import app.ads.AdNetwork;

public enum ProviderType {
    NDA(),
    NDA_VIDEO(),
    DFP(AdNetwork.DFP),
    IMA(AdNetwork.IMA),
    FAN(AdNetwork.FAN),
    INMOBI(AdNetwork.INMOBI),
    UNITY(AdNetwork.UNITY),
    APPLOVIN(AdNetwork.APPLOVIN),
    VUNGLE(AdNetwork.VUNGLE),
    DT(AdNetwork.DT),
    IS(AdNetwork.IS),
    APS(AdNetwork.APS),
    LAN(AdNetwork.LAN),
    CHARTBOOST(AdNetwork.CHARTBOOST),
    BIDMACHINE(AdNetwork.BIDMACHINE);

    /**
     * Null for NDA and NDA_VIDEO, so fromRenderType never returns either of them.
     */
    public final AdNetwork c2sRenderType;

    ProviderType() {
        this.c2sRenderType = null;
    }

    ProviderType(final AdNetwork c2sRenderType) {
        this.c2sRenderType = c2sRenderType;
    }

    /**
     * Each call returns a new array that holds every constant in declaration order, so a caller
     * may change the array without affecting other callers.
     */
    public static ProviderType[] all() {
        return new ProviderType[] {
                NDA,
                NDA_VIDEO,
                DFP,
                IMA,
                FAN,
                INMOBI,
                UNITY,
                APPLOVIN,
                VUNGLE,
                DT,
                IS,
                APS,
                LAN,
                CHARTBOOST,
                BIDMACHINE};
    }

    /**
     * Linear scan by identity that returns the first match; null input or a network that no
     * constant maps to gives null.
     */
    public static ProviderType fromRenderType(final AdNetwork renderType) {
        if (renderType == null) return null;
        for (final ProviderType providerType : ProviderType.values()) {
            if (providerType.c2sRenderType == renderType) return providerType;
        }
        return null;
    }

    /**
     * Matches constant names case-insensitively, so "dfp" gives DFP. Null or unknown input matches
     * nothing and returns null.
     */
    public static ProviderType parse(String value) {
        for (ProviderType type : ProviderType.values()) {
            if (type.name().equalsIgnoreCase(value)) return type;
        }
        return null;
    }

    /**
     * Resolves the code through AdNetwork.fromCode, then delegates to the enum overload.
     */
    public static ProviderType fromRenderType(final String renderType) {
        return fromRenderType(AdNetwork.fromCode(renderType));
    }
}
