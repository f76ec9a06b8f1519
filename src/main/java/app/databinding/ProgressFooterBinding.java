/*
 * Binds a ProgressBar, a TextView and a Space under a ConstraintLayout root, with no variables to
 * bind. mapBindings fills a 4-slot array; slots 1 to 3 go to the superclass and the root is kept
 * here. The final invalidateAll schedules a rebind that only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class ProgressFooterBinding extends LoadingBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.id_progress, 1);
		sViewsWithIds.put(R.id.id_last, 2);
		sViewsWithIds.put(R.id.id_space, 3);
	}

	// views
	private final ConstraintLayout rootLayout;

	public ProgressFooterBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private ProgressFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Superclass order: slot 2 (the id_last text), then slot 1 (the progress bar), then slot 3
		// (the space).
		super(bindingComponent, root, 0
				, (TextView) bindings[2]
				, (ProgressBar) bindings[1]
				, (Space) bindings[3]
		);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);


		setRootTag(root);
		// Sets the flag to 1; hasPendingBindings stays true until executeBindings runs.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Empty switch: nothing is observed, so the result is always false.
		switch (localFieldId) {
		}
		return false;
	}
}
