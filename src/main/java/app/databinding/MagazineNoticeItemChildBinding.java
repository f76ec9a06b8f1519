/*
 * Declares the view fields for a notice list item child layout and offers static inflate helpers.
 * inflate uses the default DataBindingComponent and delegates to inflateWithComponent, which
 * inflates the layout through ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class MagazineNoticeItemChildBinding extends ViewDataBinding {

    // XML의 id에 맞춰 필드 선언
    public final TextView noticeText;
    public final ConstraintLayout itemLayout;

    /**
     * Stores the notice text and item container after the base binding is set up; localFieldCount
     * is the number of observed fields a subclass tracks.
     */
    protected MagazineNoticeItemChildBinding(Object component, View root, int localFieldCount,
                                             TextView noticeText, ConstraintLayout itemLayout) {
        super(component, root, localFieldCount);
        this.noticeText = noticeText;
        this.itemLayout = itemLayout;
    }

    /**
     * When attachToParent is true the inflated root is added to parent; otherwise parent only
     * supplies layout parameters.
     */
    public static MagazineNoticeItemChildBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MagazineNoticeItemChildBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // The cast holds only if the binding created for this layout is this type or a subclass;
        // otherwise a ClassCastException is thrown.
        return (MagazineNoticeItemChildBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_magazine_bottom_tab_notice_list_item_child, parent, attachToParent, component);
    }
}
