/*
 * Binds a web view fragment whose ConstraintLayout root holds a WebView and an included error-page
 * layout with its own binding. The static tables put the include's binding at slot 1 and the
 * WebView at slot 2, and the constructor registers the included binding as contained. Each
 * lifecycle step is then forwarded to that binding: invalidateAll invalidates it, executeBindings
 * runs it, hasPendingBindings checks it after the local flags, and setLifecycleOwner passes the
 * owner on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;

public class WebViewBinding extends WebViewFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  // The error page layout is included at index 1 of the root (index 0)
  static {
    // The 3 matches the bindings array size passed to mapBindings below.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"fragment_webview_error_page"}, new int[] {1}, new int[] {R.layout.fragment_webview_error_page});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.id_webview, 2);
  }

  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the observed-field count given to ViewDataBinding; slot 1 holds the included
    // binding, not a view.
    super(bindingComponent, root, 1
        , (SingleTextBinding) bindings[1]
        , (WebView) bindings[2]);
    // Links the included binding to this one, so its rebind requests go through this binding's
    // requestRebind.
    setContainedBinding(this.layout);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included binding gets the same owner, so both observe the same lifecycle.
    this.layout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts even when this binding's own flags are clear.
    if (layout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 marks this binding itself dirty; the include keeps its own flags.
        dirtyFlags = 2;
    }
    this.layout.invalidateAll();
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    // Runs the included binding's pending work in the same pass.
    ViewDataBinding.executeBindingsOn(layout);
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
