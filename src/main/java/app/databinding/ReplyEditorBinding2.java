/*
 * Binds the reply writing screen: an included fragment_reply_input_bottom layout plus profile,
 * follow and summary views, an edit box and an upload status text. This binding owns the contained
 * header binding, and invalidating, checking for pending work and executing all pass on to it. One
 * rebind of this screen therefore also refreshes the included layout. The screen holds no
 * variables of its own, so apart from that the methods only manage a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * The generated binding for fragment_reply_write.
 */
public class ReplyEditorBinding2 extends ProfileItemBinding {

    /**
     * Sized for 18 slots, like the binding array. setIncludes says the root, in slot 0, contains
     * one included fragment_reply_input_bottom whose binding goes in slot 1, which is why the
     * plain ids start at 2.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(18);
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        includes.setIncludes(0, new String[]{"fragment_reply_input_bottom"}, new int[]{1}, new int[]{R.layout.fragment_reply_input_bottom});
        viewsWithIds.put(R.id.id_name_text, 2);
        viewsWithIds.put(R.id.id_info_layout, 3);
        viewsWithIds.put(R.id.id_stats_layout, 4);
        viewsWithIds.put(R.id.id_input_edit, 5);
        viewsWithIds.put(R.id.id_loading_layout, 6);
        viewsWithIds.put(R.id.id_follow_text, 7);
        viewsWithIds.put(R.id.id_follower_count_text, 8);
        viewsWithIds.put(R.id.id_follow_layout, 9);
        viewsWithIds.put(R.id.id_profile_image, 10);
        viewsWithIds.put(R.id.id_badge_image, 11);
        viewsWithIds.put(R.id.id_arrow_image, 12);
        viewsWithIds.put(R.id.id_overlay_layout, 13);
        viewsWithIds.put(R.id.id_subscriber_text, 14);
        viewsWithIds.put(R.id.id_summary_text, 15);
        viewsWithIds.put(R.id.id_bottom_layout, 16);
        viewsWithIds.put(R.id.id_reply_editor_photo_uploading, 17);
    }

    private final android.view.ViewGroup mboundView0;
    private long mDirtyFlags = -1L;

    public ReplyEditorBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }

    private ReplyEditorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot. Slot 1 is cast to the included layout's binding
        // type rather than to a view.
        super(bindingComponent, root, 1
            , (TitleTextBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.quavalio.podbbang.module.ui.image.CircleImageProfileView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
        );
        // Links the header to this binding as its container, before invalidateAll reaches it
        // below.
        setContainedBinding(this.header);
        this.mboundView0 = (android.view.ViewGroup) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The header is invalidated too, so a full refresh covers both layouts.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the header still counts, so callers waiting on this binding also
        // wait on the included one.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // Runs the header's pending bindings in the same pass, after this binding's flag is
        // cleared.
        executeBindingsOn(header);
    }
}
