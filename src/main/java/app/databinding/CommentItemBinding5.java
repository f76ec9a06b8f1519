/*
 * Binds a comment list-item layout that has no variables and no includes. mapBindings fills a
 * 34-slot array: the root LinearLayout is at slot 0 and the views found by id are at slots 1 to
 * 33. The private constructor then passes those 33 views to HolderReplyItemReplymentPinBinding in
 * that class's parameter order. The single dirty word only records that a rebind was requested,
 * because executeBindings has nothing to evaluate beyond clearing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public class CommentItemBinding5 extends HolderReplyItemReplymentPinBinding {

	/**
	 * Null because the layout embeds no included layouts.
	 */
	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Each entry ties a view id to its slot. Every index that the constructor casts must appear
	 * here and stay below the array size of 34; an index with no entry would leave that field
	 * null.
	 */
	private static final SparseIntArray viewsWithIds;
	private final LinearLayout root;
	/**
	 * -1 sets every bit, so a freshly built binding reports pending work until its first pass.
	 */
	private long dirtyFlags = -1;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_reply_divider, 1);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_re_comment_arrow, 2);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_layout, 3);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_profile_image, 4);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_badge, 5);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_nickname, 6);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_date, 7);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_option, 8);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_blinded, 9);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_layout, 10);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_episode_title, 11);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_support_cash, 12);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_layout, 13);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_regular_support_comment, 14);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_layout, 15);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_title, 16);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_playlist_support_description, 17);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_comment_layout, 18);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_comment, 19);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_image_layout, 20);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_image, 21);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_title_layout, 22);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_episode_title, 23);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_write_recomment, 24);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_like_layout, 25);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_like_count, 26);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_layout, 27);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_hate_count, 28);
		viewsWithIds.put(com.quavalio.podbbang.R.id.pinReplyCountLayout, 29);
		viewsWithIds.put(com.quavalio.podbbang.R.id.pinReplyArrow, 30);
		viewsWithIds.put(com.quavalio.podbbang.R.id.pinReplyCount, 31);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_report_button, 32);
		viewsWithIds.put(com.quavalio.podbbang.R.id.id_delete_button, 33);
	}

	public CommentItemBinding5(androidx.databinding.DataBindingComponent bindingComponent, View view) {
		// 34 is one more than the highest mapped index, 33, with slot 0 left for the root.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 34, includes, viewsWithIds));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Resetting to zero is the whole pass, because there are no expressions to evaluate.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True for -1 before the first pass and for 1 after invalidateAll; false only after
			// executeBindings has run.
			return !(dirtyFlags == 0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// requestRebind after setting the flag schedules the pass that clears it.
			dirtyFlags = 1;
		}
		requestRebind();
	}

	private CommentItemBinding5(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The arguments follow the parent's parameter order: slot 5 (id_badge) comes first and
		// slot 33 (id_delete_button) comes last. Swapping two arguments binds fields to the wrong
		// views, or throws ClassCastException if their types differ.
		super(bindingComponent, view, 0, (android.widget.ImageView)bindings[5],
				(android.widget.TextView)bindings[9],
				(android.widget.TextView)bindings[19],
				(android.widget.LinearLayout)bindings[18],
				(android.widget.TextView)bindings[7],
				(android.widget.TextView)bindings[12],
				(android.widget.TextView)bindings[11],
				(android.widget.LinearLayout)bindings[10],
				(android.widget.TextView)bindings[23],
				(android.widget.LinearLayout)bindings[22],
				(android.widget.TextView)bindings[28],
				(android.widget.LinearLayout)bindings[27],
				(android.widget.ImageView)bindings[21],
				(android.widget.FrameLayout)bindings[20],
				(android.widget.TextView)bindings[26],
				(android.widget.LinearLayout)bindings[25],
				(android.widget.TextView)bindings[6],
				(android.widget.LinearLayout)bindings[8],
				(android.widget.TextView)bindings[17],
				(android.widget.LinearLayout)bindings[15],
				(android.widget.TextView)bindings[16],
				(com.quavalio.podbbang.module.ui.image.CircleImageProfileView)bindings[4],
				(android.widget.LinearLayout)bindings[3],
				(android.widget.ImageView)bindings[2],
				(android.widget.TextView)bindings[14],
				(android.widget.LinearLayout)bindings[13],
				(android.view.View)bindings[1],
				(android.widget.LinearLayout)bindings[24],
				(android.widget.ImageView)bindings[30],
				(android.widget.TextView)bindings[31],
				(android.widget.LinearLayout)bindings[29],
				(android.widget.TextView)bindings[32],
				(android.widget.TextView)bindings[33]);
		this.root = (android.widget.LinearLayout)bindings[0];
		// Clears the tag that mapBindings used to find the root.
		this.root.setTag(null);
		// Attaches this binding to the root view so it can be looked up from that view later.
		setRootTag(view);
		// Marks the binding dirty and schedules the first pass.
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables exist, so any id is accepted and nothing is stored.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observed fields; the result is always false.
		switch (localFieldId) {
		}
		return false;
	}
}
