/*
 * Wraps a root view that must be a ConstraintLayout: bind rejects null with a
 * NullPointerException, and any other view type fails the cast.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRootBinding {
	private final ConstraintLayout rootView;

	private ConstraintRootBinding(ConstraintLayout rootView) {
		this.rootView = rootView;
	}

	public static ConstraintRootBinding bind(View view) {
		if (view == null) {
			throw new NullPointerException("rootView");
		}
		return new ConstraintRootBinding((ConstraintLayout) view);
	}
}
