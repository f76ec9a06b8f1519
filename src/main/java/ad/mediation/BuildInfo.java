package ad.mediation;

import java.util.Locale;

/**
 * Compile-time build settings.
 */
public final class BuildInfo {

    public static final boolean DEBUG = true;

    /**
     * Build type. valid values are - dev / test / real
     */
    public static final String BUILD_TYPE = "real".toLowerCase(Locale.ROOT);
}
