/*
 * View binding, not data binding, for the community section: it holds fourteen child views of a
 * ConstraintLayout root, one of them wrapped as a nested ReplyEditorBinding. Instances come only
 * from bind, which looks up each required child by id in turn and stops at the first one that is
 * missing, naming it in the error. The private constructor just stores the views, and getRoot
 * returns the root that was passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class MagazineCommunityBinding {
  public final View bottomLine;

  public final SafeRecyclerView communityList;

  public final TextView communityText;

  public final TextView countText;

  public final ImageView refreshIcon;

  public final ConstraintLayout refreshLayout;

  public final TextView refreshText;

  public final ProgressBar replyLoading;

  public final ConstraintLayout reviewMoreLayout;

  public final ImageView reviewMoreImage;

  public final TextView reviewMoreText;

  public final Guideline topGuideline;

  /**
   * Kept private and exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the included form view, not the view itself.
   */
  public final ReplyEditorBinding writeForm;

  public final LinearLayout writeReplyLayout;

  private MagazineCommunityBinding(ConstraintLayout rootView, View bottomLine,
      TextView communityText, TextView countText,
      ProgressBar replyLoading, ConstraintLayout reviewMoreLayout,
      ImageView reviewMoreImage, TextView reviewMoreText,
      SafeRecyclerView communityList, ReplyEditorBinding writeForm,
      ImageView refreshIcon, ConstraintLayout refreshLayout,
      TextView refreshText, Guideline topGuideline,
      LinearLayout writeReplyLayout) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.communityText = communityText;
    this.countText = countText;
    this.replyLoading = replyLoading;
    this.reviewMoreLayout = reviewMoreLayout;
    this.reviewMoreImage = reviewMoreImage;
    this.reviewMoreText = reviewMoreText;
    this.communityList = communityList;
    this.writeForm = writeForm;
    this.refreshIcon = refreshIcon;
    this.refreshLayout = refreshLayout;
    this.refreshText = refreshText;
    this.topGuideline = topGuideline;
    this.writeReplyLayout = writeReplyLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The order of checks only matters when several views are missing: the first one in this
   * sequence is the one reported.
   */
  public static MagazineCommunityBinding bind(View rootView) {
    // Keeps the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this block; only a complete set of views reaches the
    // constructor call at the end.
    missingId: {
      id = R.id.bottomLine;
      // findChildViewById searches below rootView, so a match on the root's own id does not count.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.communityText;
      // Each cast assumes the id sits on a view of that type; a mismatch throws ClassCastException
      // instead of the missing-view error.
      TextView communityText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (communityText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.id_reply_loading;
      ProgressBar replyLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (replyLoading == null) {
        break missingId;
      }

      id = R.id.id_review_more;
      ConstraintLayout reviewMoreLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (reviewMoreLayout == null) {
        break missingId;
      }

      id = R.id.id_review_more_image;
      ImageView reviewMoreImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reviewMoreImage == null) {
        break missingId;
      }

      id = R.id.id_review_more_text;
      TextView reviewMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reviewMoreText == null) {
        break missingId;
      }

      id = R.id.magazine_community_list;
      SafeRecyclerView communityList = (SafeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (communityList == null) {
        break missingId;
      }

      id = R.id.notice_comment_write_form;
      View writeForm = ViewBindings.findChildViewById(rootView, id);
      if (writeForm == null) {
        break missingId;
      }
      // The included form is bound before the remaining lookups run, so any exception from
      // ReplyEditorBinding.bind surfaces ahead of later missing ids.
      ReplyEditorBinding binding_writeForm = ReplyEditorBinding.bind(writeForm);

      id = R.id.refresh_icon;
      ImageView refreshIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ConstraintLayout refreshLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refreshText;
      TextView refreshText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.id.topGuideLine;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.writeReplyLayout;
      LinearLayout writeReplyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (writeReplyLayout == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root of another type passes every
      // check and then throws ClassCastException.
      return new MagazineCommunityBinding((ConstraintLayout) rootView, bottomLine, communityText,
          countText, replyLoading, reviewMoreLayout, reviewMoreImage, reviewMoreText,
          communityList, binding_writeForm, refreshIcon, refreshLayout, refreshText,
          topGuideline, writeReplyLayout);
    }
    // Example: if countText is absent, id still holds R.id.countText, and getResourceName turns it
    // into the full package:id/countText name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks a required view that resolved to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
