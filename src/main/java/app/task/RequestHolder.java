package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The outcome of work that may still be running: a result, an exception, or a cancellation.
 * Listeners added before or after completion are each called once, on the executor given.
 */
public abstract class RequestHolder<TResult> {

    private static final ExecutorService LISTENER_THREADS = Executors.newCachedThreadPool();

    /**
     * Runs a listener on the thread that completes the holder; a listener added on the main thread to a
     * holder that is already complete runs on a worker instead, since the SDK's listeners read files.
     */
    private static final Executor LISTENER_EXECUTOR = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) LISTENER_THREADS.execute(command);
        else command.run();
    };

    public abstract boolean isCompleted();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * The result, or null while not complete or when cancelled. A failed holder throws its exception
     * wrapped in RuntimeExecutionException.
     */
    @Nullable
    public abstract TResult getResult();

    @Nullable
    public abstract Exception getException();

    @NonNull
    public abstract RequestHolder<TResult> addOnSuccessListener(
            @NonNull OnSuccessListener<? super TResult> listener, @NonNull Executor executor);

    @NonNull
    public abstract RequestHolder<TResult> addOnFailureListener(
            @NonNull OnFailureListener listener, @NonNull Executor executor);

    @NonNull
    public abstract RequestHolder<TResult> addOnCompleteListener(
            @NonNull Executor executor, @NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public abstract RequestHolder<TResult> addOnCanceledListener(
            @NonNull Executor executor, @NonNull OnCanceledListener listener);

    /**
     * onSuccess, onError, onComplete and then run on the thread that completes this holder, so a
     * caller waiting for them can't hold them up.
     */
    @NonNull
    public RequestHolder<TResult> onSuccess(@NonNull OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(listener, LISTENER_EXECUTOR);
    }

    @NonNull
    public RequestHolder<TResult> onError(@NonNull OnFailureListener listener) {
        return addOnFailureListener(listener, LISTENER_EXECUTOR);
    }

    @NonNull
    public RequestHolder<TResult> onComplete(@NonNull OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(LISTENER_EXECUTOR, listener);
    }

    @NonNull
    public <TContinuationResult> RequestHolder<TContinuationResult> then(
            @NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation);
    }

    /**
     * Runs the continuation as listeners run: on the completing thread, or on a worker when added on
     * the main thread to a holder already complete (the SDK's continuations make blocking requests).
     */
    @NonNull
    public <TContinuationResult> RequestHolder<TContinuationResult> continueWith(
            @NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(LISTENER_EXECUTOR, continuation);
    }

    @NonNull
    public abstract <TContinuationResult> RequestHolder<TContinuationResult> continueWith(
            @NonNull Executor executor, @NonNull Continuation<TResult, TContinuationResult> continuation);
}
