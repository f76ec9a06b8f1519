/*
 * Holds direct references to the children of a search screen layout: a count label and value, an
 * empty-state text, an episode text, an episode list, a search text, a search button container,
 * the search layout and a top guideline. The static bind method looks each child up by id beneath
 * the given view. It passes them, with the view itself cast to ConstraintLayout, to the private
 * constructor. The fields are final, so the references never change after binding, and there is no
 * observation or rebind state.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.quavalio.podbbang.R;
import com.quavalio.podbbang.module.ui.SafeRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class CountSearchBinding {
    private final ConstraintLayout rootView;

    public final TextView countLabel;

    public final TextView countText;

    public final TextView emptyText;

    public final TextView episodeText;

    public final SafeRecyclerView episodeList;

    public final TextView searchText;

    public final RelativeLayout searchButton;

    public final ConstraintLayout searchLayout;

    public final Guideline topGuideline;

    private CountSearchBinding(ConstraintLayout rootView,
                               TextView countLabel,
                               TextView countText,
                               TextView emptyText,
                               TextView episodeText,
                               SafeRecyclerView episodeList,
                               TextView searchText,
                               RelativeLayout searchButton,
                               ConstraintLayout searchLayout,
                               Guideline topGuideline) {
        this.rootView = rootView;
        this.countLabel = countLabel;
        this.countText = countText;
        this.emptyText = emptyText;
        this.episodeText = episodeText;
        this.episodeList = episodeList;
        this.searchText = searchText;
        this.searchButton = searchButton;
        this.searchLayout = searchLayout;
        this.topGuideline = topGuideline;
    }

    /**
     * Looks up the nine children in a fixed order and stops at the first one that is absent. The
     * labeled block reaches its return only when every lookup succeeded. Any break lands after the
     * block, where id still holds the resource id of the lookup that failed, so the error names
     * that view. For example, if countText is absent, id is R.id.countText at the break and the
     * message names that resource rather than countLabel. The given view must itself be a
     * ConstraintLayout, or the cast at construction throws ClassCastException.
     */
    public static CountSearchBinding bind(View view) {
        int id;
        // Each lookup records its id so a missing child can be reported by name.
        missingId:
        {
            id = R.id.countLabel;
            TextView countLabel = (TextView) ViewBindings.findChildViewById(view, R.id.countLabel);
            if (countLabel == null) {
                break missingId;
            }

            id = R.id.countText;
            TextView countText = (TextView) ViewBindings.findChildViewById(view, R.id.countText);
            if (countText == null) {
                break missingId;
            }

            id = R.id.emptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.emptyText);
            if (emptyText == null) {
                break missingId;
            }

            // The field names differ from the layout ids here: episodeText is found under
            // R.id.episode, episodeList under R.id.magazine_episode_list and searchText under
            // R.id.search.
            id = R.id.episode;
            TextView episodeText = (TextView) ViewBindings.findChildViewById(view, R.id.episode);
            if (episodeText == null) {
                break missingId;
            }

            id = R.id.magazine_episode_list;
            SafeRecyclerView episodeList = (SafeRecyclerView) ViewBindings.findChildViewById(view, R.id.magazine_episode_list);
            if (episodeList == null) {
                break missingId;
            }

            id = R.id.search;
            TextView searchText = (TextView) ViewBindings.findChildViewById(view, R.id.search);
            if (searchText == null) {
                break missingId;
            }

            id = R.id.searchButton;
            RelativeLayout searchButton = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.searchButton);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            ConstraintLayout searchLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.searchLayout);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.topGuideLine;
            Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(view, R.id.topGuideLine);
            if (topGuideline == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views.
            return new CountSearchBinding((ConstraintLayout) view, countLabel, countText,
                    emptyText, episodeText, episodeList, searchText, searchButton, searchLayout,
                    topGuideline);
        }
        // getResourceName turns the numeric id into its qualified resource name for the message.
        // The failure surfaces as a NullPointerException rather than as a null return.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
