/*
 * Fragment for the reply screen's top bar. It has a back button, a title picked by the current
 * reply mode, and a mode icon that is shown only in the single-episode mode. The view is inflated
 * once and cached in rootView, so initViews runs only on the first onCreateView and later calls
 * return the same view. It implements the presenter's toolbar callbacks, and its message handler
 * does nothing.
 */
package com.quavalio.podbbang.screen.reply;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.util.handler.ReplyPresenter;

public class TopToolbarOnReply extends Fragment implements ReplyPresenter.ToolbarCallbacks {
    private ImageView backImage, modeImage;
    private TextView titleText, episodeTitleText;

    private View rootView;

    private int replyMode;



    public TopToolbarOnReply() {
        // 2018060413: all replies, 2018060414: replies of one episode
        replyMode = 2018060413;
    }

    /**
     * Hides the mode icon for the all-replies code and shows it for the per-episode code. Any
     * other value leaves the visibility as it was.
     */
    private void updateModeVisibility() {
        if (replyMode == 2018060413) {
            modeImage.setVisibility(View.GONE);
        } else if (replyMode == 2018060414) {
            modeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any mode other than the all-replies code gets the episode title, not only the per-episode
     * code.
     */
    private void updateTitle() {
        if (replyMode == 2018060413) {
            titleText.setText(getString(R.string.total_reply));
        } else {
            titleText.setText(getString(R.string.episode_reply));
        }
    }


    /**
     * Needs rootView to be inflated first, since every view lookup goes through it. onCreateView
     * keeps that order.
     */
    public void initViews() {
        PbApplication.getInstance().getApplicationContext();

        ReplyPresenter presenter = new ReplyPresenter(this);

        backImage = (ImageView) rootView.findViewById(R.id.id_reply_topbar_back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the parent fragment manager when it has back-stack entries, and otherwise
                // the activity's manager. With both stacks empty the click does nothing.
                if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                    getParentFragmentManager().F0();
                } else if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    requireActivity().getSupportFragmentManager().F0();
                }
            }
        });

        titleText = (TextView) rootView.findViewById(R.id.id_reply_topbar_title);
        episodeTitleText = (TextView) rootView.findViewById(R.id.id_reply_topbar_episode_title);
        episodeTitleText.setVisibility(View.GONE);
        TextView totalCountText = (TextView) rootView.findViewById(R.id.id_reply_topbar_total_reply_count);

        // Both run after the views are bound, because they write to titleText and modeImage.
        updateTitle();
        updateModeVisibility();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only while rootView is null reuses one view hierarchy when the fragment's view
        // is destroyed and recreated, so initViews runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reply_toptoolbar, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void handleMessage(Message in) {
    }

}
