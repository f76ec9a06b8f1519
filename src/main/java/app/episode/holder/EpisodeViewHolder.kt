/*
 * Binds one episode entity into a recycled list row. bind() stores the episode in a field and sets
 * the state-dependent info line. It then runs helpers for clicks, thumbnail, title and channel,
 * publish date and badges, and finally starts an asynchronous download-state lookup. The download
 * area uses integer states (0 available, 1 complete, 2 unavailable, 3 waiting), set by
 * updateDownloadButton or updateDownloadStatus, and showProgress lets outside code push
 * percentages into the same views. Taps are forwarded through the nullable EpisodeListener, so
 * with no listener they do nothing.
 */
package app.episode.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import app.databinding.LatestItemBinding
import app.download3.DownloadManager3
import app.json.Formatter as PriceFormatter
import app.rx.schedulers.Schedulers
import app.util2.DarkModeManager
import app.util2.ImageLoader
import app.util2.TimeFormatter
import download.DownloadManager2
import base.ViewClickListener as ClickListenerWrapper
import log.AppLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The same views are reused for different episodes, so most conditions below set a value on both
 * sides instead of relying on layout defaults.
 */
class EpisodeViewHolder(
    private val binding: LatestItemBinding,
    private val listener: EpisodeListener?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set at the start of bind(). Every private helper and click lambda reads this field, so
     * calling one before the first bind() throws for an uninitialized lateinit. Lambdas read it at
     * tap time and see whichever episode is bound then.
     */
    private lateinit var episode: EpisodeEntity

    fun bind(episode: EpisodeEntity) {
        this.episode = episode
        // The download area shows only when media and its type are non-null and the type is
        // neither "A" nor "S". For example, type "A" gives INVISIBLE, which keeps the space
        // reserved so the row layout does not shift.
        if (episode.media != null && episode.media?.type != null) {
            if (episode.media?.type != "A" && episode.media?.type != "S") {
                binding.downloadLayout.visibility = View.VISIBLE
            } else {
                binding.downloadLayout.visibility = View.INVISIBLE
            }
        } else {
            binding.downloadLayout.visibility = View.INVISIBLE
        }
        AppLog.instance.logWithTag("LatestEpisodeHolder ", "episode ${episode.episodeInfo}")
        // The info line appears only for a non-empty state other than "success". Null, empty and
        // "success" all go to the else branch, which hides the line and uses the normal title
        // color.
        if (episode.episodeState != null && episode.episodeState?.isNotEmpty() == true && episode.episodeState != "success") {
            binding.dateText.text = episode.episodeInfo
            // Color.parseColor throws on a missing or malformed color string. The catch logs it,
            // and the text keeps whatever color it already had.
            try {
                if(DarkModeManager.isNightModeActive()){
                    binding.dateText.setTextColor(android.graphics.Color.parseColor(episode.episodeInfoColorDark))
                }else {
                    binding.dateText.setTextColor(android.graphics.Color.parseColor(episode.episodeInfoColorLight))
                }
            }catch (e: Exception){
                AppLog.instance.logWithTag("EpisodeHolder ", "e ${e.message}")
            }
            binding.dateText.visibility = View.VISIBLE
            binding.infoLayout.visibility = View.VISIBLE
            binding.statusText.setTextColor(itemView.context.resources.getColor(R.color.copyRightBlockTitle))

        }
        else {
            binding.statusText.setTextColor(ContextCompat.getColor(itemView.context, R.color.light222DarkFFF))
            binding.dateText.visibility = View.GONE
            binding.infoLayout.visibility = View.GONE
        }
        // These helpers all read this.episode set above. requestDownloadStatus comes last and may
        // change the download area after bind() returns.
        setupClickListeners()
        loadThumbnail()
        bindTitleAndCast()
        bindUpdateDate(episode.publishedAt)
        bindBadges()
        requestDownloadStatus()
    }

    private fun setupClickListeners() {
        // The listener call happens at tap time, so a recycled row reports the episode bound at
        // that moment.
        itemView.setOnClickListener(ClickListenerWrapper {
            listener?.onItemClick(episode)
        })
    }

    private fun bindTitleAndCast() {
        binding.statusText.text = episode.title

        // An empty string is set so a recycled row does not keep the previous episode's channel
        // title.
        if (episode.channel != null && episode.channel?.title != null) {
            binding.durationText.text = episode.channel?.title
        } else {
            binding.durationText.text = ""
        }
    }

    private fun loadThumbnail() {
        // Without an image URL the drawable is cleared so the previous thumbnail does not linger.
        // Otherwise a rounded image is loaded with 10 as its radius argument.
        if (episode.channel?.image.isNullOrEmpty()) {
            binding.thumbnailImage.setImageDrawable(null)
        }
        episode.channel?.let { channel ->
            if (!channel.image.isNullOrEmpty()) {
                ImageLoader.loadRounded20Image(
                    itemView.context,
                    episode.channel?.image, 10,
                    binding.thumbnailImage)
            }
        }
    }

    /**
     * A non-downloadable episode, or one that is neither free nor paid, gets state 2 at once.
     * Otherwise the state is fetched asynchronously and handled on the main thread.
     */
    private fun requestDownloadStatus() {

        if(episode.canDownload) {

            if (!episode.isFree && !episode.isPaid) {
                // 두 조건 모두 false: 다운로드 불가능
                updateDownloadButton(2)
            } else {

                // Captures the id at request time, because the holder can be rebound before the
                // lookup completes. For example, a row requests id 7 and is rebound to id 9; when
                // the result for 7 arrives, it no longer matches and is ignored.
                val requestedId = episode.id
                DownloadManager3
                    .getDownloadStateAsync(episode.id)
                    .observeOn(Schedulers.instance.mainThread())
                    .subscribe(
                        // onSuccess 콜백
                        { state -> if (episode.id == requestedId) handleStatusResult(state) },

                        // onError 콜백
                        { error -> if (episode.id == requestedId) handleStatusError(error) }
                    )
            }
        } else {

           updateDownloadButton(2)

        }

    }

    /**
     * An existing file maps to state 1. A queued download (STATE_WAIT) shows the waiting view
     * through updateDownloadStatus(3). Anything else, including null downloadInfo, maps to state
     * 0.
     */
    private fun handleStatusResult(state: DownloadManager3.DownloadState) {
        // 다운로드 완료 상태 확인
        if (state.isExist) {
            updateDownloadButton(1)
        } else {
            val downloadInfo = state.downloadInfo
            if (downloadInfo?.downloadState == DownloadManager2.STATE_WAIT) {
                updateDownloadStatus(3);
            } else {
                updateDownloadButton(0)
            }
        }
    }

    /**
     * A failed lookup falls back to state 0, which wires the tap to onDownloadClick.
     */
    private fun handleStatusError(error: Throwable) {
        // 오류 발생 시 버튼 상태 업데이트
        error.printStackTrace()
        updateDownloadButton(0)
    }

    /**
     * Alpha and progress visibility are reset first, since an earlier call may have dimmed the
     * layout to 0.3 or shown progress for another episode.
     */
    private fun updateDownloadButton(state: Int) {
        // 버튼 상태에 따라 UI 변경
        binding.downloadLayout.alpha = 1.0f;
        binding.downloadProgress.visibility = View.GONE;

        // When the episode cannot be downloaded, the argument only chooses between complete (1)
        // and disabled (any other value, dimmed to 0.3). Neither case sets a click listener.
        if (!episode.canDownload) {
            binding.downloadLayout.setOnClickListener(null);
            binding.moreButtonImage.visibility = View.VISIBLE;
            if (state == 1) {
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_complete);
                binding.downloadText.text = itemView.context.getString(R.string.download_complete_short);
            } else {
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_disable);
                binding.downloadText.text = itemView.context.getString(R.string.download_cannot_short);
                binding.downloadLayout.alpha = 0.3f;
            }
            return;
        }

        // Values other than 0, 1 or 2 leave the views as they were, apart from the reset above.
        when (state) {
            0 -> {
                // 다운로드 가능 상태
                binding.downloadProgress.visibility = View.GONE;
                binding.downloadText.visibility = View.VISIBLE;
                binding.downloadText.text = itemView.context.getString(R.string.download);
                binding.moreButtonImage.visibility = View.VISIBLE;
                binding.moreButtonImage.setImageResource(R.drawable.ic_download);
                // Only state 0 wires a tap to onDownloadClick; states 1 and 2 clear the listener.
                binding.downloadLayout.setOnClickListener(ClickListenerWrapper {
                    listener?.onDownloadClick(episode)
                })
            }
            1 -> {
                // 다운로드 완료 상태
                binding.moreButtonImage.visibility = View.VISIBLE;
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_complete);
                binding.downloadText.visibility = View.VISIBLE;
                binding.downloadText.text = itemView.context.getString(R.string.download_complete_short);
                binding.downloadLayout.setOnClickListener(null);
            }
            2 -> {
                // 다운로드 불가능 상태
                binding.moreButtonImage.visibility = View.VISIBLE;
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_disable);
                binding.downloadText.visibility = View.VISIBLE;
                binding.downloadText.text = itemView.context.getString(R.string.download_cannot_short);
                binding.downloadLayout.alpha = 0.3f;
                binding.downloadLayout.setOnClickListener(null);
            }
        }
    }


    /**
     * 업데이트 날짜
     */
    private fun bindUpdateDate(updateDate: String?) {
        // A null or empty date hides the count text and skips parsing altogether.
        if (updateDate.isNullOrEmpty()) {
            binding.countText.visibility = View.GONE
            return
        }
        formatUpdateDate(updateDate)
    }

    private fun bindBadges() {
        // progressLayout is hidden only for free episodes that are not adult-only. A free,
        // adult-only episode shows it, and a non-free episode shows it either way.
        if(episode.isFree) {
            if(episode.isAdultOnly) {
                binding.progressLayout.visibility = View.VISIBLE
            }else binding.progressLayout.visibility = View.GONE
        }
        else {
            binding.progressLayout.visibility = View.VISIBLE
        }

        // The play icon follows isAdultOnly alone, independent of price.
        if(episode.isAdultOnly) {
            binding.playIcon.visibility = View.VISIBLE
        }else binding.playIcon.visibility = View.GONE
        // The price badge depends on pay.remainsForFree and isPaid. "cash" and unpaid shows the
        // formatted amount, "cash" and paid shows the purchased label, and "ticket" shows the
        // ticket label with a background chosen by isPaid. Any other value, or a missing pay,
        // hides the badge and the size text.
        if(episode.pay != null && episode.pay!!.remainsForFree != null) {
            if (episode.pay!!.remainsForFree == "cash" && (episode.isPaid == false)) {

                // A cash value of 0 or less hides the badge. A positive value is turned into a
                // string before formatNumber formats it.
                if (episode.pay != null && episode.pay!!.cash > 0) {

                    val cash = PriceFormatter.getInstance().formatNumber(episode.pay!!.cash.toString())
                    binding.priceLayout.visibility = View.VISIBLE
                    binding.priceLayout.setBackgroundResource(R.drawable.round_red)
                    binding.titleText.text = cash
                    binding.priceIcon.visibility = View.VISIBLE
                } else {
                    binding.priceLayout.visibility = View.GONE
                }
                // The dayForFree text shows only when it is non-empty.
                if (episode.pay != null && !episode.pay!!.dayForFree.isNullOrEmpty()) {
                    binding.sizeText.visibility = View.VISIBLE
                    binding.sizeText.text = episode.pay!!.dayForFree
                } else {
                    binding.sizeText.visibility = View.GONE
                }
            }
            else if (episode.pay!!.remainsForFree == "cash" && (episode.isPaid == true)){

                binding.priceLayout.visibility = View.VISIBLE
                binding.priceLayout.setBackgroundResource(R.drawable.round_1fa1eb)
                binding.titleText.text = itemView.context.getString(R.string.complete_buy_epi_or_ticket)
                binding.priceIcon.visibility = View.GONE
                binding.sizeText.visibility = View.GONE

            }
            else if(episode.pay!!.remainsForFree == "ticket")
            {
                binding.priceLayout.visibility = View.VISIBLE
                binding.priceIcon.visibility = View.GONE
                binding.sizeText.visibility = View.GONE
                binding.titleText.text = itemView.context.getString(R.string.channel_ticket)
                if (episode.isPaid == false) {
                    binding.priceLayout.setBackgroundResource(R.drawable.round_red)
                } else {
                    binding.priceLayout.setBackgroundResource(R.drawable.round_1fa1eb)
                }
            }
            else{
                binding.priceLayout.visibility = View.GONE
                binding.sizeText.visibility = View.GONE
            }
        } else{
            binding.priceLayout.visibility = View.GONE
            binding.sizeText.visibility = View.GONE
        }
    }

    private fun formatUpdateDate(formatDate: String?) {
        // The pattern expects a date and a 24-hour time separated by a space. A string in another
        // shape throws ParseException, which is logged and leaves formatSec at 0, so the
        // comparison below runs on epoch zero.
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        var formatSec: Long = 0
        try {
            val datetime = sourceFormat.parse(formatDate)
            formatSec = datetime?.time ?: 0
        } catch (e: ParseException) {
            AppLog.instance.logDebug("setUpdateDateString() error : " + e.message)
        }
        var setTxt: String?
        if (formatDate == null || formatDate.isEmpty()) {
            //잘못된값임
            setTxt = itemView.context.getString(R.string.fail_get_data_short_str)
        } else {

            setTxt = TimeFormatter.compareTodayAndGetyyyyMMDD(formatSec, ".", 0, itemView.context.getString(R.string.daybefore), true)

            // A formatter result of "0" is treated as today: the text becomes the today string and
            // its color depends on episodeState. colorFB99A7 is used for a non-empty state other
            // than "success", and colorE84A68 otherwise. Any other result is shown as returned, in
            // light666DarkBBB.
            if (setTxt == "0") {
                if (episode.episodeState != null && episode.episodeState?.isNotEmpty() == true) {
                    if (episode.episodeState != "success") {
                        binding.countText.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.colorFB99A7
                            )
                        )
                    } else {
                        binding.countText.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.colorE84A68
                            )
                        )
                    }
                } else {
                    binding.countText.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorE84A68
                        )
                    )
                }
                setTxt = itemView.context.getString(R.string.today)
            } else {
                binding.countText.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.light666DarkBBB
                    )
                )
            }
        }

        // The count text is made visible here because bindUpdateDate may have hidden it for an
        // earlier episode.
        binding.countText.text = setTxt
        binding.countText.visibility = View.VISIBLE
    }

    /**
     * Called from outside while a download runs. It switches the tap action to onPlayClick and
     * shows the given percentage, so 42 shows "42%". It does not change downloadText visibility or
     * alpha.
     */
    fun showProgress(progress: Int) {
        binding.downloadLayout.setOnClickListener(ClickListenerWrapper {
            listener?.onPlayClick(episode)
        })

        binding.moreButtonImage.visibility = View.GONE
        binding.downloadProgress.visibility = View.VISIBLE
        binding.downloadProgress.setCurrentProgress(progress)

        // 퍼센트 텍스트 표시
        binding.downloadText.text = "$progress%"
    }

    /**
     * Uses the same numbering as updateDownloadButton but does not check canDownload itself. Alpha
     * is reset first so a previously dimmed row returns to full opacity. Any value other than 0 to
     * 3 only resets alpha.
     */
    fun updateDownloadStatus(downloadStatus: Int) {
        binding.downloadLayout.alpha = 1.0f;
        when (downloadStatus) {
            1 -> {
                AppLog.instance.logDebug("updateDownloadStatus DOWNLOAD_STATE_DONE")
                // Stops the loading started by state 3 before the progress view is hidden.
                binding.downloadProgress.stopLoading()
                binding.downloadProgress.visibility = View.GONE;
                binding.moreButtonImage.visibility = View.VISIBLE;
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_complete);
                binding.downloadText.text = itemView.context.getString(R.string.download_complete_short);
                binding.downloadLayout.setOnClickListener(null);
            }
            2 -> {
                AppLog.instance.logDebug("updateDownloadStatus DOWNLOAD_STATE_CANNOT")
                // Stops the loading of an earlier waiting state before the row shows the disabled
                // look.
                binding.downloadProgress.stopLoading()
                binding.downloadProgress.visibility = View.GONE;
                binding.moreButtonImage.visibility = View.VISIBLE;
                binding.moreButtonImage.setImageResource(R.drawable.ic_download_disable);
                binding.downloadText.text = itemView.context.getString(R.string.download_cannot_short);
                binding.downloadLayout.alpha = 0.3f;
                binding.downloadLayout.setOnClickListener(null);
            }
            // Waiting state: a tap calls onPlayClick and then puts the button back in state 0
            // right away, without waiting for any further status.
            3 -> {
                AppLog.instance.logDebug("updateDownloadStatus DOWNLOAD_STATE_WAIT "+episode.title)
                binding.downloadLayout.setOnClickListener(ClickListenerWrapper {
                    listener?.onPlayClick(episode)
                    updateDownloadButton(0)
                })
                binding.moreButtonImage.visibility = View.GONE;
                binding.downloadText.visibility = View.VISIBLE;
                binding.downloadText.text = "0%"
                binding.downloadProgress.visibility = View.VISIBLE;
                binding.downloadProgress.startLoading()
            }
            0 -> {
                AppLog.instance.logDebug("updateDownloadStatus DOWNLOAD_STATE_TODO")
                // Delegates to updateDownloadButton, which also applies the canDownload check.
                updateDownloadButton(0)
            }
        }
    }


    /**
     * Implemented by the list's owner. Each callback gets the episode that is bound when the tap
     * happens.
     */
    interface EpisodeListener {
        fun onItemClick(episode: EpisodeEntity)
        fun onPlayClick(episode: EpisodeEntity)
        fun onDownloadClick(episode: EpisodeEntity)
    }
}
