package ad.mediation;

/**
 * Base URLs of the ad server for each build type.
 */
public final class ApiEndpoints {
    public static String cachedUrl = "";

    /**
     * "test" and "real" use fixed URLs; "dev" returns whatever cachedUrl holds; any other build
     * type falls back to the real URL.
     */
    public static String getBaseUrl() {
        // The system property app.ads.base, when set, replaces the base of every build type.
        String override = System.getProperty("app.ads.base");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        String url;
        switch (BuildInfo.BUILD_TYPE) {
            case "test":
                url = "https://staging.ads.example/";
                break;
            case "dev":
                url = cachedUrl;
                break;
            case "real":
            default:
                url = "https://ads.example/";
                break;
        }
        return url;
    }
}
