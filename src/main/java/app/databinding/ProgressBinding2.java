/*
 * Binds a small footer layout onto PagingFooterBinding. mapBindings fills two slots: the
 * ConstraintLayout root at 0 and one id-mapped progress container at 1. With no variables,
 * executeBindings only clears the dirty word that the constructor's invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ProgressBinding2 extends PagingFooterBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	private final ConstraintLayout root;
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.id_progress, 1);
	}

	public ProgressBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Two slots: 0 for the root and 1 for id_progress.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includes, viewsWithIds));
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

	private ProgressBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// Slot 1 is cast to FrameLayout, so the view carrying id_progress must be a FrameLayout or
		// construction throws ClassCastException.
		super(bindingComponent, view, 0, (android.widget.FrameLayout)bindings[1]);
		this.root = (androidx.constraintlayout.widget.ConstraintLayout)bindings[0];
		// Clears the tag that mapBindings used to find the root.
		this.root.setTag(null);
		setRootTag(view);
		// Schedules the first pass; hasPendingBindings stays true until it runs.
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
