package app.ads;

public enum AdFormat {
    /** A full screen ad for rewards related offers. */
    REWARDED("REWARDED"),

    /** A full screen ad for a variety of uses. */
    INTERSTITIAL("INTERSTITIAL"),

    /** A video ad which plays within other content. */
    INSTREAM_VIDEO("INSTREAM_VIDEO"),

    /** A banner ad to display on the top or the bottom of a screen. */
    BANNER("BANNER");

    public final String code;

    AdFormat(final String code) {
        this.code = code;
    }

    /**
     * Returns a new array on each call; a new constant must be added here as well.
     */
    public static AdFormat[] allValues() {
        return new AdFormat[]
                { REWARDED, INTERSTITIAL, INSTREAM_VIDEO, BANNER };
    }


    public String getCode() {
        return this.code;
    }

    /**
     * Each code equals its constant name, so this matches name() for every constant.
     */
    @Override
    public String toString() {
        return code;
    }

}
