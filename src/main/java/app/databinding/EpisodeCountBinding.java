/*
 * Binds a small layout holding one episode-count text view inside a LinearLayout to the fields of
 * ToolBarItemBinding. mapBindings fills a two-slot array, with the root in slot 0 and the count
 * view in slot 1 through viewIndexes, and the private constructor casts both into the superclass.
 * Nothing is bound from data, so rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeCountBinding extends ToolBarItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_episode_count, 1);
    }

    public EpisodeCountBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root LinearLayout and 1 for id_episode_count.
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

    private EpisodeCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,  root, 0,
                (TextView) bindings[1], (LinearLayout) bindings[0]);
        // rootLayout is a superclass field; its plain tag is cleared before setRootTag records
        // this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind once all fields are in place; the flags were -1 and become 1
        // here.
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
