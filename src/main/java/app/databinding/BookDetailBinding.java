/*
 * Connects the book detail layout, whose root is a FrameLayout, to the view fields declared in
 * EpisodeDetailBinding. The public constructor has mapBindings walk the inflated tree into a
 * 24-slot array, finding views by binding tag or through the viewIds table. The private
 * constructor then casts each slot and passes it to the superclass. With no variables or
 * observable fields, the dirty flag only records whether a rebind is pending, and executeBindings
 * just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quavalio.podbbang.R;

public class BookDetailBinding extends EpisodeDetailBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    // dirty flag
    private long dirtyFlags = -1l;

    public BookDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 24 must cover every slot from 0 to 23 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewIds));
    }

    private BookDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, not slot order. For example, id_title
        // maps to slot 3 in viewIds, and bindings[3] becomes the 22nd view argument.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[5]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[20]
                , (android.widget.LinearLayout) bindings[19]
                , (com.quavalio.podbbang.module.ui.SafeRecyclerView) bindings[23]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
        );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the view's tag is free for other
        // use.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The write happens under the instance lock, so it is visible to hasPendingBindings
            // and executeBindings, which read and clear the flag under the same monitor.
            dirtyFlags = 1l;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The layout has no binding expressions to evaluate, so clearing the flag is all a
            // rebind does.
            this.dirtyFlags = 0;
        }
    }
    static {
        // Filled at class load, before any constructor reads it. Slot 0, the root FrameLayout, has
        // no entry here.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.id_header_bg, 1);
        viewIds.put(R.id.id_image, 2);
        viewIds.put(R.id.id_title, 3);
        viewIds.put(R.id.id_copyright, 4);
        viewIds.put(R.id.id_review_star, 5);
        viewIds.put(R.id.id_writer_layout, 6);
        viewIds.put(R.id.id_author_label, 7);
        viewIds.put(R.id.id_author, 8);
        viewIds.put(R.id.id_reader_label, 9);
        viewIds.put(R.id.id_reader, 10);
        viewIds.put(R.id.id_button_layout, 11);
        viewIds.put(R.id.id_free_play_layout, 12);
        viewIds.put(R.id.id_free_play_img, 13);
        viewIds.put(R.id.id_subscribe_layout, 14);
        viewIds.put(R.id.id_subscribe_img, 15);
        viewIds.put(R.id.id_subscribe_text, 16);
        viewIds.put(R.id.id_like_layout, 17);
        viewIds.put(R.id.id_like_img, 18);
        viewIds.put(R.id.id_ticket_layout, 19);
        viewIds.put(R.id.id_ticket_label, 20);
        viewIds.put(R.id.id_ticket_btn, 21);
        viewIds.put(R.id.id_ticket_btn_text, 22);
        viewIds.put(R.id.id_ticket_list, 23);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so any id is ignored yet reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
