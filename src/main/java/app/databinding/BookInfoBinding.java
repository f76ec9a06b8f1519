/*
 * Binds a fixed set of text, image, list and container views under a LinearLayout root, with no
 * binding variables or observed fields. The public constructor has mapBindings collect the views
 * into a 24-slot array. The private constructor casts the slots into the superclass's view fields,
 * tags the root and marks the binding dirty. invalidateAll sets the dirty flag, executeBindings
 * clears it and hasPendingBindings reads it.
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

import com.quavalio.podbbang.module.ui.SafeRecyclerView;

public class BookInfoBinding extends ProductDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root, so
     * the ids take slots 1 to 23.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids come from the fully qualified com.quavalio.podbbang.R, which this file does not
        // import.
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_info_text, 1);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_info_more, 2);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_info_more_image, 3);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_author_image, 4);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_author_text, 5);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_author_info, 6);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_author_info_more, 7);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_author_info_more_image, 8);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reader_image, 9);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reader_text, 10);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reader_info, 11);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reader_info_more, 12);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_reader_info_more_image, 13);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_label, 14);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_count, 15);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_write, 16);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_grade_layout, 17);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_star, 18);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_grade, 19);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_layout, 20);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_list, 21);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_review_more, 22);
        sViewsWithIds.put(com.quavalio.podbbang.R.id.id_empty_review, 23);
    }
    // views
    private final LinearLayout rootLayout;

    public BookInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The size 24 is 23 id slots plus the root slot; an id added above at slot 24 would also
        // need this count raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private BookInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first view passed
        // is slot 4, the id_author_image view. The 0 means no observed fields, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[23]
            , (ConstraintLayout) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (ImageView) bindings[9]
            , (TextView) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (ImageView) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[19]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[14]
            , (LinearLayout) bindings[20]
            , (SafeRecyclerView) bindings[21]
            , (TextView) bindings[22]
            , (SafeRecyclerView) bindings[18]
            , (LinearLayout) bindings[16]
            );
        // The root sits in slot 0 and is kept only in this private field; its tag is cleared once
        // the mapping is done.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);


        setRootTag(root);
        // Called last, after every view field is set; it sets the flag to 1 and schedules
        // executeBindings through requestRebind.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
