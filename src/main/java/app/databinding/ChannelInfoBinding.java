/*
 * Turns an inflated view tree with a LinearLayout root into a TagListItemBinding. It finds fifteen
 * views through an id-to-slot table and passes them, cast to their widget types, to the superclass
 * constructor. The public constructor runs mapBindings first, then hands the resulting array to
 * the private constructor. No layout variables or observable fields are bound, so the dirty-flag
 * methods only record whether a rebind was requested, and executeBindings clears that flag without
 * writing to any view.
 */
package app.databinding;

import android.view.View;

import com.quavalio.podbbang.R;

public class ChannelInfoBinding extends app.databinding.TagListItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs an R.id with its slot in the array that mapBindings fills. Slot 0 is kept
     * for the root, so the table uses slots 1 through 15 and the array size passed below is 16.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.id_blog, 15);
        sViewsWithIds.put(R.id.id_cafe, 14);
        sViewsWithIds.put(R.id.id_category, 4);
        sViewsWithIds.put(R.id.id_contact_layout, 7);
        sViewsWithIds.put(R.id.id_copyright, 3);
        sViewsWithIds.put(R.id.id_description, 1);
        sViewsWithIds.put(R.id.id_email, 8);
        sViewsWithIds.put(R.id.id_facebook, 11);
        sViewsWithIds.put(R.id.id_homepage, 9);
        sViewsWithIds.put(R.id.id_instagram, 13);
        sViewsWithIds.put(R.id.id_mc, 2);
        sViewsWithIds.put(R.id.id_publish, 5);
        sViewsWithIds.put(R.id.id_twitter, 12);
        sViewsWithIds.put(R.id.id_upload, 6);
        sViewsWithIds.put(R.id.id_youtube, 10);
    }
    private final android.widget.LinearLayout mboundView0;

    public ChannelInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and puts each view it finds by id into the slot named in
        // sViewsWithIds; the slot for an id that is not found stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ChannelInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the id names alphabetically rather than slot order: id_blog sits in
        // slot 15 yet is the first view passed, as an ImageView. Adding a view means updating both
        // the table and this list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.flexbox.FlexboxLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout put on the root, after mapBindings has read it.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags first holds all ones; this
        // call then sets it to 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used because the layout binds no expressions; any non-zero value
                // means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write to views, clearing the flag under the lock is the whole
            // binding step; hasPendingBindings reports false from here until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // non-zero while bindings are pending
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no observable fields are registered (the superclass was
        // given a local field count of 0), so every change is reported as not affecting bindings.
        switch (localFieldId) {
        }
        return false;
    }
}
