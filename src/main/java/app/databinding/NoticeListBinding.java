/*
 * Binds a notice list screen, made of a scroll view wrapping a list, a more-control with text and
 * image, and an empty-state container, to ScrollableRecyclerBinding. mapBindings fills eight slots
 * using viewIndexes and the private constructor passes slots 1 to 7 to the superclass in its own
 * order while keeping the ConstraintLayout root. Rebinding only clears dirtyFlags because nothing
 * is bound from data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class NoticeListBinding extends ScrollableRecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private final ConstraintLayout rootView;
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_scroll_view, 1);
        viewIndexes.put(R.id.itemList, 2);
        viewIndexes.put(R.id.notice_list, 3);
        viewIndexes.put(R.id.id_review_more, 4);
        viewIndexes.put(R.id.id_review_more_text, 5);
        viewIndexes.put(R.id.id_review_more_image, 6);
        viewIndexes.put(R.id.emptyList, 7);
    }

    public NoticeListBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots, 0 to 7; emptyList at 7 is the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIndexes));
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

    private NoticeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order: slot 7
        // (emptyList) is first and slot 1 (the scroll view) fifth.
        super(bindingComponent,  root, 0,
                (LinearLayout) bindings[7], (ConstraintLayout) bindings[4],
                (ImageView) bindings[6], (TextView) bindings[5], (NestedScrollView) bindings[1],
                        (LinearLayout) bindings[2], (SafeRecyclerView) bindings[3]);
        // The root stays with this class; clearing its plain tag comes before setRootTag attaches
        // the binding.
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootView = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, since 0 was passed to super, so every change is
        // ignored.
        switch (localFieldId) {
        }
        return false;
    }
}
