/*
 * Maps a comment row layout onto the typed fields of MagazineCommunityItemBinding. The row has a
 * profile area, support sections, comment text, an image, and like and hate controls. The static
 * table gives 29 view ids their slots, and the public constructor turns the view tree into a
 * 30-slot array. The private constructor casts each slot to its widget type and passes the views
 * to the superclass, keeps the root itself, then marks everything dirty. No variables or
 * observable fields are bound, so a rebind does no view work and only clears the dirty state.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class CommentItemBindingImpl extends MagazineCommunityItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots run from 1 (id_re_comment_arrow) to 29 (id_hate_count) without gaps; slot 0 is not
    // listed because it holds the root layout.
    sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_re_comment_arrow, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_layout, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_image, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_badge, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_nickname, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_date, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_option, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_blinded, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_layout, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_episode_title, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_cash, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_layout, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_comment, 13);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_layout, 14);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_title, 15);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_description, 16);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_comment_layout, 17);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_comment, 18);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_image_layout, 19);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_image, 20);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.likeHateLayout, 21);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_write_recomment, 22);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.reportReply, 23);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_like_layout, 24);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_like_image, 25);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_like_count, 26);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_layout, 27);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_image, 28);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_count, 29);
  }

  /**
   * Holds slot 0, the root LinearLayout, which this class keeps in its own field rather than
   * passing it to the superclass.
   */
  private final android.widget.LinearLayout rootLayout2;

  public CommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 30 is the root in slot 0 plus the 29 mapped ids. A view added to the map with a slot of 30
      // or more would need a larger count, or mapBindings has no room for it.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private CommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the superclass parameter order, not slot order. For example, the first
      // view passed is slot 4 (id_badge, an ImageView), and the last is slot 23 (reportReply, a
      // TextView). A cast that disagrees with the inflated widget type fails here with a
      // ClassCastException.
      super(bindingComponent, root, 0
    , (android.widget.ImageView) bindings[4]
    , (android.widget.TextView) bindings[8]
    , (android.widget.TextView) bindings[18]
    , (android.widget.LinearLayout) bindings[17]
    , (android.widget.TextView) bindings[6]
    , (android.widget.TextView) bindings[11]
    , (android.widget.TextView) bindings[10]
    , (android.widget.LinearLayout) bindings[9]
    , (android.widget.TextView) bindings[29]
    , (android.widget.ImageView) bindings[28]
    , (android.widget.RelativeLayout) bindings[27]
    , (android.widget.ImageView) bindings[20]
    , (android.widget.FrameLayout) bindings[19]
    , (android.widget.TextView) bindings[26]
    , (android.widget.ImageView) bindings[25]
    , (android.widget.RelativeLayout) bindings[24]
    , (android.widget.TextView) bindings[5]
    , (android.widget.LinearLayout) bindings[7]
    , (android.widget.TextView) bindings[16]
    , (android.widget.LinearLayout) bindings[14]
    , (android.widget.TextView) bindings[15]
    , (com.quavalio.podbbang.module.ui.image.CircleImageProfileView) bindings[3]
    , (android.widget.LinearLayout) bindings[2]
    , (android.widget.ImageView) bindings[1]
    , (android.widget.TextView) bindings[13]
    , (android.widget.LinearLayout) bindings[12]
    , (android.widget.LinearLayout) bindings[22]
    , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
    , (android.widget.TextView) bindings[23]
    );
        this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's view tag after mapping; setRootTag then stores this binding on the
        // root view.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * Set to -1L after super() returns, then narrowed to 1 by the constructor's invalidateAll, so
   * hasPendingBindings is true until the first executeBindings.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    // Access is synchronized because invalidation and execution may run on different threads.
    // requestRebind is called outside the lock.
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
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
  protected void executeBindings() {
    // Nothing is bound, so executing only resets the flag to 0, after which hasPendingBindings
    // returns false until the next invalidateAll.
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable is stored; every call returns true whatever the id or value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to super is 0, so no field ids exist and this always returns
    // false, meaning no field change asks for a rebind.
    switch (localFieldId) {
    }
    return false;
  }
}
