/*
 * Binds the my-page screen, whose root is a SwipeRefreshLayout wrapping a FrameLayout, app bar and
 * collapsing toolbar, profile block, cash labels and values, title bar, side menu, tabs and a
 * ViewPager2. mapBindings fills twenty slots, with the root at 0 and nineteen views matched by the
 * ids in viewIds. The private constructor hands all twenty to the parent in its parameter order.
 * No variables or observed fields exist, so the rebind cycle only sets and clears one dirty bit.
 */
package app.databinding;

import android.view.View;

public class MyPageBinding extends MagazineMainBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // Indices run 1 to 19 without gaps, matching the count 20 passed to mapBindings.
        viewIds.put(com.quavalio.podbbang.R.id.id_root, 1);
        viewIds.put(com.quavalio.podbbang.R.id.appbar, 2);
        viewIds.put(com.quavalio.podbbang.R.id.id_collapse, 3);
        viewIds.put(com.quavalio.podbbang.R.id.id_profile_layout, 4);
        viewIds.put(com.quavalio.podbbang.R.id.id_login_profile, 5);
        viewIds.put(com.quavalio.podbbang.R.id.id_login_type, 6);
        viewIds.put(com.quavalio.podbbang.R.id.id_nickname, 7);
        viewIds.put(com.quavalio.podbbang.R.id.id_login_type_text, 8);
        viewIds.put(com.quavalio.podbbang.R.id.id_has_cash_label, 9);
        viewIds.put(com.quavalio.podbbang.R.id.id_has_cash, 10);
        viewIds.put(com.quavalio.podbbang.R.id.id_today_expires_cash_label, 11);
        viewIds.put(com.quavalio.podbbang.R.id.id_today_expires_cash, 12);
        viewIds.put(com.quavalio.podbbang.R.id.id_charge_cash, 13);
        viewIds.put(com.quavalio.podbbang.R.id.id_title_layout, 14);
        viewIds.put(com.quavalio.podbbang.R.id.id_hidden_bg, 15);
        viewIds.put(com.quavalio.podbbang.R.id.id_title, 16);
        viewIds.put(com.quavalio.podbbang.R.id.sideMenu, 17);
        viewIds.put(com.quavalio.podbbang.R.id.id_tab, 18);
        viewIds.put(com.quavalio.podbbang.R.id.id_view_pager, 19);
    }

    public MyPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // If an id is not found in the inflated view tree, its slot stays null and the cast below
        // passes null to the parent.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewIds));
    }
    private MyPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, not slot order. For example, appbar (slot 2) is
        // first, id_charge_cash (slot 13) second, and the root SwipeRefreshLayout (slot 0)
        // twelfth. Slots 11 and 12 (today-expiring cash label and value) are passed as value then
        // label.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.quavalio.podbbang.module.ui.image.CircleImageProfileView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.viewpager2.widget.ViewPager2) bindings[19]
            , (android.widget.ImageView) bindings[17]
            );
        // swipeRefreshLayout is the parent field set from slot 0, the root. Clearing its plain tag
        // leaves only the binding stored by setRootTag.
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, and requestRebind schedules the executeBindings that
                // clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the local flag matters, since this binding has no included child bindings.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is ever registered, so the switch has no cases
        // and the result is false.
        switch (localFieldId) {
        }
        return false;
    }
}
