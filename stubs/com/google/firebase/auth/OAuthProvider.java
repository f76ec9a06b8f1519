// Stand-in for Firebase Auth (no Firebase Auth service here): an OAuth provider id with its scopes and parameters.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Build keeps only the provider id and drops the builder's scopes and custom parameters, which
 * Firebase would pass to the provider.
 */
public class OAuthProvider extends FederatedAuthProvider {
    private final String providerId;

    private OAuthProvider(String providerId) { this.providerId = providerId; }

    @Override public String getProviderId() { return providerId; }

    public static Builder newBuilder(String providerId) { return new Builder(providerId); }

    public static class Builder {
        private final String providerId;
        private List<String> scopes = new ArrayList<>();
        private final Map<String, String> customParameters = new HashMap<>();

        Builder(String providerId) { this.providerId = providerId; }

        public List<String> getScopes() { return scopes; }
        public void setScopes(List<String> scopes) { this.scopes = new ArrayList<>(scopes); }
        public Builder addCustomParameter(String key, String value) { customParameters.put(key, value); return this; }
        public OAuthProvider build() { return new OAuthProvider(providerId); }
    }
}
