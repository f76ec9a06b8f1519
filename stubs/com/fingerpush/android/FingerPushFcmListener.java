// Stand-in for the FingerPush SDK's FCM listener: an FCM service that hands each message's data to
// onMessage as a Bundle.
package com.fingerpush.android;

import android.content.Context;
import android.os.Bundle;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Map;

public abstract class FingerPushFcmListener extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> e : message.getData().entrySet()) data.putString(e.getKey(), e.getValue());
        onMessage(this, data);
    }

    public abstract void onMessage(Context context, Bundle data);
}
