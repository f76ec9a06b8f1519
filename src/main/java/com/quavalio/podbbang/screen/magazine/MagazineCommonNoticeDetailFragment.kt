/*
 * Shows one magazine notice with its title, date, body, attached files and links to the previous
 * and next notices. The view model loads the detail by magazine and notice id, and the notice
 * subject delivers it on the main thread, where it is stored and rendered. Tapping a file asks the
 * view model for an event file, but only when the magazine is subscribed; otherwise a subscribe
 * dialog appears. The event file's URL is loaded into the web view, whose download listener passes
 * the file to the system DownloadManager. Most logic sits in companion functions that take the
 * fragment as an argument and use its private fields.
 */
package com.quavalio.podbbang.screen.magazine

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.DetailFragmentBinding
import event.EventFile
import log.AppLog
import rx.RxUtils.addDisposable
import app.rx.schedulers.Schedulers
import cf.MagazineViewModel
import app.util2.runSafely

class MagazineCommonNoticeDetailFragment() :
    BaseFragment<DetailFragmentBinding>(R.layout.magazine_common_notice_detail) {

    /**
     * Set directly by newInstance and also written to the arguments, so onViewCreated can restore
     * it from the arguments when the field is null.
     */
    private var magazineId: String? = null
    private var noticeId: String? = null
    /**
     * Kept only in this field and never written to the arguments; file clicks use it to check the
     * subscription.
     */
    private var magazine: Magazine? = null
    /**
     * Holds the notice last delivered by the view model; the prev and next handlers read their
     * target ids from it.
     */
    private var notice: Notice? = null
    /**
     * Created on first use through ViewModelProvider and scoped to this fragment.
     */
    private val viewModel: MagazineViewModel by lazy { createViewModel(this) }

    companion object {

        /**
         * Marks inflated file rows so each render can remove the previous rows without touching
         * the title layout's other children.
         */
        private const val FILE_ROW_TAG = "noticeFileRow"

        fun newInstance(
            magazineId: String?,
            noticeId: String?,
            magazine: Magazine?,
        ): MagazineCommonNoticeDetailFragment =
            MagazineCommonNoticeDetailFragment().apply {
                val args = Bundle()
                args.putString("magazineId", magazineId)
                args.putString("noticeId", noticeId)
                this.magazineId = magazineId
                this.noticeId = noticeId
                this.magazine = magazine
                arguments = args
            }

        private fun createViewModel(fragment: MagazineCommonNoticeDetailFragment): MagazineViewModel {
            return ViewModelProvider(fragment).get(MagazineViewModel::class.java)
        }

        /**
         * Rebuilds the file rows, then fills the texts and shows or hides the prev and next rows.
         * For a null notice the file rows are cleared, the texts are left as they were, and the
         * click listeners are still set.
         */
        private fun renderNotice(fragment: MagazineCommonNoticeDetailFragment, notice: Notice?) {
            AppLog.logWarning("setNotice " + notice + " ")

            val wrapper = fragment.binding.titleLayout
            val inflater =
                fragment.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Walks backwards so that removing a child does not shift the indices of children not
            // yet checked.
            for (i in wrapper.childCount - 1 downTo 0) {
                if (wrapper.getChildAt(i).tag == FILE_ROW_TAG) wrapper.removeViewAt(i)
            }
            notice?.files?.forEach { files ->
                val fileLayout = inflater.inflate(R.layout.filedownload, null)
                fileLayout.tag = FILE_ROW_TAG
                fileLayout?.findViewById<TextView>(R.id.fileName)?.let { view ->
                    view.text = files.name
                }
                wrapper.addView(fileLayout)
                fileLayout.setOnClickListener {
                    onFileItemClicked(fragment, notice, files, it)
                }
            }

            if (notice != null) {
                fragment.binding.summaryText.text = notice.title
                // Replaces every hyphen with a dot, so "12-34" is shown as "12.34".
                fragment.binding.subtitleText.text =
                    Regex("-").replace(notice.updatedAt, ".")
                fragment.binding.titleText.text = notice.content

                // bottomLayout acts as the previous-notice row and shows only when a previous
                // notice exists with a non-empty title; timeText holds that title.
                if (notice.prev != null && notice.prev?.title != null && notice.prev?.title!!.isNotEmpty()) {
                    fragment.binding.bottomLayout.visibility = View.VISIBLE
                    fragment.binding.timeText.text = notice.prev?.title
                } else {
                    fragment.binding.bottomLayout.visibility = View.GONE
                }

                // infoLayout acts as the next-notice row and follows the same rule; countText
                // holds the next title.
                if (notice.next != null && notice.next?.title != null && notice.next?.title!!.isNotEmpty()) {
                    fragment.binding.infoLayout.visibility = View.VISIBLE
                    fragment.binding.countText.text = notice.next?.title
                } else {
                    fragment.binding.infoLayout.visibility = View.GONE
                }
            }

            // The listeners are attached on every render, even while the rows are hidden; a click
            // resolves its target from fragment.notice at that moment.
            fragment.binding.bottomLayout.setOnClickListener {
                onPrevClicked(fragment, it)
            }

            fragment.binding.infoLayout.setOnClickListener {
                onNextClicked(fragment, it)
            }
        }

        /**
         * Loads the event file only when isSubscribed is exactly true, so a null magazine or null
         * flag counts as not subscribed and brings up the dialog. The result comes back through
         * the event-file LiveData observed in observeViewModel.
         */
        private fun onFileItemClicked(
            fragment: MagazineCommonNoticeDetailFragment,
            notice: Notice,
            files: Notice.Files,
            view: View?,
        ) {
            AppLog.logWarning("mMagazine?.isSubscribed " + fragment.magazine?.isSubscribed)
            if (fragment.magazine?.isSubscribed == true) {
                fragment.magazine?.id?.let { magazineId ->
                    fragment.viewModel.loadEventFile(channelId = magazineId,
                        noticeId = notice.id.toString(),
                        fileId = files.id.toString())
                }

            } else {
                DialogManager.showSuggestSubscribeDialog(
                    fragment.activity,
                    "구독 후 이용가능 합니다.",
                    "구독 후 이용해 주세요.",
                    "확인",
                    NoticeDialogClickListener()
                )
            }
        }

        /**
         * Does nothing unless both the previous notice's id and magazineId are known. The fetched
         * detail comes back through the notice subject and replaces the displayed notice.
         */
        private fun onPrevClicked(fragment: MagazineCommonNoticeDetailFragment, view: View) {
            fragment.notice?.prev?.id?.let { id ->
                fragment.magazineId?.let { magazineId ->
                    fragment.fetchNoticeDetail(magazineId, id.toString())
                }
            }
        }

        /**
         * Fetches the next notice's detail, which comes back through the notice subject like any
         * other load.
         */
        private fun onNextClicked(fragment: MagazineCommonNoticeDetailFragment, view: View) {
            fragment.notice?.next?.id?.let { id ->
                fragment.fetchNoticeDetail(fragment.magazineId!!, id.toString())
            }
        }


        /**
         * The LiveData observer is bound to the view lifecycle, so it stops when the view is
         * destroyed. The Rx subscription goes into the fragment's disposables and hops to the main
         * thread, because rendering touches views.
         */
        private fun observeViewModel(fragment: MagazineCommonNoticeDetailFragment) {
            fragment.viewModel.getEventFileLiveData()?.observe(fragment.viewLifecycleOwner) { event ->
                onFileEvent(fragment, event)
            }
            addDisposable(fragment.disposables, fragment.viewModel.getNoticeDetailSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ onNoticeLoaded(fragment, it) }, { onNoticeError(it) }))
        }

        private fun onFileEvent(fragment: MagazineCommonNoticeDetailFragment, event: EventFile) {
            runSafely {
                loadEventUrl(event, fragment)
            }
        }

        /**
         * Each event loads its URL, if it has one, and installs a new download listener that
         * replaces the previous one. That listener captures this event, so any later download is
         * named from this event's fileName.
         */
        private fun loadEventUrl(
            event: EventFile,
            fragment: MagazineCommonNoticeDetailFragment,
        ) {
            AppLog.logWarning("EventFile ${event}")


            event.url?.let { url ->
                fragment.binding.webView.loadUrl(url)
            }

            fragment.binding.webView.setDownloadListener(DownloadListener { url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long ->
                var fileName: String? = event.fileName
                AppLog.logWarning("FILEDOWN path $fileName")
                // With no file name from the event, the download is ignored entirely.
                if (fileName != null) {
                    // Append an extension derived from the MIME type when the name has none
                    if (!fileName.contains(".")) {
                        val map = MimeTypeMap.getSingleton()
                        val ext = map.getExtensionFromMimeType(mimetype)
                        if (ext != null) fileName += ".$ext"
                    }

                    AppLog.logWarning("FILEDOWN fileName $fileName")

                    // Saves into the public Downloads folder, shows a notification during the
                    // download and after it completes, and sends the web view's User-Agent.
                    val request = DownloadManager.Request(Uri.parse(url))
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS ,fileName)
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.addRequestHeader("User-Agent", userAgent)
                    val dm = fragment.activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                    Toast.makeText(fragment.activity, "다운로드가 시작 되었습니다.",
                        Toast.LENGTH_SHORT).show()
                }
            })


        }

        private fun onNoticeLoaded(
            fragment: MagazineCommonNoticeDetailFragment,
            notice:  Notice
        ) {
            // Stored before rendering so that the prev and next handlers work from the notice now
            // on screen.
            fragment.notice = notice
            renderNotice(fragment, notice)
        }

        private fun onNoticeError(error: Throwable) {
            AppLog.logWarning("onNoticeError $error")
        }

        /**
         * cardLayout serves as the back button and pops the parent fragment manager only when it
         * has entries.
         */
        private fun setupBackButton(fragment: MagazineCommonNoticeDetailFragment) {
            fragment.binding.cardLayout.setOnClickListener {
                onBackClicked(fragment, it)
            }
        }

        private fun onBackClicked(fragment: MagazineCommonNoticeDetailFragment, view: View) {
            val fm = fragment.parentFragmentManager
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }
        }


    }

    /**
     * Runs on first creation and again whenever the view is recreated for the same instance. In
     * that case the fields still hold the earlier values, and the last notice is re-rendered at
     * once while a fresh copy loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logWarning("[매거진] onViewCreated $notice")
        // The fields are null after the fragment is recreated from saved state, so the ids are
        // read back from the arguments.
        if (magazineId == null) magazineId = arguments?.getString("magazineId")
        if (noticeId == null) noticeId = arguments?.getString("noticeId")

        setupBackButton(this)
        // The observers are attached before the fetch below is requested.
        observeViewModel(this)

        if (magazineId != null && noticeId != null) {
            fetchNotice(magazineId!!, noticeId!!)
        }

        // On first creation the notice is null here, so this only clears file rows and wires the
        // prev and next listeners.
        renderNotice(this, notice)
    }

    /**
     * Used for the first load and requests the detail with the same field string as
     * fetchNoticeDetail.
     */
    fun fetchNotice(magazineId: String, noticeId: String) {
        viewModel.loadNoticeDetail(
            magazineId,
            noticeId,
            "prev,next,state",
            null
        )
    }

    /**
     * Used by the prev and next handlers; the call is identical to fetchNotice.
     */
    fun fetchNoticeDetail(magazineId: String,noticeId: String) {
        viewModel.loadNoticeDetail(
            magazineId, noticeId, "prev,next,state", null
        )
    }
}
