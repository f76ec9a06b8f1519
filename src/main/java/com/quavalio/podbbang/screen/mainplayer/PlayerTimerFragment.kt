/*
 * Bottom sheet that lets the user pick a playback timer from ten options and hands the chosen
 * minute value to PlaybackController. On view creation it wires the close area and the ten option
 * rows, resets every label to the normal color, and highlights the one matching
 * PlaybackController.queuePosition, which also seeds selectedIndex. A tap maps the row's view id
 * to an index into timerMinutes, saves that value through saveTimer and closes the sheet. While
 * nothing is playing, only the first option is accepted.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.databinding.DetailListBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import log.AppLog
import playback.PlaybackController

class PlayerTimerFragment : BaseBottomSheetDialogFragment<DetailListBinding>(R.layout.fragment_player_timer) {

    /**
     * Minute values indexed by selectedIndex. The order must match the id-to-index mapping in
     * onTimerOptionClicked and the value branches in bindTimerOptions, so reordering one means
     * updating all three. Index 0 holds 0 and index 1 holds Int.MAX_VALUE, the two values
     * bindTimerOptions treats specially.
     */
    private var timerMinutes = intArrayOf(
        0,
        Int.MAX_VALUE,
        5,
        10,
        15,
        20,
        30,
        45,
        60,
        120
    )
    /**
     * Index into timerMinutes, starting at 0. bindTimerOptions overwrites it before any tap; if
     * the stored value matches no branch there, it stays 0.
     */
    private var selectedIndex = 0

    /**
     * One listener is shared by all ten option rows, and onTimerOptionClicked tells them apart by
     * view id.
     */
    private val timerOptionClickListener = View.OnClickListener { view ->
        onTimerOptionClicked(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    private fun bindListeners() {
        binding.firstLayout.setOnClickListener(ViewClickListener {
            closeDialog(it)
        })
        bindTimerOptions()
    }

    /**
     * Closes the sheet whichever view was tapped.
     */
    private fun closeDialog(view: View) {
        dismiss()
    }

    /**
     * Only the option rows lead here. Example: while playing, tapping the 30-minute row sets
     * selectedIndex to 6, so saveTimer passes timerMinutes[6] = 30 and the sheet then closes.
     */
    private fun onTimerOptionClicked(view: View) {
        if (PlaybackController.isPlaying()) {
            // An id outside these ten leaves selectedIndex at the value bindTimerOptions set, so
            // saveTimer re-sends the current selection.
            when (view.id) {
                R.id.id_timer_not_use -> selectedIndex = 0
                R.id.id_timer_current -> selectedIndex = 1
                R.id.id_timer_5_min_after -> selectedIndex = 2
                R.id.id_timer_10_min_after -> selectedIndex = 3
                R.id.id_timer_15_min_after -> selectedIndex = 4
                R.id.id_timer_20_min_after -> selectedIndex = 5
                R.id.id_timer_30_min_after -> selectedIndex = 6
                R.id.id_timer_45_min_after -> selectedIndex = 7
                R.id.id_timer_1_hour_after -> selectedIndex = 8
                R.id.id_timer_2_hour_after -> selectedIndex = 9
            }
            saveTimer()
        } else {
            // With nothing playing, only turning the timer off is accepted. The early return keeps
            // the shared dismiss below from running a second time.
            if (view.id == R.id.id_timer_not_use) {
                selectedIndex = 0
                saveTimer()
                dismiss()
                return
            }
            // Any other option is rejected with a toast and nothing is saved; the sheet still
            // closes below.
            Toast.makeText(context, R.string.player_setting_timer_alert, Toast.LENGTH_SHORT).show()
        }
        dismiss()
    }

    @SuppressLint("ResourceAsColor")
    private fun bindTimerOptions() {

        binding.twelfthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.eleventhLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.tenthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.thirdLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.fourthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.sixthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.eighthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.ninthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.fifthLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))
        binding.seventhLayout.setOnClickListener(ViewClickListener(timerOptionClickListener))

        // All ten labels are reset to the normal color first, so only the branch chosen below
        // leaves a highlight.
        binding.ninthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.tenthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.eighthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.firstLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.secondLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.fourthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.sixthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.seventhLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.thirdLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        binding.fifthLabel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mainTitleTextColor
            )
        )
        // The stored value is read back from PlaybackController.queuePosition and mapped both to
        // selectedIndex and to the highlighted label.
        val keepTime = PlaybackController.queuePosition
        AppLog.logInfo(" ---- keepTime : $keepTime")
        // A value matching no branch, such as 7, leaves every label in the normal color and
        // selectedIndex unchanged. The range branch catches 0 and every negative value; for
        // example, -3 selects index 0 and highlights ninthLabel.
        when (keepTime) {
            in Int.MIN_VALUE..0 -> {
                selectedIndex = 0
                binding.ninthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            5 -> {
                selectedIndex = 2
                binding.eighthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            10 -> {
                selectedIndex = 3
                binding.firstLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            15 -> {
                selectedIndex = 4
                binding.secondLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            20 -> {
                selectedIndex = 5
                binding.fourthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            30 -> {
                selectedIndex = 6
                binding.sixthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            45 -> {
                binding.seventhLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
                selectedIndex = 7
            }

            60 -> {
                binding.thirdLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
                selectedIndex = 8
            }

            120 -> {
                selectedIndex = 9
                binding.fifthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }

            // Int.MAX_VALUE is matched exactly rather than by a range, so index 1 is chosen only
            // for that value.
            Int.MAX_VALUE -> {
                selectedIndex = 1
                binding.tenthLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color1FA1EC
                    )
                )
            }
        }
    }

    /**
     * Turns selectedIndex into a value for PlaybackController.setVolumeLevel. Index 1 sends
     * Int.MAX_VALUE, and every other index sends its timerMinutes entry; for example, index 9
     * sends 120.
     */
    private fun saveTimer() {
        if (selectedIndex == 1) { // 현재 회차
            PlaybackController.setVolumeLevel(Int.MAX_VALUE)
        } else {
            // The index must stay within 0..9, and every assignment to selectedIndex in this class
            // stays in that range.
            PlaybackController.setVolumeLevel(timerMinutes[selectedIndex])
        }
    }
}
