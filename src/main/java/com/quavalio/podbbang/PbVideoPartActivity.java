/*
 * Plays the video whose URI arrives as the launching intent's data string inside a custom video
 * view with a custom control bar, and keeps the playback position across pause and activity
 * recreation. onCreate wires the views and the callback, then setupVideoView defers sizing and
 * loading until the layout has been measured. seekPosition is the shared state: onPause captures
 * it, onSaveInstanceState and onRestoreInstanceState carry it through recreation, and onResume and
 * setupVideoView seek back to it. Fullscreen changes from the video view toggle the action bar.
 */
package com.quavalio.podbbang;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.quavalio.podbbang.module.ui.video.CustomControl;
import com.quavalio.podbbang.module.ui.video.CustomVideoView;
import com.quavalio.podbbang.screen.base.BaseActivity;

import presenter.ActivityPresenter;

import video.VideoViewCallbackHost;

public class PbVideoPartActivity extends BaseActivity<ActivityPresenter> implements VideoViewCallbackHost.VideoViewCallback {


    /**
     * Replaced in onCreate by the intent's data string, which can be null if the intent carries no
     * data.
     */
    String videoPath = "";

    View videoLayout;

    CustomVideoView videoView;

    CustomControl mediaController;

    View videoPlaceholder;

    // 16:9 height for the current layout width
    private int videoHeight;

    // Playback position in milliseconds, kept across pause and recreation
    private int seekPosition;

    /**
     * getSupportActionBar returns null when the theme has no action bar, so the null check makes
     * this a no-op in that case.
     */
    private void setActionBarVisible(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    private void setupVideoView() {
        // Posting to the view queue runs the body after layout, when getWidth no longer returns 0
        // as it would inside onCreate.
        videoLayout.post(new Runnable() {
            public void run()
            {
                final int width = videoLayout.getWidth();
                // Scales width by 405/720, a 16:9 ratio; for a 1080 px wide layout this gives 1080
                // * 405 / 720 = 607.5, truncated to 607.
                videoHeight = (int)((width * 405f) / 720f);

                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();

                // -1 is MATCH_PARENT, so the container fills its parent in both directions rather
                // than using the computed height.
                videoLayoutParams.width = -1;
                videoLayoutParams.height = -1;

                videoLayout.setLayoutParams(videoLayoutParams);

                videoView.setVideoPath(videoPath);
                // A saved position of 0 means nothing was captured, so playback starts from the
                // beginning.
                if (seekPosition > 0) {
                    videoView.seekTo(seekPosition);
                }
                videoView.requestFocus();
            }
        });
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Whatever the fullscreen state, the container is set to fill its parent, and the action
        // bar is shown only when leaving fullscreen.
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        videoLayoutParams.width = -1;
        videoLayoutParams.height = -1;

        videoLayout.setLayoutParams(videoLayoutParams);
        if (videoPlaceholder != null) {
            videoPlaceholder.setVisibility(View.GONE);
        }
        setActionBarVisible(!isFullscreen);
    }


    @Override
    public void onVideoPrepared(MediaPlayer mp) {

    }

    @Override
    public void onVideoStarted(MediaPlayer mp) {

    }

    @Override
    public void onVideoCompleted(MediaPlayer mp) {

    }

    @Override
    public void onVideoError(MediaPlayer mp) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The data binding result goes into the inherited binding field; the views below are still
        // looked up by id.
        binding = DataBindingUtil.setContentView(this, R.layout.video_test);


        videoPath = getIntent().getDataString();

        videoLayout = findViewById(R.id.video_layout);
        videoView = (CustomVideoView) findViewById(R.id.videoView);
        mediaController = (CustomControl) findViewById(R.id.media_controller);
        // The controller is attached before setupVideoView so that it is in place when the
        // deferred path load runs.
        videoView.setMediaController(mediaController);

        setupVideoView();

        videoView.setVideoViewCallback(this);


        TextView startText = (TextView) findViewById(R.id.start);


        setActionBarVisible(false);

        // Called synchronously here, while setVideoPath only runs later in the posted runnable.
        videoView.start();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can
        // save the view hierarchy state.
        super.onSaveInstanceState(savedInstanceState);
        // Stored under the same key that onRestoreInstanceState reads back.
        savedInstanceState.putInt("seek_position", seekPosition);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After onRestoreInstanceState or onPause has set a position, resuming jumps back to it; 0
        // skips the seek.
        if (videoView != null && seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured only while playing, so pausing an already paused video keeps
        // the previously stored value.
        if( videoView != null && videoView.isPlaying() ) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy.
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to 0 when the key is absent, which both seek paths treat as "no position".
        seekPosition = savedInstanceState.getInt("seek_position", 0);
    }
}
