package app.analytics.event;

import androidx.annotation.NonNull;

/**
 * Accepts an event
 */
public interface Callback {

    /**
     * Accept the given event
     * @param event the event to accept
     */
    void process(@NonNull LogEvent event);

    /**
     * Event listener
     */
    interface Listener {

        /**
         * Accept the given event
         * @param event the next event
         */
        void accept(@NonNull LogEvent event);
    }
}
