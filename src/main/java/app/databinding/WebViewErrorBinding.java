/*
 * Data binding for a FrameLayout that holds a SlidingConflictWebView and an included error-page
 * layout, whose binding becomes header. It passes one local field to the superclass and registers
 * header as a contained binding. It forwards invalidation, pending checks, execution and the
 * lifecycle owner to header, so the included layout is refreshed together with this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.webview.SlidingConflictWebView;

public class WebViewErrorBinding extends WebViewInViewPagerBinding {

    /**
     * The include is declared on slot 0, the root frame, and its binding lands in slot 1. The size
     * 3 matches the array size passed to mapBindings, with the WebView in slot 2.
     */
    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(3);
    static {
        includes.setIncludes(0, new String[] {"fragment_webview_error_page"},
            new int[] {1}, new int[] {R.layout.fragment_webview_error_page});
    }
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_webview, 2);
    }
    // views
    @NonNull
    private final FrameLayout frameLayout;

    public WebViewErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private WebViewErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the included binding as a local field. Its binding is cast from slot 1
        // rather than located as a plain view.
        super(bindingComponent, root, 1
            , (SingleTextBinding) bindings[1]
            , (SlidingConflictWebView) bindings[2]
            );
        // Runs after super has assigned header, marking it as contained in this binding.
        setContainedBinding(this.header);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is nonzero, so hasPendingBindings reports true. Invalidating header as
                // well ensures its views are rebound on the next pass.
                dirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in header alone is enough to report true even when this binding's own flags
        // are clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0X0L;
        }
        // Header's pending bindings run after this binding clears its own flags.
        executeBindingsOn(header);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Header gets the same lifecycle owner so it follows the same lifecycle as this binding.
        this.header.setLifecycleOwner(lifecycleOwner);
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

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
