/*
 * Binds a reply image list made of a guide container and a SafeRecyclerView. mapBindings fills
 * three slots (root at 0, guide at 1, recycler at 2), which are cast and passed to
 * ReplyImageListBinding, while the root stays a private field. The binding holds no variables, and
 * its dirty flag only records whether the empty binding pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class ReplyImageListBinding2 extends ReplyImageListBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.linearImageListGuide, 1);
        VIEW_ID_MAP.put(R.id.recyclerReplyImage, 2);
    }

    /**
     * The LinearLayout root, kept only so that its tag can be cleared.
     */
    private final LinearLayout rootLayout7;
    private long dirtyFlags = -1L;

    public ReplyImageListBinding2(DataBindingComponent bindingComponent, View view) {
        // 3 slots: the root plus the two mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until the next pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private ReplyImageListBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Here the argument order happens to match slot order, 1 then 2.
        super(bindingComponent, view, 0
                , (LinearLayout) bindings[1]
                , (SafeRecyclerView) bindings[2]
        );
        this.rootLayout7 = (LinearLayout) bindings[0];
        this.rootLayout7.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it.
        setRootTag(view);
        // Done last so that both base fields and the root are set before a pass is scheduled.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so nothing is handled.
        switch (localFieldId) {
        }
        return false;
    }
}
