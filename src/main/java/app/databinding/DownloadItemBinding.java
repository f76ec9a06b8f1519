/*
 * Binds a list row layout with eighteen views with ids under its root group: thumbnail, info,
 * progress, download and price sections with their text and image views, and a download progress
 * button. The views are handed to the superclass in slot order. Nothing is bound from variables,
 * so executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * The generated binding for holder_latest_item.
 */
public class DownloadItemBinding extends LatestItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 18 follow the order of the superclass constructor's parameters; slot 0 is the
     * root, so mapBindings is asked for 19 slots.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.id_thumbnail_layout, 1);
        viewsWithIds.put(R.id.id_thumbnail_image, 2);
        viewsWithIds.put(R.id.id_info_layout, 3);
        viewsWithIds.put(R.id.id_play_icon, 4);
        viewsWithIds.put(R.id.id_progress_layout, 5);
        viewsWithIds.put(R.id.id_title_text, 6);
        viewsWithIds.put(R.id.id_duration_text, 7);
        viewsWithIds.put(R.id.id_date_text, 8);
        viewsWithIds.put(R.id.id_count_text, 9);
        viewsWithIds.put(R.id.id_more_button_image, 10);
        viewsWithIds.put(R.id.id_download_layout, 11);
        viewsWithIds.put(R.id.id_download_progress, 12);
        viewsWithIds.put(R.id.id_download_text, 13);
        viewsWithIds.put(R.id.id_status_text, 14);
        viewsWithIds.put(R.id.id_size_text, 15);
        viewsWithIds.put(R.id.id_badge_image, 16);
        viewsWithIds.put(R.id.id_price_layout, 17);
        viewsWithIds.put(R.id.id_price_icon, 18);
    }

    private final android.view.ViewGroup mboundView0;
    /**
     * Starts with all bits set; the constructor's invalidateAll then lowers it to the single bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public DownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings finds the views under root and fills the array by the slot numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
    }

    private DownloadItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order and casts must match the slots: slot 12 is cast to the download progress
        // button, and a view of another type at any slot makes construction throw.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.github.abdularis.buttonprogress.DownloadButtonProgress) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
        );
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock the writers use, so a pending invalidate is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is answered as set, though nothing is stored.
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
        // Only the flag is reset; no view is written.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
