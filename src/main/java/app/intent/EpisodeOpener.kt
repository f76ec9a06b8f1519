package app.intent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.download3.DownloadManager3
import app.rx.schedulers.Schedulers
import androidx.documentfile.provider.DocumentFile
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import log.AppLog
import java.io.File

class EpisodeOpener {
	companion object MimeTypes {
		val videoMimeType = "video/mp4"
		val pdfMimeType = "application/pdf"
	}

	fun openEpisode(activity: Activity, etcEpisode: EpisodeEntity, mimetype: String) {
		DownloadManager3.getDownloadStateAsync(etcEpisode.id)
				.observeOn(Schedulers.mainThread())
				.subscribe({ state ->
					openLocalOrRemote(mimetype, activity, this, etcEpisode, state) },
						{e ->
							onOpenError(this, activity, etcEpisode, mimetype, e)
						}
				)
	}

	private fun openLocalOrRemote(
			mimeType: String,
			activity: Activity,
			episodeOpener: EpisodeOpener,
			etcEpisode: EpisodeEntity,
			state: DownloadManager3.DownloadState
	) {
		val downloadInfo = state.downloadInfo
		// This needs both a download record and an existing file. A record whose file is gone
		// takes the remote path.
		if (downloadInfo != null && state.isExist) {
			AppLog.logDebug("storePosition : " + downloadInfo.storePosition)
			if( downloadInfo.storePosition.startsWith("content://") ) {
				val file = DocumentFile.fromSingleUri(PbApplication.instance, Uri.parse(downloadInfo.storePosition))
				val intent = Intent(Intent.ACTION_VIEW)
				intent.setDataAndType(file!!.uri, mimeType)
				intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
				activity.startActivity( intent )
			} else {
				val file = File(downloadInfo.storePosition)
				// The authority string must match a FileProvider declared for the app, and the
				// path must be covered by its configuration, or getUriForFile throws.
				val contentUri = FileProvider.getUriForFile(
					PbApplication.instance, "com.quavalio.podbbang.fileprovider", file
				)
				val intent = Intent(Intent.ACTION_VIEW)
				intent.setDataAndType(contentUri, mimeType)
				intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION)
				activity.startActivity( intent )
			}
		} else {
			// download file not found
			episodeOpener.openRemoteMedia(activity, etcEpisode, mimeType)
		}
	}

	private fun onOpenError(episodeOpener: EpisodeOpener, activity: Activity, etcEpisode: EpisodeEntity, mimeType: String, e: Throwable) {
		e.printStackTrace()
		episodeOpener.openRemoteMedia(activity, etcEpisode, mimeType)
	}

	private fun openRemoteMedia(activity: Activity, etcEpisode: EpisodeEntity, mimeType: String) {
		// With no media, or with an empty URL, no activity is started and the open does nothing.
		if (etcEpisode.media != null && !etcEpisode.media!!.url.isNullOrEmpty()) {
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(etcEpisode.media?.url))
			intent.setDataAndType(Uri.parse(etcEpisode.media?.url), mimeType)
			activity.startActivity(intent)
		}
	}
}
