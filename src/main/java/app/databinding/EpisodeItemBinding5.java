/*
 * Binds a list row with thirteen views with ids under the root group and hands them to the
 * superclass in slot order. They include title, subtitle, date, duration, count and status texts,
 * a thumbnail, an equalizer animation, a progress bar, an icon and a divider. Nothing is bound
 * from variables, so executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * The generated binding for holder_mylist_history_item.
 */
public class EpisodeItemBinding5 extends MylistHistoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Slot numbers follow the superclass constructor's parameter order; slot 0 is the root, so
        // mapBindings is asked for 14 slots.
        viewsWithIds.put(R.id.id_thumbnail_layout, 1);
        viewsWithIds.put(R.id.id_title_text, 2);
        viewsWithIds.put(R.id.id_subtitle_text, 3);
        viewsWithIds.put(R.id.id_date_text, 4);
        viewsWithIds.put(R.id.id_duration_text, 5);
        viewsWithIds.put(R.id.id_thumbnail_image, 6);
        viewsWithIds.put(R.id.id_count_text, 7);
        viewsWithIds.put(R.id.id_equalizer_layout, 8);
        viewsWithIds.put(R.id.id_equalize_anim, 9);
        viewsWithIds.put(R.id.id_progress_bar, 10);
        viewsWithIds.put(R.id.id_status_text, 11);
        viewsWithIds.put(R.id.id_icon_image, 12);
        viewsWithIds.put(R.id.id_divider, 13);
    }

    private final android.view.ViewGroup mboundView0;
    /**
     * Starts with all bits set; the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public EpisodeItemBinding5(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private EpisodeItemBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 is cast to the equalizer animation view and slot 13 to a plain View; each cast
        // must fit the layout's view at that slot, or construction throws.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (com.quavalio.podbbang.module.ui.image.EqualizeAnimView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[13]
        );
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marking the binding dirty under the lock and then requesting a rebind schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is answered as set; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
