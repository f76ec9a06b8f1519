package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * A [ResultContract] to start an activity for result where the input is a
 * prepared [Intent] and the output is an [ActivityResult].
 */
public class StartActivityForResult : ResultContract<Intent, ActivityResult>() {
    public override fun createIntent(context: Context, input: Intent): Intent {
        // The prepared intent is returned unchanged, so the caller must build it completely.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        // Result code and intent are passed through unparsed; the intent may be null.
        return ActivityResult(resultCode, intent)
    }

    public companion object
}
