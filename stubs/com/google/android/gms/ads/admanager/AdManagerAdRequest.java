// Stand-in for the Google Mobile Ads SDK (no ad server here): every load ends in a no-fill error.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds its content URL, keywords and targeting only for the getters; this stub's ad views ignore
 * the request rather than sending them to an ad server.
 */
public final class AdManagerAdRequest extends AdRequest {
    private final String contentUrl;
    private final List<String> keywords;
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Builder b) {
        contentUrl = b.contentUrl;
        keywords = b.keywords;
        customTargeting = b.customTargeting;
    }

    public String getContentUrl() { return contentUrl; }
    public List<String> getKeywords() { return keywords; }
    public Map<String, String> getCustomTargeting() { return customTargeting; }

    public static final class Builder extends AdRequest.Builder {
        private String contentUrl;
        private final List<String> keywords = new ArrayList<>();
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder setContentUrl(String url) { contentUrl = url; return this; }
        public Builder addKeyword(String keyword) { keywords.add(keyword); return this; }
        public Builder addCustomTargeting(String key, String value) { customTargeting.put(key, value); return this; }
        @Override public AdManagerAdRequest build() { return new AdManagerAdRequest(this); }
    }
}
