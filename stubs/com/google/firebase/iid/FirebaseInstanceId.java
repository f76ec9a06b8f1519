// Stand-in for FirebaseInstanceId (removed from current Firebase Messaging): getToken() answers the
// messaging token when Firebase Messaging already has it, else null.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public String getToken() {
        try {
            Task<String> token = FirebaseMessaging.getInstance().getToken();
            return token.isComplete() && token.isSuccessful() ? token.getResult() : null;
        } catch (IllegalStateException noFirebaseApp) {
            return null;
        }
    }
}
