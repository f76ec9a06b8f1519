/*
 * Mini player bar for live-channel playback that mirrors the shared MainPlayerManager state into a
 * thumbnail, title, maker line and play/pause icon. Broadcasts on the player-event action carry a
 * "state" extra that drives icon changes and content refreshes through updatePlayerUi.
 * updatePlayerUi also runs on resume and whenever onConnectionChecked receives true. Taps on the
 * play/pause area, myListLayout, the thumbnail or the bar itself all go through one onClick, which
 * calls into MainPlayerManager or MainActivity. The receiver is registered in onCreate and
 * unregistered in onDestroy, while the network-status chain is set up in onResume and disposed in
 * onPause.
 */
package com.quavalio.podbbang.screen.bottomplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import app.util2.ImageLoader;
import com.quavalio.podbbang.core.util.log.Logger;
import com.quavalio.podbbang.data.model.ad.PrerollAd;
import com.quavalio.podbbang.module.PBPlayer.data.LiveChannel;
import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam;
import com.quavalio.podbbang.screen.JenFragment;
import com.quavalio.podbbang.screen.main.MainPlayerManager;

import g.a.n.a;

public class BottomBarOnLivePlayer extends JenFragment implements View.OnClickListener {

    /**
     * Root of the inflated bar layout; once set it is kept for the fragment's lifetime.
     */
    View        panelView;

    LinearLayout minimodeLayout;
    ImageView episodeImage;
    TextView episodeTitle;
    TextView episodeMaker;

    FrameLayout playPauseLayout;
    FrameLayout myListLayout;
    FrameLayout movingBackground;
    ImageView playPauseImage;

    private a disposables = new a();

    /**
     * Matches only broadcasts whose action is exactly this string.
     */
    IntentFilter playEventFilter = new IntentFilter("com.quavalio.podbbang.module.PBPlayer.playEvent");

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays active across view
     * recreation and between onPause and onResume.
     */
    private BroadcastReceiver playEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getExtras().getString("state");

