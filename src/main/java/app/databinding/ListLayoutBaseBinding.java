/*
 * Abstract holder that exposes fifteen views of a list-item layout as public final fields on top
 * of ViewDataBinding. A subclass finds the views and passes them to the constructor, which stores
 * each one unchanged; no binding logic lives here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListLayoutBaseBinding extends ViewDataBinding {

	public final android.widget.TextView firstText, secondText;
	public final android.widget.LinearLayout firstLayout, headerLayout, footerLayout, likeLayout;
	public final android.widget.LinearLayout hateLayout, supportLayout, replyLayout, writeLayout;
	public final android.widget.LinearLayout pinLayout, moreLayout, extraLayout;
	public final android.widget.TextView countText, titleText;

	protected ListLayoutBaseBinding(Object bindingComponent, View root_view, int localFieldCount, android.widget.TextView
			firstText, android.widget.TextView secondText, android.widget.LinearLayout firstLayout,
			android.widget.LinearLayout headerLayout, android.widget.LinearLayout footerLayout,
			android.widget.LinearLayout likeLayout, android.widget.LinearLayout hateLayout,
			android.widget.TextView countText, android.widget.LinearLayout supportLayout,
			android.widget.LinearLayout replyLayout, android.widget.TextView titleText,
			android.widget.LinearLayout writeLayout, android.widget.LinearLayout pinLayout,
			android.widget.LinearLayout moreLayout, android.widget.LinearLayout extraLayout) {
		// The parameter order interleaves countText and titleText among the layouts and does not
		// match the field declaration order, so subclasses must follow the parameter list when
		// passing views.
		super(bindingComponent, root_view, localFieldCount);
		this.firstText = firstText;
		this.secondText = secondText;
		this.firstLayout = firstLayout;
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
		this.likeLayout = likeLayout;
		this.hateLayout = hateLayout;
		this.countText = countText;
		this.supportLayout = supportLayout;
		this.replyLayout = replyLayout;
		this.titleText = titleText;
		this.writeLayout = writeLayout;
		this.pinLayout = pinLayout;
		this.moreLayout = moreLayout;
		this.extraLayout = extraLayout;
	}

}
