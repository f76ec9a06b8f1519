// Stand-in for Firebase Auth (no Firebase Auth service here): a provider to sign in with.
package com.google.firebase.auth;

public abstract class FederatedAuthProvider {
    public abstract String getProviderId();
}
