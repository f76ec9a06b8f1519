/*
 * Binds a timer-options layout. Twenty-one views found by ID fill slots 13 to 33, and mapBindings
 * fills slots 0 to 12 from view tags, giving 34 slots. The ID views and slot 0 go to
 * DetailListBinding, and slots 1 and 2 are kept as timerSection and timerHeader. Each of slots 3
 * to 12 is wrapped as a RootViewBinding for an included layout, or left null when empty. The
 * constructor then tags the root and calls invalidateAll, whose pass only clears dirtyFlags
 * because the binding has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class TimerSettingBinding extends DetailListBinding {
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each row ID and its check text take consecutive slots, e.g. id_timer_5_min_after at 17
        // with its check text at 18. id_close takes 33, the last slot.
        sViewsWithIds.put(R.id.id_timer_not_use, 13);
        sViewsWithIds.put(R.id.id_timer_not_use_check_text, 14);
        sViewsWithIds.put(R.id.id_timer_current, 15);
        sViewsWithIds.put(R.id.id_timer_until_cur_epi_check_text, 16);
        sViewsWithIds.put(R.id.id_timer_5_min_after, 17);
        sViewsWithIds.put(R.id.id_timer_5_min_after_check_text, 18);
        sViewsWithIds.put(R.id.id_timer_10_min_after, 19);
        sViewsWithIds.put(R.id.id_timer_10_min_after_check_text, 20);
        sViewsWithIds.put(R.id.id_timer_15_min_after, 21);
        sViewsWithIds.put(R.id.id_timer_15_min_after_check_text, 22);
        sViewsWithIds.put(R.id.id_timer_20_min_after, 23);
        sViewsWithIds.put(R.id.id_timer_20_min_after_check_text, 24);
        sViewsWithIds.put(R.id.id_timer_30_min_after, 25);
        sViewsWithIds.put(R.id.id_timer_30_min_after_check_text, 26);
        sViewsWithIds.put(R.id.id_timer_45_min_after, 27);
        sViewsWithIds.put(R.id.id_timer_45_min_after_check_text, 28);
        sViewsWithIds.put(R.id.id_timer_1_hour_after, 29);
        sViewsWithIds.put(R.id.id_timer_1_hour_after_check_text, 30);
        sViewsWithIds.put(R.id.id_timer_2_hour_after, 31);
        sViewsWithIds.put(R.id.id_timer_2_hour_after_check_text, 32);
        sViewsWithIds.put(R.id.id_close, 33);
    }

    /**
     * These ten fields take slots 3 to 12 in field order, from timerNotUseItem to timerCloseItem.
     * Each is null if its slot was empty when the binding was built, so callers must null-check.
     */
    private final RootViewBinding timerNotUseItem;
    private final RootViewBinding timer5MinItem;
    private final RootViewBinding timer10MinItem;
    private final RootViewBinding timer15MinItem;
    private final RootViewBinding timer20MinItem;
    private final RootViewBinding timer30MinItem;
    private final RootViewBinding timer45MinItem;
    private final RootViewBinding timer1HourItem;
    private final RootViewBinding timer2HourItem;
    private final RootViewBinding timerCloseItem;
    private final LinearLayout timerSection;
    private final LinearLayout timerHeader;

    public TimerSettingBinding(DataBindingComponent bindingComponent, View root) {
        // 34 is the highest slot (33, for id_close) plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private TimerSettingBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: id_close (33) comes first
        // and slot 0 second, then pairs such as 19/20 and 21/22 ahead of 29/30. Many neighbours
        // share the LinearLayout or TextView type, so a reorder compiles without error; edits must
        // be checked against the base signature.
        super(bindingComponent, root, 0, (LinearLayout) bindings[33], (LinearLayout) bindings[0], (LinearLayout) bindings[19]
                , (TextView) bindings[20], (LinearLayout) bindings[21], (TextView) bindings[22], (LinearLayout) bindings[29]
                , (TextView) bindings[30], (LinearLayout) bindings[23], (TextView) bindings[24], (LinearLayout) bindings[31]
                , (TextView) bindings[32], (LinearLayout) bindings[25], (TextView) bindings[26], (LinearLayout) bindings[27]
                , (TextView) bindings[28], (LinearLayout) bindings[17], (TextView) bindings[18], (LinearLayout) bindings[15]
                , (LinearLayout) bindings[13], (TextView) bindings[14], (TextView) bindings[16]);

        // secondLayout is a base field assigned in the super call, so its tag can only be cleared
        // after it.
        this.secondLayout.setTag(null);
        this.timerSection = (LinearLayout) bindings[1];
        this.timerSection.setTag(null);
        // bind runs only when the slot holds a view; an empty slot leaves the field null instead
        // of throwing.
        this.timerNotUseItem = bindings[3] != null ? RootViewBinding.bind((View) bindings[3]) : null;
        this.timerHeader = (LinearLayout) bindings[2];
        this.timerHeader.setTag(null);
        this.timer5MinItem = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        this.timer10MinItem = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        this.timer15MinItem = bindings[6] != null ? RootViewBinding.bind((View) bindings[6]) : null;
        this.timer20MinItem = bindings[7] != null ? RootViewBinding.bind((View) bindings[7]) : null;
        this.timer30MinItem = bindings[8] != null ? RootViewBinding.bind((View) bindings[8]) : null;
        this.timer45MinItem = bindings[9] != null ? RootViewBinding.bind((View) bindings[9]) : null;
        this.timer1HourItem = bindings[10] != null ? RootViewBinding.bind((View) bindings[10]) : null;
        this.timer2HourItem = bindings[11] != null ? RootViewBinding.bind((View) bindings[11]) : null;
        this.timerCloseItem = bindings[12] != null ? RootViewBinding.bind((View) bindings[12]) : null;

        // The root is tagged with this binding only after every field is set. invalidateAll then
        // marks the binding dirty and requests the first pass.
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
