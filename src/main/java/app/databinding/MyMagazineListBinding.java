/*
 * Holds the views of the my-magazine list fragment layout: a SafeRecyclerView, a
 * SwipeRefreshLayout and an empty-state text under a FrameLayout root. inflate creates the layout
 * and passes it to bind, which finds each child by id and builds the binding; getRoot exposes the
 * root FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class MyMagazineListBinding {
    private final FrameLayout rootFrame;

    public final SafeRecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView emptyText;

    private MyMagazineListBinding(FrameLayout rootFrame, SafeRecyclerView recyclerView,
                                  SwipeRefreshLayout swipeRefresh, TextView emptyText) {
        this.rootFrame = rootFrame;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    public FrameLayout getRoot() {
        return rootFrame;
    }

    /**
     * Stops at the first missing child. The break skips the return, and id still names the lookup
     * that failed; for example, if swipeRefresh is absent, the message names R.id.swipeRefresh.
     * The emptyText field is looked up under R.id.tvEmpty.
     */
    public static MyMagazineListBinding bind(View view) {
        int id;
        // Each lookup records its id so a missing child can be reported by name.
        missingId:
        {
            id = R.id.recyclerView;
            SafeRecyclerView recyclerView = (SafeRecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefresh);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.tvEmpty);
            if (emptyText == null) {
                break missingId;
            }

            return new MyMagazineListBinding((FrameLayout) view, recyclerView, swipeRefresh,
                    emptyText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MyMagazineListBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that bind always receives the layout's own root
        // rather than the parent, then adds the view by hand only when asked. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_my_magazine_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
