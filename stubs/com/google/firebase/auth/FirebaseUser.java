// Stand-in for Firebase Auth (no Firebase Auth service here): the signed-in user; its ID token is "stub-<provider>-token-<uid>".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String providerId;
    private final String uid;
    private final String email;

    FirebaseUser(String providerId, String uid, String email) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() { return uid; }
    public String getEmail() { return email; }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-" + providerId + "-token-" + uid));
    }
}
