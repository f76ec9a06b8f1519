package comment2

/**
 * One comment as the comment lists show it: the mappers (CommentMapper, CommentListRepository) copy every
 * comment answer shape (list, preview, detail, pinned) into this one type.
 */
class Reply {
    var no: String? = null
    var parentNo: String? = null
    var castNo: String? = null
    var episodeNo: String? = null
    var liveNo: String? = null
    var type: String? = null
    var state: String? = null
    var profileNo: String? = null
    var profileName: String? = null
    var profileImage: String? = null
    var bgcolor: String? = null
    var bgColor: String?
        get() = bgcolor
        set(value) { bgcolor = value }
    var mentionName: String? = null
    var mentionCommentNo: String? = null
    var comment: String? = null
    var image: String? = null
    var imageWidth: String? = null
    var imageHeight: String? = null
    var likesCount: Int = 0
    var hatesCount: Int = 0
    var isLike: Boolean = false
    var isHate: Boolean = false
    var date: Long = 0L
    var update: Long = 0L
    var best: Boolean = false
    var commentBgColor: String? = null
    var relatedContentTitle: String? = null
    var relatedContentId: String? = null
    var episodeTitle: String? = null
    var isSecret: Boolean = false
    var replyCount: Int = 0
    var pinned: Boolean = false
}
