/*
 * Forwards a broadcast with the keepalive action to the player service by starting it with that
 * same action. On API 26 and above it uses startForegroundService, and below that it uses plain
 * startService. Intents with any other action, or with no action, are ignored.
 */
package com.quavalio.podbbang.module.PBPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quavalio.podbbang.common.util.log.DebugLog;
import com.quavalio.podbbang.module.player.PBPlayerService;

public class EngineReadySafely extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The null checks come first so an intent without an action is dropped instead of
        // throwing.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("podbbang.player.media.keepalive.signal")) {
            DebugLog.Companion.log("PBPlayerService EngineReadySafely onReceive() ");
            // Both branches build the same intent; only the start call depends on the SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, PBPlayerService.class);
                serviceIntent.setAction("podbbang.player.media.keepalive.signal");
                context.startForegroundService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(context, PBPlayerService.class);
                serviceIntent.setAction("podbbang.player.media.keepalive.signal");
                context.startService(serviceIntent);
            }
        }
    }
}