            PlayerEventParam playerEventParam = intent.getExtras().getParcelable("param");
            Logger.INSTANCE.debug("onReceive ::::: " + message);
            // Matches the exact state strings; any other value leaves the bar unchanged.
            switch (message) {
                case "player_state_Buffering":
                    Logger.INSTANCE.debug("PLAYER_STATE_BUFFERING");
                    // updatePlayerUi runs after this and sets the icon again from isPlayerActive,
                    // so the play icon only stays when the player is not active.
                    playPauseImage.setImageResource(R.drawable.ic_radio_play);
                    updatePlayerUi();
                    break;
                case "player_state_Load":
                    Logger.INSTANCE.info("PLAYER_STATE_LOAD : "+ playerEventParam.getPlayType());
                    playPauseImage.setImageResource(R.drawable.ic_radio_play);
                    updatePlayerUi();
                    break;
                case "player_state_Play":
                    Logger.INSTANCE.info("PLAYER_STATE_PLAY");
                    Logger.INSTANCE.debug("subscribe player state : PLAYER_STATE_PLAY");
                    updatePlayerUi();
                    // Set after updatePlayerUi so the pause icon wins even if isPlayerActive is
                    // false at this moment.
                    playPauseImage.setImageResource(R.drawable.ic_radio_pause);
                    break;
                case "player_state_Pause":
                    Logger.INSTANCE.info("PLAYER_STATE_PAUSE");
                    playPauseImage.setImageResource(R.drawable.ic_radio_play);
                    break;
                case "player_state_stop":
                    Logger.INSTANCE.info("PLAYER_STATE_STOP");
                    playPauseImage.setImageResource(R.drawable.ic_radio_play);
                    MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
                    // With no live channel left, the bar closes the player when there is also no
                    // playlist, or calls openPlayer when a playlist exists; with a live channel
                    // still set, only the icon changes.
                    if (mainPlayerManager.getLiveChannel() == null) {
                        if (mainPlayerManager.getPlaylist() == null)
                            ((MainActivity) requireActivity()).closePlayer();
                        else
                            ((MainActivity) requireActivity()).openPlayer();
                    }
                    break;
            }
        }
    };

    /**
     * Only a true value refreshes the bar; false is logged and the current content stays as it is.
     */
    private void onConnectionChecked(Boolean isConnected) throws Exception {
        if (isConnected) {
            Logger.INSTANCE.info("isConnected()");
            updatePlayerUi();
        } else {
            Logger.INSTANCE.info("isConnected() NOT");
        }
    }

    /**
     * During an ad the title is the fixed ad string and the live channel supplies image and name;
     * during live playback the current program's title is used. Outside both states the text is
     * left untouched, but the icon is always set from isPlayerActive.
     */
    private void updatePlayerUi() {
        MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
        if (mainPlayerManager.isAd()){
            LiveChannel liveChannel = mainPlayerManager.getLiveChannel();
            setEpisodeTitle(requireActivity().getString(R.string.mini_player_ad_title));
            // The ad title is set even when no live channel exists; only the image and name depend
            // on it.
            if (liveChannel!=null){
                loadThumbnail(liveChannel.getImageUrl());
                setEpisodeMaker(liveChannel.getName());
            }
        }else if (mainPlayerManager.isLive()){
            LiveChannel liveChannel = mainPlayerManager.getLiveChannel();
            if (liveChannel!=null){
                setEpisodeTitle(liveChannel.getProgram().getTitle());
                loadThumbnail(liveChannel.getImageUrl());
                setEpisodeMaker(liveChannel.getName());
            }
        }

        if (mainPlayerManager.isPlayerActive()){
            playPauseImage.setImageResource(R.drawable.ic_radio_pause);
        }else {
            playPauseImage.setImageResource(R.drawable.ic_radio_play);
        }
    }


    /**
     * Any exception from the loader, including requireContext failing while the fragment is not
     * attached, is caught and the previous image stays.
     */
    private void loadThumbnail(String thumbUrl)
    {
        try
        {
            ImageLoader.INSTANCE.load(requireContext(), thumbUrl, episodeImage);
        }
        catch (Exception ignore)
        {
        }
    }

    private void setEpisodeMaker(String maker)
    {
        episodeMaker.setText(maker);
    }

    private void setEpisodeTitle(String title)
    {
        episodeTitle.setText(title);
    }

    /**
     * The chain from getNetworkStatus() is passed to disposables, which onPause disposes and
     * replaces; onConnectionChecked and a callback that only logs a throwable are the two handlers
     * given to it.
     */
    public void subscribePlayerState()
    {
        disposables.b(
                MainPlayerManager.INSTANCE.getNetworkStatus()
                        .l(g.a.m.c.a.a())
                        .q(this::onConnectionChecked, throwable -> {
                            Logger.INSTANCE.info("isConnected() throwable");
                        })
        );
    }

    @Override
    public void onClick(View view) {
        // Play/pause taps need getNetworkStatus().A() to be true. During an ad, a playing ad shows
        // a toast instead of pausing; a paused ad, or any non-ad state, toggles only when a live
        // channel exists.
        if ( view.getId() == playPauseLayout.getId() ) {
            MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
            if (mainPlayerManager.getNetworkStatus().A()) {
                if (mainPlayerManager.isAd()) {
                    if (mainPlayerManager.isPlaying()) {
                        Toast.makeText(PbApplication.getInstance().getApplicationContext(), getString(R.string.ignore_listener_on_going_advertising), Toast.LENGTH_SHORT).show();
                    } else {
                        if (mainPlayerManager.getLiveChannel() != null)
                            mainPlayerManager.togglePlayPause();
                    }
                } else {
                    if (mainPlayerManager.getLiveChannel() != null)
                        mainPlayerManager.togglePlayPause();
                }
            }
        } else if ( view.getId() == myListLayout.getId() ) {
            // Playback is stopped before MainActivity is asked to closePlayer.
            MainPlayerManager.INSTANCE.stopPlayback();
            ((MainActivity) requireActivity()).closePlayer();
        } else if ( view.getId() == episodeImage.getId() ){
            // Null or empty channel ids are ignored, so the tap does nothing.
            String channelId = MainPlayerManager.INSTANCE.getLiveChannelId();
            if ( !TextUtils.isEmpty(channelId) ) {
                ((MainActivity)requireActivity()).openChannel(channelId);
            }
        } else if ( view.getId() == minimodeLayout.getId() ){
            String channelId;
            MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
            // Opens the preroll ad's channel during an ad and the live channel during live
            // playback; in any other state the tap does nothing.
            if (mainPlayerManager.isAd()) {
                PrerollAd prerollAd = mainPlayerManager.getPrerollAd();
                ((MainActivity)requireActivity()).openChannel(prerollAd.getChannelId());
            } else if (mainPlayerManager.isLive()) {
                LiveChannel liveChannel = mainPlayerManager.getLiveChannel();
                channelId = liveChannel.getChannelId();
                ((MainActivity)requireActivity()).openChannel(channelId);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().registerReceiver(playEventReceiver, playEventFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Later calls return the kept panel without re-inflating or rebinding, so the fields set
        // by bindViews stay valid.
        if ( panelView == null ) {
            panelView = inflater.inflate(R.layout.fragment_bottomtoobar_radio_mini_player, container, false);
            bindViews();
        }

        return panelView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(playEventReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        disposables.dispose();
        // a disposed container rejects later subscriptions, so onResume needs a fresh one
        disposables = new a();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes from the current manager state before subscribing, so the bar is filled even
        // before any network value is handled; then closes the player when no live channel is set.
        updatePlayerUi();

        subscribePlayerState();
        Logger.INSTANCE.debug("live Player Panel - onResume ( " + (MainPlayerManager.INSTANCE.getLiveChannel() == null) + " )");
        if (MainPlayerManager.INSTANCE.getLiveChannel() == null) {
            ((MainActivity) requireActivity()).closePlayer();
        }
    }

    /**
     * Must run after panelView is inflated; it routes four children to onClick, whose branches
     * compare against these views' ids.
     */
    public void bindViews() {

        movingBackground = panelView.findViewById(R.id.id_player_bar_moving_background);
        minimodeLayout = panelView.findViewById(R.id.id_panel_bottom_player_minimode);
        episodeImage = panelView.findViewById(R.id.id_miniplayer_episode_img);
        episodeTitle = panelView.findViewById(R.id.id_miniplayer_episode_title);
        episodeMaker = panelView.findViewById(R.id.id_miniplayer_episode_maker);
        playPauseLayout = panelView.findViewById(R.id.id_mini_player_playpause_layout);
        playPauseImage = panelView.findViewById(R.id.id_player_playpause_img);
        myListLayout = panelView.findViewById(R.id.id_mini_player_mylist_layout);
        myListLayout.setOnClickListener(this);

        // Selected state lets a TextView with marquee ellipsizing scroll; whether it scrolls
        // depends on the layout.
        episodeTitle.setSelected(true);

        episodeImage.setOnClickListener(this);
        playPauseLayout.setOnClickListener(this);
        minimodeLayout.setOnClickListener(this);
    }
}
