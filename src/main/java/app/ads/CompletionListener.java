/*
 * Receives an operation's outcome: onComplete on success, or onError with the failure.
 */
package app.ads;

public interface CompletionListener {
    void onComplete();

    void onError(Throwable err);
}
