/*
 * Binds a recommended-podcast item, an image, a title and a comment text inside a LinearLayout
 * root, to RecommendItemBinding. mapBindings gathers four slots and the private constructor passes
 * all of them, root included, to the superclass, so this class keeps no root field of its own. No
 * data is bound, so rebinding only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class RecommendPodCastItemBinding extends RecommendItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIndexes = new SparseIntArray();
    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.id_recommend_pod_cast_img, 1);
        viewIndexes.put(R.id.id_recommend_pod_title, 2);
        viewIndexes.put(R.id.id_recommend_pod_comment, 3);
    }

    public RecommendPodCastItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the image, title and comment views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private RecommendPodCastItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters: image (1), comment (3), root (0), title (2).
        super(bindingComponent,  root, 0,
                (ImageView) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[0],
                (TextView) bindings[2]);
        // rootLayout is a superclass field; its plain tag is cleared before setRootTag records
        // this binding on root.
        this.rootLayout.setTag(null);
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
