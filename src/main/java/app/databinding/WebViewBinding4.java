/*
 * Binds a FrameLayout root holding one inner FrameLayout (id_webview) to FrameBinding. mapBindings
 * returns two slots, and the private constructor passes the inner container to the superclass
 * while keeping the root here. No data is bound, so rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class WebViewBinding4 extends FrameBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final FrameLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_webview, 1);
    }

    public WebViewBinding4(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and id_webview at 1; both are FrameLayouts, so the slot, not
        // the type, tells them apart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private WebViewBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (FrameLayout) bindings[1]);
        // Clearing the root's plain tag comes before setRootTag attaches this binding to it.
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.rootView = frameLayout;
        frameLayout.setTag(null);
        setRootTag(root);
        // The first rebind is requested only after every field is set.
        invalidateAll();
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
