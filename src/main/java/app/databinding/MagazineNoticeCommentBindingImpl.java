/*
 * Concrete binding for the notice comment screen, built on FullContentBinding. The public
 * constructor maps the view tree into a 24-slot array using the id table. The private constructor
 * then casts the slots into the superclass parameters and binds the included community section
 * with MagazineCommunityBinding.bind. The dirty flag only records a pending rebind, and no
 * variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MagazineNoticeCommentBindingImpl extends FullContentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 2 holds the included community layout, and slots 3 through 23 follow the remaining ids;
    // slots 0 and 1 have no entry here, so mapBindings fills them from tagged views rather than
    // from ids.
    sViewsWithIds.put(com.quavalio.podbbang.R.id.fragment_magazine_notice_comment, 2);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.id_back, 3);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.id_back_image, 4);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.id_scroll_view, 5);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.badge, 6);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.title, 7);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.date, 8);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.underLine, 9);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.file_download_layout, 10);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.content, 11);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.requestButton, 12);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.preNextNoticeLayout, 13);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.nextNotice, 14);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.topLine, 15);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.nextNoticeLabel, 16);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.nextNoticeTitle, 17);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.sectionLine, 18);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.prevNotice, 19);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.prevNoticeLabel, 20);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.prevNoticeTitle, 21);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.bottomLine, 22);
    sViewsWithIds.put(com.quavalio.podbbang.R.id.webview, 23);
  }

  private long dirtyFlags = -1L;

  public MagazineNoticeCommentBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Twenty-four slots cover indices 0 through 23.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags == 0L) return false;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  private MagazineNoticeCommentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts must follow the superclass parameter order: for example, slot 6 (badge) is passed
    // as a TextView, slot 22 (bottomLine) as a plain View and slot 23 (webview) as a WebView. Slot
    // 2 becomes a MagazineCommunityBinding only when present; a null slot passes null instead of
    // throwing.
    super(bindingComponent, root, 0,
        (ConstraintLayout) bindings[1], (TextView) bindings[6], (View) bindings[22], (TextView) bindings[11], (TextView) bindings[8], (LinearLayout) bindings[10], bindings[2] != null ? MagazineCommunityBinding.bind((View) bindings[2]) : null, (FrameLayout) bindings[3], (ImageView) bindings[4], (NestedScrollView) bindings[5], (ConstraintLayout) bindings[14], (TextView) bindings[16], (TextView) bindings[17], (ConstraintLayout) bindings[13], (ConstraintLayout) bindings[19], (TextView) bindings[20], (TextView) bindings[21], (TextView) bindings[12], (ConstraintLayout) bindings[0], (View) bindings[18], (TextView) bindings[7], (View) bindings[15], (View) bindings[9], (WebView) bindings[23]);
    // rootLayout and adLayout are inherited from FullContentBinding and set by the super call;
    // clearing their tags removes the markers used during mapping.
    this.rootLayout.setTag(null);
    this.adLayout.setTag(null);
    setRootTag(root);
    // Starts the first rebind cycle by marking the binding dirty.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Any variable id is reported as set while nothing is stored.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
}
