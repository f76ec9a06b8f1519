// Stand-in for Firebase Auth (no Firebase Auth service here): sign-in with a provider answers the one stand-in account of
// that provider (profile "sub" = "1", ID token "stub-<provider>-token-1", e.g. "stub-apple.com-token-1"),
// which a backend replacement accepts as that provider's user. There is never a pending result.
package com.google.firebase.auth;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String ACCOUNT_ID = "1";
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> getPendingAuthResult() { return null; }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        if (activity == null) return Tasks.forException(new IllegalArgumentException("no activity to sign in from"));
        FirebaseUser user = new FirebaseUser(provider.getProviderId(), ACCOUNT_ID, null);
        currentUser = user;
        Map<String, Object> profile = Collections.singletonMap("sub", ACCOUNT_ID);
        AdditionalUserInfo info = () -> profile;
        return Tasks.forResult(new AuthResult() {
            @Override public FirebaseUser getUser() { return user; }
            @Override public AdditionalUserInfo getAdditionalUserInfo() { return info; }
        });
    }

    public void signOut() { currentUser = null; }
}
