/*
 * Mini player bar for episode playback that mirrors MainPlayerManager's current episode or preroll
 * ad into a title, maker line, thumbnail, play/pause icon and an attached player control view with
 * a progress bar. A broadcast receiver on the player-event action reacts to buffering, load, play,
 * pause and stop states. updateContent rebuilds the whole bar from the manager's state each time
 * onConnectionChecked runs. Whether the play/pause area accepts taps follows one rule applied in
 * several places: off while an ad plays or a preroll ad exists, and off for an episode that is
 * restricted under a different version code or carries an ad without a purchase. The receiver is
 * registered in onCreateView and unregistered in onDestroy, while the network-status chain is set
 * up in onResume and disposed in onPause.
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
import androidx.fragment.app.q;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import app.util2.AppUtils;
import app.util2.ImageLoader;
import com.quavalio.podbbang.core.util.log.Logger;
import com.quavalio.podbbang.components.episode.data.EpisodeEntity;
import com.quavalio.podbbang.data.model.ad.PrerollAd;
import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam;
import com.quavalio.podbbang.screen.JenFragment;
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment;
import com.quavalio.podbbang.screen.main.MainPlayerManager;
import com.quavalio.podbbang.screen.mylist.MyListFragment;

import g.a.n.a;

public class BottomBarOnMiniPlayer extends JenFragment implements View.OnClickListener {

    /**
     * Root of the inflated bar layout, kept for the fragment's lifetime once set.
     */
    View        panelView;

    FrameLayout contentArea;

    LinearLayout minimodeLayout;
    ImageView thumbnail;
    TextView titleView;
    TextView makerView;

    FrameLayout     playPauseLayout;
    FrameLayout     myListLayout;

    ImageView       playPauseImage;
    PlayerControlView playerControlView;
    FrameLayout movingBackground;

    private a disposables = new a();

    IntentFilter playEventFilter = new IntentFilter("com.quavalio.podbbang.module.PBPlayer.playEvent");

    /**
     * Each content branch decides the play/pause button's enabled state from the "param" play type
     * and the current episode, then fills title, thumbnail and maker.
     */
    private BroadcastReceiver playEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getExtras().getString("state");

            PlayerEventParam playerEventParam = intent.getExtras().getParcelable("param");
            Logger.INSTANCE.debug("onReceive ::::: " + message);
            switch (message) {
                case "player_state_Buffering":
                    Logger.INSTANCE.info("PLAYER_STATE_BUFFERING");
                    MainPlayerManager mainPlayerManagerBuffer = MainPlayerManager.INSTANCE;
                    if (mainPlayerManagerBuffer != null) {
                        // An ad play type disables the button and shows the fixed ad title,
                        // leaving thumbnail and maker as they were.
                        if (playerEventParam.getPlayType().contentEquals("playtype_ad")){
                            setPlayerButtonEnabled(false);
                            setTitle(requireActivity().getString(R.string.mini_player_ad_title));
                        }else {
                            EpisodeEntity episodeEntity = mainPlayerManagerBuffer.getEpisode();
                            // && binds tighter than ||, so the button is disabled when (restricted
                            // and the app's version code differs from the fixed one) or (the
                            // episode has an ad and is not purchased). Example: restricted with
                            // the matching version code and no ad gives false, so the button is
                            // enabled; unrestricted with an ad and not purchased gives true, so it
                            // is disabled. A null episode always enables it.
                            if (episodeEntity != null && (episodeEntity.isRestricted() && AppUtils.getInstance().getVersionCode() != 2018061515 || (episodeEntity.getAd() != null && !episodeEntity.isPurchased()))) {
                                setPlayerButtonEnabled(false);
                            } else {
                                setPlayerButtonEnabled(true);
                            }
                            // Channel image and name load only when the episode has a channel;
                            // otherwise they keep their previous values.
                            if (episodeEntity != null) {
                                setTitle(episodeEntity.getTitle());
                                if (episodeEntity.getChannel() != null) {
                                    loadThumbnail(episodeEntity.getChannel().getImageUrl());
                                    setMaker(episodeEntity.getChannel().getName());
                                }
                            }
                        }
                    }
                    break;
                case "player_state_Load":
                    Logger.INSTANCE.info("PLAYER_STATE_LOAD");
                    MainPlayerManager mainPlayerManagerLoad = MainPlayerManager.INSTANCE;
                    if (mainPlayerManagerLoad != null) {
                        // Same rule and fill as the buffering case.
                        if (playerEventParam.getPlayType().contentEquals("playtype_ad")){
                            setPlayerButtonEnabled(false);
                            setTitle(requireActivity().getString(R.string.mini_player_ad_title));
                        }else {
                            EpisodeEntity episodeEntity = mainPlayerManagerLoad.getEpisode();
                            if (episodeEntity != null && (episodeEntity.isRestricted() && AppUtils.getInstance().getVersionCode() != 2018061515 || (episodeEntity.getAd() != null && !episodeEntity.isPurchased()))) {
                                setPlayerButtonEnabled(false);
                            } else {
                                setPlayerButtonEnabled(true);
                            }
                            if (episodeEntity != null) {
                                setTitle(episodeEntity.getTitle());
                                if (episodeEntity.getChannel() != null) {
                                    loadThumbnail(episodeEntity.getChannel().getImageUrl());
                                    setMaker(episodeEntity.getChannel().getName());
                                }
                            }
                        }
                    }
                    break;
                case "player_state_Play":
                    Logger.INSTANCE.info("PLAYER_STATE_PLAY");
                    // Enabled state is computed here and again in the block below from the same
                    // inputs, so the second pass decides; that pass also refreshes title,
                    // thumbnail and maker.
                    if (playerEventParam.getPlayType().contentEquals("playtype_ad")){
                        setPlayerButtonEnabled(false);
                    }else {
                        EpisodeEntity episodeEntity = MainPlayerManager.INSTANCE.getEpisode();
                        if (episodeEntity != null && (episodeEntity.isRestricted() && AppUtils.getInstance().getVersionCode() != 2018061515 || (episodeEntity.getAd() != null && !episodeEntity.isPurchased()))) {
                            setPlayerButtonEnabled(false);
                        } else {
                            setPlayerButtonEnabled(true);
                        }
                    }
                    MainPlayerManager mainPlayerManagerPlay = MainPlayerManager.INSTANCE;
                    if (mainPlayerManagerPlay != null) {
                        if (playerEventParam.getPlayType().contentEquals("playtype_ad")){
                            setPlayerButtonEnabled(false);
                            setTitle(requireActivity().getString(R.string.mini_player_ad_title));
                        }else {
                            EpisodeEntity episodeEntity = mainPlayerManagerPlay.getEpisode();
                            if (episodeEntity != null && (episodeEntity.isRestricted() && AppUtils.getInstance().getVersionCode() != 2018061515 || (episodeEntity.getAd() != null && !episodeEntity.isPurchased()))) {
                                setPlayerButtonEnabled(false);
                            } else {
                                setPlayerButtonEnabled(true);
                            }
                            if (episodeEntity != null) {
                                setTitle(episodeEntity.getTitle());
                                if (episodeEntity.getChannel() != null) {
                                    loadThumbnail(episodeEntity.getChannel().getImageUrl());
                                    setMaker(episodeEntity.getChannel().getName());
                                }
                            }
                        }
                    }

                    // The pause icon is set for every play event, ad or not.
                    playPauseImage.setImageResource(R.drawable.ic_pause_theme);
                    break;
                case "player_state_Pause":
                    Logger.INSTANCE.info("PLAYER_STATE_PAUSE");
                    // Pause and stop only change the icon; title, thumbnail and enabled state
                    // remain.
                    playPauseImage.setImageResource(R.drawable.ic_play_theme);
                    break;
                case "player_state_stop":
                    Logger.INSTANCE.info("PLAYER_STATE_STOP");
                    playPauseImage.setImageResource(R.drawable.ic_play_theme);
                    break;
            }
        }
    };

    /**
     * Null or empty titles fall back to the default title string.
     */
    private void setTitle(String title)
    {
        if ( TextUtils.isEmpty(title) )
            titleView.setText(getString(R.string.miniplayer_default_title));
        else
            titleView.setText(title);
    }

    /**
     * Returns the bar to its no-content look: zeroed and disabled progress, a placeholder
     * thumbnail from a null url, and the default title and maker. It needs playerControlView to be
     * bound, so bindViews calls it last.
     */
    private void resetToDefault()
    {
        DefaultTimeBar progress = playerControlView.findViewById(R.id.exo_progress);
        progress.setPosition(0);
        progress.setBufferedPosition(0);
        progress.setEnabled(false);

        ImageLoader.INSTANCE.loadWithPlaceholder(requireContext(), null, thumbnail, R.drawable.default_img_square );
        setTitle(getString(R.string.miniplayer_default_title));
        setMaker(getString(R.string.podbbang));
    }

    /**
     * Unlike the live bar, the value is ignored; every call rebuilds the bar through
     * updateContent.
     */
    private void onConnectionChecked(Boolean isConnected) throws Exception {
        Logger.INSTANCE.info("isConnected");
        updateContent();
    }

    /**
     * Bound as the thumbnail's own click listener in bindViews, so onClick has no thumbnail
     * branch; the channel opens only for a non-empty id.
     */
    private void onThumbnailClick(View view)
    {
        MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
        if ( !TextUtils.isEmpty(mainPlayerManager.getEpisodeChannelId()) ) {
            ((MainActivity)requireActivity()).openChannel(mainPlayerManager.getEpisodeChannelId());
        }
    }

    private void updateContent()
    {
        // getPlayerInfo() and its type must be non-null here, since both are dereferenced before
        // anything else.
        Logger.INSTANCE.info("setContentData() type = " + MainPlayerManager.INSTANCE.getPlayerInfo().getType().A() );
        MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
        // Attaches the current ExoPlayer to the control view whenever the holder has one, so the
        // progress bar tracks it; with none, the previously set player stays.
        if (mainPlayerManager.getPlayerHolder() != null && mainPlayerManager.getPlayerHolder().getExoPlayer() != null)
            playerControlView.setPlayer(mainPlayerManager.getPlayerHolder().getExoPlayer());
        if ( mainPlayerManager.isPlaying() ) {
            Logger.INSTANCE.info("setContentData() isPlaying ");
            playPauseImage.setImageResource(R.drawable.ic_pause_theme);
            // During an ad the title becomes the ad string only if a preroll ad object exists,
            // while thumbnail and maker still come from the current episode's channel.
            if (mainPlayerManager.isAd()){
                if (mainPlayerManager.getPrerollAd()!=null)
                {
                    setTitle(requireActivity().getString(R.string.mini_player_ad_title));
                }
                EpisodeEntity episodeEntity = mainPlayerManager.getEpisode();
                if (episodeEntity != null && episodeEntity.getChannel() != null){
                    if (episodeEntity.getChannel() != null){
                        loadThumbnail(episodeEntity.getChannel().getImageUrl());
                        setMaker(episodeEntity.getChannel().getName());
                    }
                }
            }else {
                EpisodeEntity episodeEntity = mainPlayerManager.getEpisode();
                if (episodeEntity != null) {
                    setTitle(episodeEntity.getTitle());
                    if (episodeEntity.getChannel() != null) {
                        loadThumbnail(episodeEntity.getChannel().getImageUrl());
                        setMaker(episodeEntity.getChannel().getName());
                    }
                }
            }
        } else {
            // Not playing: shows the loaded episode if there is one, or resets to defaults
            // otherwise; the icon is always play in this branch.
            EpisodeEntity episodeEntity = MainPlayerManager.INSTANCE.getEpisode();
            if ( episodeEntity != null ) {
                Logger.INSTANCE.info("setContentData() isReady ");

                setTitle(episodeEntity.getTitle());
                if ( episodeEntity.getChannel() != null ) {
                    loadThumbnail(episodeEntity.getChannel().getImageUrl());
                    setMaker(episodeEntity.getChannel().getName());
                }
            } else {
                resetToDefault();
            }

            playPauseImage.setImageResource(R.drawable.ic_play_theme);
        }
    }

    /**
     * A disabled layout does not deliver clicks to onClick, so this gates the play/pause branch
     * there.
     */
    private void setPlayerButtonEnabled(boolean enable)
    {
        Logger.INSTANCE.debug("setEnablePlayerBtn : " + enable);
        playPauseLayout.setEnabled(enable);
    }

    /**
     * Any exception from the loader, including requireContext failing while the fragment is not
     * attached, is caught and the previous image stays.
     */
    private void loadThumbnail(String thumbUrl)
    {
        try
        {
            ImageLoader.INSTANCE.load(requireContext(), thumbUrl, thumbnail);
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Null or empty names show a fixed string resource instead.
     */
    private void setMaker(String maker)
    {
        if ( TextUtils.isEmpty(maker) )
            makerView.setText(getString(R.string.podbbang));
        else
            makerView.setText(maker);
    }

    @Override
    public void onClick(View view) {
        // If getNetworkStatus().A() is false, a connecting dialog appears. Otherwise a playing ad
        // shows a toast, playing content toggles, and when nothing plays a loaded episode toggles
        // while a missing episode shows a no-content dialog. Example: not playing, episode null
        // and the check true ends in the no-content dialog.
        if ( view.getId() == playPauseLayout.getId() ) {
            MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
            if (mainPlayerManager.getNetworkStatus().A()) {
                if (mainPlayerManager.isPlaying()) {
                    if (mainPlayerManager.isAd()) {
                        Toast.makeText(PbApplication.getInstance().getApplicationContext(), getString(R.string.ignore_listener_on_going_advertising), Toast.LENGTH_SHORT).show();
                    } else {
                        mainPlayerManager.togglePlayPause();
                    }
                } else {
                    if (mainPlayerManager.getEpisode() != null) {
                        mainPlayerManager.togglePlayPause();
                    } else {
                        SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
                        // The dialog is shown through the application's current activity, which
                        // must be a MainActivity, not through this fragment's own activity.
                        dialog.setMessage(getString(R.string.miniplayer_no_content));
                        ((MainActivity)PbApplication.getInstance().getCurrentActivity()).showDialog(dialog);
                    }
                }
            } else {
                SimpleConfirmAlertDialogFragment dialog = new SimpleConfirmAlertDialogFragment();
                dialog.setMessage(getString(R.string.connecting_player));
                ((MainActivity)PbApplication.getInstance().getCurrentActivity()).showDialog(dialog);
            }
        } else if ( view.getId() == minimodeLayout.getId() ){
            MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
            // Opens the full player for the ad's channel when a preroll ad exists, or for the
            // episode's channel otherwise; with neither, nothing happens. The episode branch
            // requires the episode's channel to be non-null.
            if (mainPlayerManager.isAd()) {
                PrerollAd prerollAd = mainPlayerManager.getPrerollAd();
                if (prerollAd != null) {
                    ((MainActivity) requireActivity()).openMainPlayer(prerollAd.getChannelName(), prerollAd.getChannelId());
                }
            }else {
                EpisodeEntity episodeEntity = MainPlayerManager.INSTANCE.getEpisode();
                Logger.INSTANCE.debug("go MainPlayer : (episode != null) : " + (episodeEntity != null));
                if (episodeEntity != null) {
                    ((MainActivity) requireActivity()).openMainPlayer(episodeEntity.getChannel().getName(), episodeEntity.getChannel().getId());
                }
            }
        }
        else if ( view.getId() == myListLayout.getId() ) {
            // A new MyListFragment is created on each tap and shown with the transaction object
            // taken from the activity's support fragment manager.
            MyListFragment frag = new MyListFragment();
            q ft = requireActivity().getSupportFragmentManager().j();
            ft.h(null);
            frag.show(ft, frag.getTag());

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once, but bindViews, fillParent and receiver registration run on
        // every call.
        if ( panelView == null ) {
            panelView = inflater.inflate(R.layout.fragment_bottomtoolbar_mini_player, container, false);
        }

        // Rebinding calls resetToDefault, so the bar shows defaults until onConnectionChecked next
        // runs.
        bindViews();

        fillParent(panelView);

        // Register Receiver
        getActivity().registerReceiver(playEventReceiver, playEventFilter);


        return panelView;
    }


    @Override
    public void onDestroy() {
        // The receiver stays registered until here, beyond the view's own lifetime.
        super.onDestroy();

        // Releases any subscription still held.
        disposables.dispose();

        // Unregister Receiver
        getActivity().unregisterReceiver(playEventReceiver);
    }

    @Override
    public void onResume() {
        // Each resume builds a new network-status chain through subscribePlayerState; onPause
        // disposes it.
        super.onResume();
        subscribePlayerState();
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.dispose();
        disposables = new a();
    }

    /**
     * Sets the button's enabled state first, using the receiver's rule except that any preroll ad
     * disables it. Then it passes the network-status chain to disposables, with
     * onConnectionChecked and an empty throwable handler.
     */
    public void subscribePlayerState()
    {
        Logger.INSTANCE.info("initPlayerObserver()");

        MainPlayerManager mainPlayerManager = MainPlayerManager.INSTANCE;
        if (mainPlayerManager.getPrerollAd() != null)
            setPlayerButtonEnabled(false);
        else {
            EpisodeEntity episodeEntity = mainPlayerManager.getEpisode();
            if (episodeEntity != null && (episodeEntity.isRestricted() && AppUtils.getInstance().getVersionCode() != 2018061515 || (episodeEntity.getAd() != null && !episodeEntity.isPurchased()))) {
                setPlayerButtonEnabled(false);
            } else {
                setPlayerButtonEnabled(true);
            }
        }

        disposables.b(
                mainPlayerManager.getNetworkStatus().h()
                        .l(g.a.m.c.a.a())
                        .q(this::onConnectionChecked, throwable -> {
                        })
        );

    }

    /**
     * Requires panelView; it binds every child, wires click handlers and ends with resetToDefault,
     * which depends on playerControlView found just above it.
     */
    public void bindViews() {

        movingBackground = panelView.findViewById(R.id.id_player_bar_moving_background);
        minimodeLayout = panelView.findViewById(R.id.id_panel_bottom_player_minimode);
        thumbnail = panelView.findViewById(R.id.id_miniplayer_episode_img);
        titleView = panelView.findViewById(R.id.id_miniplayer_episode_title);
        makerView = panelView.findViewById(R.id.id_miniplayer_episode_maker);
        playPauseLayout = panelView.findViewById(R.id.id_mini_player_playpause_layout);
        playPauseImage = panelView.findViewById(R.id.id_player_playpause_img);
        // Thumbnail taps go to onThumbnailClick, not onClick.
        thumbnail.setOnClickListener(this::onThumbnailClick);

        contentArea = panelView.findViewById(R.id.id_panel_bottom_player_content_area);

        // Selected state lets a TextView with marquee ellipsizing scroll.
        titleView.setSelected(true);
        playPauseLayout.setOnClickListener(this);
        minimodeLayout.setOnClickListener(this);

        myListLayout = panelView.findViewById(R.id.id_mini_player_mylist_layout);
        myListLayout.setOnClickListener(this);

        playerControlView = panelView.findViewById(R.id.exo_playercontrolview);
        // The progress bar starts disabled with no buffered range; updateContent's setPlayer binds
        // the player that then drives it.
        DefaultTimeBar progress = playerControlView.findViewById(R.id.exo_progress);
        progress.setBufferedPosition(0);
        progress.setEnabled(false);

        resetToDefault();
    }
}
