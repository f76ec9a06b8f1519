/*
 * Binds a layout with 19 views found by ID, in slots 7 to 25, plus seven slots (0 to 6) that
 * mapBindings fills from view tags: 26 slots in all. Most slots are cast and passed to
 * ImageRowBinding2. Slots 1 and 2 become the private settingsRoot and themeItem, and slots 4 to 6
 * are wrapped in RootViewBinding objects for included layouts. After the views are stored, the
 * root is tagged and invalidateAll schedules a pass that only clears dirtyFlags.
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

public class SettingBinding2 extends ImageRowBinding2 {
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.id_back, 7);
        sViewsWithIds.put(R.id.id_back_image, 8);
        sViewsWithIds.put(R.id.id_use_splash, 9);
        sViewsWithIds.put(R.id.id_use_splash_switch, 10);
        sViewsWithIds.put(R.id.id_use_dark_theme, 11);
        sViewsWithIds.put(R.id.id_use_dark_theme_switch, 12);
        sViewsWithIds.put(R.id.id_allow_data_network, 13);
        sViewsWithIds.put(R.id.id_allow_data_network_switch, 14);
        sViewsWithIds.put(R.id.id_delete_cache, 15);
        sViewsWithIds.put(R.id.id_subscribe_cast_push, 16);
        sViewsWithIds.put(R.id.id_subscribe_cast_push_state, 17);
        sViewsWithIds.put(R.id.id_event_notification, 18);
        sViewsWithIds.put(R.id.id_event_notification_switch, 19);
        sViewsWithIds.put(R.id.id_comunity_notification, 20);
        sViewsWithIds.put(R.id.id_comunity_notification_switch, 21);
        sViewsWithIds.put(R.id.id_app_version, 22);
        sViewsWithIds.put(R.id.id_setting_debug_mode_root, 23);
        sViewsWithIds.put(R.id.id_setting_copy_fcmtoken, 24);
        sViewsWithIds.put(R.id.id_setting_debug_send_log_mail, 25);
    }

    /**
     * Null when mapBindings found no view for its slot (see the constructor), so callers must
     * check before use; the same holds for pushItem and notificationItem.
     */
    private final RootViewBinding splashItem;
    private final RootViewBinding pushItem;
    private final RootViewBinding notificationItem;
    private final LinearLayout themeItem;
    private final LinearLayout settingsRoot;

    public SettingBinding2(DataBindingComponent bindingComponent, View root) {
        // 26 is the highest slot, 25 for id_setting_debug_send_log_mail, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private SettingBinding2(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: slot 13 comes first
        // and slot 0 sits twelfth. Adjacent LinearLayout or ImageView arguments can be swapped
        // without a compile error, so edits to this list must be checked against the base
        // signature.
        super(bindingComponent, root, 0, (LinearLayout) bindings[13], (ImageView) bindings[14], (TextView) bindings[22]
                            , (LinearLayout) bindings[7], (ImageView) bindings[8], (LinearLayout) bindings[20]
                            , (ImageView) bindings[21], (LinearLayout) bindings[15], (LinearLayout) bindings[18]
                            , (ImageView) bindings[19], (LinearLayout) bindings[3], (LinearLayout) bindings[0]
                            , (TextView) bindings[24], (LinearLayout) bindings[23], (TextView) bindings[25]
                            , (LinearLayout) bindings[16], (TextView) bindings[17], (LinearLayout) bindings[11]
                            , (ImageView) bindings[12], (LinearLayout) bindings[9], (ImageView) bindings[10]);

        // sixthLayout and seventhLayout are base fields set by the super call, so their tags can
        // only be cleared after it.
        this.sixthLayout.setTag(null);
        this.seventhLayout.setTag(null);
        this.settingsRoot = (LinearLayout) bindings[1];
        this.settingsRoot.setTag(null);
        // A slot can be null, so bind runs only on a view that is present; otherwise the field
        // stays null rather than failing.
        this.splashItem = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        this.themeItem = (LinearLayout) bindings[2];
        this.themeItem.setTag(null);
        this.pushItem = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        this.notificationItem = bindings[6] != null ? RootViewBinding.bind((View) bindings[6]) : null;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized(this) {
            dirtyFlags = 1L;

        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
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
