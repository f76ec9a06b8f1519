package app.diagnostics

/** NeloEvent's call form of [stackTraceAsString] (ThrowableUtils). */
fun stackTraceToString(throwable: Throwable): String = throwable.stackTraceAsString()

/** NeloEvent's call form of [causeToString] (ThrowableUtils). */
fun causeMessage(throwable: Throwable): String? = throwable.causeToString()
