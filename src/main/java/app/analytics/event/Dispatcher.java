/*
 * Contract whose dispatch method delivers events to the given Callback.
 */
package app.analytics.event;

/**
 * Event dispatcher
 */
public interface Dispatcher {

    void dispatch(Callback callback);
}
