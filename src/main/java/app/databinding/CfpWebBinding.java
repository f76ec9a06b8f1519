/*
 * Binds a FrameLayout screen to the fields of WebPageBinding: a WebView, a splash layout with an
 * image and two animated count texts, a badge description and a progress bar. mapBindings fills a
 * 9-slot array, with slot 0 the root FrameLayout and slots 1 to 8 the ids in viewsWithIds. The
 * private constructor casts each slot to its widget type, in the order the parent constructor
 * takes them. dirtyFlags is the only state; the layout declares no variables, so a rebind has
 * nothing to set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daasuu.cat.CountAnimationTextView;
import com.quavalio.podbbang.R;

public class CfpWebBinding extends WebPageBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    private final FrameLayout rootFrame;
    private long dirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.id_cfp_webview, 1);
        viewsWithIds.put(R.id.id_splash_layout, 2);
        viewsWithIds.put(R.id.id_image, 3);
        viewsWithIds.put(R.id.id_count_layout, 4);
        viewsWithIds.put(R.id.id_cast_count, 5);
        viewsWithIds.put(R.id.id_episode_count, 6);
        viewsWithIds.put(R.id.id_badge_description, 7);
        viewsWithIds.put(R.id.id_progressBar, 8);
    }

    public CfpWebBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight mapped ids. If a layout view's type differs from the
        // type expected for its slot, the cast in the private constructor throws
        // ClassCastException.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private CfpWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[7], (CountAnimationTextView) bindings[5], (WebView) bindings[1], (ConstraintLayout) bindings[4], (CountAnimationTextView) bindings[6], (ImageView) bindings[3], (ProgressBar) bindings[8], (FrameLayout) bindings[2]);
        this.dirtyFlags = -1;
        this.rootFrame = (FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag records this binding on the
        // root view so the library can find it from that view.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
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
}
