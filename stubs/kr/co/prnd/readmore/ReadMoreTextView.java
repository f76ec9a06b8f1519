// Stand-in for the readmore library's ReadMoreTextView: a TextView that shows at most a few lines
// (readMoreMaxLine, 4 by default) with an ellipsis, and expands/collapses when tapped.
package kr.co.prnd.readmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class ReadMoreTextView extends AppCompatTextView {
    private int readMoreMaxLine = 4;
    private boolean expanded;

    public ReadMoreTextView(Context context) { this(context, null); }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
        super.setOnClickListener(v -> toggle());
    }

    public int getReadMoreMaxLine() { return readMoreMaxLine; }
    public void setReadMoreMaxLine(int lines) { readMoreMaxLine = lines; applyState(); }
    public boolean isExpanded() { return expanded; }

    public void toggle() {
        expanded = !expanded;
        applyState();
    }

    private void applyState() { setMaxLines(expanded ? Integer.MAX_VALUE : readMoreMaxLine); }
}
