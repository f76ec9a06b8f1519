package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/**
 * A [ResultContract] to start an IntentSender for result where the input is a
 * prepared [IntentSenderRequest] and the output is an [ActivityResult].
 */
public class StartIntentSenderForResult : ResultContract<IntentSenderRequest, ActivityResult>() {
    public override fun createIntent(
        context: Context, input: IntentSenderRequest
    ): Intent {
        // The request travels as an extra under this action; whatever launches it has to read this
        // same action and extra name to find the IntentSender.
        return Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
            .putExtra(
                "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST",
                input
            )
    }

    public override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    public companion object
}
