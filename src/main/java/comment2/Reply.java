/*
 * Holds one comment's values as plain mutable fields behind getters and setters, with no
 * constructor arguments and no checks. Each value stays null, 0 or false until a setter runs.
 * Several accessors share one field, so a write through any setter is seen by every getter of that
 * field. For example, setNickname("a") makes getProfileName() return "a", and setLikeCount(3)
 * makes getLikesCount(), getLikeCount() and likeCount() all return 3. Some values have alias
 * getters but no alias setter, so they can be written only under the primary name.
 */
package comment2;

/**
 * One comment (or a reply under one) as the comment screens show it. comment.CommentMapper fills it
 * from the list, detail, preview and pinned answers. The screens of several generations read the
 * same values under their own names (uniqueKey/replyId for no, parentKey/parentId for parentNo,
 * nickname for profileName, content for comment, likeCount for likesCount ...), so those names
 * are kept here as views on the same fields. blinded, reported and reportCount are kept on the
 * screen only, after a blind or report succeeded.
 */
public class Reply implements app.comment2.item.CommentListItem {
    /**
     * The comment's id: getNo, getUniqueKey, replyId, getReplyId and commentKey all read it.
     */
    private String no;
    /**
     * Read by getParentNo, getParentKey, parentId and getParentReplyId; only setParentNo writes
     * it.
     */
    private String parentNo;
    private String castNo;
    private String episodeNo;
    private String liveNo;
    private String type;
    private String state;
    /**
     * ReplyOptionFragment compares this with the stored member number to decide whether the
     * signed-in member wrote the comment.
     */
    private String profileNo;
    private String profileName;
    private String profileImage;
    private String bgcolor;
    /**
     * Also read and written as the parent nickname through getParentNickname and
     * setParentNickname.
     */
    private String mentionName;
    private String mentionCommentNo;
    /**
     * The text. getContent reads it too, and ReplyOptionFragment copies it to the clipboard.
     */
    private String comment;
    private String image;
    /**
     * Width and height are kept as strings, exactly as they were set.
     */
    private String imageWidth;
    private String imageHeight;
    /**
     * likesCount has alias getters and setLikeCount. hatesCount is read as getDislikeCount but
     * written only through setHatesCount.
     */
    private int likesCount;
    private int hatesCount;
    /**
     * isLike and isHate are independent flags; nothing here clears one when the other is set.
     */
    private boolean isLike;
    private boolean isHate;
    /**
     * getDate and getRegDate both return date; update has no alias.
     */
    private long date;
    private long update;
    /**
     * best and pinned each have a get form and an is form that return the same field.
     */
    private boolean best;
    /**
     * Separate from bgcolor: getBackgroundColor returns this field, not bgcolor.
     */
    private String commentBgColor;
    private String relatedContentTitle;
    private String relatedContentId;
    private String episodeTitle;
    private boolean isSecret;
    private int replyCount;
    private boolean pinned;
    private String supportType;
    private String supportName;
    private boolean blinded;
    private boolean reported;
    private int reportCount;

    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getParentNo() { return parentNo; }
    public void setParentNo(String parentNo) { this.parentNo = parentNo; }
    public String getCastNo() { return castNo; }
    public void setCastNo(String castNo) { this.castNo = castNo; }
    public String getEpisodeNo() { return episodeNo; }
    public void setEpisodeNo(String episodeNo) { this.episodeNo = episodeNo; }
    public String getLiveNo() { return liveNo; }
    public void setLiveNo(String liveNo) { this.liveNo = liveNo; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getProfileNo() { return profileNo; }
    public void setProfileNo(String profileNo) { this.profileNo = profileNo; }
    public String getProfileName() { return profileName; }
    public void setProfileName(String profileName) { this.profileName = profileName; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public String getBgcolor() { return bgcolor; }
    public void setBgcolor(String bgcolor) { this.bgcolor = bgcolor; }
    /**
     * A second spelling of the bgcolor accessors; both pairs read and write the same field.
     */
    public String getBgColor() { return bgcolor; }
    public void setBgColor(String bgColor) { this.bgcolor = bgColor; }
    public String getMentionName() { return mentionName; }
    public void setMentionName(String mentionName) { this.mentionName = mentionName; }
    public String getMentionCommentNo() { return mentionCommentNo; }
    public void setMentionCommentNo(String mentionCommentNo) { this.mentionCommentNo = mentionCommentNo; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageWidth() { return imageWidth; }
    public void setImageWidth(String imageWidth) { this.imageWidth = imageWidth; }
    public String getImageHeight() { return imageHeight; }
    public void setImageHeight(String imageHeight) { this.imageHeight = imageHeight; }
    public int getLikesCount() { return likesCount; }
    public void setLikesCount(int likesCount) { this.likesCount = likesCount; }
    public int getHatesCount() { return hatesCount; }
    public void setHatesCount(int hatesCount) { this.hatesCount = hatesCount; }
    /**
     * Named isLike with setLike, so Kotlin callers see a property called isLike.
     */
    public boolean isLike() { return isLike; }
    public void setLike(boolean like) { isLike = like; }
    public boolean isHate() { return isHate; }
    public void setHate(boolean hate) { isHate = hate; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public long getUpdate() { return update; }
    public void setUpdate(long update) { this.update = update; }
    public boolean getBest() { return best; }
    public boolean isBest() { return best; }
    public void setBest(boolean best) { this.best = best; }
    public String getCommentBgColor() { return commentBgColor; }
    public void setCommentBgColor(String commentBgColor) { this.commentBgColor = commentBgColor; }
    public String getRelatedContentTitle() { return relatedContentTitle; }
    public void setRelatedContentTitle(String relatedContentTitle) { this.relatedContentTitle = relatedContentTitle; }
    public String getRelatedContentId() { return relatedContentId; }
    public void setRelatedContentId(String relatedContentId) { this.relatedContentId = relatedContentId; }
    public String getEpisodeTitle() { return episodeTitle; }
    public void setEpisodeTitle(String episodeTitle) { this.episodeTitle = episodeTitle; }
    public boolean isSecret() { return isSecret; }
    public void setSecret(boolean secret) { isSecret = secret; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public boolean getPinned() { return pinned; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public String getSupportType() { return supportType; }
    public void setSupportType(String supportType) { this.supportType = supportType; }
    public String getSupportName() { return supportName; }
    public void setSupportName(String supportName) { this.supportName = supportName; }
    public boolean isBlinded() { return blinded; }
    public void setBlinded(boolean blinded) { this.blinded = blinded; }
    public boolean isReported() { return reported; }
    public void setReported(boolean reported) { this.reported = reported; }
    public int getReportCount() { return reportCount; }
    /**
     * Returns the same value as getReportCount, under a method name equal to the field's.
     */
    public int reportCount() { return reportCount; }
    public void setReportCount(int reportCount) { this.reportCount = reportCount; }

    // the same values under the names the screens use
    public String getUniqueKey() { return no; }
    public String replyId() { return no; }
    public String getReplyId() { return no; }
    public String commentKey() { return no; }
    public String getParentKey() { return parentNo; }
    public String parentId() { return parentNo; }
    public String getParentReplyId() { return parentNo; }
    public String getEpisodeId() { return episodeNo; }
    public String getNickname() { return profileName; }
    /**
     * Writes profileName, so getProfileName sees the new nickname.
     */
    public void setNickname(String nickname) { profileName = nickname; }
    public String getParentNickname() { return mentionName; }
    public void setParentNickname(String nickname) { mentionName = nickname; }
    public String getContent() { return comment; }
    /**
     * Reads state. There is no setStatus, so the value is set through setState.
     */
    public String getStatus() { return state; }
    public String getBackgroundColor() { return commentBgColor; }
    public long getRegDate() { return date; }
    public int getLikeCount() { return likesCount; }
    public int likeCount() { return likesCount; }
    public void setLikeCount(int count) { likesCount = count; }
    public int getDislikeCount() { return hatesCount; }
    public boolean isLiked() { return isLike; }
    /**
     * setLiked and setLike write the same flag, and the last call wins.
     */
    public void setLiked(boolean liked) { isLike = liked; }
    public boolean isDisliked() { return isHate; }
    /**
     * setDisliked and setHate write the same flag that isHate and isDisliked read.
     */
    public void setDisliked(boolean disliked) { isHate = disliked; }
}
