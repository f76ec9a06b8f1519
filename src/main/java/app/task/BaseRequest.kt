package app.task

/**
 * A request whose work can be stopped through its [CancellationToken]; null means it can't be.
 */
abstract class BaseRequest(open val cancellationToken: CancellationToken?)
