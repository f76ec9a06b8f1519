package com.naver.gfpsdk.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Objects;

/**
 * 하나의 {@link AsyncSingleWorkTask} 를 작업 스레드에서 수행하고, 그 결과를 작업 요청 스레드로 전달한다.<br />
 * 등록한 작업은 단 한번만 수행된다.
 *
 * <pre class="prettyprint">
 * new AsyncSingleWorkTask&lt;Void, String&gt;() {
 *   {@literal @}Override
 *     protected void onPreExecute() {
 *       super.onPreExecute();
 *       // Pre work
 *     }
 *
 *   {@literal @}Override
 *     protected String doInBackground(Void input) throws Exception {
 *       // Background work
 *       return result;
 *     }
 *
 *   {@literal @}Override
 *     protected void onPostExecute(String result) {
 *       super.onPostExecute(result);
 *       // Post work
 *     }
 * }.execute(null);
 * </pre>
 */
@Keep
@AnyThread
public abstract class AsyncSingleWorkTask<Param, Result> {

    /**
     * Runs doInBackground for one execute call and routes the outcome. A requested cancellation
     * takes precedence over both result and failure.
     */
    final class BackgroundWork extends WorkExecutor.QueuedWork<Result> {
        private final Param param;

        BackgroundWork(@NonNull WorkExecutor workExecutor, @NonNull WorkNodeItem workNodeItem, Param param) {
            super(workExecutor, workNodeItem);
            this.param = param;
        }

        @Override
        @WorkerThread
        @NonNull
        protected Result runInBackground() throws Exception {
            // A null from doInBackground becomes a NullPointerException here instead of being
            // passed on as a result.
            return Objects.requireNonNull(
                    doInBackground(param), "The return value of the doInBackground() method is null.");
        }

        @Override
        @WorkerThread
        @CallSuper
        protected void handleResult(@NonNull Result result) {
            // Status stays CANCELLED, as set by cancel, and onPostExecute is skipped.
            if (cancellationToken.isCancellationRequested()) {
                onCancelled();
            } else {
                status = FINISHED;
                onPostExecute(result);
            }
        }

        @Override
        @WorkerThread
        @CallSuper
        protected void handleFailure(Exception e) {
            if (cancellationToken.isCancellationRequested()) {
                onCancelled();
            } else {
                status = FINISHED;
                // A failure reaches onPostExecute as null, matching its documented contract.
                onPostExecute(null);
            }
        }
    }

    /**
     * Status values. cancel sets CANCELLED from any other state.
     */
    private static final int PENDING = 0;
    private static final int RUNNING = 1;
    private static final int FINISHED = 2;
    private static final int CANCELLED = -1;
    /**
     * All tasks enqueue on the shared WorkExecutor.INSTANCE.
     */
    @NonNull
    final WorkExecutor workQueue = WorkExecutor.INSTANCE;

    @NonNull
    final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    @NonNull
    private final CancellationToken cancellationToken = cancellationTokenSource.getToken();
    @NonNull
    private final WorkNodeItem workNodeItem;
    int status;

    protected AsyncSingleWorkTask() {
        // Registers onCancelled with the token before the task can be executed or cancelled.
        cancellationToken.register(() -> {
            if (status == PENDING) {
                onCancelled();
            }
        });
        workNodeItem = new WorkNodeItem(cancellationToken);
        status = PENDING;
    }

    /**
     * 작업 요청 . 작업 성공 여부에 상관없이 한번만 요청 가능.<br />
     * 이미 요청된 작업은 작업 중단 요청 필요.
     *
     * @return 현 {@link AsyncSingleWorkTask}
     * @see #cancel()
     */
    @WorkerThread
    public final AsyncSingleWorkTask<Param, Result> execute(Param param) throws Exception {
        // Only a PENDING task may run. A second execute, or one after cancel, throws
        // IllegalStateException naming the state.
        if (status != PENDING) {
            StringBuilder stringBuilder = new StringBuilder("Cannot execute task.");
            switch (status) {
                case RUNNING:
                    stringBuilder.append("The task is already running.");
                    break;
                case FINISHED:
                    stringBuilder.append("The task has already been executed. A task can be executed only once.");
                    break;
                case CANCELLED:
                    stringBuilder.append("the task has already been cancelled. A task can be executed only once.");
                    break;
            }
            throw new IllegalStateException(stringBuilder.toString());
        }
        // Set before onPreExecute and enqueue, so a nested execute call from onPreExecute also
        // fails.
        status = RUNNING;
        onPreExecute();
        workQueue.enqueue(new BackgroundWork(workQueue, workNodeItem, param));
        return this;
    }

    /**
     * <ul>
     *     <li>실행된 단일 작업에 중단 요청</li>
     *     <li>{@link #isCancelled()} 가 true 인 상태에서는 다음 정보를 {@link #workNodeItem}로 부터 가져와 동작 제어 가능함</li>
     *     <ul>
     *         <li>{@link WorkNodeItem#isCancellationRequest()}</li>
     *     </ul>
     * </ul>
     * <p>
     * running:: {@link #execute(Object)} 수행 후<br />
     * finish:: {@link #execute(Object)} 의 반환 값을 작업 요청 Thread 로 넘겨준 후<br />
     * cancelled:: {@link #cancel()} 수행한 경우<br />
     */
    @AnyThread
    public final void cancel() {
        // Status becomes CANCELLED even after FINISHED. A cancel before execute makes a later
        // execute throw.
        cancellationTokenSource.cancel();
        status = CANCELLED;
    }

    @AnyThread
    public final boolean isCancelled() {
        // Reads the token, not status.
        return cancellationToken.isCancellationRequested();
    }

    /**
     * <ul>
     * <li>작업 스레드로 전환되기 전에 호출 됨.</li>
     * <li>작업 스레드가 시작되기 전에 작업 요청 스레드에서 반드시 진행해야 하는 작업이 있는지 확인 필요</li>
     * </ul>
     */
    @MainThread
    @CallSuper
    protected void onPreExecute() {
    }

    /**
     * 백그라운드 동작 결과가 반환되면 핸들러 스레드로 전환됨.<br />
     * 이로 핸들러와 연관된 스레드(주로 UI 스레드)에서 작업 요청 스레드에 업데이트 할 수 있음.
     *
     * @param result 백그라운드 동작에서 {@link #doInBackground(Object)}로 생산된 값<br />
     *               백그라운드 동작에서 예외 발생 시, <code>null</code>
     */
    @MainThread
    @CallSuper
    protected void onPostExecute(@Nullable Result result) {
    }

    /**
     * 백그라운드 동작 중단이 요청되고 백그라운드 쓰레드가 반환한 이후 시점에 호출됨.
     */
    @MainThread
    protected void onCancelled() {
    }

    /**
     * 백그라운드에서 동작하여 결과를 반환함
     *
     * @param param 백그라운드 동작을 위한 전달 값
     * @return 백그라운드 동작 결과
     * @throws NullPointerException If the method returns in null value
     * @see #onPostExecute(Object)
     */
    @WorkerThread
    @Nullable
    protected abstract Result doInBackground(Param param) throws Exception;

    @AnyThread
    public final int getStatus() {
        return status;
    }
}
