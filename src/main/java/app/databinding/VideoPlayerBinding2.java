/*
 * Binds a video player layout built around a Media3 PlayerView, with a thumbnail, a dim view,
 * play, full and mute controls, and an inner ConstraintLayout under a LinearLayout root. The
 * constructor casts the nine mapped slots into VideoPlayerBinding's fields, keeps the outer root
 * itself, and schedules a pass. That pass only clears the dirty flag, so playback and control
 * state are driven entirely by callers through the fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import com.quavalio.podbbang.R;

public class VideoPlayerBinding2 extends VideoPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // id_root maps to slot 1, an inner layout; the actual root view sits in slot 0, which
        // mapBindings fills without an id entry.
        VIEW_ID_MAP.put(R.id.id_root, 1);
        VIEW_ID_MAP.put(R.id.id_video, 2);
        VIEW_ID_MAP.put(R.id.id_thumbnail, 3);
        VIEW_ID_MAP.put(R.id.id_dim, 4);
        VIEW_ID_MAP.put(R.id.id_play, 5);
        VIEW_ID_MAP.put(R.id.id_full, 6);
        VIEW_ID_MAP.put(R.id.id_mute, 7);
        VIEW_ID_MAP.put(R.id.id_mute_image, 8);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public VideoPlayerBinding2(DataBindingComponent bindingComponent, View view) {
        // 9 slots: the root plus the eight mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, INCLUDES, VIEW_ID_MAP));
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

    private VideoPlayerBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The order follows the base constructor: slots 4, 6, 7, 8, 5, 1, 3 and finally the
        // PlayerView at 2.
        super(bindingComponent, view, 0
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[3]
                , (PlayerView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the plain tag on the outer root once it has been located.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last so every field is assigned before the first scheduled pass.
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
