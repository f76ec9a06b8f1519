/*
 * Binds a subscription-alert settings layout onto RecyclerListBinding4 using four slots: the outer
 * LinearLayout at 0, and a close control, a switch and a list mapped by id at 1 to 3. This class
 * keeps no root field of its own: slot 0 goes straight to the parent, and a tag is cleared through
 * the parent's listLayout field. With no variables, the dirty word only records that a rebind was
 * requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public class SettingSubscribeAlertBinding extends RecyclerListBinding4 {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.id_setting_subscribe_alert_close, 1);
		viewsWithIds.put(R.id.id_setting_subscribe_alert_switch, 2);
		viewsWithIds.put(R.id.id_setting_subscribe_alert_list, 3);
	}

	public SettingSubscribeAlertBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// 4 is the highest mapped index, 3, plus one, with slot 0 left for the outer layout.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includes, viewsWithIds));
	}

	/**
	 * Starts at -1 so the binding reports pending work until its first pass.
	 */
	private long dirtyFlags = -1;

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

	private SettingSubscribeAlertBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The parent's parameter order is root (0), close (1), list (3), then switch (2); slot 2
		// is cast to ImageView.
		super(bindingComponent, view, 0, (android.widget.LinearLayout)bindings[0],
				(android.widget.FrameLayout)bindings[1],
				(com.quavalio.podbbang.module.ui.SafeRecyclerView)bindings[3],
				(android.widget.ImageView)bindings[2]);
		// Clears the tag on the view held in the parent's listLayout field.
		this.listLayout.setTag(null);
		setRootTag(view);
		// Marks the binding dirty and schedules the first pass.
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
