package app.databinding;

import android.view.View;

public class MiniPlayerBinding extends ControlPanelBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewIds;
    static {
        // Six slots. The root at slot 0 holds two included layouts at slots 1 and 2, matched by
        // position across the name, slot and resource arrays.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(0, new String[] {"bottom_mini_player_episode_layout", "bottom_mini_player_ad_layout"},
            new int[] {1, 2},
            new int[] {com.quavalio.podbbang.R.layout.bottom_mini_player_episode_layout, com.quavalio.podbbang.R.layout.bottom_mini_player_ad_layout});
        viewIds = new android.util.SparseIntArray();
        viewIds.put(com.quavalio.podbbang.R.id.id_magazine_download_tooltip, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_magazine_download_tooltip_text, 4);
        viewIds.put(com.quavalio.podbbang.R.id.id_close_download_tooltip, 5);
    }

    public MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two included bindings. Slot 2 (the ad layout) goes first
        // and slot 1 (the episode layout) second.
        super(bindingComponent, root, 2
            , (PlayerOverlayBinding) bindings[2]
            , (PlayerBaseBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Registers both included bindings with this one. headerView and listView are the
        // superclass fields set from those arguments.
        this.setContainedBinding(headerView);
        this.setContainedBinding(listView);
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        q();
    }

    /**
     * Forwards the owner to both included bindings so they observe under the same lifecycle as
     * this one.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        listView.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Sets bit 2 only, then resets both included bindings before calling w().
     */
    @Override
    public void q() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        listView.q();
        headerView.q();
        w();
    }

    /**
     * Also counts as dirty while either included binding reports pending work.
     */
    @Override
    public boolean o() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (listView.o()) {
            return true;
        }
        if (headerView.o()) {
            return true;
        }
        return false;
    }

    /**
     * Clears this binding's bits first, then runs any pending work in both included bindings.
     */
    @Override
    protected void g() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(listView);
        androidx.databinding.ViewDataBinding.executeBindingsOn(headerView);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    private final android.widget.FrameLayout root;
}
