/*
 * Binds a layout rooted in a ConstraintLayout to thirty-five typed child views using plain
 * view-binding lookups, with no data-binding expressions or dirty state. bind resolves each child
 * by id in a fixed order and stops at the first id it cannot find, throwing with that id's
 * resource name. Only when every lookup succeeds does it call the private constructor, which
 * stores the root privately and the children in public final fields. Nothing changes after
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

/**
 * Instances come only from bind, since the constructor is private, and bind constructs one only
 * after every child lookup returned non-null; so no public field is ever null.
 */
public final class CommunityReplyBinding
{
    /**
     * Holds the view given to bind, cast to ConstraintLayout; this class offers no accessor for
     * it.
     */
    private final ConstraintLayout rootView;
    /**
     * The only child kept as a plain View, so bind stores its lookup result without any cast.
     */
    public final View bottomLine;
    public final TextView communityText;
    public final TextView countLabel;
    public final TextView countText;
    public final TextView emptyCommentText;
    public final TextView firstCommentButton;
    /**
     * Paired with idReplyBottomInputTextcountRoot below; both are separate required lookups, so a
     * layout containing only one of them fails bind.
     */
    public final TextView idReplyBottomInputTextcount;
    public final LinearLayout idReplyBottomInputTextcountRoot;
    public final LinearLayout idReplyEditorContentRoot;
    /**
     * bind casts the found view to EditText, so a layout that puts another widget type under this
     * id fails with ClassCastException rather than the missing-view exception.
     */
    public final EditText idReplyEditorEdittext;
    public final FrameLayout idReplyEditorLoading;
    public final TextView idReplyEditorOriComment;
    public final TextView idReplyEditorOriCommentNickname;
    public final LinearLayout idReplyEditorOriCommentRoot;
    /**
     * Shares its type with idReplyUserProfile; the two are told apart only by their position in
     * the constructor's parameter list.
     */
    public final CircleImageProfileView idReplyEditorOriCommentUserProfile;
    public final ImageView idReplyEditorPhoto;
    public final ImageView idReplyEditorPhotoDelete;
    public final FrameLayout idReplyEditorPhotoRoot;
    public final TextView idReplyEditorPhotoUploading;
    /**
     * The only ProgressBar; bind looks it up under id_reply_loading.
     */
    public final ProgressBar idReplyLoading;
    public final TextView idReplyMaxTextCount;
    public final CircleImageProfileView idReplyUserProfile;
    public final LinearLayout idReplyWriteRoot;
    /**
     * One of four ConstraintLayout references in this class, with the root, refreshLayout and
     * writeReplyButton; all four arrive through parameters of the same type.
     */
    public final ConstraintLayout idReviewMore;
    public final ImageView idReviewMoreImage;
    public final TextView idReviewMoreText;
    /**
     * bind casts to SafeRecyclerView, so the view under magazine_community_list must be that class
     * or a subclass of it.
     */
    public final SafeRecyclerView magazineCommunityList;
    public final ImageView picture;
    public final ConstraintLayout refreshLayout;
    public final TextView refreshText;
    /**
     * A Guideline is still a View in the tree, so it is looked up and null-checked like every
     * other child.
     */
    public final Guideline topGuideLine;
    public final LinearLayout uploadPictureLayout;
    public final TextView writeReply;
    public final ConstraintLayout writeReplyButton;
    public final LinearLayout writeReplyLayout;
    /**
     * Parameters are positional with many repeated types, including thirteen TextViews and six
     * LinearLayouts, so a swapped argument compiles silently. bind's local names do not line up
     * with these: bind's textView1 arrives here as textView2 and becomes countLabel. Its
     * constraintLayout arrives as constraintLayout2 and becomes idReviewMore, because the first
     * ConstraintLayout parameter is the root.
     */
    private CommunityReplyBinding(ConstraintLayout constraintLayout, View view, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, LinearLayout linearLayout, LinearLayout linearLayout2, EditText editText, FrameLayout frameLayout, TextView textView7, TextView textView8, LinearLayout linearLayout3, CircleImageProfileView circleImageProfileView, ImageView imageView, ImageView imageView2, FrameLayout frameLayout2, TextView textView9, ProgressBar progressBar, TextView textView10, CircleImageProfileView circleImageProfileView2, LinearLayout linearLayout4, ConstraintLayout constraintLayout2, ImageView imageView3, TextView textView11, SafeRecyclerView safeRecyclerView, ImageView imageView4, ConstraintLayout constraintLayout3, TextView textView12, Guideline guideline, LinearLayout linearLayout5, TextView textView13, ConstraintLayout constraintLayout4, LinearLayout linearLayout6)
    {
        // Each assignment copies one argument into the field at the same parameter position; none
        // of them checks for null, since bind already has.
        this.rootView = constraintLayout;
        this.bottomLine = view;
        this.communityText = textView;
        this.countLabel = textView2;
        this.countText = textView3;
        this.emptyCommentText = textView4;
        this.firstCommentButton = textView5;
        this.idReplyBottomInputTextcount = textView6;
        this.idReplyBottomInputTextcountRoot = linearLayout;
        this.idReplyEditorContentRoot = linearLayout2;
        this.idReplyEditorEdittext = editText;
        this.idReplyEditorLoading = frameLayout;
        this.idReplyEditorOriComment = textView7;
        this.idReplyEditorOriCommentNickname = textView8;
        this.idReplyEditorOriCommentRoot = linearLayout3;
        this.idReplyEditorOriCommentUserProfile = circleImageProfileView;
        this.idReplyEditorPhoto = imageView;
        this.idReplyEditorPhotoDelete = imageView2;
        this.idReplyEditorPhotoRoot = frameLayout2;
        this.idReplyEditorPhotoUploading = textView9;
        this.idReplyLoading = progressBar;
        this.idReplyMaxTextCount = textView10;
        this.idReplyUserProfile = circleImageProfileView2;
        this.idReplyWriteRoot = linearLayout4;
        this.idReviewMore = constraintLayout2;
        this.idReviewMoreImage = imageView3;
        this.idReviewMoreText = textView11;
        this.magazineCommunityList = safeRecyclerView;
        this.picture = imageView4;
        this.refreshLayout = constraintLayout3;
        this.refreshText = textView12;
        this.topGuideLine = guideline;
        this.uploadPictureLayout = linearLayout5;
        this.writeReply = textView13;
        this.writeReplyButton = constraintLayout4;
        this.writeReplyLayout = linearLayout6;
    }

