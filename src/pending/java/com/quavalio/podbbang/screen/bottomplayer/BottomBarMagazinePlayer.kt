/*
 * Drives the magazine-style bottom mini-player: the episode title, channel title and thumbnail, a
 * play/pause button, and a progress view bound to the player service's player. State arrives two
 * ways: playEventReceiver gets player broadcasts and refreshes views by state, and connection
 * events from MainPlayerManager trigger a full syncPlayerViews. Clicks call back into
 * MainPlayerManager to toggle playback or release it, or open the channel screen through
 * MainActivity. Every view helper reads the binding, so the binding is inflated in onCreateView
 * before the receiver is registered or any subscription starts.
 */
package com.quavalio.podbbang.screen.bottomplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import app.util2.ImageLoader
import com.quavalio.podbbang.common.util.Utils
import com.quavalio.podbbang.core.util.log.Logger
import com.quavalio.podbbang.databinding.FragmentBottomtoolbarMagazineBinding
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.module.PBPlayer.data.PlayerEventParam
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.SimpleConfirmAlertDialogFragment
import com.quavalio.podbbang.screen.main.MainPlayerManager
import io.reactivex.android.schedulers.AndroidSchedulers

class BottomBarMagazinePlayer : BaseFragment() {
    private lateinit var binding: FragmentBottomtoolbarMagazineBinding

    /**
     * Only broadcasts with this action reach playEventReceiver.
     */
    private var playEventFilter: IntentFilter = IntentFilter("com.quavalio.podbbang.module.PBPlayer.playEvent")

