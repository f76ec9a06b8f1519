/*
 * Data binding for a ranking list row under a LinearLayout root, built on RankListItemBinding. The
 * public constructor has mapBindings collect eleven id-tagged views into a twelve-slot array, and
 * the private one passes them to the superclass. It then clears the root's mapping tag, records
 * itself on the root and marks everything dirty. No variables or observed fields exist, so a
 * binding pass only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class RankingCastBinding extends RankListItemBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Slot numbers are indexes into the array mapBindings fills. For example,
     * id_ranking_cast_title lands in slot 6 and happens to be the sixth argument below. Slot 0 is
     * reserved for the root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_ranking_cast_img, 1);
        viewsWithIds.put(R.id.id_ranking_cast_adult, 2);
        viewsWithIds.put(R.id.id_ranking_number, 3);
        viewsWithIds.put(R.id.id_ranking_state_img, 4);
        viewsWithIds.put(R.id.id_ranking_state_number, 5);
        viewsWithIds.put(R.id.id_ranking_cast_title, 6);
        viewsWithIds.put(R.id.id_ranking_cast_maker, 7);
        viewsWithIds.put(R.id.id_ranking_up_today, 8);
        viewsWithIds.put(R.id.id_ranking_date, 9);
        viewsWithIds.put(R.id.id_ranking_cast_subscribe_count, 10);
        viewsWithIds.put(R.id.id_ranking_cast_live_on_off, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RankingCastBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    private RankingCastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast order is dictated by the superclass constructor, not slot order: slot 2 comes first
        // and slot 1 second. A cast of the wrong type throws ClassCastException when the row is
        // built.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so this replaces the all-ones starting flags with
        // 0x1 and schedules a rebind.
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
        // Flags are read under the same lock that invalidateAll and executeBindings use to write
        // them.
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
        // No variables are declared, so the call stores nothing and reports true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
