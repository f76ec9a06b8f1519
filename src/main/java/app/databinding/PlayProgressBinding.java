/*
 * Data binding for a LinearLayout with an editable count field, a progress bar and two text views,
 * built on ProgressEditBinding. The constructor maps the tagged views into an array, passes them
 * to the superclass and marks everything dirty. No variables or observables exist, so
 * executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class PlayProgressBinding extends ProgressEditBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Maps each id to its array slot. Slot 0 is the root, so the ids use slots 1 to 4 and
     * mapBindings is sized 5.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.et_will_played_count, 1);
        viewsWithIds.put(R.id.tv_current_play, 2);
        viewsWithIds.put(R.id.progress_bar, 3);
        viewsWithIds.put(R.id.tv_play_start, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PlayProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private PlayProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order: slot 1 (the EditText) first, then slot 3
        // (the progress bar), then slots 2 and 4.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run before this body, so the all-ones starting flags become 0x1 here
        // and a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
            dirtyFlags = 0X0L;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so the call stores nothing and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never reports a change.
        switch (localFieldId) {
        }
        return false;
    }
}
