/*
 * Native ad layouts keyed by short codes. fromCode matches case-insensitively, so "bn" gives
 * BANNER_NATIVE, and it returns null for an unknown or null code.
 */
package app.ads;

public enum NativeAdType {

    BANNER_IMAGE("BI"),
    BANNER_NATIVE("BN"),
    FEED_NATIVE("FN");

    public final String code;

    NativeAdType(final String code)
    {
        this.code = code;
    }

    public static NativeAdType[] allValues() {
        return new NativeAdType[]
        { BANNER_IMAGE, BANNER_NATIVE, FEED_NATIVE };
    }


    public static NativeAdType fromCode(final String code) {
        for(NativeAdType type : values()) {
            if(type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }


}
