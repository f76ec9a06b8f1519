/*
 * Maps the theme choice layout onto ThemeSettingBinding. The static table gives the dark and light
 * layouts and images and the confirm button slots 1 to 5. The public constructor fills a six-slot
 * array, and the private constructor casts and passes the slots before marking the binding dirty.
 * No variables or fields are observed, so executing only clears dirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ThemeSettingBindingImpl extends ThemeSettingBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is not listed; it is the root LinearLayout, passed second to the superclass as
    // rootLayout.
    sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_setting_theme_dark_layout, 1);
        sViewsWithIds.put(R.id.id_setting_theme_dark, 2);
        sViewsWithIds.put(R.id.id_setting_theme_light_layout, 3);
        sViewsWithIds.put(R.id.id_setting_theme_light, 4);
        sViewsWithIds.put(R.id.id_confirm, 5);
  }

  public ThemeSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // 6 is the root plus the five mapped ids.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ThemeSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The arguments follow the superclass order. For example, slot 5 (id_confirm) goes first as
      // the confirm button, and slot 2 (id_setting_theme_dark) goes third as the dark image.
      super(bindingComponent, root, 0
    , (android.widget.TextView) bindings[5]
    , (android.widget.LinearLayout) bindings[0]
    , (android.widget.ImageView) bindings[2]
    , (android.widget.LinearLayout) bindings[1]
    , (android.widget.ImageView) bindings[4]
    , (android.widget.LinearLayout) bindings[3]
    );
        // rootLayout is slot 0, the root view itself; its tag is cleared before setRootTag stores
        // this binding there.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
  }
  /**
   * Nonzero after construction, so a binding pass is pending until executeBindings sets it to 0.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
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
    synchronized(this) {
        dirtyFlags = 0;
    }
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
