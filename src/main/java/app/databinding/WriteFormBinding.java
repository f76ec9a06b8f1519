/*
 * Holds the views of a write form: a frame container, a scrollable area, content and memo edit
 * fields, title, category, date, count, name, email, phone and hint texts, and option and bottom
 * layouts. A subclass passes the views to the protected constructor, which gives ViewDataBinding
 * the root and field count before storing each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WriteFormBinding extends ViewDataBinding {

    // views

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView titleText;
    /**
     * contentEdit and memoEdit are the only EditTexts here, in the third and last constructor
     * positions; every other text holder is a read-only TextView.
     */
    @NonNull
    public final EditText contentEdit;
    @NonNull
    public final TextView categoryLabel;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final LinearLayout optionLayout;
    /**
     * A plain ScrollView, unlike the NestedScrollView in ArticleDetailBinding, so it does not take
     * part in nested scrolling.
     */
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final EditText memoEdit;

    protected WriteFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , TextView titleText
        , EditText contentEdit
        , TextView categoryLabel
        , TextView dateText
        , TextView countText
        , TextView nameText
        , TextView emailText
        , TextView phoneText, TextView hintText
        , LinearLayout optionLayout
        , ScrollView scrollContainer
        , LinearLayout bottomLayout
        , EditText memoEdit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.contentEdit = contentEdit;
        this.categoryLabel = categoryLabel;
        this.dateText = dateText;
        this.countText = countText;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.hintText = hintText;
        this.optionLayout = optionLayout;
        this.scrollContainer = scrollContainer;
        this.bottomLayout = bottomLayout;
        this.memoEdit = memoEdit;
    }

}
