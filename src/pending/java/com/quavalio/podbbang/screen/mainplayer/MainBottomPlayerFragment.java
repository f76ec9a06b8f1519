/*
 * Drives the compact player controls shown beneath the main player and keeps them in step with the
 * shared MainPlayerManager singleton. The view is inflated in onCreateView, wired to the
 * parent-scoped view model and the player in onActivityCreated, and subscribed to player, state
 * and progress streams on every onResume. Those streams are released on onPause. Button taps go
 * through one debounced listener that dispatches by view id. For episodes that are ads or locked,
 * the controls are greyed out. When the player cannot seek, a range bar lets the user choose a
 * start and end, and the chosen span is handed to the player service on the next play tap.
 */
package com.quavalio.podbbang.screen.mainplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.innovattic.rangeseekbar.RangeSeekBar;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.common.click.ClickDebouncer;
import com.quavalio.podbbang.common.preference.PrefKeys;
import com.quavalio.podbbang.common.preference.PreferenceStore;
import app.util2.AppUtils;
import com.quavalio.podbbang.common.util.TimeUtils;
import com.quavalio.podbbang.core.util.log.Logger;
import com.quavalio.podbbang.components.episode.data.EpisodeEntity;
import com.quavalio.podbbang.databinding.MainBottomPlayerBinding;
import com.quavalio.podbbang.module.player.PlayerStateEvent;
import com.quavalio.podbbang.screen.main.MainPlayerManager;

import g.a.n.a;

/**
 * 메인 플레이어 아래에 있는 플레이어 UI
 */
public class MainBottomPlayerFragment extends Fragment {

    /**
     * Assigned in onCreateView and read by nearly every method here, so none of them may run
     * before the view exists.
     */
    private MainBottomPlayerBinding binding;

    /**
     * Stored by setMediaInfo; within this class it is only written to the log in
     * refreshPlayerState.
     */
    private int position = 0;

    /**
     * Text duration parsed by TimeUtils.parseSeconds; while it is null or empty,
     * refreshPlayerState leaves the range bar's limits untouched.
     */
    private String mediaDuration;

    /**
     * Stays null until onActivityCreated, and setupViews depends on it being assigned first.
     */
    private BottomPlayerViewModel viewModel = null;

    /**
     * Receives the subscriptions made in updatePlayerState. onPause disposes it and swaps in a new
     * instance so the next onResume adds to a fresh container.
     */
    protected a disposables = new a();

    // 재생 명령을 내렸는지 여부
    private boolean playRequested = false;

    final Object lock = new Object();

    // 범위 지정 재생바의 시작 / 끝 위치 (초)
    private int rangeStart = 0;
    private int rangeEnd = 0;

    // 범위 지정 재생바가 활성화되어 있는지 여부
    boolean rangeSeekActive = false;

    /**
     * Empty public no-argument constructor, which the fragment framework needs to recreate the
     * fragment.
     */
    public MainBottomPlayerFragment() {
    }

    private void showTotalTime(Integer integer) {
        // Writes the raw integer from the view model as text, without any time formatting.
        binding.totalTimeText.setText(String.valueOf(integer));
    }

    public static MainBottomPlayerFragment newInstance() {
        return new MainBottomPlayerFragment();
    }

    /** 버튼 이벤트 클릭 리스너 등록 */
    private void bindClickListeners() {
        // Only the episode buttons are bound here; play/pause and the skip buttons get the same
        // listener through setPlayerButtonsClickListener.
        binding.nextEpisodeButton.setOnClickListener(clickListener);
        binding.previousEpisodeButton.setOnClickListener(clickListener);
    }


