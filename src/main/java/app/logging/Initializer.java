package app.logging;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import app.analytics.event.Callback;
import app.lifecycle.LifecycleEvent;
import vh.UserAgentFactory;

/**
 * An SDK that starts with the ad platform: named in the NasInitProvider meta-data, created once at
 * start with the shared user id and event hub.
 */
public interface Initializer {

    void create(@NonNull Context context, @NonNull String userId, @NonNull Callback eventHub,
                @NonNull Callbacks callbacks);

    @Nullable
    NeloReportOptions getNeloReportOptions();

    @NonNull
    UserAgentFactory getUserAgentFactory();

    /** What an initializer hands back to the platform. */
    interface Callbacks {
        void onExtrasReceived(@NonNull Bundle extras);

        void setIgnoredLifecycleStates(@NonNull Set<LifecycleEvent> ignoreFragmentLifecycleStates);
    }
}
