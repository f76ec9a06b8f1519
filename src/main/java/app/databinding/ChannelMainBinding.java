/*
 * Binds a channel screen layout by having ViewDataBinding.mapBindings find its views once, in a
 * 30-slot array, and passing them to MainTabsBinding in that class's parameter order. One slot
 * holds the binding of an included header layout. Each pending check, invalidation, execution and
 * lifecycle-owner change here runs on this binding and then on the header, so the two act as one
 * unit. No variables or observable fields are bound, so a binding pass only clears the dirty word.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.quavalio.podbbang.module.ui.pager.SwipeDisabledViewPager;

/**
 * Binding over 30 indexed views with one included layout. Pending state, invalidation, execution
 * and the lifecycle owner are all passed on to headerContent.
 */
public class ChannelMainBinding extends MainTabsBinding {

	/**
	 * Tells mapBindings which of the 30 slots hosts an included layout and which layout resource
	 * it expects there.
	 */
	private static final ViewDataBinding.IncludedLayouts includes;
	/**
	 * Maps view ids to slots 3 to 29; slots 0 and 1 are not matched by id, and slot 2 is filled
	 * from the include table.
	 */
	private static final SparseIntArray viewsWithIds;
	private final FrameLayout root;
	private final LinearLayout contentLayout;
	/**
	 * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
	 * executeBindings.
	 */
	private long dirtyFlags = -1;

	static {
		// the header layout is included inside view 1 and bound at index 2
		includes = new ViewDataBinding.IncludedLayouts(30);
		includes.setIncludes(1, new String[]{"audiobook_header_view"},new int[]{2}, new int[]{com.quavalio.podbbang.R.layout.audiobook_header_view});
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_root_background, 3);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_root_image, 4);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_title_layout, 5);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_back, 6);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_back_image, 7);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_count_layout, 8);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_count, 9);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_push, 10);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_push_image, 11);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_share, 12);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_share_image, 13);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_refresh, 14);
		viewsWithIds.put(com.quavalio.podbbang.R.id.appbar, 15);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_tab, 16);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_info_tab, 17);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_list_tab, 18);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_view_pager, 19);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_channel_loading_progress, 20);
		viewsWithIds.put(com.quavalio.podbbang.R.id.rl_hidden_title, 21);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_hidden_title_bg, 22);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_back_hidden, 23);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_hidden_title, 24);
		viewsWithIds.put(com.quavalio.podbbang.R.id.iv_hidden_title_castThumbnail, 25);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_hidden_title_text, 26);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_push_hidden, 27);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_push_image_hidden, 28);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_share_hidden, 29);
	}

	public ChannelMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// Passes a 30-element array whose indices match the static tables; any slot the inflated
		// layout lacks stays null.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 30, includes, viewsWithIds));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Cleared under the same lock that invalidateAll uses to set the flag.
			this.dirtyFlags = 0;
		}
		// Runs the header's pending bindings synchronously inside this pass, so the header is
		// current whenever this pass has run.
		ViewDataBinding.executeBindingsOn(headerContent);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (!(dirtyFlags == 0)) {
				return true;
			}
		}
		// Checked outside this binding's lock, so a pending header keeps this binding reported as
		// pending even after its own word is zero.
		if (headerContent.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value marks this binding dirty; executeBindings never reads which bit is
			// set and only resets it to zero.
			dirtyFlags = 2;
		}
		// The header is invalidated before requestRebind, so the scheduled pass also finds work in
		// the header when it calls executeBindingsOn on it.
		headerContent.invalidateAll();
		requestRebind();
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		headerContent.setLifecycleOwner(lifecycleOwner);
	}

	private ChannelMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The 1 is the parent's local field count. The view arguments follow the parent's
		// parameters rather than slot order: the AppBarLayout from slot 15 comes first and the
		// header binding from slot 2 comes second.
		super(bindingComponent, view, 1, (AppBarLayout)bindings[15],
				(EpisodeDetailBinding)bindings[2],
				(LinearLayout)bindings[6],
				(LinearLayout)bindings[23],
				(ImageView)bindings[7],
				(ProgressBar)bindings[20],
				(TextView)bindings[9],
				(FrameLayout)bindings[8],
				(LinearLayout)bindings[24],
				(LinearLayout)bindings[22],
				(TextView)bindings[26],
				(TabItem)bindings[17],
				(TabItem)bindings[18],
				(LinearLayout)bindings[10],
				(LinearLayout)bindings[27],
				(ImageView)bindings[11],
				(ImageView)bindings[28],
				(SwipeRefreshLayout)bindings[14],
				(FrameLayout)bindings[3],
				(ImageView)bindings[4],
				(LinearLayout)bindings[12],
				(LinearLayout)bindings[29],
				(ImageView)bindings[13],
				(TabLayout)bindings[16],
				(ConstraintLayout)bindings[5],
				(SwipeDisabledViewPager)bindings[19],
				(ImageView)bindings[25],
				(FrameLayout)bindings[21]);
		// Registers the header as a child of this binding.
		setContainedBinding(this.headerContent);
		this.root = (FrameLayout)bindings[0];
		// Clears the tag that mapBindings used to locate this view; the same is done for
		// contentLayout below.
		this.root.setTag(null);
		this.contentLayout = (LinearLayout)bindings[1];
		this.contentLayout.setTag(null);
		setRootTag(view);
		// Marks this binding and the header dirty and schedules the first binding pass.
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// The layout declares no variables, so every id is reported as set and nothing is stored.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so every change notification is reported as
		// unhandled.
		switch (localFieldId) {
		}
		return false;
	}
}
