/*
 * Binds a seek bar layout to the three view fields of ProgressInfoBinding and keeps its
 * LinearLayout root privately. mapBindings fills a four-slot array with the root in slot 0 and
 * id_seekbar, id_position and id_duration in slots 1 to 3. The constructor then passes them to the
 * superclass in reverse slot order. With no layout variables, the only state is a dirty flag,
 * which invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PlayerSeekBarBinding extends ProgressInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Values are slot indexes. id_duration has slot 3, so bindings[3] is the first TextView
        // passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_seekbar, 1);
        sViewsWithIds.put(R.id.id_position, 2);
        sViewsWithIds.put(R.id.id_duration, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, and the constructor's invalidateAll sets it to 1, so hasPendingBindings stays
     * true until executeBindings runs.
     */
    private  long dirtyFlags = -1L;
    public PlayerSeekBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 4 is the root plus three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PlayerSeekBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.SeekBar) bindings[1]
            );
        // Slot 0 is the root LinearLayout, which the superclass does not take, so it is kept here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is called last so that every field is assigned before a rebind is requested.
        invalidateAll();
    }

    // Clears the dirty flags; this layout has no bound variables to apply.
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    // Reports whether a rebind is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Any nonzero value counts as pending, including the initial -1.
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // requestRebind runs after the synchronized block ends.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables to set, so every id is accepted and nothing is stored.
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
