package app.ads;

/**
 * Enum of supported ad networks.
 */
public enum AdNetwork {

    /** NDA Banner ads. */
    NDA_BANNER("SF"),

    /** NDA JS Banner ads. */
    NDA_BANNER_JS("NDP"),

    /** NDA JS TAG Banner ads. */
    NDA_BANNER_JS_TAG("JS_TAG"),

    /** NDA Video ads. */
    NDA_VIDEO("GV"),

    /** Google DFP ads. */
    DFP("GOOGLE_ADMOB"),

    /** Google IMA ads. */
    IMA("GOOGLE_IMA"),

    /** FAN ads. */
    FAN("FAN"),

    /** Inmobi ads. */
    INMOBI("INMOBI"),

    /** Unity ads. */
    UNITY("UNITY"),

    /** NDA Native Simple ads. */
    NDA_NATIVE_SIMPLE("NS"),

    /** NDA Native Normal ads. */
    NDA_NATIVE_NORMAL("NN"),

    /** Applovin ads. */
    APPLOVIN("APPLOVIN_NEW"),

    /** Vungle ads. */
    VUNGLE("VUNGLE"),

    /** Digital Turbine ads. */
    DT("DIGITAL_TURBINE"),

    /** IRONSOURCE ads. */
    IS("IRONSOURCE"),

    /** Amazon Publisher Services ads. */
    APS("AMAZON"),

    /** LAN ads. */
    LAN("LAN"),

    /** CHARTBOOST ads. */
    CHARTBOOST("CHARTBOOST"),

    /** BIDMACHINE ads. */
    BIDMACHINE("BIDMACHINE"),

    EMPTY("EMPTY");

    public final String code;

    AdNetwork(final String code)
    {
        this.code = code;
    }

    /**
     * Returns a new array on each call; a new constant must be added here as well.
     */
    public static AdNetwork[] allValues() {
        return new AdNetwork[]
                { NDA_BANNER, NDA_BANNER_JS, NDA_BANNER_JS_TAG, NDA_VIDEO, DFP, IMA, FAN, INMOBI, UNITY,
                NDA_NATIVE_SIMPLE, NDA_NATIVE_NORMAL, APPLOVIN, VUNGLE, DT, IS, APS, LAN, CHARTBOOST, BIDMACHINE, EMPTY };
    }


    /**
     * Matches the code, not the constant name, ignoring case: "google_admob" gives DFP, but "DFP"
     * gives null. Unknown or null codes give null.
     */
    public static AdNetwork fromCode(final String code) {
        for(AdNetwork type : values()) {
            if(type.getCode().equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    public String getCode()
    {
        return this.code;
    }

    /**
     * Returns the code, so valueOf(toString()) fails wherever code and name differ, as with DFP.
     */
    @Override
    public String toString() {
        return code;
    }
}
