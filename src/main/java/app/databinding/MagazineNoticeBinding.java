/*
 * Binds a layout with an app bar, a scrolling notice list, count texts, inquiry and search
 * controls and a review-more row, and passes seventeen mapped views up to MagazineDetailBinding2.
 * Construction looks up every view once through the ID table, tags the ConstraintLayout root and
 * requests a rebind. No variables or observed fields are declared, so each binding pass just
 * clears the dirty flag, and the views are driven directly by the code that holds this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.screen.magazine.CustomExpandableListView;

public class MagazineNoticeBinding extends MagazineDetailBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 17 come from these IDs and slot 0 is the root, which is why mapBindings below
        // asks for 18 slots; adding an ID here means raising that count and adding a constructor
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_appbar, 1);
        sViewsWithIds.put(R.id.id_hidden_bg, 2);
        sViewsWithIds.put(R.id.id_appbar_title_layout, 3);
        sViewsWithIds.put(R.id.id_back, 4);
        sViewsWithIds.put(R.id.id_back_image, 5);
        sViewsWithIds.put(R.id.id_app_bar_text_layout, 6);
        sViewsWithIds.put(R.id.id_issue_title_appbar, 7);
        sViewsWithIds.put(R.id.notice, 8);
        sViewsWithIds.put(R.id.countText, 9);
        sViewsWithIds.put(R.id.countLabel, 10);
        sViewsWithIds.put(R.id.inquireButton, 11);
        sViewsWithIds.put(R.id.search, 12);
        sViewsWithIds.put(R.id.id_scroll_view, 13);
        sViewsWithIds.put(R.id.magazine_notice_list, 14);
        sViewsWithIds.put(R.id.id_review_more, 15);
        sViewsWithIds.put(R.id.id_review_more_text, 16);
        sViewsWithIds.put(R.id.id_review_more_image, 17);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public MagazineNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private MagazineNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 10 (countLabel)
        // goes first and slot 1 (id_appbar) goes fourth. Each slot is cast to the parameter's
        // type, so a view whose XML type differs throws ClassCastException here.
        super(bindingComponent, root, 0
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[6]
                , (AppBarLayout) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[15]
                , (ImageView) bindings[17]
                , (TextView) bindings[16]
                , (NestedScrollView) bindings[13]
                , (LinearLayout) bindings[11]
                , (CustomExpandableListView) bindings[14]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                );

        // Slot 0 is the layout root; its plain tag is cleared once mapping is done, and setRootTag
        // then links root to this binding.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there are no cases, so a field change never asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
