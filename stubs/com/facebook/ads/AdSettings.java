// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

/** The network's global settings; kept, nothing reads them here. */
public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    private static boolean testMode;
    private static boolean mixedAudience;
    private static String[] dataProcessingOptions = new String[0];
    private static IntegrationErrorMode integrationErrorMode = IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE;

    public static void setTestMode(boolean enabled) { testMode = enabled; }
    public static void setMixedAudience(boolean enabled) { mixedAudience = enabled; }
    public static void setDataProcessingOptions(String[] options, int country, int state) { dataProcessingOptions = options; }
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) { integrationErrorMode = mode; }
}
