/*
 * Data-binding base for the comment preview row, with seven final view fields: comment, nickname,
 * profile image, update text, and a support block with its own title and description. Static
 * inflate helpers build the concrete binding from holder_comment_preview.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public abstract class HolderCommentPreviewBinding extends ViewDataBinding {
  public final TextView comment;

  public final TextView nickname;

  public final CircleImageProfileView profileImage;

  public final TextView supportDescription;

  public final LinearLayout supportLayout;

  public final TextView supportTitle;

  public final TextView update;

  /**
   * Parameters are in alphabetical order of field name, and subclasses must supply the views in
   * exactly this order.
   */
  protected HolderCommentPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comment, TextView nickname, CircleImageProfileView profileImage,
      TextView supportDescription, LinearLayout supportLayout, TextView supportTitle,
      TextView update) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.nickname = nickname;
    this.profileImage = profileImage;
    this.supportDescription = supportDescription;
    this.supportLayout = supportLayout;
    this.supportTitle = supportTitle;
    this.update = update;
  }

  public static HolderCommentPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, null unless configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HolderCommentPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.holder_comment_preview, root, attachToRoot, component);
  }
}
