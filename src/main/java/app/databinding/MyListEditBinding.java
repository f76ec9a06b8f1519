/*
 * Binds a list-editing screen that embeds three other bindings (an offline panel and two top bars)
 * plus ten views found by id. The constructor maps the tree with INCLUDES so the included layouts
 * come back as bindings, registers them as children, clears the container tags and schedules a
 * rebind. Each lifecycle call (execute, pending check, invalidate and lifecycle owner) handles
 * this binding's own state first and then passes the call on to the three children, so the parent
 * and children refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class MyListEditBinding extends ListContainerBinding {
    /**
     * Sized 16 to match the binding array; only slots 1 and 2 carry includes.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(16);

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Offline view is included in slot 1, the two top bars in slot 2
        INCLUDES.setIncludes(1, new String[]{"fragment_offline"}, new int[]{5}, new int[]{R.layout.fragment_offline});
        INCLUDES.setIncludes(2, new String[]{"layout_mylist_topbar_editor", "layout_mylist_topbar_default"}, new int[]{3, 4}, new int[]{R.layout.layout_mylist_topbar_editor, R.layout.layout_mylist_topbar_default});
        // The ids take slots 6 to 15, after the root at 0, the two include containers at 1 and 2,
        // and the included bindings at 3 to 5.
        VIEW_ID_MAP.put(R.id.id_contents_layout, 6);
        VIEW_ID_MAP.put(R.id.id_history_recycler, 7);
        VIEW_ID_MAP.put(R.id.id_bottom_option_root, 8);
        VIEW_ID_MAP.put(R.id.id_select_all_or_not, 9);
        VIEW_ID_MAP.put(R.id.id_select_or_not_text, 10);
        VIEW_ID_MAP.put(R.id.id_delete, 11);
        VIEW_ID_MAP.put(R.id.id_delete_text, 12);
        VIEW_ID_MAP.put(R.id.id_empty_view, 13);
        VIEW_ID_MAP.put(R.id.id_logout_layout, 14);
        VIEW_ID_MAP.put(R.id.id_login, 15);
    }

    private final RelativeLayout rootLayout;
    private final ConstraintLayout contentLayout;
    private final FrameLayout bottomOptionRoot;
    /**
     * Starts with every bit set, so the first hasPendingBindings reports true.
     */
    private long dirtyFlags = -1L;

    public MyListEditBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The children run in the same pass, so their pending work is finished when this binding's
        // pass returns.
        ViewDataBinding.executeBindingsOn(ticketBinding);
        ViewDataBinding.executeBindingsOn(subscribeBinding);
        ViewDataBinding.executeBindingsOn(controlBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flag is checked under this object's lock and the children outside it, since
            // each child guards its own flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (ticketBinding.hasPendingBindings()) {
            return true;
        }
        if (subscribeBinding.hasPendingBindings()) {
            return true;
        }
        if (controlBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks this binding pending; the children are invalidated as well
            // so none is left stale after a full refresh.
            dirtyFlags = 8;
        }
        ticketBinding.invalidateAll();
        subscribeBinding.invalidateAll();
        controlBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed down so that the included layouts observe data on the parent's
        // lifecycle.
        ticketBinding.setLifecycleOwner(lifecycleOwner);
        subscribeBinding.setLifecycleOwner(lifecycleOwner);
        controlBinding.setLifecycleOwner(lifecycleOwner);
    }

    private MyListEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots 3, 4 and 5 hold the included bindings, cast to RowBinding, ReviewSectionBinding
        // and TextPanelBinding; the argument order follows the ListContainerBinding constructor,
        // and 3 is the local field count handed to ViewDataBinding.
        super(bindingComponent, view, 3, (LinearLayout) bindings[8], (LinearLayout) bindings[6], (LinearLayout) bindings[11], (TextView) bindings[12], (TextView) bindings[13], (SafeRecyclerView) bindings[7], (TextView) bindings[15], (LinearLayout) bindings[14], (TextPanelBinding) bindings[5], (LinearLayout) bindings[9], (TextView) bindings[10], (ReviewSectionBinding) bindings[4], (RowBinding) bindings[3]);
        // Must run after super, which assigns these child fields; setContainedBinding makes each
        // child treat this binding as its container.
        setContainedBinding(controlBinding);
        setContainedBinding(subscribeBinding);
        setContainedBinding(ticketBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.bottomOptionRoot = (FrameLayout) bindings[2];
        this.bottomOptionRoot.setTag(null);
        setRootTag(view);
        // Called last so that all three children are registered before the first invalidation
        // reaches them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so every change is reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }
}