    /** 플레이어 상태를 표시함 */
    private void refreshPlayerState() {

        try {

            // Range-bar setup happens only once setMediaInfo has supplied a duration.
            if(!TextUtils.isEmpty(mediaDuration)) {
                int duration = TimeUtils.parseSeconds(mediaDuration);
                Logger.debugLog.info("setMax duration " + duration + " mediaDuration " + mediaDuration);

                // The thumbs start at one third and one half of the length. For example, a parsed
                // duration of 90 gives a max of 90, a start thumb at 30 and an end thumb at 45.
                binding.rangeSeekBar.setMax(duration);
                binding.rangeSeekBar.setMinThumbValue(duration / 3);
                binding.rangeSeekBar.setMaxThumbValue(duration / 2);
            }


            MainPlayerManager playerManager = MainPlayerManager.instance;

            // The icon shows pause while the player is playing and play otherwise, so tapping it
            // toggles to the opposite state.
            if(playerManager.isPlaying()) {

                binding.idPlayPause.setBackgroundResource( R.drawable.btn_player_pause_selector );
                Logger.debugLog.info("set progress " + playerManager.getProgress());
            }
            else  {
                binding.idPlayPause.setBackgroundResource(R.drawable.btn_player_play_selector);
                Logger.debugLog.info("set position " + position);
            }
        }
        catch (Throwable t){

        }
    }

