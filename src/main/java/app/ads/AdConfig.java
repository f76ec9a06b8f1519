/*
 * Declares configuration keys for the ad SDK. Each key is built through ConfigKey's factory from a
 * string key name, a default value and two integer arguments that the factory interprets. Because
 * every key is a static field, it exists as soon as the class is loaded.
 */
package app.ads;

import app.config.ConfigKey;

public final class AdConfig {
    /**
     * Single shared instance; the keys are static and can be read without it.
     */
    public static final AdConfig INSTANCE = new AdConfig();

    /** SDK 자동 초기화 여부 */
    public static final ConfigKey<Boolean> AUTO_INIT = ConfigKey.FACTORY.ofBoolean("com.naver.gfpsdk.AUTO_INIT", true, 1, -1);

    /** GFP publisherCode */
    public static final ConfigKey<String> PUBLISHER_CD = ConfigKey.FACTORY.ofString("com.naver.gfpsdk.PUBLISHER_CD", "", 1, -1);

    /** GFP serviceCode */
    public static final ConfigKey<String> SERVICE_CD = ConfigKey.FACTORY.ofString("com.naver.gfpsdk.SERVICE_CD", "", 1, -1);

    /** Monitoring용 Log 측정용 토큰 */
    public static final ConfigKey<String> NELO_TEXT_TOKEN = ConfigKey.FACTORY.ofString("com.naver.gfpsdk.NELO_TEXT_TOKEN", "YOUR_NELO_TEXT_TOKEN", 1, -1);

    /** Crash 감지 사용 여부 */
    public static final ConfigKey<Boolean> CRASH_DETECTOR_ENABLED = ConfigKey.FACTORY.ofBoolean("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", true, 4, 3);
}
