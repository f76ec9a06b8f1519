/*
 * Binds one downloaded-episode row. bind looks up the cached download entry and its cast, fills in
 * the author, title and size, and then refreshes the status, equalizer and thumbnail tint. A root
 * click goes through handleItemAction, which toggles selection in edit mode, opens adult
 * authentication for blocked rows, or hands the entry and cast to the listener for playback. bind
 * must run before any click, because item and itemListener are lateinit and set there. entry and
 * cast are kept from bind for later clicks and thumbnail loads, and setProgressPercent lets the
 * owner push download progress into the subtitle between binds.
 */
package app.list.holder

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.MylistDownloadItemBinding
import download.DownloadManager2
import download.model.DownloadEpisode
import app.download2.DownloadInfoStore
import app.json.Formatter
import app.realm.CachedEntry
import app.util2.ImageLoader
import base.BindingViewHolder
import base.ViewClickListener
import androidx.documentfile.provider.DocumentFile
import cast.Cast2
import cast.api.CastManager
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.dialog.DialogManager
import playback.PlaybackController
import java.io.File

/**
 * 다운로드 된 에피소드 보여주는 Holder
 */
class EpisodeItemHolder(binding: MylistDownloadItemBinding) :
    BindingViewHolder<MylistDownloadItemBinding, DownloadEpisode>(binding) {

    private lateinit var item: DownloadEpisode
    private var isDarkTheme = false
    private lateinit var itemListener: EpisodeItemListener
    /**
     * Download entry found in bind; null when none exists for the episode number.
     */
    private var entry: CachedEntry? = null
    private var cast: Cast2? = null
    /**
     * Computed in bind. While true, the author is cut to three characters and clicks ask for adult
     * authentication instead of playing.
     */
    private var isAdultBlocked = false
    private var isEditMode = false

    fun bind(
        item: DownloadEpisode,
        isDarkTheme: Boolean,
        isEditMode: Boolean,
        listener: EpisodeItemListener,
        blockedAdult: Int
    ) {
        super.bind(item)
        
        this.item = item
        this.itemListener = listener
        this.isDarkTheme = isDarkTheme
        this.isEditMode = isEditMode


        // Everything below needs a cached entry with a title and a cast found by that title;
        // otherwise no view in the row is updated and no click listener is attached.
        entry = DownloadInfoStore.getInstance().findDownloadInfo(item.episodeNo)
        entry?.let { info ->
            if (!info.title.isNullOrEmpty()) {
                cast = CastManager.getInstance().findCast(info.title)
                cast?.let { castInfo ->
                    isAdultBlocked = info.streamUrl == "true" && blockedAdult != 2018061515
                    if (isAdultBlocked) {
                        binding.durationText.visibility = View.VISIBLE
                        var title = info.author
                        // Keeps only the first three characters, e.g. an author of "Alexander"
                        // shows "Ale"; shorter or empty authors are shown as they are.
                        if (!title.isNullOrEmpty() && title.length >= 3) {
                            title = title.substring(0, 3)
                        }
                        binding.nameText.text = title
                    } else {
                        binding.durationText.visibility = View.GONE
                        binding.nameText.text = info.author
                    }

                    binding.titleText.text = castInfo.title
                    

                    if (item.downloadState == DownloadManager2.STATE_DOWNLOADED) {
                        // The size is computed once per downloaded entry and stored in updatedAt;
                        // a nonzero value skips this work on later binds.
                        if (info.updatedAt == 0L) {
                            // Any failure while resolving the size is swallowed, leaving updatedAt
                            // at 0 so the next bind tries again.
                            try {
                                // For PAY, ticket and cash sources, the file is looked up by media
                                // id in the app's private files directory, and updatedAt is set
                                // only when that file exists.
                                if (info.source == "PAY" || info.source == "ticket" || info.source == "cash") {
                                    val execFile =
                                        File(PbApplication.instance.filesDir.toString() + "/" + info.getMediaIdAlt())
                                    if (execFile.exists()) {
                                        info.setUpdatedAt(execFile.length() * 10 * 1024)
                                    }

                                } else {

                                    // Other sources use the store position recorded by the
                                    // download manager, which is either a content URI or a plain
                                    // file path.
                                    val downloadItem =
                                        DownloadManager2.getInstance().getDownloadItem(info.getMediaIdAlt())
                                    val path = downloadItem.storePosition
                                    val execFile: File?
                                    if (path.startsWith("content://")) {

                                        // Content URIs are read through DocumentFile, and the size
                                        // is recorded only if the document exists.
                                        val documentFile =
                                            DocumentFile.fromSingleUri(
                                                PbApplication.instance,
                                                Uri.parse(path)
                                            )
                                        if (documentFile != null && documentFile.exists()) {
                                            info.setUpdatedAt(documentFile.length())
                                        }
                                    } else {
                                        // Plain paths are read directly; File.length() returns 0
                                        // for a missing file, so updatedAt stays 0.
                                        execFile = File(path)
                                        info.setUpdatedAt(execFile.length())
                                    }

                                }
                            } catch (unused: Throwable) {
                            }

                        }

                    }

                    // These run after the size lookup, so the downloaded state can show the
                    // freshly stored size.
                    updateStatusView(item.downloadState)
                    updateDownloadIcon()
                    updateOverlay()


                    binding.root.setOnClickListener(ViewClickListener { view -> onRootClick(view) })
                }
            }
        }
    }

    // 전체 클릭 시 호출되는 메소드
    private fun onRootClick(v: View) {
        handleItemAction()
    }

    /**
     * Edit mode is checked before the adult block, so blocked rows can still be selected. The
     * adult dialog needs the holder's context to be an Activity.
     */
    private fun handleItemAction() {
        if (isEditMode) {
            // The overlay is redrawn before the listener is told, so the row already shows its new
            // state.
            item.selected = !item.selected
            updateOverlay()
            itemListener.onItemChecked(item)
        } else if (isAdultBlocked) {
            DialogManager.handleAdultAuth(null, context as Activity)
        } else if (entry != null && cast != null) {
            itemListener.onItemPlay(entry!!, cast!!)
        }
    }

    /**
     * Downloading shows the thumbnail at full opacity with an empty subtitle for
     * setProgressPercent to fill. Waiting dims both to 0.3 and shows the wait text. Any other
     * state hides the thumbnail, clears its click listener and shows the stored size.
     */
    private fun updateStatusView(state: String?) {
        if (state == DownloadManager2.STATE_DOWNLOADING) {
            binding.thumbImage.visibility = View.VISIBLE
            binding.thumbImage.alpha = 1.0f
            binding.subtitleText.text = ""
            binding.subtitleText.alpha = 1.0f
        } else if (state == DownloadManager2.STATE_WAIT) {
            binding.thumbImage.visibility = View.VISIBLE
            binding.thumbImage.alpha = 0.3f
            binding.subtitleText.text = context.getString(R.string.wait)
            binding.subtitleText.alpha = 0.3f
        } else {
            binding.thumbImage.setOnClickListener(null)
            binding.thumbImage.visibility = View.GONE
            // With no entry, the subtitle keeps its previous text.
            entry?.let { info ->
                binding.subtitleText.text =
                    Formatter.getInstance().formatSize(info.updatedAt)
            }
            binding.subtitleText.alpha = 1.0f
        }
    }


    /**
     * Writes the value with a percent sign, e.g. 42 becomes "42%"; it checks neither the range nor
     * the row's state.
     */
    fun setProgressPercent(progress: Int) {
        binding.subtitleText.text = "$progress%"
    }

    /**
     * The equalizer shows only outside edit mode and only for the episode PlaybackController
     * reports as current. It animates while isShuffled() is true and is shown stopped otherwise.
     */
    private fun updateDownloadIcon() {
        if (!isEditMode) {
            val id = item.episodeNo
            if (!id.isNullOrEmpty() && id == PlaybackController.getCurrentEpisodeId()) {
                binding.equalizeView.visibility = View.VISIBLE
                if (PlaybackController.isShuffled()) {
                    binding.equalizeView.start()
                } else {
                    binding.equalizeView.stop()
                }
                // Returning here keeps the hide below from running.
                return
            }
        }
        binding.equalizeView.visibility = View.GONE
    }

    /**
     * Selected rows get a divider tint, black_20 on the dark theme and white_60 on the light one,
     * plus the favorite image. The thumbnail is reloaded every time because its tint depends on
     * the same state.
     */
    private fun updateOverlay() {
        if (item.selected) {
            if (isDarkTheme) {
                binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.black_20)
                )
            } else {
                binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.white_60)
                )
            }
            binding.favoriteImage.visibility = View.VISIBLE
            binding.dividerView.visibility = View.VISIBLE
        } else {
            binding.favoriteImage.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
        }
        loadThumbnail()
    }

    private fun loadThumbnail() {
        // In edit mode the tint marks selection; otherwise it marks the currently playing episode.
        val showOverlay = if (isEditMode)
            item.selected
        else
            !item.episodeNo.isNullOrEmpty() && item.episodeNo == PlaybackController.getCurrentEpisodeId()

        if (showOverlay) {
            // Both loaders get the cast image, which may be null, and a radius argument of 10;
            // only the tinted one adds black_40.
            ImageLoader.loadRoundedColorImage(
                context,
                cast?.image,
                10,
                R.color.black_40,
                binding.playImage
            )
        } else {
            ImageLoader.loadRounded20Image(
                context,
                cast?.image,
                10,
                binding.playImage
            )
        }
    }


    /**
     * Implemented by the list owner: onItemChecked follows a selection toggle, and onItemPlay
     * receives the bound entry and cast on a normal click.
     */
    interface EpisodeItemListener {
        fun onItemChecked(item: DownloadEpisode)
        fun onItemPlay(entry: CachedEntry, cast: Cast2)
    }
}
