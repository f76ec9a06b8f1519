/*
 * Receives Firebase Cloud Messaging events and passes push payloads to the player service as an
 * intent with the notification action. onMessageReceived hands the data map to showNotification.
 * That method copies fields into extras according to the payload's "key" value,
 * "CAST_UPDATE_EPISODE" or "EVENT", then starts the service, in the foreground on API 26 and
 * above. onNewToken stores the new token, resets its sync flag and calls syncDevice.
 */
package com.quavalio.podbbang.module.fcm;

import android.content.Intent;
import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.data.user.UserSession;
import com.quavalio.podbbang.common.pref.PrefKeys;
import com.quavalio.podbbang.common.pref.PreferenceStore;
import log.AppLog;
import com.quavalio.podbbang.module.player.PBPlayerService;

import java.util.Map;

public class FireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            handleMessageData(remoteMessage);
        }

        // This runs for any non-null data map, even an empty one; with no "key" the service still
        // receives the action, just without extras.
        if (remoteMessage.getData() != null) {
            showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String refreshToken){
        super.onNewToken(refreshToken);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The callback argument is what gets stored, while the log line prints the token fetched
        // from FirebaseInstanceId.
        PreferenceStore.getInstance().put("FCMTOKEN", refreshToken);
        // The sync flag is reset to "FALSE" before syncDevice is called.
        PreferenceStore.getInstance().put("FCMTOKENSYNC", "FALSE");
        AppLog.log("=======  store FCM refreshToken.... =========================================  " + token);
        UserSession.getInstance().syncDevice();
    }

    private void handleMessageData(RemoteMessage remoteMessage){

    }

    private void showNotification(String title, String message, Map<String,String> payload){
        Intent service;

        // The application context is used when the application instance exists; otherwise the
        // service's own context is used.
        if(PbApplication.getInstance() != null) {
            service = new Intent(PbApplication.getInstance().getApplicationContext(), PBPlayerService.class);
        }else {
            service = new Intent(getApplicationContext(), PBPlayerService.class);
        }

        // This action is what the player service receives for every message, whichever branch
        // below runs.
        service.setAction("podbbang.notification.instance.showup");

        if(payload != null && payload.get("key") != null) {
            if (payload.get("key").equals("CAST_UPDATE_EPISODE")) {
                service.putExtra("key", "CAST_UPDATE_EPISODE");
                service.putExtra("castNo", payload.get("castNo").toString());
                service.putExtra("episodeNo", payload.get("episodeNo").toString());
                service.putExtra("content", message);
                service.putExtra("title", title);

                // The preference writes are wrapped so that a failure there does not prevent the
                // service from being started.
                try{
                    PreferenceStore.getInstance().put(PrefKeys.UPDATE_EPISODE_FLAG, "0");
                    PreferenceStore.getInstance().put("TOP_NOTICE_UPDATE#NEWEPISODE", "true");
                }catch (Throwable e){
                }
            } else if(payload.get("key").equals("EVENT")) {
                // These title and message values come from the payload map directly, which is the
                // same map the title and message parameters were read from.
                service.putExtra("key", "EVENT");
                service.putExtra("scheme", payload.get("scheme"));
                service.putExtra("image", payload.get("image"));
                service.putExtra("title", payload.get("title"));
                service.putExtra("message", payload.get("message"));
            }
        }
        /** 오레오버전 ( SDK 26) 이상부터는 startForegroundService호출 해줘야함. */
        service.setPackage("com.quavalio.podbbang.module.PBPlayer");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }
}
