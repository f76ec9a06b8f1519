/*
 * Classifies ads as banner, native, video, combined or unknown. Each constant carries a string
 * code equal to its own name, and it can be looked up either by its exact name or by a
 * case-insensitive code.
 */
package app.ads;

public enum AdType {
    BANNER("BANNER"),
    NATIVE("NATIVE"),
    VIDEO("VIDEO"),
    COMBINED("COMBINED"),
    UNKNOWN("UNKNOWN");

    public final String code;

    AdType(final String code)
    {
        this.code = code;
    }

    /**
     * Uses an exact, case-sensitive match on the constant name, and an unknown name throws
     * IllegalArgumentException. So fromName("native") fails, while fromCode("native") gives
     * NATIVE.
     */
    public static AdType fromName(String name)
    {
        return AdType.valueOf(AdType.class, name);
    }

    public static AdType[] allValues()
    {
        return new AdType[]{BANNER, NATIVE, VIDEO, COMBINED, UNKNOWN};
    }

    /**
     * Scans values() in order and returns null when nothing matches, including for a null code.
     */
    public static AdType fromCode(final String code) {
        for(AdType type : values()) {
            if(type.code.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }

}
