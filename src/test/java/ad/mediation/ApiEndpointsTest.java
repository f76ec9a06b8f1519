package ad.mediation;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The ad server is reached through the app.ads.base setting; the code's URL stays the default. */
public class ApiEndpointsTest {
    @After
    public void clearSetting() {
        System.clearProperty("app.ads.base");
    }

    @Test
    public void settingReplacesTheAdServerBase() {
        assertEquals("https://ads.example/", ApiEndpoints.getBaseUrl());
        System.setProperty("app.ads.base", "http://127.0.0.1:8089/");
        assertEquals("http://127.0.0.1:8089/", ApiEndpoints.getBaseUrl());
    }
}
