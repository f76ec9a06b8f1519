package event

import comment2.Reply

/** What happened to a comment; the comment screens reload around it (EventBus). */
enum class ReplyEventType { NONE, WRITE, DELETE, MODIFY }

/** Posted on the EventBus after a comment was written, changed or deleted; a null reply means "reload from the start". */
class ReplyEvent(val reply: Reply?, val action: ReplyEventType = ReplyEventType.WRITE)

/** Posted when one comment's counts or flags changed, so other screens update that row in place. */
class ReplyUpdatedEvent(val reply: Reply?)
