/*
 * Binds a profile editing screen. mapBindings fills 18 slots, with slots 6 to 17 found by id, and
 * the constructor passes thirteen views to ReplyWriteBinding in that class's parameter order. Slot
 * 0 goes to the parent, slot 1 is kept as this class's root, and slots 2 to 5 each hold an
 * included layout that is bound separately through RootViewBinding and kept privately. With no
 * variables, the dirty word only records that a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class ProfileModifyBinding extends ReplyWriteBinding {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	private static final SparseIntArray viewsWithIds;
	private final LinearLayout root;
	/**
	 * Each of the four include fields is null when mapBindings left its slot empty.
	 */
	private final RootViewBinding firstInclude;
	private final RootViewBinding secondInclude;
	private final RootViewBinding thirdInclude;
	private final RootViewBinding fourthInclude;
	/**
	 * -1 keeps the binding reported as pending until its first pass.
	 */
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_back, 6);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_back_image, 7);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_modify_profile_img_root, 8);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_modify_profile_img, 9);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_id_label, 10);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_login_type, 11);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_id, 12);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_nickname, 13);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_nickname_modify, 14);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_phone, 15);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_user_do_auth, 16);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_delete_account, 17);
	}

	public ProfileModifyBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// 18 is the highest mapped index, 17, plus one; slots 0 to 5 are not matched by id.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, includes, viewsWithIds));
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

	private ProfileModifyBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The arguments follow the parent's parameter order: slot 0 is the sixth argument and slot
		// 17 (id_delete_account) is the third, cast to ConstraintLayout.
		super(bindingComponent, view, 0, (android.widget.LinearLayout)bindings[6],
				(android.widget.ImageView)bindings[7],
				(androidx.constraintlayout.widget.ConstraintLayout)bindings[17],
				(com.quavalio.podbbang.module.ui.image.CircleImageProfileView)bindings[9],
				(android.widget.FrameLayout)bindings[8],
				(android.widget.LinearLayout)bindings[0],
				(android.widget.TextView)bindings[16],
				(android.widget.TextView)bindings[12],
				(android.widget.TextView)bindings[10],
				(android.widget.ImageView)bindings[11],
				(android.widget.EditText)bindings[13],
				(android.widget.TextView)bindings[14],
				(android.widget.TextView)bindings[15]);
		// Clears the tag on the view held in the parent's commentLayout field.
		this.commentLayout.setTag(null);
		// Slot 1 is kept here as the root; it is a different view from slot 0, which went to the
		// parent.
		this.root = (android.widget.LinearLayout)bindings[1];
		this.root.setTag(null);
		// included layouts are bound directly from their views when present
		Object child = bindings[2];
		this.firstInclude = child != null ? RootViewBinding.bind((View)child) : null;
		child = bindings[3];
		this.secondInclude = child != null ? RootViewBinding.bind((View)child) : null;
		child = bindings[4];
		this.thirdInclude = child != null ? RootViewBinding.bind((View)child) : null;
		child = bindings[5];
		this.fourthInclude = child != null ? RootViewBinding.bind((View)child) : null;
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
