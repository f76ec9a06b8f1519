/*
 * A binding base for an item with two TextViews, plus static inflate helpers that build it from
 * one fixed layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class NoticeListItemBinding2 extends ViewDataBinding {
    public final TextView captionText;
    public final TextView valueText;

    protected NoticeListItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            TextView captionText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captionText = captionText;
        this.valueText = valueText;
    }

    public static NoticeListItemBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Uses the globally set default DataBindingComponent, so callers need not supply one.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NoticeListItemBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // The cast succeeds only if that layout's binding class extends this type; otherwise a
        // ClassCastException is thrown here.
        return (NoticeListItemBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_magazine_bottom_tab_notice_list_item_parent, parent, attachToParent, component);
    }
}