    /** 에피소드 버튼을 재생 중인 에피소드에 맞게 표시함 */
    private void updateEpisodeButtons() {

        EpisodeEntity episode = MainPlayerManager.instance.getCurrentEpisode();

        // Type "J" hides both episode-navigation buttons. A null episode or any other type shows
        // them. The null check comes first so getInfo is never called on a null episode.
        if (episode != null && !TextUtils.isEmpty(episode.getInfo().getType()) && episode.getInfo().getType().equals("J")) {
            binding.nextEpisodeButton.setVisibility(View.GONE);
            binding.previousEpisodeButton.setVisibility(View.GONE);
        }
        else {
            binding.nextEpisodeButton.setVisibility(View.VISIBLE);
            binding.previousEpisodeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 플레이어 버튼들의 활성화 여부를 설정함
     */
    private void setPlayerButtonsEnabled(boolean enabled) {
        Logger.debugLog.debug("setEnablePlayerBtn : " + enabled);
        // The time bar is not a binding field; it is looked up by the player view's exo_progress
        // id, so the player layout must contain that view.
        DefaultTimeBar progressBar = binding.playerView.findViewById(R.id.exo_progress);
        progressBar.setEnabled(enabled);

        binding.idPlayPause.setEnabled(enabled);
        binding.skipForwardButton.setEnabled(enabled);
        binding.skipBackwardButton.setEnabled(enabled);

        if(enabled) {
            // Colors come from requireContext, so this must only run while the fragment is
            // attached.
            binding.currentTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor));
            binding.totalTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mainTitleTextColor));
        }else {
            binding.currentTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor));
            binding.totalTimeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.subTitleTextColor));
        }

        // The skip wrapper views are toggled along with their buttons so neither one stays active
        // when the controls are disabled.
        binding.skipForwardView.setEnabled(enabled);
        binding.skipBackwardView.setEnabled(enabled);
    }

    /** 이 함수를 실행하면 재생/일시정지 버튼이 클릭될 때 MainPlayerManager 쪽 명령이 실행됨 */
    private void setPlayerButtonsClickListener(View.OnClickListener onClickListener) {

        Logger.debugLog.debug("setPlayerButtonsClickListener ? onClickListener is null? " + (onClickListener == null));

        // The same debounced listener serves all three buttons and tells them apart by view id.
        // Passing null clears the click handling on all three.
        binding.idPlayPause.setOnClickListener(onClickListener);
        binding.skipForwardButton.setOnClickListener(onClickListener);
        binding.skipBackwardButton.setOnClickListener(onClickListener);
    }

    /** 플레이어의 버튼에 클릭 리스너를 달아 놓음 ( 300ms 디바운스 적용 ) */
    View.OnClickListener clickListener = new ClickDebouncer(300, new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Logger.debugLog.debug(" playBottomPlayer - OnClick ");

            // Ids are compared against the live binding at click time, which means the binding
            // must still exist when a click arrives.
            if(v.getId() == binding.idPlayPause.getId()) {

                Logger.debugLog.debug(" playBottomPlayer - OnClick binding.idPlayPause.getId");

                // 범위 지정 재생이 켜져 있으면 범위 재생을 설정하고 시작 위치로 이동
                if(rangeSeekActive) {
                    // Range mode is cleared before playback starts, so the range bar's touch
                    // listener from then on swallows touches and the chosen span cannot change
                    // while it plays.
                    rangeSeekActive = false;
                    playRequested = true;

                    MainPlayerManager manager = MainPlayerManager.instance;

                    // The order matters: the range is registered first, then the player seeks to
                    // its start, and only then is play toggled below, so playback begins at
                    // rangeStart and not at the old position.
                    manager.getPlayerService().playRange(true, rangeStart, rangeEnd);
                    manager.seekTo(rangeStart);
                }

                // Reached whether or not range mode was set, so a plain tap simply toggles between
                // play and pause.
                MainPlayerManager.instance.togglePlayPause();
            }
            else if(v.getId() == binding.skipForwardButton.getId()) {

                MainPlayerManager playerManager = MainPlayerManager.instance;
                if(playerManager != null)
                    playerManager.skipForward();
            }
            else if(v.getId() == binding.skipBackwardButton.getId()) {

                MainPlayerManager playerManager = MainPlayerManager.instance;
                if(playerManager != null)
                    playerManager.skipBackward();
            }
            else if (v.getId() == binding.nextEpisodeButton.getId()) {

                MainPlayerManager playerManager = MainPlayerManager.instance;
                if(playerManager != null)
                    playerManager.nextEpisode();
            }
            else if (v.getId() == binding.previousEpisodeButton.getId()) {

                MainPlayerManager playerManager = MainPlayerManager.instance;
                if(playerManager != null)
                    playerManager.previousEpisode();
            }
        }
    });

    private void setupViews() {

        // Before the view model emits anything, the labels show stored values, with 30 given as
        // the fallback.
        binding.currentTimeText.setText(String.valueOf(PreferenceStore.getInstance().getInt(PrefKeys.CURRENT_TIME, 30)));
        binding.totalTimeText.setText(String.valueOf(PreferenceStore.getInstance().getInt(PrefKeys.TOTAL_TIME, 30)));

        // The observers are tied to the view lifecycle, so updates stop when the view is destroyed
        // even though the fragment itself may live on.
        viewModel.currentTime().observe(getViewLifecycleOwner(), this::showCurrentTime);
        viewModel.totalTime().observe(getViewLifecycleOwner(), this::showTotalTime);

        // Attaches the service's player to the player view, which is where the exo_progress time
        // bar gets its position.
        binding.playerView.setPlayer(MainPlayerManager.instance.getPlayerService().getPlayer());

        DefaultTimeBar progressBar = binding.playerView.findViewById(R.id.exo_progress);
        progressBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                Logger.debugLog.debug(" DefaultTimeBar ]] onScrubStart : " + position);
                // The time bar reports milliseconds, which are converted to whole seconds for the
                // parent's label. For example, 125000 ms becomes 125 s.
                setBottomTimeLabel(true, TimeUtils.formatSeconds((int)(position/1000)));
                // Marks the manager as scrubbing for as long as the user's finger is on the bar.
                MainPlayerManager.instance.setScrubbing(true);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

                Logger.debugLog.debug(" DefaultTimeBar ]] onScrubMove : " + position);
                setBottomTimeLabel(true, TimeUtils.formatSeconds((int)(position/1000)));
                MainPlayerManager.instance.setScrubbing(true);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

                Logger.debugLog.debug(" DefaultTimeBar ]] onScrubStop : " + canceled);

                MainPlayerManager playerManager = MainPlayerManager.instance;
                // Playback is paused at the end of a scrub, whether or not the scrub was canceled.
                if(playerManager.isPlaying())
                    playerManager.pause("PLAY_TIME");

                // An empty string only hides the label; setBottomTimeLabel keeps the old text.
                setBottomTimeLabel(false, "");
                playerManager.setScrubbing(false);
            }
        });
    }

    /** playerEvents 읽기  */
    private void onPlaybackPrepared(Boolean playerPrepared) throws Exception {

        // Only a true value refreshes the UI and re-attaches the click listener; a false value
        // leaves everything as it is.
        if (playerPrepared) {
            refreshPlayerState();
            updateEpisodeButtons();

            setPlayerButtonsClickListener(clickListener);
        }
    }

    /** 플레이어 상태 이벤트 읽기  */
    private void onPlayerStateChanged(PlayerStateEvent event) throws Exception {

        // Unrecognized state strings match no case and are ignored. Buffering only writes to the
        // log.
        if( !TextUtils.isEmpty( event.getState() )){

            switch ( event.getState() ){

                case "player_state_Play":
                    Logger.debugLog.info("PLAYER_STATE_PLAY");

                    // Ads turn the controls off. Otherwise an episode is locked when it is premium
                    // and the user code differs from the fixed value, or when it has sale info and
                    // has not been purchased. Here, a locked episode always disables the controls.
                    if(event.getParam().getPlayType().contentEquals( "playtype_ad" )) {

                        // 광고일 경우 플레이어 버튼들을 비활성 함
                        setPlayerButtonsEnabled(false);
                    }
                    else {
                        EpisodeEntity episode = MainPlayerManager.instance.getCurrentEpisode();

                        if(episode != null) {

                            if((episode.isPremium() && AppUtils.getInstance().getUserCode() != 2018061515) ||
                                    (episode.getSaleInfo() != null && !episode.isPurchased()))
                                setPlayerButtonsEnabled(false);
                            else
                                setPlayerButtonsEnabled(true);
                        }
                        else
                            setPlayerButtonsEnabled(true);
                    }

                    // Whatever decides the enabled state above, a play event always shows the
                    // pause icon.
                    binding.idPlayPause.setBackgroundResource( R.drawable.btn_player_pause_selector );

                    break;

                case "player_state_Pause":
                    Logger.debugLog.info("PLAYER_STATE_PAUSE");

                    binding.idPlayPause.setBackgroundResource( R.drawable.btn_player_play_selector );
                    break;

                case "player_state_Buffering":
                    Logger.debugLog.info("PLAYER_STATE_BUFFERING");

                    break;

                case "player_state_stop":
                    Logger.debugLog.info("PLAYER_STATE_STOP");

                    binding.idPlayPause.setBackgroundResource( R.drawable.btn_player_play_selector );
                    break;

                case "player_state_Load":
                    Logger.debugLog.info("PLAYER_STATE_LOAD");

                    MainPlayerManager playerManager = MainPlayerManager.instance;

                    // Load repeats the prepared-state refresh and then reapplies the enabled state
                    // for the new item.
                    if(playerManager != null) {

                        refreshPlayerState();
                        updateEpisodeButtons();

                        setPlayerButtonsClickListener(clickListener);

                        if(event.getParam().getPlayType().contentEquals("playtype_ad")) {
                            // 광고일 경우 플레이어 버튼들을 비활성 함
                            setPlayerButtonsEnabled(false);
                        }
                        else {
                            EpisodeEntity episode = playerManager.getCurrentEpisode();

                            if(episode != null &&
                                    ((episode.isPremium() && AppUtils.getInstance().getUserCode() != 2018061515) ||
                                    (episode.getSaleInfo() != null && !episode.isPurchased()))) {

                                // Unlike the Play case, a locked episode that is not playing
                                // leaves the enabled state unchanged rather than forcing it either
                                // way.
                                if(playerManager.isPlaying())
                                    setPlayerButtonsEnabled(false);
                            }
                            else
                                setPlayerButtonsEnabled(true);
                        }
                    }

                    break;
            }
        }

    }

    private void showCurrentTime(Integer timeInMinutes) {

        // Writes the integer exactly as received; the parameter name does not change how it is
        // shown.
        binding.currentTimeText.setText(String.valueOf(timeInMinutes));
    }

    public void setMediaInfo(String duration, int position){

        // Nothing is redrawn here; these values are only read the next time refreshPlayerState
        // runs.
        this.mediaDuration = duration;
        this.position = position;
    }

    /** 플레이어 재생바가 범위 지정이 가능한 UI로 변환되도록 함 */
    @SuppressLint("ClickableViewAccessibility")
    void setSeekBarVisible(boolean visible) {

        // Range mode turns on only when the player reports that it cannot seek; if it can seek, a
        // visible request changes nothing.
        if(visible) {

            MainPlayerManager manager = MainPlayerManager.instance;

            if(!manager.isSeekable()) {
                rangeSeekActive = true;

                binding.rangeSeekBar.setVisibility(View.VISIBLE);
                binding.rangeSeekBar.setSeekBarChangeListener(new RangeSeekBar.a() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void b() {

                        // This callback hides the parent's time label.
                        setBottomTimeLabel(false, "");
                    }

                    // Only one changed thumb is shown per callback. When start differs, the label
                    // shows only rangeStart, though rangeEnd is recorded in the same call.
                    @Override
                    public void c(int start, int end) {

                        // The start thumb is checked first, so a callback that moves both thumbs
                        // records both values but shows only the start.
                        if(rangeStart != start) {
                            rangeStart = start;
                            rangeEnd = end;
                            updateTimeLabel(rangeStart);
                        }
                        else if(rangeEnd != end) {
                            rangeEnd = end;
                            updateTimeLabel(rangeEnd);
                        }
                    }
                });

                binding.rangeSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // 범위 지정이 꺼져 있으면 터치를 막음
                        if(!rangeSeekActive)
                            return true;
                        else
                            return false;
                    }
                });
            }
        }
        else {
            // Hiding the bar also ends range mode, so a later play tap starts normal playback.
            rangeSeekActive = false;
            binding.rangeSeekBar.setVisibility(View.GONE);
        }
    }

    void setBottomTimeLabel(boolean visible, String text) {

        Logger.debugLog.debug("( getParentFragment() instanceof MainPlayerFragment ) " + ( getParentFragment() instanceof MainPlayerFragment ));

        // The label belongs to the parent MainPlayerFragment, and this reaches into its binding.
        // When the parent is any other type, or there is no parent, nothing happens.
        if(getParentFragment() instanceof MainPlayerFragment ) {

            MainPlayerFragment playerFragment = (MainPlayerFragment)getParentFragment();

            if(playerFragment != null) {

                if (visible)
                    playerFragment.binding.timeLabelLayout.setVisibility(View.VISIBLE);
                else
                    playerFragment.binding.timeLabelLayout.setVisibility(View.GONE);

                // Empty text changes only the visibility and leaves the previous text in place.
                if (!text.isEmpty())
                    playerFragment.binding.timeLabelText.setText(text);
            }
        }
    }

    /** 초 단위 시간을 문자열로 바꿔 상위 프래그먼트의 시간 표시에 표출 */
    public void updateTimeLabel(int duration) {

        String hour = "";
        int intMin = 0;
        int intSec = 0;
        StringBuilder time = new StringBuilder();

        // 초단위로 받은 duration 을 시간 : 분 : 초 문자열로 변경
        if (duration >= 3600) {
            // For example, 3725 gives hour "1" and leaves 125. That yields minutes 2 with a zero
            // pad because an hour is present, then seconds 5 with a pad, giving "1:02:05".
            hour += duration / 3600;
            duration = duration % 3600;
            time.append(hour).append(":");
        }
        // Under one minute, the minutes field is written as "00:", so 45 becomes "00:45". An exact
        // hour such as 3600 also lands here and becomes "1:00:00".
        if (duration >= 60) {
            intMin = duration / 60;
            duration = duration % 60;
            if (!hour.isEmpty() && intMin < 10)
                time.append("0");
            time.append(intMin).append(":");
        }
        else {
            time.append("00:");
        }

        if (duration < 10)
            time.append("0");

        intSec = duration;
        time.append(intSec);

        setBottomTimeLabel(true, time.toString());
    }

    /*
        Lifecycle - 액티비티가 연결된 시점. onCreateView()가 실행되고 나서 들어 옴
        뷰 모델 호출, 리스너 생성
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debugLog.info("onActivityCreated()");

        // The view model is scoped to the parent fragment, so it is shared with the parent, and
        // requireParentFragment throws if this fragment is not nested.
        viewModel = new ViewModelProvider(requireParentFragment())
                .get(BottomPlayerViewModel.class);
        // setupViews needs the view model just assigned, so the two lines must stay in this order.
        setupViews();

        bindClickListeners();

        setPlayerButtonsClickListener(clickListener);
    }

    /*
        Lifecycle - 뷰 생성. 바인딩에 뷰의 LifecycleOwner를 연결
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debugLog.info("onCreateView()");
        binding = MainBottomPlayerBinding.inflate( inflater, container, false );
        // Binds the data-binding layout to the view lifecycle rather than the fragment lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
       return binding.getRoot();
    }

    /*
        Lifecycle - 프래그먼트가 해제됨
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Final release of whatever subscriptions the most recent onResume added.
        disposables.dispose();
    }


    /*
        UI의 pause
     */
    @Override
    public void onPause() {
        super.onPause();

        disposables.dispose();
        // A new container replaces the disposed one, so the subscriptions made on resume have
        // somewhere to go.
        disposables = new a();
    }

    /*
        UI의 resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // 플레이어 컨트롤 부분에 대한 동기화
        updatePlayerState();
    }

    /** 미디어 플레이어의 상태 반영 */
    public void updatePlayerState() {

        MainPlayerManager playerManager = MainPlayerManager.instance;

        // 광고 재생 중에는 플레이어 버튼들을 비활성 함
        if(playerManager.getAd() != null) {
            // Here an ad is detected from the manager's current ad, whereas the event handlers
            // check the event's play type.
            setPlayerButtonsEnabled(false);

        } else {

            EpisodeEntity episode = playerManager.getCurrentEpisode();

            if(episode != null &&
                    ((episode.isPremium() && AppUtils.getInstance().getUserCode() != 2018061515) ||
                    (episode.getSaleInfo() != null && !episode.isPurchased()))) {

                // A locked episode disables the controls only while playing; otherwise the buttons
                // keep their current state.
                if(playerManager.isPlaying())
                    setPlayerButtonsEnabled(false);
            }
            else {
                setPlayerButtonsEnabled(true);
            }
        }

        // 앞 뒤 에피소드 버튼 표시 갱신
        updateEpisodeButtons();

        // 플레이어 이벤트를 메인 스레드에서 받아 상태를 반영함
        disposables.b(
                playerManager.playerEvents()
                        .h()
                        .l(g.a.m.c.a.a())
                        .q(
                                (player) -> {
                                    onPlaybackPrepared(player);
                                }
                                ,
                                (err) -> { Logger.debugLog.info("playerEvents error " + err); }
                        )
        );

        // null 방어
        if(playerManager.getPlayerProgress() != null) {

            // When there is no progress object, only the player-events subscription above is made,
            // and state changes are not shown.
            disposables.b(
                    playerManager.getPlayerProgress().getStateEvents()
                            .l(g.a.m.c.a.a())
                            .q(
                                    (playerProgress) -> {
                                        onPlayerStateChanged(playerProgress);
                                    }
                                    ,
                                    (err) -> {
                                        Logger.debugLog.info("stateEvents error " + err);
                                    }
                            )
            );

            disposables.b(
                    playerManager.getPlayerProgress().getProgressEvents()
                            .l(g.a.m.c.a.a())
                            .q(
                                    (progress) -> {

                                        // Progress events are only written to the log; the time
                                        // labels are updated through the view model instead.
                                        Logger.debugLog.debug("debug bottom - progress : progress.getCurrentDuration() " + progress.getPosition() );
                                        Logger.debugLog.debug("debug bottom - progress : progress.getMaxDuration() " + progress.getDuration());

                                        Logger.debugLog.debug("debug bottom - progress : progress.getCurrentDuration() text " + TimeUtils.formatSeconds((int)progress.getPosition()));
                                        Logger.debugLog.debug("debug bottom - progress : progress.getMaxDuration() text " + TimeUtils.formatSeconds((int)progress.getDuration()) );
                                    }
                                    ,
                                    (err) -> {
                                    }
                            )
            );
        }
    }
}
