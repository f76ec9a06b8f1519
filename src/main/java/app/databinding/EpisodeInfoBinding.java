/*
 * Binds an episode row: a ConstraintLayout root with a title image, several TextViews and a plain
 * View used as a top guide. mapBindings fills eight slots from viewIds, and the private
 * constructor passes slots 1 to 7 to the parent in its own parameter order and keeps slot 0 as the
 * root. With no variables, a rebind clears one dirty bit and updates no view.
 */
package app.databinding;

import android.view.View;

public class EpisodeInfoBinding extends MagazineEpisodeListItemBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(com.quavalio.podbbang.R.id.titleImage, 1);
        viewIds.put(com.quavalio.podbbang.R.id.episodeTotalTime, 2);
        viewIds.put(com.quavalio.podbbang.R.id.topGuideLine, 3);
        viewIds.put(com.quavalio.podbbang.R.id.priceType, 4);
        viewIds.put(com.quavalio.podbbang.R.id.episodetitle, 5);
        viewIds.put(com.quavalio.podbbang.R.id.episodeSubTitle, 6);
        viewIds.put(com.quavalio.podbbang.R.id.episodeSummary, 7);
    }

    public EpisodeInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 and the seven ids above at 1 to 7.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }
    private EpisodeInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order differs from slot order. For example, it takes episodeSubTitle (slot
        // 6) first, episodeSummary (slot 7) second and episodeTotalTime (slot 2) third, with
        // topGuideLine (slot 3) last as a plain View.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the plain layout tag from the root so that only the binding stored by setRootTag
        // stays attached.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is enough since no expression depends on a variable.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag is checked; there are no included bindings to ask.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /**
     * The root ConstraintLayout from slot 0.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout root;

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
