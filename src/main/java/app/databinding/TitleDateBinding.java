/*
 * Connects a ConstraintLayout row holding a title and a date TextView to the fields of
 * NoticeListItemBinding2. mapBindings fills three slots: the root in slot 0, and title and date in
 * slots 1 and 2 by id. The constructor passes the date first, then the title. With no variables,
 * rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class TitleDateBinding extends NoticeListItemBinding2 {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraint;
    // dirty flag
    private long dirtyFlags = -1l;

    public TitleDateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private TitleDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is R.id.date and bindings[1] is R.id.title, matching the superclass
        // parameter order.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootConstraint = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag after it has been cast and stored.
        this.rootConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so after this hasPendingBindings reports false until the next
            // invalidateAll.
            this.dirtyFlags = 0;
        }
    }
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title, 1);
        viewIds.put(R.id.date, 2);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and ignored.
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