    /**
     * Drops any intent that lacks extras, a non-empty state or a PlayerEventParam, then picks the
     * views to refresh by state, ignoring states not listed. The param must exist, but its fields
     * are not read here; episode data comes from MainPlayerManager.
     */
    private val playEventReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.extras == null)
                return
            val play_state = intent.extras!!.getString("state")
            val param = intent.extras!!.getParcelable<PlayerEventParam>("param")
            if (play_state != null && play_state.isNotEmpty()) {
                if (param == null)
                    return
                when (play_state) {
                    "player_state_Load" -> {
                        updatePlayButtonState()
                        val episode = MainPlayerManager.currentEpisode
                        if (episode != null) {
                            setEpisodeTitle( episode.title)
                            if (episode.cast != null) {
                                loadThumbnail( episode.cast!!.imgPath)
                                setChannelTitle( episode.cast!!.title)
                            }
                        }
                    }
                    "player_state_Play" -> {
                        updatePlayButtonState()
                        val episode = MainPlayerManager.currentEpisode
                        if (episode != null) {
                            setEpisodeTitle( episode.title)
                            if (episode.cast != null) {
                                loadThumbnail( episode.cast!!.imgPath)
                                setChannelTitle( episode.cast!!.title)
                            }
                        }
                        setPlayPauseIcon(true)
                    }

                    "player_state_Pause" -> {
                        setPlayPauseIcon(false)
                    }

                    "player_state_Buffering" -> {
                        updatePlayButtonState()
                        val episode = MainPlayerManager.currentEpisode
                        if (episode != null) {
                            setEpisodeTitle( episode.title)
                            if (episode.cast != null) {
                                loadThumbnail( episode.cast!!.imgPath)
                                setChannelTitle( episode.cast!!.title)
                            }
                        }
                    }
                    "player_state_stop" -> {
                        setPlayPauseIcon(false)
                    }
                }
            }
        }
    }

    /**
     * Each connection event, observed on the main thread, redraws every view from the manager's
     * current state. The disposable goes into the base fragment's subscription holder.
     */
    private fun subscribePlayerState(){
        subscription.add(MainPlayerManager.connection.connectedEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               syncPlayerViews()
                           }, { }))
    }
    /**
     * Wires the three tappable areas, then clears the progress bar so it starts at zero and
     * disabled.
     */
    private fun setupClickListeners(){

        binding.idPlaypauseLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val mainPlayerManager = MainPlayerManager
                // Taps are ignored until the service binder exists. While playing, a running ad
                // blocks pausing with a toast. While not playing, play resumes only if an episode
                // is loaded; otherwise a dialog reports that there is no content.
                if(mainPlayerManager.connection.binder != null){
                    if (mainPlayerManager.isPlaying) {
                        if (mainPlayerManager.isAdPlaying) {
                            Toast.makeText(PbApplication.instance.getApplicationContext(), getString(R.string.ignore_listener_on_going_advertising), Toast.LENGTH_SHORT).show()
                        } else {
                            mainPlayerManager.togglePlay()
                        }
                    } else {
                        if (mainPlayerManager.currentEpisode != null) {
                            mainPlayerManager.togglePlay()
                        } else {
                            val noContentDialog = SimpleConfirmAlertDialogFragment()
                            noContentDialog.setMessage(getString(R.string.miniplayer_no_content))
                            noContentDialog.show(requireActivity().supportFragmentManager, noContentDialog.tag)
                        }
                    }
                }
            }

        })


        binding.idContentLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val instance = MainPlayerManager
                // Opens the channel screen only for a non-empty channel id. The cast to String
                // holds because isNullOrEmpty has already ruled out null.
                if (!instance.channelId.isNullOrEmpty()) {
                    (requireActivity() as MainActivity).openChannelFragment3( instance.channelId as String, null)
                }
            }

        })


        binding.idClose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Like the channel click, this requires the host activity to be MainActivity.
                val mainPlayerManager = MainPlayerManager
                mainPlayerManager.release()
                (requireActivity() as MainActivity).hideBottomPlayer()
            }

        })


        resetProgressBar()
    }
    /**
     * Pulls all view state from MainPlayerManager at once. It attaches the service's player to the
     * progress view only when both the service and its player exist, then sets the button state,
     * sets the icon from isPlaying, and fills in the episode texts and thumbnail.
     */
    private fun syncPlayerViews() {

        val playerManager = MainPlayerManager
        if(playerManager.playerService != null){
            val playerService = playerManager.playerService as PBPlayerService
            if(playerService.player != null)
                binding.idProgress.player = playerManager.playerService!!.player
        }
        updatePlayButtonState()
        setPlayPauseIcon(playerManager.isPlaying)

        val episode = playerManager.currentEpisode
        if (episode != null) {
            setEpisodeTitle(episode.title)
            if (episode.cast != null) {
                loadThumbnail(episode.cast!!.imgPath)
                setChannelTitle(episode.cast!!.title)
            }
        }

    }

    /**
     * Enables play/pause only when no play lock is held and a loaded episode either has no
     * purchase info or is purchased. A restricted episode disables the button unless the player
     * type equals 2018061515, in which case it goes on to the purchase check. Example: a
     * restricted, purchased episode is enabled only under that player type; under any other type
     * it is disabled.
     */
    private fun updatePlayButtonState() {
        Logger.d("setEnablePlayerBtn()")
        val instance = MainPlayerManager
        if(instance.playLock != null){
            binding.idPlaypauseLayout.setEnabled(false)
            return
        }
        val episode = instance.currentEpisode
        if (episode != null) {
            if (episode.isRestricted) {
                if (Utils.getInstance().playerType == 2018061515) {
                    // this player type leaves the button to the checks below
                } else {
                    binding.idPlaypauseLayout.setEnabled(false)
                    return
                }
            }
            if (episode.purchaseInfo == null ||
                    episode.isPurchased) {
                binding.idPlaypauseLayout.setEnabled(true)
            } else {
                binding.idPlaypauseLayout.setEnabled(false)
            }
        } else {
            binding.idPlaypauseLayout.setEnabled(false)
        }
    }

    /**
     * Hands the path, which may be null, to ImageLoader along with the fragment's context and the
     * thumbnail view.
     */
    private fun loadThumbnail(thumbPath: String?) {
        ImageLoader
                .load(requireContext(), thumbPath, binding.idImg)
    }
    /**
     * A null or empty channel title falls back to the podbbang string resource.
     */
    private fun setChannelTitle(s: String?){
        if (s == null || s.isEmpty()) {
            binding.idChannelTitle.setText(getString(R.string.podbbang))
        } else {
            binding.idChannelTitle.setText( s)
        }
    }

    /**
     * true shows the pause drawable for a playing state, and false shows the play drawable.
     */
    private fun setPlayPauseIcon(isPlay: Boolean) {
        if (isPlay) {
            binding.idPlaypause.setImageResource(com.quavalio.podbbang.R.drawable.ic_pause_white)
        } else {
            binding.idPlaypause.setImageResource(com.quavalio.podbbang.R.drawable.ic_play_white)
        }
    }

    /**
     * Finds the ExoPlayer DefaultTimeBar by its exo_progress id and zeroes both positions, so no
     * old progress shows and the bar cannot be dragged.
     */
    private fun resetProgressBar() {
        val progressBar = binding.idProgress.findViewById<DefaultTimeBar>(R.id.exo_progress)
        progressBar.setPosition(0L)
        progressBar.setBufferedPosition(0L)
        progressBar.setEnabled(false);
    }
    private fun setEpisodeTitle(s: String?){
        // A TextView scrolls a marquee only while selected, so this keeps a long title moving when
        // the layout uses marquee.
        binding.idEpisodeTitle.setSelected(true)
        if (s == null || s.isEmpty()) {
            binding.idEpisodeTitle.setText(getString(R.string.miniplayer_default_title))
        } else {
            binding.idEpisodeTitle.setText( s)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBottomtoolbarMagazineBinding.inflate(inflater, container, false)
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Consumes every touch on the root, so taps outside the buttons do not fall through to the
        // views behind the bar.
        binding.root.setOnTouchListener { _, _ -> true }
        setupClickListeners()

        // Registered only after the binding exists, because the receiver's handlers write to
        // binding views.
        requireActivity().registerReceiver(playEventReceiver, playEventFilter)

        return binding.root
    }

    override fun onDestroy() {

        super.onDestroy()
        // Unregistered from the same activity it was registered with.
        requireActivity().unregisterReceiver(playEventReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Starts listening for service connection events once the fragment has resumed.
        subscribePlayerState()

    }


}
