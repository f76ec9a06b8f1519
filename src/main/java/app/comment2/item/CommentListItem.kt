package app.comment2.item

/** A row of a comment list: a comment (comment2.Reply) or the "no comments" row. */
interface CommentListItem

/** The row shown when a list has no comments. */
class NoReplyItem : CommentListItem
