/*
 * Binds the views of the reply editor layout by looking each one up under a given root view, with
 * no data binding involved. bind is the only way in: it finds 22 required views by id, one at a
 * time, and if all exist builds the object through the private constructor; the first id that
 * cannot be found stops the search and is reported by resource name in a NullPointerException. The
 * result keeps final references to the views and to the ConstraintLayout root, so lookups happen
 * once per bind call.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

import androidx.viewbinding.ViewBindings;

/**
 * Final and not a ViewDataBinding subclass, so it has no rebind cycle; it is a plain holder for
 * the views bind found.
 */
public final class ReplyEditorBinding {

    @NonNull
    public final CheckBox checkBox;
    /**
     * A ConstraintLayout Group: setting its visibility changes the visibility of every view it
     * references.
     */
    @NonNull
    public final Group checkboxGroup;
    @NonNull
    public final TextView checkboxLabel;
    @NonNull
    public final TextView commentDelete;
    @NonNull
    public final LinearLayout commentEditor;
    @NonNull
    public final TextView commentModify;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final LinearLayout replyEditorContentRoot;
    @NonNull
    public final EditText replyEditText;
    @NonNull
    public final FrameLayout replyLoadingLayout;
    @NonNull
    public final TextView oriCommentText;
    @NonNull
    public final TextView oriCommentNickname;
    @NonNull
    public final LinearLayout oriCommentRoot;
    @NonNull
    public final CircleImageProfileView oriCommentProfile;
    @NonNull
    public final CircleImageProfileView replyUserProfile;
    @NonNull
    public final LinearLayout replyWriteRoot;
    @NonNull
    public final LinearLayout profileLayout;
    @NonNull
    public final LinearLayout registReplyLayout;
    @NonNull
    public final TextView writeReplyText;
    @NonNull
    public final ConstraintLayout writeReplyButton;
    @NonNull
    public final LinearLayout writeReplyLayout;
    /**
     * The layout's root, held privately; bind obtains it by casting the incoming view to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ReplyEditorBinding(
        @NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
        @NonNull Group checkboxGroup,
        @NonNull TextView checkboxLabel,
        @NonNull TextView commentDelete,
        @NonNull LinearLayout commentEditor,
        @NonNull TextView commentModify,
        @NonNull TextView dateText,
        @NonNull TextView nicknameText,
        @NonNull LinearLayout replyEditorContentRoot,
        @NonNull EditText replyEditText,
        @NonNull FrameLayout replyLoadingLayout,
        @NonNull TextView oriCommentText,
        @NonNull TextView oriCommentNickname,
        @NonNull LinearLayout oriCommentRoot,
        @NonNull CircleImageProfileView oriCommentProfile,
        @NonNull CircleImageProfileView replyUserProfile,
        @NonNull LinearLayout replyWriteRoot,
        @NonNull LinearLayout profileLayout,
        @NonNull LinearLayout registReplyLayout,
        @NonNull TextView writeReplyText,
        @NonNull ConstraintLayout writeReplyButton,
        @NonNull LinearLayout writeReplyLayout) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.checkboxGroup = checkboxGroup;
        this.checkboxLabel = checkboxLabel;
        this.commentDelete = commentDelete;
        this.commentEditor = commentEditor;
        this.commentModify = commentModify;
        this.dateText = dateText;
        this.nicknameText = nicknameText;
        this.replyEditorContentRoot = replyEditorContentRoot;
        this.replyEditText = replyEditText;
        this.replyLoadingLayout = replyLoadingLayout;
        this.oriCommentText = oriCommentText;
        this.oriCommentNickname = oriCommentNickname;
        this.oriCommentRoot = oriCommentRoot;
        this.oriCommentProfile = oriCommentProfile;
        this.replyUserProfile = replyUserProfile;
        this.replyWriteRoot = replyWriteRoot;
        this.profileLayout = profileLayout;
        this.registReplyLayout = registReplyLayout;
        this.writeReplyText = writeReplyText;
        this.writeReplyButton = writeReplyButton;
        this.writeReplyLayout = writeReplyLayout;
    }

    /**
     * Call with the root of an already inflated reply editor layout. Lookup order only decides
     * which missing id is reported: with both checkBox and writeReplyLayout absent, the exception
     * names checkBox, because its check runs first.
     */
    @NonNull
    public static ReplyEditorBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value, the id being looked for when a
        // lookup failed, is still in scope after break.
        int id;
        // Labeled block used as a jump target: break missingId leaves the block and falls through
        // to the exception below, while the success path returns from inside it. The label and the
        // later String variable of the same name do not clash, because Java keeps labels and
        // variables in separate namespaces.
        missingId: {
            // Each step sets id first and then looks it up, so id always names the view whose
            // lookup just ran.
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.checkboxGroup;
            Group checkboxGroup = ViewBindings.findChildViewById(rootView, id);
            if (checkboxGroup == null) {
                break missingId;
            }

            id = R.id.checkboxLabel;
            TextView checkboxLabel = ViewBindings.findChildViewById(rootView, id);
            if (checkboxLabel == null) {
                break missingId;
            }

            id = R.id.commentDelete;
            TextView commentDelete = ViewBindings.findChildViewById(rootView, id);
            if (commentDelete == null) {
                break missingId;
            }

            id = R.id.commentEditor;
            LinearLayout commentEditor = ViewBindings.findChildViewById(rootView, id);
            if (commentEditor == null) {
                break missingId;
            }

            id = R.id.commentModify;
            TextView commentModify = ViewBindings.findChildViewById(rootView, id);
            if (commentModify == null) {
                break missingId;
            }

            // From here the ids use a different naming style from the fields (id_date is stored as
            // dateText); callers see only the field names.
            id = R.id.id_date;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.id_nickname;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_content_root;
            LinearLayout replyEditorContentRoot = ViewBindings.findChildViewById(rootView, id);
            if (replyEditorContentRoot == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_edittext;
            EditText replyEditText = ViewBindings.findChildViewById(rootView, id);
            if (replyEditText == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_loading;
            FrameLayout replyLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (replyLoadingLayout == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_ori_comment;
            TextView oriCommentText = ViewBindings.findChildViewById(rootView, id);
            if (oriCommentText == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_ori_comment_nickname;
            TextView oriCommentNickname = ViewBindings.findChildViewById(rootView, id);
            if (oriCommentNickname == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_ori_comment_root;
            LinearLayout oriCommentRoot = ViewBindings.findChildViewById(rootView, id);
            if (oriCommentRoot == null) {
                break missingId;
            }

            id = R.id.id_reply_editor_ori_comment_user_profile;
            CircleImageProfileView oriCommentProfile = ViewBindings.findChildViewById(rootView, id);
            if (oriCommentProfile == null) {
                break missingId;
            }

            id = R.id.id_reply_user_profile;
            CircleImageProfileView replyUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (replyUserProfile == null) {
                break missingId;
            }

            id = R.id.id_reply_write_root;
            LinearLayout replyWriteRoot = ViewBindings.findChildViewById(rootView, id);
            if (replyWriteRoot == null) {
                break missingId;
            }

            id = R.id.profileLayout;
            LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileLayout == null) {
                break missingId;
            }

            id = R.id.registReplyLayout;
            LinearLayout registReplyLayout = ViewBindings.findChildViewById(rootView, id);
            if (registReplyLayout == null) {
                break missingId;
            }

            // The id writeReply is stored in writeReplyText, a TextView, while the similarly named
            // writeReplyButton id is a ConstraintLayout.
            id = R.id.writeReply;
            TextView writeReplyText = ViewBindings.findChildViewById(rootView, id);
            if (writeReplyText == null) {
                break missingId;
            }

            id = R.id.writeReplyButton;
            ConstraintLayout writeReplyButton = ViewBindings.findChildViewById(rootView, id);
            if (writeReplyButton == null) {
                break missingId;
            }

            id = R.id.writeReplyLayout;
            LinearLayout writeReplyLayout = ViewBindings.findChildViewById(rootView, id);
            if (writeReplyLayout == null) {
                break missingId;
            }

            // Reached only when all 22 lookups succeeded. The cast assumes rootView is a
            // ConstraintLayout; any other root type raises ClassCastException here instead of the
            // missing-id exception.
            return new ReplyEditorBinding((ConstraintLayout) rootView, checkBox, checkboxGroup,
                checkboxLabel, commentDelete, commentEditor, commentModify, dateText, nicknameText,
                replyEditorContentRoot, replyEditText, replyLoadingLayout, oriCommentText,
                oriCommentNickname, oriCommentRoot, oriCommentProfile, replyUserProfile,
                replyWriteRoot, profileLayout, registReplyLayout, writeReplyText, writeReplyButton,
                writeReplyLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown rather than returning null, so a caller can never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
