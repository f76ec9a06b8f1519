/*
 * Binds a curation section layout of five slots: the root, a header at slot 1, and a title, a
 * subtitle and a list found by id. The header is not in an includes table, so the constructor
 * binds it separately through RootViewBinding2 and keeps it privately. With no variables, the
 * dirty word only records that a rebind was requested, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class CurationBinding extends MagazineCurationBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	private final LinearLayout root;
	/**
	 * Null when mapBindings left slot 1 empty.
	 */
	private final RootViewBinding2 headerBinding;
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_curation_title, 2);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_curation_sub_title, 3);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_curation_list, 4);
	}

	public CurationBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Five slots: 0 for the root, 1 for the header, and 2 to 4 from viewsWithIds.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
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

	private CurationBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The parent takes the list, the subtitle and then the title, which is the reverse of slot
		// order.
		super(bindingComponent, view, 0, (com.quavalio.podbbang.module.ui.SafeRecyclerView)bindings[4],
				(android.widget.TextView)bindings[3],
				(android.widget.TextView)bindings[2]);
		// the included header layout is bound directly from its view when present
		Object child = bindings[1];
		// Without the null check, an empty slot 1 would make the cast and the bind call fail
		// during construction.
		this.headerBinding = child != null ? RootViewBinding2.bind((View)child) : null;
		this.root = (android.widget.LinearLayout)bindings[0];
		this.root.setTag(null);
		setRootTag(view);
		// Schedules the first pass; until it runs, hasPendingBindings stays true.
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
