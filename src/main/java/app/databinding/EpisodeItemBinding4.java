/*
 * Concrete binding for an episode list item: it maps the layout's views into array slots, passes
 * five of them to the MagazineCategoryListItemBinding constructor and keeps the root as
 * rootLayout. Its rebind cycle is minimal: invalidateAll marks the binding dirty and requests a
 * rebind, executeBindings only clears the flags, and hasPendingBindings reports whether any flag
 * is set; no variable or observed field updates a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeItemBinding4 extends MagazineCategoryListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers index the array returned by mapBindings; slot 0 holds the root, so these
        // ids use 1 to 5 and the array needs 6 entries.
        sViewsWithIds.put(R.id.episodeImage, 1);
        sViewsWithIds.put(R.id.episodeDuration, 2);
        sViewsWithIds.put(R.id.episodeTitle, 3);
        sViewsWithIds.put(R.id.episodeSummary, 4);
        sViewsWithIds.put(R.id.episodeSubTitle, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public EpisodeItemBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EpisodeItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order differs from the parent's parameter order: episodeDuration, put in slot 2,
        // becomes the first argument. Changing a slot above means changing the index here too.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (WebView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout =  (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer already set mDirtyFlags to all ones right after the super call;
        // invalidateAll now overwrites it with 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
