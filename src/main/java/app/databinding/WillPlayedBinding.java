/*
 * Binds a layout with a play-count input, a progress bar and two text views. mapBindings fills
 * five slots: four views go to EditInputBinding in its parameter order, and the root LinearLayout
 * stays private with its tag cleared. The constructor attaches this binding to the root and
 * requests a first rebind. No variables are bound, so rebinding only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class WillPlayedBinding  extends EditInputBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Slots 1 to 4 come from these ids; slot 0 is the root.
        viewsWithIds.put(R.id.et_will_played_count, 1);
        viewsWithIds.put(R.id.tv_current_play, 2);
        viewsWithIds.put(R.id.progress_bar, 3);
        viewsWithIds.put(R.id.tv_play_start, 4);
    }
    // views
    private final LinearLayout rootLayout;

    public WillPlayedBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, indexes 0 to 4, which match the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private WillPlayedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the order slots 1, 3, 2, 4: the EditText, the ProgressBar, then the two
        // TextViews, following the parent's parameters.
        super(bindingComponent, root, 0
            , (EditText) bindings[1]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings read before setRootTag attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds -1 once super returns, and invalidateAll in the constructor sets it to 1.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the pending flag is only cleared.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which resets the flag set above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id and value are accepted and discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so false is returned and no change is handled.
        switch (localFieldId) {
        }
        return false;
    }
}
