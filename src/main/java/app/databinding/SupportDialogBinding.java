/*
 * Binds a dialog layout that offers regular and free support options onto TextViewsBinding.
 * mapBindings fills six slots: the ConstraintLayout root at 0 and five text views mapped by id at
 * 1 to 5. The constructor passes those five in the parent's parameter order. No variables are
 * bound, so the dirty word only marks that a rebind was requested, and executeBindings resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SupportDialogBinding extends TextViewsBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	private final ConstraintLayout root;
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.id_regular_support, 1);
		viewsWithIds.put(R.id.id_free_support, 2);
		viewsWithIds.put(R.id.id_regular_support_description, 3);
		viewsWithIds.put(R.id.id_free_support_description, 4);
		viewsWithIds.put(R.id.id_cancel, 5);
	}

	public SupportDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// 6 is the highest mapped index, 5, plus one, with slot 0 left for the root.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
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

	private SupportDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The parent's order is cancel (5), free support (2), its description (4), regular support
		// (1), then its description (3); all five must be TextViews or the casts throw.
		super(bindingComponent, view, 0, (android.widget.TextView)bindings[5],
				(android.widget.TextView)bindings[2],
				(android.widget.TextView)bindings[4],
				(android.widget.TextView)bindings[1],
				(android.widget.TextView)bindings[3]);
		this.root = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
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
