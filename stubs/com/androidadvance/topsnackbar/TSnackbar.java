// Stand-in for the topsnackbar library's TSnackbar: a bar with a message, shown at the top of the
// given content view for its duration and then removed.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private int duration;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.view = new SnackbarLayout(parent.getContext());
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // The parent is the given view or its direct parent, whereas the library walks up the
        // hierarchy to a CoordinatorLayout or the window's content frame.
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        TSnackbar snackbar = new TSnackbar(parent);
        snackbar.view.messageView.setText(text);
        snackbar.duration = duration;
        return snackbar;
    }

    public View getView() { return view; }

    public TSnackbar setText(CharSequence text) { view.messageView.setText(text); return this; }
    public TSnackbar setDuration(int duration) { this.duration = duration; return this; }
    public TSnackbar setMaxWidth(int maxWidth) { if (maxWidth > 0) view.messageView.setMaxWidth(maxWidth); return this; }

    public void show() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height, Gravity.TOP);
            parent.addView(view, flp);
        } else {
            parent.addView(view, 0);
        }
        // The bar appears and leaves at once, with no slide animation or one-at-a-time queue as in
        // the library.
        if (duration != LENGTH_INDEFINITE) view.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : 2750);
    }

    public void dismiss() { parent.removeView(view); }

    public static class SnackbarLayout extends LinearLayout {
        final TextView messageView;

        public SnackbarLayout(Context context) { this(context, null); }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            messageView = new TextView(context);
            int id = context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName());
            if (id != 0) messageView.setId(id);
            addView(messageView);
        }
    }
}
