/*
 * Connects a playback control row, a LinearLayout holding a SeekBar and two TextViews, to the
 * fields of SeekBarLayoutBinding. mapBindings finds exo_progress, exo_position and exo_duration by
 * id and puts them in slots 1 to 3, with the root in slot 0. The constructor hands these to the
 * superclass in reverse slot order. With no variables, rebinding only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class ExoControlsBinding extends SeekBarLayoutBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final LinearLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1l;

    public ExoControlsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids listed in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ExoControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is duration (slot 3), position (slot 2), then the SeekBar (slot 1), matching the
        // superclass parameters.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.SeekBar) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag left on the root once it has been stored.
        this.rootLayout.setTag(null);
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
            // Nothing is bound, so a rebind only resets the flag to zero.
            this.dirtyFlags = 0;
        }
    }
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.exo_progress, 1);
        viewIds.put(R.id.exo_position, 2);
        viewIds.put(R.id.exo_duration, 3);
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
