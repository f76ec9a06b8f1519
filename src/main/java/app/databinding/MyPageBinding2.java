/*
 * Binds the my-page screen layout. mapBindings scans the inflated tree into forty slots.
 * Thirty-five views are cast and handed to ProfileBinding in its parameter order, two container
 * layouts stay private here, and three child views are wrapped with RootViewBinding.bind. Tags on
 * the root and containers are cleared, and this binding is attached to the root before a first
 * rebind is requested. No variables or observable fields take part, so dirtyFlags is the only
 * state and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class MyPageBinding2  extends ProfileBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Ids start at 6 because slots 0 to 5 have no id entry here. Slots 0 and 1 become the
        // private layouts, and slots 3 to 5 become the child bindings below.
        viewsWithIds.put(R.id.id_close_layout, 6);
        viewsWithIds.put(R.id.id_close, 7);
        viewsWithIds.put(R.id.id_notification_tooltip, 8);
        viewsWithIds.put(R.id.id_notification, 9);
        viewsWithIds.put(R.id.id_notification_img, 10);
        viewsWithIds.put(R.id.id_setting, 11);
        viewsWithIds.put(R.id.id_not_login_root, 12);
        viewsWithIds.put(R.id.id_login_root, 13);
        viewsWithIds.put(R.id.id_login_profile, 14);
        viewsWithIds.put(R.id.id_login_type, 15);
        viewsWithIds.put(R.id.id_user_nickname, 16);
        viewsWithIds.put(R.id.id_my_cash, 17);
        viewsWithIds.put(R.id.id_ticket_layout, 18);
        viewsWithIds.put(R.id.id_latest_notice, 19);
        viewsWithIds.put(R.id.id_latest_notice_title, 20);
        viewsWithIds.put(R.id.id_community, 21);
        viewsWithIds.put(R.id.id_MusicPod, 22);
        viewsWithIds.put(R.id.id_MusicPod_Space, 23);
        viewsWithIds.put(R.id.id_giftbox, 24);
        viewsWithIds.put(R.id.id_giftbox_img, 25);
        viewsWithIds.put(R.id.id_cash_charge, 26);
        viewsWithIds.put(R.id.id_my_page, 27);
        viewsWithIds.put(R.id.id_latest_episode, 28);
        viewsWithIds.put(R.id.id_notice, 29);
        viewsWithIds.put(R.id.id_faq, 30);
        viewsWithIds.put(R.id.id_question, 31);
        viewsWithIds.put(R.id.id_event, 32);
        viewsWithIds.put(R.id.id_advertising_center, 33);
        viewsWithIds.put(R.id.id_terms_of_use, 34);
        viewsWithIds.put(R.id.id_privacy_policy, 35);
        viewsWithIds.put(R.id.id_youth_protection_policy, 36);
        viewsWithIds.put(R.id.id_logout, 37);
        viewsWithIds.put(R.id.id_test_root, 38);
        viewsWithIds.put(R.id.id_test_play, 39);
    }
    // views
    private final LinearLayout mainLayout;
    /**
     * Filled from slot 1, with its tag cleared in the constructor; it is not exposed through
     * ProfileBinding.
     */
    private final LinearLayout subLayout;
    /**
     * Child bindings over the views in slots 4, 5 and 3, in that order; each one is null when its
     * slot holds no view.
     */
    private final RootViewBinding includedBinding1;
    private final RootViewBinding includedBinding2;
    private final RootViewBinding includedBinding3;

    public MyPageBinding2(DataBindingComponent bindingComponent, View root) {
        // Forty slots cover indexes 0 through 39, and 39 is the highest index listed in
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, includes, viewsWithIds));
    }
    private MyPageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProfileBinding's parameter order, not slot order. Many are
        // LinearLayouts, so swapping two entries still compiles but binds the wrong views. Slot 2
        // is passed here, although viewsWithIds has no id for it.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[33]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[7]
            , (View) bindings[6]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[30]
            , (LinearLayout) bindings[24]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[19]
            , (TextView) bindings[20]
            , (CircleImageProfileView) bindings[14]
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[15]
            , (LinearLayout) bindings[37]
            , (LinearLayout) bindings[22]
            , (View) bindings[23]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[8]
            , (LinearLayout) bindings[35]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[34]
            , (TextView) bindings[39]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[16]
            , (LinearLayout) bindings[36]
        );
        // Clears the tag on the parent's tabLayout2, as is done for the two private layouts below.
        this.tabLayout2.setTag(null);
        // Slot 0 is the outer LinearLayout; the cast fails if the layout's root changes type.
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.subLayout = (LinearLayout) bindings[1];
        this.subLayout.setTag(null);
        // childView is reused for each of the three slots. An empty slot leaves its binding null
        // instead of calling bind with null.
        Object childView;
        childView = bindings[4];
        this.includedBinding1 = childView != null ? RootViewBinding.bind((View) childView) : null;
        childView = bindings[5];
        this.includedBinding2 = childView != null ? RootViewBinding.bind((View) childView) : null;
        // Slot 3 is bound last, into includedBinding3, so the field numbers do not follow slot
        // order.
        childView = bindings[3];
        this.includedBinding3 = childView != null ? RootViewBinding.bind((View) childView) : null;
        // Done after all the fields are set, so any later lookup from the root finds a fully built
        // binding.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts at -1 after super returns, then invalidateAll below sets it to 1 until the first
     * rebind clears it.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the writes in executeBindings and invalidateAll, so each thread sees
        // the current flag.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables or expressions, there is nothing to apply to the forty views; only the
        // pending flag is reset.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings later, outside the lock taken just above.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id and value are accepted and discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered in super, so there is no case to match and false is
        // returned.
        switch (localFieldId) {
        }
        return false;
    }
}
