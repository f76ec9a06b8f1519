/*
 * Binds the reply editor layout by finding each of its views by id under a root ConstraintLayout
 * and keeping them in public final fields. bind is the only way to build an instance, since the
 * constructor is private. bind checks the views one by one in a fixed order and, on the first id
 * it cannot find, throws a NullPointerException that names that id's resource. Unlike the other
 * bindings here, it does not extend ViewDataBinding, so it tracks no dirty state and does no
 * rebinding. getRoot returns the view that was passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;
import androidx.viewbinding.ViewBindings;

public final class ReplyEditorBinding3 {
    /**
     * The view given to bind, cast to ConstraintLayout. It is the one view not searched for by id
     * and is exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    /**
     * Typed as plain View, so any view class carrying the bottomLine id passes bind without a
     * cast.
     */
    public final View bottomLine;
    public final TextView communityText;
    public final TextView countText;
    /**
     * The text count label and its LinearLayout container are two separate required lookups.
     * Finding one does not guarantee the other exists.
     */
    public final TextView replyBottomInputTextCount;
    public final LinearLayout replyBottomInputTextCountRoot;
    public final LinearLayout replyEditorContentRoot;
    public final EditText replyEditorEditText;
    /**
     * A FrameLayout, unlike replyLoading further down, which is a CircularProgressIndicator. The
     * two are distinct views with distinct ids.
     */
    public final FrameLayout replyEditorLoading;
    public final TextView replyEditorOriComment;
    public final TextView replyEditorOriCommentNickname;
    public final LinearLayout replyEditorOriCommentRoot;
    /**
     * Profile image view class from the app's own UI module. replyUserProfile uses the same class
     * for a different id.
     */
    public final CircleImageProfileView replyEditorOriCommentUserProfile;
    /**
     * Four views make up the photo area: the image, the delete image, the FrameLayout root and the
     * uploading label. bind requires all four.
     */
    public final ImageView replyEditorPhoto;
    public final ImageView replyEditorPhotoDelete;
    public final FrameLayout replyEditorPhotoRoot;
    public final TextView replyEditorPhotoUploading;
    /**
     * Progress indicator from Material Components. The layout must use this class, or a subclass,
     * for id_reply_loading, or the cast in bind fails.
     */
    public final CircularProgressIndicator replyLoading;
    public final TextView replyMaxTextCount;
    public final CircleImageProfileView replyUserProfile;
    public final LinearLayout replyWriteRoot;
    /**
     * The review-more group is three views: a ConstraintLayout, its image and its text, each found
     * separately.
     */
    public final ConstraintLayout reviewMore;
    public final ImageView reviewMoreImage;
    public final TextView reviewMoreText;
    /**
     * List view class from the app's UI module, bound to the magazine_community_list id.
     */
    public final SafeRecyclerView magazineCommunityList;
    public final ImageView picture;
    public final ConstraintLayout refreshLayout;
    public final TextView refreshText;
    /**
     * A ConstraintLayout guideline. It draws nothing, but it is still a View with an id, so bind
     * needs it present.
     */
    public final Guideline topGuideLine;
    public final LinearLayout uploadPictureLayout;
    /**
     * writeReply, writeReplyButton and writeReplyLayout are a TextView, a ConstraintLayout and a
     * LinearLayout under three separate ids, and they are the last three lookups in bind.
     */
    public final TextView writeReply;
    public final ConstraintLayout writeReplyButton;
    public final LinearLayout writeReplyLayout;

    /**
     * Stores each argument without checks. Fields are non-null only because bind, the only caller,
     * null-checks every view before calling this constructor.
     */
    private ReplyEditorBinding3(ConstraintLayout rootView, View bottomLine,
            TextView communityText, TextView countText, TextView replyBottomInputTextCount,
            LinearLayout replyBottomInputTextCountRoot, LinearLayout replyEditorContentRoot,
            EditText replyEditorEditText, FrameLayout replyEditorLoading,
            TextView replyEditorOriComment, TextView replyEditorOriCommentNickname,
            LinearLayout replyEditorOriCommentRoot,
            CircleImageProfileView replyEditorOriCommentUserProfile,
            ImageView replyEditorPhoto, ImageView replyEditorPhotoDelete,
            FrameLayout replyEditorPhotoRoot, TextView replyEditorPhotoUploading,
            CircularProgressIndicator replyLoading, TextView replyMaxTextCount,
            CircleImageProfileView replyUserProfile, LinearLayout replyWriteRoot,
            ConstraintLayout reviewMore, ImageView reviewMoreImage, TextView reviewMoreText,
            SafeRecyclerView magazineCommunityList, ImageView picture,
            ConstraintLayout refreshLayout, TextView refreshText, Guideline topGuideLine,
            LinearLayout uploadPictureLayout, TextView writeReply,
            ConstraintLayout writeReplyButton, LinearLayout writeReplyLayout) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.communityText = communityText;
        this.countText = countText;
        this.replyBottomInputTextCount = replyBottomInputTextCount;
        this.replyBottomInputTextCountRoot = replyBottomInputTextCountRoot;
        this.replyEditorContentRoot = replyEditorContentRoot;
        this.replyEditorEditText = replyEditorEditText;
        this.replyEditorLoading = replyEditorLoading;
        this.replyEditorOriComment = replyEditorOriComment;
        this.replyEditorOriCommentNickname = replyEditorOriCommentNickname;
        this.replyEditorOriCommentRoot = replyEditorOriCommentRoot;
        this.replyEditorOriCommentUserProfile = replyEditorOriCommentUserProfile;
        this.replyEditorPhoto = replyEditorPhoto;
        this.replyEditorPhotoDelete = replyEditorPhotoDelete;
        this.replyEditorPhotoRoot = replyEditorPhotoRoot;
        this.replyEditorPhotoUploading = replyEditorPhotoUploading;
        this.replyLoading = replyLoading;
        this.replyMaxTextCount = replyMaxTextCount;
        this.replyUserProfile = replyUserProfile;
        this.replyWriteRoot = replyWriteRoot;
        this.reviewMore = reviewMore;
        this.reviewMoreImage = reviewMoreImage;
        this.reviewMoreText = reviewMoreText;
        this.magazineCommunityList = magazineCommunityList;
        this.picture = picture;
        this.refreshLayout = refreshLayout;
        this.refreshText = refreshText;
        this.topGuideLine = topGuideLine;
        this.uploadPictureLayout = uploadPictureLayout;
        this.writeReply = writeReply;
        this.writeReplyButton = writeReplyButton;
        this.writeReplyLayout = writeReplyLayout;
    }

    /**
     * Returns the same ConstraintLayout on every call: the view handed to bind, not a newly
     * inflated one.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * view must be the root of the reply editor hierarchy. Its children are searched for 32 ids,
     * and view itself is cast to ConstraintLayout only after all 32 are found. So a wrong root
     * type throws ClassCastException at the end, not the missing-view error.
     */
    public static ReplyEditorBinding3 bind(View view) {
        // id is set before each lookup, so when the chain stops it still holds the id that was
        // just searched for. The error message after the block uses that id.
        int id;
        // Labelled block: any failed null check falls out of the nested ifs to the end of this
        // block and on to the throw. Only full success returns from inside it.
        missingId: {
            id = R.id.bottomLine;
            // ViewBindings.findChildViewById searches the descendants of view for the id and
            // returns null when none matches. bottomLine needs no cast because it is kept as View.
            View bottomLine = ViewBindings.findChildViewById(view, R.id.bottomLine);
            if (bottomLine != null) {
                id = R.id.communityText;
                // The cast runs before the null check. A view found under this id but of another
                // class throws ClassCastException here, not the missing-view NullPointerException.
                TextView communityText = (TextView) ViewBindings.findChildViewById(view, R.id.communityText);
                if (communityText != null) {
                    id = R.id.countText;
                    TextView countText = (TextView) ViewBindings.findChildViewById(view, R.id.countText);
                    if (countText != null) {
                        // Layout ids here use underscores, while field names use camel case. The
                        // pairing exists only in this method, so a renamed id in the layout stops
                        // this R.id reference from compiling until it is updated.
                        id = R.id.id_reply_bottom_input_textcount;
                        TextView replyBottomInputTextCount = (TextView) ViewBindings.findChildViewById(view, R.id.id_reply_bottom_input_textcount);
                        if (replyBottomInputTextCount != null) {
                            id = R.id.id_reply_bottom_input_textcount_root;
                            LinearLayout replyBottomInputTextCountRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.id_reply_bottom_input_textcount_root);
                            if (replyBottomInputTextCountRoot != null) {
                                id = R.id.id_reply_editor_content_root;
                                LinearLayout replyEditorContentRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.id_reply_editor_content_root);
                                if (replyEditorContentRoot != null) {
                                    id = R.id.id_reply_editor_edittext;
                                    // If the hierarchy has no EditText under this id, bind stops
                                    // here and the message names id_reply_editor_edittext. The
                                    // later lookups are never attempted.
                                    EditText replyEditorEditText = (EditText) ViewBindings.findChildViewById(view, R.id.id_reply_editor_edittext);
                                    if (replyEditorEditText != null) {
                                        id = R.id.id_reply_editor_loading;
                                        FrameLayout replyEditorLoading = (FrameLayout) ViewBindings.findChildViewById(view, R.id.id_reply_editor_loading);
                                        if (replyEditorLoading != null) {
                                            id = R.id.id_reply_editor_ori_comment;
                                            TextView replyEditorOriComment = (TextView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_ori_comment);
                                            if (replyEditorOriComment != null) {
                                                id = R.id.id_reply_editor_ori_comment_nickname;
                                                TextView replyEditorOriCommentNickname = (TextView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_ori_comment_nickname);
                                                if (replyEditorOriCommentNickname != null) {
                                                    id = R.id.id_reply_editor_ori_comment_root;
                                                    LinearLayout replyEditorOriCommentRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.id_reply_editor_ori_comment_root);
                                                    if (replyEditorOriCommentRoot != null) {
                                                        id = R.id.id_reply_editor_ori_comment_user_profile;
                                                        // The cast requires the app's profile view class. A
                                                        // plain ImageView with this id would throw
                                                        // ClassCastException.
                                                        CircleImageProfileView replyEditorOriCommentUserProfile = (CircleImageProfileView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_ori_comment_user_profile);
                                                        if (replyEditorOriCommentUserProfile != null) {
                                                            id = R.id.id_reply_editor_photo;
                                                            ImageView replyEditorPhoto = (ImageView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_photo);
                                                            if (replyEditorPhoto != null) {
                                                                id = R.id.id_reply_editor_photo_delete;
                                                                ImageView replyEditorPhotoDelete = (ImageView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_photo_delete);
                                                                if (replyEditorPhotoDelete != null) {
                                                                    id = R.id.id_reply_editor_photo_root;
                                                                    FrameLayout replyEditorPhotoRoot = (FrameLayout) ViewBindings.findChildViewById(view, R.id.id_reply_editor_photo_root);
                                                                    if (replyEditorPhotoRoot != null) {
                                                                        id = R.id.id_reply_editor_photo_uploading;
                                                                        TextView replyEditorPhotoUploading = (TextView) ViewBindings.findChildViewById(view, R.id.id_reply_editor_photo_uploading);
                                                                        if (replyEditorPhotoUploading != null) {
                                                                            id = R.id.id_reply_loading;
                                                                            // Same cast-before-check rule: an indeterminate
                                                                            // ProgressBar under id_reply_loading would throw
                                                                            // ClassCastException rather than report a missing
                                                                            // view.
                                                                            CircularProgressIndicator replyLoading = (CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.id_reply_loading);
                                                                            if (replyLoading != null) {
                                                                                id = R.id.id_reply_max_text_count;
                                                                                TextView replyMaxTextCount = (TextView) ViewBindings.findChildViewById(view, R.id.id_reply_max_text_count);
                                                                                if (replyMaxTextCount != null) {
                                                                                    id = R.id.id_reply_user_profile;
                                                                                    // This is the second required profile view. Missing
                                                                                    // either it or the original-comment avatar fails
                                                                                    // bind.
                                                                                    CircleImageProfileView replyUserProfile = (CircleImageProfileView) ViewBindings.findChildViewById(view, R.id.id_reply_user_profile);
                                                                                    if (replyUserProfile != null) {
                                                                                        id = R.id.id_reply_write_root;
                                                                                        LinearLayout replyWriteRoot = (LinearLayout) ViewBindings.findChildViewById(view, R.id.id_reply_write_root);
                                                                                        if (replyWriteRoot != null) {
                                                                                            id = R.id.id_review_more;
                                                                                            ConstraintLayout reviewMore = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.id_review_more);
                                                                                            if (reviewMore != null) {
                                                                                                id = R.id.id_review_more_image;
                                                                                                ImageView reviewMoreImage = (ImageView) ViewBindings.findChildViewById(view, R.id.id_review_more_image);
                                                                                                if (reviewMoreImage != null) {
                                                                                                    id = R.id.id_review_more_text;
                                                                                                    TextView reviewMoreText = (TextView) ViewBindings.findChildViewById(view, R.id.id_review_more_text);
                                                                                                    if (reviewMoreText != null) {
                                                                                                        id = R.id.magazine_community_list;
                                                                                                        // The list must be the app's SafeRecyclerView class.
                                                                                                        // A plain RecyclerView under this id fails the cast.
                                                                                                        SafeRecyclerView magazineCommunityList = (SafeRecyclerView) ViewBindings.findChildViewById(view, R.id.magazine_community_list);
                                                                                                        if (magazineCommunityList != null) {
                                                                                                            id = R.id.picture;
                                                                                                            ImageView picture = (ImageView) ViewBindings.findChildViewById(view, R.id.picture);
                                                                                                            if (picture != null) {
                                                                                                                id = R.id.refresh_layout;
                                                                                                                ConstraintLayout refreshLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
                                                                                                                if (refreshLayout != null) {
                                                                                                                    id = R.id.refreshText;
                                                                                                                    TextView refreshText = (TextView) ViewBindings.findChildViewById(view, R.id.refreshText);
                                                                                                                    if (refreshText != null) {
                                                                                                                        id = R.id.topGuideLine;
                                                                                                                        // The guideline is required like every other view,
                                                                                                                        // even though it only positions siblings.
                                                                                                                        Guideline topGuideLine = (Guideline) ViewBindings.findChildViewById(view, R.id.topGuideLine);
                                                                                                                        if (topGuideLine != null) {
                                                                                                                            id = R.id.upload_picture_layout;
                                                                                                                            LinearLayout uploadPictureLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.upload_picture_layout);
                                                                                                                            if (uploadPictureLayout != null) {
                                                                                                                                id = R.id.writeReply;
                                                                                                                                TextView writeReply = (TextView) ViewBindings.findChildViewById(view, R.id.writeReply);
                                                                                                                                if (writeReply != null) {
                                                                                                                                    id = R.id.writeReplyButton;
                                                                                                                                    ConstraintLayout writeReplyButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.writeReplyButton);
                                                                                                                                    if (writeReplyButton != null) {
                                                                                                                                        id = R.id.writeReplyLayout;
                                                                                                                                        LinearLayout writeReplyLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.writeReplyLayout);
                                                                                                                                        if (writeReplyLayout != null) {
                                                                                                                                            // Reached only when all 32 lookups returned non-null
                                                                                                                                            // views of the expected classes. The root cast here
                                                                                                                                            // is the only check on view's own type.
                                                                                                                                            return new ReplyEditorBinding3((ConstraintLayout) view, bottomLine,
                                                                                                                                                    communityText, countText, replyBottomInputTextCount,
                                                                                                                                                    replyBottomInputTextCountRoot, replyEditorContentRoot,
                                                                                                                                                    replyEditorEditText, replyEditorLoading, replyEditorOriComment,
                                                                                                                                                    replyEditorOriCommentNickname, replyEditorOriCommentRoot,
                                                                                                                                                    replyEditorOriCommentUserProfile, replyEditorPhoto,
                                                                                                                                                    replyEditorPhotoDelete, replyEditorPhotoRoot,
                                                                                                                                                    replyEditorPhotoUploading, replyLoading, replyMaxTextCount,
                                                                                                                                                    replyUserProfile, replyWriteRoot, reviewMore, reviewMoreImage,
                                                                                                                                                    reviewMoreText, magazineCommunityList, picture, refreshLayout,
                                                                                                                                                    refreshText, topGuideLine, uploadPictureLayout, writeReply,
                                                                                                                                                    writeReplyButton, writeReplyLayout);
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name in package:type/entry form. For example, if
        // bottomLine and communityText are found but countText is not, id still holds
        // R.id.countText and the message ends with id/countText after the package prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
