// Stand-in for the CountAnimationTextView library's view (com.daasuu.cat): the app's layouts
// place it as a text view and call none of its counting members.
package com.daasuu.cat;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class CountAnimationTextView extends AppCompatTextView {
    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
