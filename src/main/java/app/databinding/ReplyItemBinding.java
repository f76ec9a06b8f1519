/*
 * Exposes the views of the holder_reply_item_replyment layout as final fields: author and time
 * texts, content, like and reply controls, delete, report and edit texts with their layouts, badge
 * and writer markers, and containers. The static inflate methods create the layout and return its
 * binding. A subclass supplies all twenty-nine views through the protected constructor in one
 * call. No binding logic lives here, so callers set text, images and visibility directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class ReplyItemBinding extends ViewDataBinding {

  public static ReplyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Fetches DataBindingUtil's default component and forwards to the overload that inflates.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ReplyItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Adds the inflated view to root only when attachToRoot is true; otherwise root just provides
    // layout parameters.
    return (ReplyItemBinding)inflateInternal(inflater, R.layout.holder_reply_item_replyment, root, attachToRoot, bindingComponent);
  }
  /**
   * Several text fields sit next to a LinearLayout named for the same role, for example deleteText
   * and deleteLayout, or reportText and reportLayout. Both must be kept in step when the layout
   * changes.
   */
  public final android.widget.ImageView replyImage;
  public final android.widget.TextView nicknameText;
  public final android.widget.TextView timeText;
  public final android.widget.LinearLayout replyLayout;
  public final android.widget.TextView likeCountText;
  public final android.widget.TextView replyCountText;
  public final android.widget.TextView contentText;
  public final android.widget.LinearLayout likeLayout;
  public final android.widget.TextView likeText;
  public final android.widget.LinearLayout replyButtonLayout;
  public final android.widget.TextView replyButtonText;
  public final android.widget.LinearLayout moreLayout;
  public final android.widget.ImageView moreImage;
  public final android.widget.FrameLayout profileFrame;
  public final android.widget.TextView badgeText;
  public final android.widget.LinearLayout badgeLayout;
  public final android.widget.TextView deleteText;
  public final android.widget.LinearLayout deleteLayout;
  public final android.widget.TextView reportText;
  public final android.widget.LinearLayout reportLayout;
  public final android.widget.TextView editText;
  /**
   * Typed as CircleImageProfileView, a custom view class, rather than a standard Android widget.
   */
  public final CircleImageProfileView profileView;
  public final android.widget.LinearLayout editLayout;
  public final android.widget.ImageView thumbnailImage;
  public final android.widget.TextView writerText;
  public final android.widget.LinearLayout writerLayout;
  /**
   * Declared as a plain View, so only general View calls such as setVisibility apply to it.
   */
  public final View divider;
  public final android.widget.LinearLayout bottomLayout;
  public final android.widget.LinearLayout containerLayout;

  /**
   * The parameter order must match the field list exactly. Many neighbours share the TextView or
   * LinearLayout type, so a swap compiles but wires a view into the wrong field.
   */
  protected ReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             android.widget.ImageView replyImage, android.widget.TextView nicknameText,
                             android.widget.TextView timeText, android.widget.LinearLayout replyLayout,
                             android.widget.TextView likeCountText,
                             android.widget.TextView replyCountText, android.widget.TextView contentText,
                             android.widget.LinearLayout likeLayout, android.widget.TextView likeText,
                             android.widget.LinearLayout replyButtonLayout,
                             android.widget.TextView replyButtonText, android.widget.LinearLayout moreLayout,
                             android.widget.ImageView moreImage,
                             android.widget.FrameLayout profileFrame, android.widget.TextView badgeText,
                             android.widget.LinearLayout badgeLayout, android.widget.TextView deleteText,
                             android.widget.LinearLayout deleteLayout,
                             android.widget.TextView reportText,
                             android.widget.LinearLayout reportLayout, android.widget.TextView editText,
                             CircleImageProfileView profileView, android.widget.LinearLayout editLayout,
                             android.widget.ImageView thumbnailImage,
                             android.widget.TextView writerText,
                             android.widget.LinearLayout writerLayout, View divider,
                             android.widget.LinearLayout bottomLayout, android.widget.LinearLayout containerLayout) {
    // The base constructor runs before any field assignment, with the binding component, the root
    // view and the observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.replyImage = replyImage;
    this.nicknameText = nicknameText;
    this.timeText = timeText;
    this.replyLayout = replyLayout;
    this.likeCountText = likeCountText;
    this.replyCountText = replyCountText;
    this.contentText = contentText;
    this.likeLayout = likeLayout;
    this.likeText = likeText;
    this.replyButtonLayout = replyButtonLayout;
    this.replyButtonText = replyButtonText;
    this.moreLayout = moreLayout;
    this.moreImage = moreImage;
    this.profileFrame = profileFrame;
    this.badgeText = badgeText;
    this.badgeLayout = badgeLayout;
    this.deleteText = deleteText;
    this.deleteLayout = deleteLayout;
    this.reportText = reportText;
    this.reportLayout = reportLayout;
    this.editText = editText;
    this.profileView = profileView;
    this.editLayout = editLayout;
    this.thumbnailImage = thumbnailImage;
    this.writerText = writerText;
    this.writerLayout = writerLayout;
    this.divider = divider;
    this.bottomLayout = bottomLayout;
    this.containerLayout = containerLayout;
  }

}
