/*
 * Binds a list item under a LinearLayout root to MagazineIssueEpisodeBinding: an image, a free
 * badge text, a duration, a title, a subtitle and a summary. mapBindings fills a 7-slot array from
 * viewsWithIds with the root in slot 0, and the private constructor hands the six child slots to
 * the parent in the parent's parameter order. The root stays a private field here. dirtyFlags is
 * the only state: invalidateAll raises it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class FreeBadgeItemBinding extends MagazineIssueEpisodeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_image, 1);
        viewsWithIds.put(R.id.id_free_badge, 2);
        viewsWithIds.put(R.id.id_duration, 3);
        viewsWithIds.put(R.id.id_title, 4);
        viewsWithIds.put(R.id.id_sub_title, 5);
        viewsWithIds.put(R.id.id_summary, 6);
    }

    public FreeBadgeItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private FreeBadgeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: duration (slot 3), badge (2), image (1),
        // subtitle (5), summary (6), then title (4).
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[4]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1, replacing the -1 above, and requests the first rebind.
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
