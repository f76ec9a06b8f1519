/*
 * Holds the views of a bookmark player panel along with two nested bindings for included layouts.
 * A concrete subclass finds the views and passes them to the protected constructor, which keeps
 * each one in a public final field. Nothing here inflates a layout or binds data.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavalio.podbbang.module.ui.seekbar.RangeSeekBar;
import com.quavalio.podbbang.screen.mainplayer.bookmark.BookmarkBar;

public abstract class PlayerBookmarkBinding extends ViewDataBinding {
    public final LinearLayout leftLayout;
    public final FrameLayout leftFrame;
    /**
     * This is a binding, not a view, so its views are reached through its own fields, as with
     * controlBinding.
     */
    public final ProgressInfoBinding playerBarBinding;
    public final ImageView leftIcon;
    public final LinearLayout rightLayout;
    public final TextView bottomText;
    public final BookmarkBar bookmarkBar;
    public final FrameLayout rangeFrame;
    public final TextView leftText;
    public final LinearLayout bottomLayout;
    public final FrameLayout bottomFrame;
    public final RangeSeekBar rangeSeekBar;
    public final ImageView bottomIcon;
    public final ImageView rightIcon;
    public final SeekBarLayoutBinding controlBinding;

    /**
     * Parameters come in a different order from the fields, and there are three LinearLayouts,
     * three FrameLayouts and three ImageViews, so a subclass that swaps two of the same type
     * compiles and stores the wrong view.
     */
    protected PlayerBookmarkBinding(Object _bindingComponent,
                                    View _root,
                                    int _localFieldCount,
                                    BookmarkBar bookmarkBar,
                                    ProgressInfoBinding playerBarBinding,
                                    LinearLayout leftLayout,
                                    FrameLayout leftFrame,
                                    ImageView leftIcon,
                                    TextView leftText,
                                    LinearLayout rightLayout,
                                    ImageView rightIcon,
                                    LinearLayout bottomLayout,
                                    FrameLayout bottomFrame,
                                    ImageView bottomIcon,
                                    TextView bottomText,
                                    FrameLayout rangeFrame,
                                    RangeSeekBar rangeSeekBar,
                                    SeekBarLayoutBinding controlBinding) {
        // The local field count sizes the base class's table of observable-field listeners; the
        // subclass passes its own value.
        super(_bindingComponent, _root, _localFieldCount);
        this.bookmarkBar = bookmarkBar;
        this.playerBarBinding = playerBarBinding;
        this.leftLayout = leftLayout;
        this.leftFrame = leftFrame;
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.rightLayout = rightLayout;
        this.rightIcon = rightIcon;
        this.bottomLayout = bottomLayout;
        this.bottomFrame = bottomFrame;
        this.bottomIcon = bottomIcon;
        this.bottomText = bottomText;
        this.rangeFrame = rangeFrame;
        this.rangeSeekBar = rangeSeekBar;
        this.controlBinding = controlBinding;
    }
}
