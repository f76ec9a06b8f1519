/*
 * Concrete ListScreenBinding3 for a layout with category and count texts, a category Group, a
 * list, and an app bar holding a back button and a title. mapBindings fills 14 slots: 13 by view
 * id, and slot 0 with the ConstraintLayout root. The constructor forwards slots 1 to 13 to the
 * parent in the parent's parameter order and keeps slot 0 itself. With nothing bound by
 * expression, the remaining methods only manage one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class MagazineCategoryBindingImpl extends ListScreenBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the registration order, 1 to 13. Slot 0 is the root, which
        // mapBindings finds by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quavalio.podbbang.R.id.cateGoryText, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.countText, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.countLabel, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.categoryGroup, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.magazine_category_list, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_appbar, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_hidden_bg, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_appbar_title_layout, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_back, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_back_background, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_back_image, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_app_bar_text_layout, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_issue_title_appbar, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MagazineCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus 13 registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MagazineCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is the parent's parameter order, not slot order. Slot 1 comes first and the
        // list in slot 5 comes last, and each cast must match that parameter's type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[5]
            );
        // Slot 0 is not passed to the parent, so it is kept here. The cast fails if the layout
        // root is not a ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup by the runtime.
        setRootTag(root);
        // Turns the all-ones initial flags into 1 and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending bind, and 1 is the only bit used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated. Clearing the flag is the bind's only effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variableId without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there are no cases and nothing triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