    // Looks up every required child view; the id of the first missing one is reported
    public static CommunityReplyBinding bind(View view)
    {
        // id is reassigned right before each lookup and read only after the nested chain, so on
        // failure it holds the id of the lookup that returned null. If bottomLine is absent, the
        // whole block is skipped and the message reports R.id.bottomLine.
        int id = R.id.bottomLine;
        // findChildViewById searches the children of view, not view itself; this is the only
        // result kept untyped, and it becomes bottomLine.
        View lineView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (lineView != null) {
            // The locals are declared up front and assigned in turn; each is read only in the
            // final constructor call, so adding a view means a new local, a new nested check and a
            // matching constructor argument.
            TextView textView;
            TextView textView1;
            TextView textView2;
            TextView textView3;
            TextView textView4;
            TextView textView5;
            LinearLayout linearLayout;
            LinearLayout linearLayout1;
            EditText editText;
            FrameLayout frameLayout;
            TextView textView6;
            TextView textView7;
            LinearLayout linearLayout2;
            CircleImageProfileView circleImageProfileView1;
            ImageView imageView;
            ImageView imageView1;
            FrameLayout frameLayout1;
            TextView textView8;
            ProgressBar progressbar;
            TextView textView9;
            CircleImageProfileView circleImageProfileView2;
            LinearLayout linearLayout3;
            ConstraintLayout constraintLayout;
            ImageView imageView2;
            TextView textView10;
            SafeRecyclerView safeRecyclerView;
            ImageView imageView3;
            ConstraintLayout constraintLayout1;
            TextView textView11;
            Guideline guideline;
            LinearLayout linearLayout4;
            TextView textView12;
            ConstraintLayout constraintLayout2;
            LinearLayout linearLayout5;
            id = R.id.communityText;
            // Each cast is applied before the null check. A null passes the cast, but a found view
            // of the wrong class throws ClassCastException here instead of reaching the
            // missing-view message.
            textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            // From here each check nests inside the previous one, so a later id is looked up only
            // if every earlier one was found. This order fixes which id is reported: if both
            // countText and picture are absent, countText is named because picture is never
            // reached.
            if (textView != null) {
                id = R.id.countLabel;
                // textView1 becomes countLabel, not a field named after textView1; every numbered
                // TextView local lands one number higher in the constructor.
                textView1 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (textView1 != null) {
                    id = R.id.countText;
                    textView2 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.emptyCommentText;
                        textView3 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.firstCommentButton;
                            textView4 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                            if (textView4 != null) {
                                id = R.id.id_reply_bottom_input_textcount;
                                textView5 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                if (textView5 != null) {
                                    id = R.id.id_reply_bottom_input_textcount_root;
                                    // The first LinearLayout lookup; it becomes
                                    // idReplyBottomInputTextcountRoot.
                                    linearLayout = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                    if (linearLayout != null) {
                                        id = R.id.id_reply_editor_content_root;
                                        linearLayout1 = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                        if (linearLayout1 != null) {
                                            id = R.id.id_reply_editor_edittext;
                                            // editText is the only EditText lookup and becomes
                                            // idReplyEditorEdittext.
                                            editText = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                            if (editText != null) {
                                                id = R.id.id_reply_editor_loading;
                                                // frameLayout becomes idReplyEditorLoading;
                                                // frameLayout1 below becomes idReplyEditorPhotoRoot.
                                                frameLayout = (FrameLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                if (frameLayout != null) {
                                                    id = R.id.id_reply_editor_ori_comment;
                                                    textView6 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                    if (textView6 != null) {
                                                        id = R.id.id_reply_editor_ori_comment_nickname;
                                                        textView7 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                        if (textView7 != null) {
                                                            id = R.id.id_reply_editor_ori_comment_root;
                                                            linearLayout2 = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                            if (linearLayout2 != null) {
                                                                id = R.id.id_reply_editor_ori_comment_user_profile;
                                                                // circleImageProfileView1 is passed as the
                                                                // constructor's first CircleImageProfileView, so it
                                                                // becomes idReplyEditorOriCommentUserProfile.
                                                                circleImageProfileView1 = (CircleImageProfileView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                if (circleImageProfileView1 != null) {
                                                                    id = R.id.id_reply_editor_photo;
                                                                    // imageView and imageView1 become idReplyEditorPhoto
                                                                    // and idReplyEditorPhotoDelete, in that order.
                                                                    imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                    if (imageView != null) {
                                                                        id = R.id.id_reply_editor_photo_delete;
                                                                        imageView1 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                        if (imageView1 != null) {
                                                                            id = R.id.id_reply_editor_photo_root;
                                                                            frameLayout1 = (FrameLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                            if (frameLayout1 != null) {
                                                                                id = R.id.id_reply_editor_photo_uploading;
                                                                                textView8 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                if (textView8 != null) {
                                                                                    id = R.id.id_reply_loading;
                                                                                    // The ProgressBar under id_reply_loading becomes
                                                                                    // idReplyLoading.
                                                                                    progressbar = (ProgressBar)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                    if (progressbar != null) {
                                                                                        id = R.id.id_reply_max_text_count;
                                                                                        textView9 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                        if (textView9 != null) {
                                                                                            id = R.id.id_reply_user_profile;
                                                                                            // circleImageProfileView2 is the second
                                                                                            // CircleImageProfileView argument and becomes
                                                                                            // idReplyUserProfile.
                                                                                            circleImageProfileView2 = (CircleImageProfileView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                            if (circleImageProfileView2 != null) {
                                                                                                id = R.id.id_reply_write_root;
                                                                                                linearLayout3 = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                if (linearLayout3 != null) {
                                                                                                    id = R.id.id_review_more;
                                                                                                    // This ConstraintLayout fills the constructor's
                                                                                                    // constraintLayout2 slot, idReviewMore, because the
                                                                                                    // first ConstraintLayout slot takes the root.
                                                                                                    constraintLayout = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                    if (constraintLayout != null) {
                                                                                                        id = R.id.id_review_more_image;
                                                                                                        imageView2 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                        if (imageView2 != null) {
                                                                                                            id = R.id.id_review_more_text;
                                                                                                            textView10 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                            if (textView10 != null) {
                                                                                                                id = R.id.magazine_community_list;
                                                                                                                // safeRecyclerView becomes magazineCommunityList.
                                                                                                                safeRecyclerView = (SafeRecyclerView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                if (safeRecyclerView != null) {
                                                                                                                    id = R.id.picture;
                                                                                                                    // imageView3 becomes picture, the last ImageView
                                                                                                                    // argument.
                                                                                                                    imageView3 = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                    if (imageView3 != null) {
                                                                                                                        id = R.id.refresh_layout;
                                                                                                                        // constraintLayout1 fills the constraintLayout3 slot
                                                                                                                        // and becomes refreshLayout.
                                                                                                                        constraintLayout1 = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                        if (constraintLayout1 != null) {
                                                                                                                            id = R.id.refreshText;
                                                                                                                            textView11 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                            if (textView11 != null) {
                                                                                                                                id = R.id.topGuideLine;
                                                                                                                                // guideline becomes topGuideLine.
                                                                                                                                guideline = (Guideline)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                if (guideline != null) {
                                                                                                                                    id = R.id.upload_picture_layout;
                                                                                                                                    linearLayout4 = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (linearLayout4 != null) {
                                                                                                                                        id = R.id.writeReply;
                                                                                                                                        textView12 = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (textView12 != null) {
                                                                                                                                            id = R.id.writeReplyButton;
                                                                                                                                            // constraintLayout2 fills the constraintLayout4 slot
                                                                                                                                            // and becomes writeReplyButton.
                                                                                                                                            constraintLayout2 = (ConstraintLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (constraintLayout2 != null) {
                                                                                                                                                id = R.id.writeReplyLayout;
                                                                                                                                                // The last of thirty-five child lookups; only after
                                                                                                                                                // it passes is any binding object created.
                                                                                                                                                linearLayout5 = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (linearLayout5 != null) {
                                                                                                                                                    // The root is cast, not looked up, so a view that is
                                                                                                                                                    // not a ConstraintLayout throws ClassCastException
                                                                                                                                                    // only here, after every child was found.
                                                                                                                                                    return new CommunityReplyBinding((ConstraintLayout)view, lineView, textView, textView1, textView2, textView3, textView4, textView5, linearLayout, linearLayout1, editText, frameLayout, textView6, textView7, linearLayout2, circleImageProfileView1, imageView, imageView1, frameLayout1, textView8, progressbar, textView9, circleImageProfileView2, linearLayout3, constraintLayout, imageView2, textView10, safeRecyclerView, imageView3, constraintLayout1, textView11, guideline, linearLayout4, textView12, constraintLayout2, linearLayout5);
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
            }
        }

        // Reached only when some lookup returned null. getResourceName turns the int id into its
        // full name, so the message reads like "Missing required view with ID:
        // <package>:id/communityText" rather than a raw number.
        String msg = ((View)view).getResources().getResourceName(id);
        // Throwing instead of returning null means callers never get a partial binding and need no
        // null check on the result.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(msg)
        );
    }

}
