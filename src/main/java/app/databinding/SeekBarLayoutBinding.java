/*
 * Declares a title, a time label and a SeekBar as public final fields that a subclass fills
 * through the protected constructor; no inflate helper is provided.
 */
package app.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SeekBarLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final SeekBar seekBar;

    protected SeekBarLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView timeText, SeekBar seekBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.timeText = timeText;
        this.seekBar = seekBar;
    }

}
