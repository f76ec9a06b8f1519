/*
 * Holds the title, date and content text views of a notice list row, from
 * R.layout.new_notice_list_item, in public final fields set by the protected constructor. The
 * three-argument inflate supplies the default binding component and defers to the deprecated
 * four-argument overload, which calls inflateInternal with the layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.R;

public abstract class NoticeListItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView contentText;

    protected NoticeListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView dateText, TextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.dateText = dateText;
        this.contentText = contentText;
    }

    /**
     * With attachToParent false, adding the row is left to the caller, and parent is used only for
     * layout parameters.
     */
    @NonNull
    public static NoticeListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NoticeListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(layoutInflater, R.layout.new_notice_list_item, parent, attachToParent, component);
    }

}
