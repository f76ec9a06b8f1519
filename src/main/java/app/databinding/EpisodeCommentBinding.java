/*
 * Binds an episode comment row by locating twenty views by id and handing them to the
 * MyReplyItemBinding fields, while keeping the root locally. Construction runs mapBindings over
 * the view tree, casts each array slot to its view type, tags the root with this binding, then
 * calls invalidateAll so one binding pass is scheduled. That pass, executeBindings, sets nothing
 * on the views and only clears the dirty flag. View state therefore comes from the layout or from
 * callers using the public fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class EpisodeCommentBinding extends MyReplyItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so the ids take slots 1 to 20 and the array size passed below is 21.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.id_title_layout, 1);
        VIEW_ID_MAP.put(R.id.id_cast_title, 2);
        VIEW_ID_MAP.put(R.id.id_badge_layout, 3);
        VIEW_ID_MAP.put(R.id.id_badge_text, 4);
        VIEW_ID_MAP.put(R.id.id_date, 5);
        VIEW_ID_MAP.put(R.id.id_regular_support_layout, 6);
        VIEW_ID_MAP.put(R.id.id_regular_support_comment, 7);
        VIEW_ID_MAP.put(R.id.id_playlist_support_layout, 8);
        VIEW_ID_MAP.put(R.id.id_playlist_support_title, 9);
        VIEW_ID_MAP.put(R.id.id_playlist_support_description, 10);
        VIEW_ID_MAP.put(R.id.id_blinded, 11);
        VIEW_ID_MAP.put(R.id.id_episode_support_layout, 12);
        VIEW_ID_MAP.put(R.id.id_episode_support_episode_title, 13);
        VIEW_ID_MAP.put(R.id.id_episode_support_cash, 14);
        VIEW_ID_MAP.put(R.id.id_comment_layout, 15);
        VIEW_ID_MAP.put(R.id.id_comment, 16);
        VIEW_ID_MAP.put(R.id.id_image_layout, 17);
        VIEW_ID_MAP.put(R.id.id_image, 18);
        VIEW_ID_MAP.put(R.id.id_episode_title_layout, 19);
        VIEW_ID_MAP.put(R.id.id_episode_title, 20);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts as -1L, with every bit set, so the binding counts as pending until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public EpisodeCommentBinding(DataBindingComponent bindingComponent, View view) {
        // The size 21 must be one more than the largest VIEW_ID_MAP index, 20; the filled array
        // goes straight to the private constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 21, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    protected void executeBindings() {
        // Every read and write of dirtyFlags takes this object's lock, so a flag set by
        // invalidateAll on one thread is not lost while a pass clears it.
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
        // requestRebind schedules executeBindings for later rather than running it now.
        requestRebind();
    }

    /**
     * The casts must match the view types in the layout, and the argument order follows the
     * MyReplyItemBinding constructor, not slot order; for example the first two arguments come
     * from slots 3 and 4. Swapping two slots of the same type would still compile but wire the
     * wrong view.
     */
    private EpisodeCommentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[11]
                , (TextView) bindings[2]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[15]
                , (TextView) bindings[5]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[20]
                , (LinearLayout) bindings[19]
                , (ImageView) bindings[18]
                , (FrameLayout) bindings[17]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the plain tag the layout left on the root now that mapBindings has located it.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        setRootTag(view);
        // Runs last so every field is assigned before a scheduled executeBindings can touch them.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is handled and false is returned for
        // every id.
        switch (localFieldId) {
        }
        return false;
    }
}
