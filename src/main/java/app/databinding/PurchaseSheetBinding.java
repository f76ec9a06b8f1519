/*
 * Binds a purchase bottom sheet made of twenty-eight views found by id plus a root, two option
 * boxes, a content layout and four included sections. The constructor casts those slots into the
 * ContentDetailBinding fields, clears the layout tags on the containers it touches, and wraps each
 * included section in a RootViewBinding only when that view was found. executeBindings only clears
 * the dirty flag, so everything shown comes from the layout or from callers using the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class PurchaseSheetBinding extends ContentDetailBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Ids take slots 8 to 35; slot 0 is the root, 1 and 2 are the option boxes, 3 is the
        // content layout and 4 to 7 are the included views, so 36 slots are needed.
        VIEW_ID_MAP.put(R.id.bottom_sheet_dim, 8);
        VIEW_ID_MAP.put(R.id.id_scroll_view, 9);
        VIEW_ID_MAP.put(R.id.id_product_info_section, 10);
        VIEW_ID_MAP.put(R.id.id_magazine_title, 11);
        VIEW_ID_MAP.put(R.id.id_issue_title, 12);
        VIEW_ID_MAP.put(R.id.id_permanent_message, 13);
        VIEW_ID_MAP.put(R.id.id_product_list, 14);
        VIEW_ID_MAP.put(R.id.id_inapp_box, 15);
        VIEW_ID_MAP.put(R.id.id_inapp_discount_badge, 16);
        VIEW_ID_MAP.put(R.id.id_inapp_label, 17);
        VIEW_ID_MAP.put(R.id.id_inapp_price, 18);
        VIEW_ID_MAP.put(R.id.id_inapp_cost, 19);
        VIEW_ID_MAP.put(R.id.id_inapp_check, 20);
        VIEW_ID_MAP.put(R.id.id_cash_box, 21);
        VIEW_ID_MAP.put(R.id.id_cash_discount_badge, 22);
        VIEW_ID_MAP.put(R.id.id_cash_label, 23);
        VIEW_ID_MAP.put(R.id.id_cash_price_layout, 24);
        VIEW_ID_MAP.put(R.id.id_cash_price, 25);
        VIEW_ID_MAP.put(R.id.id_cash_cost, 26);
        VIEW_ID_MAP.put(R.id.id_cash_sub_info, 27);
        VIEW_ID_MAP.put(R.id.id_cash_sub_info2, 28);
        VIEW_ID_MAP.put(R.id.id_cash_check, 29);
        VIEW_ID_MAP.put(R.id.id_payment_note, 30);
        VIEW_ID_MAP.put(R.id.id_terms, 31);
        VIEW_ID_MAP.put(R.id.id_terms_text, 32);
        VIEW_ID_MAP.put(R.id.id_policy, 33);
        VIEW_ID_MAP.put(R.id.id_policy_text, 34);
        VIEW_ID_MAP.put(R.id.id_purchase, 35);
    }

    private final ConstraintLayout rootLayout;
    private final LinearLayout inappBox;
    /**
     * Null when slot 7 was empty after mapping, so any use must check for null first; the same
     * holds for the other three included bindings.
     */
    private final RootViewBinding inappBinding;
    private final LinearLayout cashBox;
    private final RootViewBinding cashBinding;
    private final RootViewBinding cashSubInfoBinding;
    private final RootViewBinding termsBinding;
    /**
     * Starts with every bit set, so the sheet counts as pending until executeBindings first clears
     * it.
     */
    private long dirtyFlags = -1L;

    public PurchaseSheetBinding(DataBindingComponent bindingComponent, View view) {
        // 36 is the largest slot, 35, plus one.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 36, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private PurchaseSheetBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order follows the ContentDetailBinding constructor, not slot order; for example the
        // first three arguments come from slots 8, 21 and 29.
        super(bindingComponent, view, 0
                , (FrameLayout) bindings[8]
                , (LinearLayout) bindings[21]
                , (ImageView) bindings[29]
                , (TextView) bindings[26]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[25]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[27]
                , (TextView) bindings[28]
                , (LinearLayout) bindings[15]
                , (ImageView) bindings[20]
                , (TextView) bindings[19]
                , (TextView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[30]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[33]
                , (TextView) bindings[34]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[35]
                , (ScrollView) bindings[9]
                , (LinearLayout) bindings[31]
                , (TextView) bindings[32]
        );
        // contentLayout is a base-class field that super assigns from slot 3, so its tag can only
        // be cleared after the super call.
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inappBox = (LinearLayout) bindings[1];
        this.inappBox.setTag(null);
        // Included layouts are bound only when present in this configuration
        this.inappBinding = bindings[7] != null ? RootViewBinding.bind((View) bindings[7]) : null;
        this.cashBox = (LinearLayout) bindings[2];
        this.cashBox.setTag(null);
        // Same pattern as the in-app section: slots 4 and 6 are wrapped only when present, and the
        // field stays null otherwise.
        this.cashBinding = bindings[4] != null ? RootViewBinding.bind((View) bindings[4]) : null;
        this.cashSubInfoBinding = bindings[6] != null ? RootViewBinding.bind((View) bindings[6]) : null;
        // The terms section comes from slot 5, which lies between the two cash slots 4 and 6.
        this.termsBinding = bindings[5] != null ? RootViewBinding.bind((View) bindings[5]) : null;
        setRootTag(view);
        // Runs after all four wrappers are created, so the first pass sees every field assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so false is returned for every id.
        switch (localFieldId) {
        }
        return false;
    }
}
