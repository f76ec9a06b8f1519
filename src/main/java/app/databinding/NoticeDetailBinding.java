/*
 * Binds a notice detail screen with a ConstraintLayout root. It holds a back button, a scrolling
 * area with title, date, download row and content, previous and next notice links, and a WebView.
 * The public constructor has mapBindings fill a 21-slot array from the id table, and the private
 * constructor passes those views to DetailFragmentBinding in that class's parameter order. Nothing
 * is bound from variables, so executeBindings only resets dirtyFlags, which invalidateAll sets and
 * hasPendingBindings reads under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class NoticeDetailBinding extends DetailFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set, so the new binding is pending until executeBindings first runs.
   */
  private long dirtyFlags = -1L;

  public NoticeDetailBinding(DataBindingComponent bindingComponent, View root) {
    // Uses 21 slots: the root at 0 and the mapped ids at 1 to 20.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private NoticeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order. The four line views (slots 19, 15, 7 and
    // 12) are cast only to View, and slot 20 must be the WebView.
    super(bindingComponent, root, 0
        , (View) bindings[19]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[8]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[2]
        , (NestedScrollView) bindings[3]
        , (ConstraintLayout) bindings[11]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (ConstraintLayout) bindings[10]
        , (ConstraintLayout) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (View) bindings[15]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[4]
        , (View) bindings[7]
        , (View) bindings[12]
        , (WebView) bindings[20]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the layout tag that mapBindings read; setRootTag then stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  // Maps view ids to their index in the bindings array
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_back, 1);
    sViewsWithIds.put(R.id.id_back_image, 2);
    sViewsWithIds.put(R.id.id_scroll_view, 3);
    sViewsWithIds.put(R.id.topLayout, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.date, 6);
    sViewsWithIds.put(R.id.topLayoutUnderLine, 7);
    sViewsWithIds.put(R.id.file_download_layout, 8);
    sViewsWithIds.put(R.id.content, 9);
    sViewsWithIds.put(R.id.preNextNoticeLayout, 10);
    sViewsWithIds.put(R.id.nextNotice, 11);
    sViewsWithIds.put(R.id.topLine, 12);
    sViewsWithIds.put(R.id.nextNoticeLabel, 13);
    sViewsWithIds.put(R.id.nextNoticeTitle, 14);
    sViewsWithIds.put(R.id.sectionLine, 15);
    sViewsWithIds.put(R.id.prevNotice, 16);
    sViewsWithIds.put(R.id.prevNoticeLabel, 17);
    sViewsWithIds.put(R.id.prevNoticeTitle, 18);
    sViewsWithIds.put(R.id.bottomLine, 19);
    sViewsWithIds.put(R.id.webview, 20);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Stores nothing and returns true for every variable id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so a field change never triggers a rebind.
    switch (localFieldId) {
    }
    return false;
  }
}
