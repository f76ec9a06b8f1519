package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * The outcome of work that may still be running: a result, an exception, or a cancellation.
 * Listeners added before or after completion are each called once, on the executor given.
 */
public abstract class RequestHolder<TResult> {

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
        return addOnSuccessListener(listener, Runnable::run);
    }

    @NonNull
    public RequestHolder<TResult> onError(@NonNull OnFailureListener listener) {
        return addOnFailureListener(listener, Runnable::run);
    }

    @NonNull
    public RequestHolder<TResult> onComplete(@NonNull OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(Runnable::run, listener);
    }

    @NonNull
    public <TContinuationResult> RequestHolder<TContinuationResult> then(
            @NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation);
    }

    /**
     * Runs the continuation on the thread that completes this holder.
     */
    @NonNull
    public <TContinuationResult> RequestHolder<TContinuationResult> continueWith(
            @NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(Runnable::run, continuation);
    }

    @NonNull
    public abstract <TContinuationResult> RequestHolder<TContinuationResult> continueWith(
            @NonNull Executor executor, @NonNull Continuation<TResult, TContinuationResult> continuation);
}
