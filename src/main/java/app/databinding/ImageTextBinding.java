/*
 * Binds a two-view item layout, an image and a text, onto CategoryItemBinding. mapBindings fills
 * three slots with the root at 0, and the constructor passes slots 1 and 2 in the parent's
 * parameter order. With no variables, the dirty word only marks whether a rebind was requested,
 * and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ImageTextBinding extends CategoryItemBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	private final LinearLayout root;
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.id_image, 1);
		viewsWithIds.put(R.id.id_text, 2);
	}

	public ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// 3 is one more than the highest mapped index, 2, with slot 0 left for the root.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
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
			// True from the initial -1 until the first pass, and again after each invalidateAll.
			return !(dirtyFlags == 0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1;
		}
		requestRebind();
	}

	private ImageTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 0, (android.widget.ImageView)bindings[1],
				(android.widget.TextView)bindings[2]);
		this.root = (android.widget.LinearLayout)bindings[0];
		// Clears the tag that mapBindings used to find the root.
		this.root.setTag(null);
		setRootTag(view);
		// Schedules the first binding pass.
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
