package contracts

import android.content.Context
import android.content.Intent

/**
 * Contract between a specific type of input and the result returned from an activity result.
 *
 * @param I Type of the input the intent is built from.
 * @param O Type of the output object as parsed from the result Intent.
 */
public abstract class ResultContract<I, O> {
    /**
     * Holds an output that is known without launching an activity.
     */
    public class SynchronousResult<T>(private val value: T) {
        public fun getValue(): T {
            return value
        }
    }

    /**
     * Returns the intent used to launch an activity.
     *
     * @param context the context.
     * @param input  the input the intent is built from.
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert result obtained from `Activity#onActivityResult(int, int, Intent)`into output
     * value.
     *
     * @param resultCode result code delivered by `Activity#onActivityResult(int, int,
     * Intent)`
     * @param intent     intent delivered by `Activity#onActivityResult(int, int, Intent)`
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * If this contract can provide a synchronous result based on its input, return a [SynchronousResult];
     * otherwise return null.
     *
     * @param context the context.
     * @param input  the input of the contract.
     * @return a [SynchronousResult] or null.
     */
    public open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // By default no synchronous result exists, so every input goes through createIntent and
        // parseResult.
        return null
    }
}
