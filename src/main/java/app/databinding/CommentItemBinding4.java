/*
 * Binds a 29-slot layout that has no variables and no observable fields. The static table maps
 * view ids to slots, the public constructor collects the views into an array, and the private
 * constructor casts each slot into the ReplyItemBinding constructor. After that only the dirty
 * flag changes: invalidateAll sets it and schedules a rebind, executeBindings clears it without
 * touching any view, and hasPendingBindings reports whether it is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView;

public class CommentItemBinding4 extends ReplyItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    /**
     * Ids map to slots 1 to 28; slot 0 is not in this table and is filled from a view tag instead.
     */
    private static final SparseIntArray viewIdsMap;

    static {
        includes = null;
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(R.id.id_reply_divider, 1);
        viewIdsMap.put(R.id.id_re_comment_arrow, 2);
        viewIdsMap.put(R.id.id_profile_layout, 3);
        viewIdsMap.put(R.id.id_profile_image, 4);
        viewIdsMap.put(R.id.id_badge, 5);
        viewIdsMap.put(R.id.id_nickname, 6);
        viewIdsMap.put(R.id.id_date, 7);
        viewIdsMap.put(R.id.id_option, 8);
        viewIdsMap.put(R.id.id_blinded, 9);
        viewIdsMap.put(R.id.id_episode_support_layout, 10);
        viewIdsMap.put(R.id.id_episode_support_episode_title, 11);
        viewIdsMap.put(R.id.id_episode_support_cash, 12);
        viewIdsMap.put(R.id.id_regular_support_layout, 13);
        viewIdsMap.put(R.id.id_regular_support_comment, 14);
        viewIdsMap.put(R.id.id_playlist_support_layout, 15);
        viewIdsMap.put(R.id.id_playlist_support_title, 16);
        viewIdsMap.put(R.id.id_playlist_support_description, 17);
        viewIdsMap.put(R.id.id_comment_layout, 18);
        viewIdsMap.put(R.id.id_comment, 19);
        viewIdsMap.put(R.id.id_image_layout, 20);
        viewIdsMap.put(R.id.id_image, 21);
        viewIdsMap.put(R.id.id_episode_title_layout, 22);
        viewIdsMap.put(R.id.id_episode_title, 23);
        viewIdsMap.put(R.id.id_write_recomment, 24);
        viewIdsMap.put(R.id.id_like_layout, 25);
        viewIdsMap.put(R.id.id_like_count, 26);
        viewIdsMap.put(R.id.id_hate_layout, 27);
        viewIdsMap.put(R.id.id_hate_count, 28);
    }

    /**
     * Starts with every bit set, so the binding reads as pending; the constructor's invalidateAll
     * then sets it to 1. Only 0 means up to date, and every access holds this object's lock.
     */
    private long dirtyFlags = -1L;

    public CommentItemBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 29-element array by walking root, placing each view whose id is in
        // viewIdsMap at that id's slot; a slot whose view is not found stays null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, includes, viewIdsMap));
    }

    private CommentItemBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ReplyItemBinding's order, not slot order. For example, R.id.id_comment
        // maps to 19, so bindings[19] is cast to TextView and passed as the third view. A view of
        // another class under a mapped id throws ClassCastException here, and localFieldCount 0
        // means no observables are tracked.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[19]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[23]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.TextView) bindings[28]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.FrameLayout) bindings[20]
                , (android.widget.TextView) bindings[26]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (CircleImageProfileView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.widget.LinearLayout) bindings[13]
                , (android.view.View) bindings[1]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[0]
        );
        // Clears the tag that mapBindings used to locate the container view, leaving that tag
        // free.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass, since there are no expressions to
            // apply.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and returns true for any variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so a field change never requests a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
