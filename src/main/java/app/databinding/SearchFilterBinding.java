/*
 * Exposes the eighteen views of a filter layout as public final fields, including text inputs,
 * check boxes, radio buttons, a ScrollView, a FrameLayout and several LinearLayouts. A concrete
 * subclass finds the views and passes them to the protected constructor. That constructor forwards
 * the binding component, root and observed-field count to ViewDataBinding and stores each view
 * once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class SearchFilterBinding extends ViewDataBinding {
	public final LinearLayout headerLayout;
	public final LinearLayout bodyLayout;
	public final AppCompatEditText searchInput;
	public final TextView titleText;
	public final LinearLayout optionLayout;
	public final TextView resetText;
	public final LinearLayout dateLayout;
	public final LinearLayout priceLayout;
	public final AppCompatCheckBox onlyFreeCheck;
	public final AppCompatCheckBox soldOutCheck;
	public final FrameLayout progressFrame;
	public final AppCompatEditText keywordInput;
	public final TextView countText;
	public final AppCompatRadioButton sortLatestRadio;
	public final AppCompatRadioButton sortPopularRadio;
	public final ScrollView filterScroll;
	public final TextView emptyText;
	public final LinearLayout footerLayout;

	/**
	 * Parameters are matched only by position, and many share a type (six LinearLayouts, four
	 * TextViews). A subclass that swaps two of them, such as dateLayout and priceLayout, still
	 * compiles but stores the views under the wrong names.
	 */
	protected SearchFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout headerLayout,
	                              LinearLayout bodyLayout, AppCompatEditText searchInput, TextView titleText,
	                              LinearLayout optionLayout, TextView resetText, LinearLayout dateLayout,
	                              LinearLayout priceLayout, AppCompatCheckBox onlyFreeCheck,
	                              AppCompatCheckBox soldOutCheck, FrameLayout progressFrame,
	                              AppCompatEditText keywordInput, TextView countText,
	                              AppCompatRadioButton sortLatestRadio, AppCompatRadioButton sortPopularRadio,
	                              ScrollView filterScroll, TextView emptyText, LinearLayout footerLayout) {
		// Every field is final, so these references cannot change after construction; a view later
		// swapped into the layout is not reflected here.
		super(_bindingComponent, _root, _localFieldCount);
		this.headerLayout = headerLayout;
		this.bodyLayout = bodyLayout;
		this.searchInput = searchInput;
		this.titleText = titleText;
		this.optionLayout = optionLayout;
		this.resetText = resetText;
		this.dateLayout = dateLayout;
		this.priceLayout = priceLayout;
		this.onlyFreeCheck = onlyFreeCheck;
		this.soldOutCheck = soldOutCheck;
		this.progressFrame = progressFrame;
		this.keywordInput = keywordInput;
		this.countText = countText;
		this.sortLatestRadio = sortLatestRadio;
		this.sortPopularRadio = sortPopularRadio;
		this.filterScroll = filterScroll;
		this.emptyText = emptyText;
		this.footerLayout = footerLayout;
	}
}
