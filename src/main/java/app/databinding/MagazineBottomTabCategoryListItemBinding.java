/*
 * Declares the shared view fields of a list item that holds three WebView and CardView pairs plus
 * title, subtitle and count texts in a ConstraintLayout. inflate produces the concrete binding.
 * The three-argument form uses DataBindingUtil's default component and defers to the four-argument
 * form. That form inflates the layout through ViewDataBinding.inflateInternal and casts the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

/**
 * 매거진 카테고리의 한 줄 아이템 바인딩이다.
 */
public abstract class MagazineBottomTabCategoryListItemBinding extends ViewDataBinding {
	public final WebView firstWebView;
	public final CardView firstCard;
	public final WebView secondWebView;
	public final CardView secondCard;
	public final WebView thirdWebView;
	public final CardView thirdCard;
	public final TextView titleText;
	public final TextView subtitleText;
	public final TextView countText;
	public final ConstraintLayout rootLayout;

	/**
	 * Stores the views a concrete subclass has already found; _localFieldCount goes to
	 * ViewDataBinding as the number of observed fields.
	 */
	protected MagazineBottomTabCategoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                                                   WebView firstWebView, CardView firstCard, WebView secondWebView,
	                                                   CardView secondCard, WebView thirdWebView, CardView thirdCard,
	                                                   TextView titleText, TextView subtitleText, TextView countText,
	                                                   ConstraintLayout rootLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.firstWebView = firstWebView;
		this.firstCard = firstCard;
		this.secondWebView = secondWebView;
		this.secondCard = secondCard;
		this.thirdWebView = thirdWebView;
		this.thirdCard = thirdCard;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.countText = countText;
		this.rootLayout = rootLayout;
	}

	public static MagazineBottomTabCategoryListItemBinding inflate(LayoutInflater inflater, ViewGroup container,
	                                                               boolean attachToContainer) {
		// Uses the default component so callers need not supply one; passing a component directly
		// goes through the deprecated overload.
		return inflate(inflater, container, attachToContainer, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * 매거진 탭 아이템 바인딩을 inflate한다.
	 *
	 * @param inflater        뷰 inflater
	 * @param container       부모 컨테이너
	 * @param attachToContainer 컨테이너 연결 여부
	 * @param component       바인딩 컴포넌트
	 * @return 바인딩 인스턴스
	 */
	@Deprecated
	public static MagazineBottomTabCategoryListItemBinding inflate(LayoutInflater inflater, ViewGroup container,
	                                                               boolean attachToContainer, Object component) {
		// attachToContainer decides whether the inflated root is added to container; the cast
		// holds only if the binding registered for this layout extends this class.
		return (MagazineBottomTabCategoryListItemBinding) ViewDataBinding
				.inflateInternal(inflater,
						R.layout.fragment_magazine_bottom_tab_category_list_item, container, attachToContainer,
						component);
	}
}
