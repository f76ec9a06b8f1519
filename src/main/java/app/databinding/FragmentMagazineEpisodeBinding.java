/*
 * Binds the magazine episode fragment layout. It walks the inflated view tree once, collects the
 * views into a 40-slot array and hands them to the ArticleDetailBinding constructor as typed
 * references. Views with resource ids get fixed slots from viewIds, slots 0 and 1 hold two views
 * this class keeps privately, and slots 2 and 3 are wrapped in their own bindings. No variables
 * are declared, so executeBindings only clears the dirty flags, and setVariable and onFieldChange
 * just return constants.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.R;

public class FragmentMagazineEpisodeBinding extends ArticleDetailBinding {

  /**
   * Null means mapBindings gets no included-layout table; the views at slots 2 and 3 are wrapped
   * by their own bind calls in the constructor instead.
   */
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example R.id.id_scroll_view maps to
   * 4, and bindings[4] is later cast to NestedScrollView. Every slot must stay below 40, the array
   * size passed to mapBindings.
   */
  private static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.fragment_magazine_episode_bottom_tab_introdution, 2);
    viewIds.put(R.id.fragment_magazine_episode_community, 3);
    viewIds.put(R.id.id_scroll_view, 4);
    viewIds.put(R.id.id_top_layout, 5);
    viewIds.put(R.id.id_title_image_bg, 6);
    viewIds.put(R.id.id_title_image, 7);
    viewIds.put(R.id.id_title_layout, 8);
    viewIds.put(R.id.mainTitle, 9);
    viewIds.put(R.id.titleLayout, 10);
    viewIds.put(R.id.priceType, 11);
    viewIds.put(R.id.id_title, 12);
    viewIds.put(R.id.id_sub_title, 13);
    viewIds.put(R.id.id_summary, 14);
    viewIds.put(R.id.episodeInfoLayout, 15);
    viewIds.put(R.id.id_play_remain_time, 16);
    viewIds.put(R.id.infoSymbol, 17);
    viewIds.put(R.id.likeCount, 18);
    viewIds.put(R.id.id_play, 19);
    viewIds.put(R.id.id_play_img, 20);
    viewIds.put(R.id.id_play_label, 21);
    viewIds.put(R.id.supportLayout, 22);
    viewIds.put(R.id.idLikeImage, 23);
    viewIds.put(R.id.shareLinkLayout, 24);
    viewIds.put(R.id.file_download_layout, 25);
    viewIds.put(R.id.webview, 26);
    viewIds.put(R.id.communityLine, 27);
    viewIds.put(R.id.id_footer, 28);
    viewIds.put(R.id.id_floating_margin, 29);
    viewIds.put(R.id.id_appbar, 30);
    viewIds.put(R.id.id_hidden_bg, 31);
    viewIds.put(R.id.id_appbar_title_layout, 32);
    viewIds.put(R.id.id_back, 33);
    viewIds.put(R.id.id_back_background, 34);
    viewIds.put(R.id.id_back_image, 35);
    viewIds.put(R.id.id_app_bar_text_layout, 36);
    viewIds.put(R.id.id_issue_title_appbar, 37);
    viewIds.put(R.id.move_comment_button, 38);
    viewIds.put(R.id.id_scroll_preview_reply, 39);
  }
  private final ConstraintLayout rootLayout8;
  private final android.widget.LinearLayout extraLayout;

  public FragmentMagazineEpisodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of 40 entries, one more than the highest slot (39), and the
    // result goes straight into the private constructor through this(...).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 40, includes, viewIds));
  }
  /**
   * Each cast below must match the view type actually found at that id in the layout, or
   * construction fails with a ClassCastException. A null slot for an include yields a null binding
   * argument rather than a bind call.
   */
  private FragmentMagazineEpisodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[27]
        , (ConstraintLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[25]
        , bindings[2] != null ? WebContentBinding.bind((android.view.View) bindings[2]) : null
        , bindings[3] != null ? ReplyEditorBinding3.bind((android.view.View) bindings[3]) : null
        , (android.widget.LinearLayout) bindings[36]
        , (AppBarLayout) bindings[30]
        , (ConstraintLayout) bindings[32]
        , (android.widget.FrameLayout) bindings[33]
        , (android.widget.FrameLayout) bindings[34]
        , (android.widget.ImageView) bindings[35]
        , (android.view.View) bindings[29]
        , (android.widget.FrameLayout) bindings[28]
        , (ConstraintLayout) bindings[31]
        , (android.widget.TextView) bindings[37]
        , (android.widget.ImageView) bindings[23]
        , (ConstraintLayout) bindings[19]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[39]
        , (NestedScrollView) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[7]
        , (ConstraintLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[8]
        , (ConstraintLayout) bindings[5]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[9]
        , (ConstraintLayout) bindings[38]
        , (android.widget.TextView) bindings[11]
        , (android.widget.FrameLayout) bindings[24]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[10]
        , (android.webkit.WebView) bindings[26]
        );
    // Slots 0 and 1 are absent from viewIds; mapBindings fills them with the tagged views that
    // this class keeps for itself.
    this.rootLayout8 = (ConstraintLayout) bindings[0];
    // Clears the marker tag mapBindings used to find this view, so the tag is free for other use.
    this.rootLayout8.setTag(null);
    this.extraLayout = (android.widget.LinearLayout) bindings[1];
    this.extraLayout.setTag(null);
    // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can return it
    // later.
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
    // executeBindings runs.
    invalidateAll();
  }
  /**
   * The field initializer runs after super(...) but before the rest of the constructor body, and
   * invalidateAll then overwrites it. After construction the value is therefore 0x1, not all ones.
   */
  private long dirtyFlags = 0xffffffffffffffffL;

  @Override
  protected void executeBindings() {
    // Uses the same lock as hasPendingBindings and invalidateAll so reads and writes of the flags
    // do not interleave. With no bound expressions, clearing the flags is the whole rebind.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
}
