/*
 * Binds the mini player: a FrameLayout root holding two included layouts plus a download tooltip
 * with its text and close view. The two includes become child bindings that this binding
 * registers, passes a lifecycle owner to, invalidates and runs together with itself. The dirty bit
 * covers only this binding; pending work in either child is checked separately. Construction must
 * finish mapping before the child bindings are registered and invalidated.
 */
package app.databinding;

import android.view.View;

public class MiniPlayerBinding extends ControlPanelBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewIds;
    static {
        // Sized to the six mapping slots. Slot 0 (the root) holds both includes, which fill slots
        // 1 and 2 with the episode and ad layouts respectively.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[] {"bottom_mini_player_episode_layout", "bottom_mini_player_ad_layout"},
            new int[] {1, 2},
            new int[] {com.quavalio.podbbang.R.layout.bottom_mini_player_episode_layout, com.quavalio.podbbang.R.layout.bottom_mini_player_ad_layout});
        viewIds = new android.util.SparseIntArray();
        // Plain views found by id take slots 3 to 5, after the two include slots.
        viewIds.put(com.quavalio.podbbang.R.id.id_magazine_download_tooltip, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_magazine_download_tooltip_text, 4);
        viewIds.put(com.quavalio.podbbang.R.id.id_close_download_tooltip, 5);
    }

    public MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: root 0, includes 1 and 2, tooltip views 3 to 5.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves tracking for the two child bindings. Slot 2 (ad layout) is
        // passed first as PlayerOverlayBinding, and slot 1 (episode layout) second as
        // PlayerBaseBinding.
        super(bindingComponent, root, 2
            , (PlayerOverlayBinding) bindings[2]
            , (PlayerBaseBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Registers both included bindings with this one. headerLayout and listTitle are the
        // superclass fields set from those arguments.
        this.setContainedBinding(headerLayout);
        this.setContainedBinding(listTitle);
        // The root FrameLayout from slot 0, kept privately as it is not passed to the parent.
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Without this, LiveData used inside the included layouts would not be observed with the
        // same owner as the parent.
        listTitle.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit this class uses to request a full rebind of itself.
                dirtyFlags = 0x4L;
        }
        // Both children are invalidated too, so one call refreshes the whole mini player.
        listTitle.invalidateAll();
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // True if any child has pending work, even when this binding's own flag is clear.
        if (listTitle.hasPendingBindings()) {
            return true;
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
        // executeBindingsOn runs each child's pending bindings now, in the same pass, rather than
        // on a later frame.
        androidx.databinding.ViewDataBinding.executeBindingsOn(listTitle);
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    private final android.widget.FrameLayout root;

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
