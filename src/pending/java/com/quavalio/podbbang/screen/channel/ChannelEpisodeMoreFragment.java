/*
 * A bottom-sheet dialog for one episode: it shows the title, the HTML description and a row of
 * reply, like, share and download controls. The caller sets the podcast, the episode and an
 * optional listener before the view is created, because setupContent reads the podcast without a
 * null check. onCreateView binds the views and fills them, then loads the like state and
 * subscribes to the download status and progress streams. Every download view change ends in an
 * integer state code, applied either by updateDownloadState or directly in onDownloadStatus.
 * Tapping share toggles a height animation that reveals an embedded ShareFragment, which is
 * attached in onResume.
 */
package com.quavalio.podbbang.screen.channel;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.quavalio.podbbang.MainActivity;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.components.cast.data.Podcast;
import com.quavalio.podbbang.components.device.DeviceManager;
import com.quavalio.podbbang.components.episode.data.EpisodeCast;
import com.quavalio.podbbang.components.episode.data.EpisodeEntity;
import com.quavalio.podbbang.module.share.Share;
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment;
import com.quavalio.podbbang.screen.share.ShareFragment;

import html.DisplayUtil;

import databinding.EpisodeMoreBinding;

import util.DpUtil;

import log.AppLog;

import download.DisposableBag;
import download.DownloadManager;

import listener.SafeClickListener;
import listener.ShareCloseListener;

import downloadstore.DownloadItem;
import downloadstore.DownloadStore;

import likedata.LikeItem;

import likestore.LikeStore;

import launcher.PlayerLauncher;

import app.rx.schedulers.Schedulers;

public class ChannelEpisodeMoreFragment extends BaseBottomSheetDialogFragment<EpisodeMoreBinding> implements View.OnClickListener  {

    /**
     * Root of the inflated binding, assigned in onCreateView; bindViews and setupContent look up
     * their views from it.
     */
    public View rootView;

    private TextView episodeTitle;
    private TextView episodeDescription;
    private LinearLayout socialRoot;
    private LinearLayout replyLayout;
    private LinearLayout likeLayout;
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;

    /**
     * Spacer layouts that are hidden and shown together with the reply and like layouts, so a
     * hidden control leaves no gap.
     */
    private LinearLayout replyLayoutRightMargin;
    private LinearLayout likeLayoutRightMargin;
    private TextView replyCount;
    private TextView likeCount;
    private TextView downloadSize;

    private ImageView likeImage;
    private ImageView downloadImage;
    private DownloadButtonProgress downloadProgress;
    /**
     * Set through setEpisode; several handlers (status, progress, cancel and the disabled-click
     * toast) dereference it without a null check.
     */
    private EpisodeEntity episode;
    private FrameLayout linkShareLayout;
    /**
     * Last known like state; updateLikeIcon overwrites it only when LikeStore has an item, and the
     * like click sends its negation.
     */
    private boolean liked = false;
    private Podcast podcast = null;
    /**
     * Flipped on every share click; true means the share area is animated open.
     */
    private boolean expanded = false;

    /**
     * Both are built in setupContent; the animator's update listener writes heights into the same
     * contentLayoutParams object.
     */
    private ValueAnimator slideAnimator = null;
    private LinearLayout.LayoutParams contentLayoutParams = null;
    /**
     * Started in subscribeDownloads and released in onDestroyView; onDownloadClick also requests
     * downloads through it.
     */
    private DisposableBag downloadRepo = new DisposableBag();
    /**
     * May be null; it is notified only after a reply click that is allowed through.
     */
    Listener listener = null;

    public interface Listener {
        void onReplyClick();
    }

    /**
     * Does nothing without an episode; the loaded state arrives in onEpisodeStateLoaded, which
     * refreshes the like icon.
     */
    private void loadEpisodeState() {
        if (episode == null) {
            return;
        }
        LikeStore.getInstance().loadState(episode.getId(), true, this::onEpisodeStateLoaded);
    }

    /**
     * Both streams are added to the base class disposables, and their errors go to no-op handlers;
     * start() is called only after both subscriptions exist.
     */
    private void subscribeDownloads() {
        getDisposables().c(downloadRepo.statusUpdates()
                .z(hc.a_2.a())
                .I(this::onDownloadStatus, ChannelEpisodeMoreFragment::ignoreError));

        getDisposables().c(downloadRepo.progressUpdates()
                .z(hc.a_2.a())
                .I(this::onDownloadProgress, ChannelEpisodeMoreFragment::ignoreDownloadError));
        downloadRepo.start();
    }

    /**
     * Posts to the UI thread because the views are changed inside. Non-downloadable episodes get
     * 2018060812 at once; otherwise DownloadManager is asked with the episode id and podcast title
     * (podcast must be non-null). A result of 0 gives 2018060811, a found item in the waiting
     * state gives 2018060813, and anything else gives 2018060810.
     */
    private void requestDownload(EpisodeEntity episode) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!episode.isDownloadable()) {
                    updateDownloadState(2018060812);
                } else {
                    DownloadManager.INSTANCE.getDownloadState(episode.getId(), podcast.getTitle(), new DownloadManager.DownloadCallback() {
                        @Override
                        public void onResult(int result, DownloadItem item) {
                            if (result == 0) {
                                updateDownloadState(2018060811);
                            } else if (item != null && item.getState().equals(DownloadStore.STATE_WAITING)) {
                                updateDownloadState(2018060813);
                            } else {
                                updateDownloadState(2018060810);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The loaded state is used only as a non-null signal; the icon itself is read from LikeStore
     * in updateLikeIcon.
     */
    private void onEpisodeStateLoaded(episodestate.EpisodeState episodeState) {
        AppLog.INSTANCE.log("runnableEPISODE_STATE_LOAD_SIGNAL");

        if (episodeState != null) {
            updateLikeIcon();
        }
    }

    /**
     * Stream errors are dropped, so the download views keep whatever state they last showed.
     */
    private static void ignoreError(Throwable error) throws Exception {
    }

    private static void ignoreDownloadError(Throwable error) throws Exception {
    }

    /**
     * Status events for other episodes are skipped by id. State 2018060810 is delegated to
     * updateDownloadState; the other codes set the views directly here, without checking
     * isDownloadable.
     */
    private void onDownloadStatus(downloadstatus.DownloadStatus status) throws Exception {

        if (!status.getEpisodeId().equals(episode.getId())) {
            return;
        }

        if (status.getState() == 2018060810) {
            AppLog.INSTANCE.log("getStatusState DOWNLOAD_STATE_TODO");
            updateDownloadState(2018060810);
        }

        if (status.getState() == 2018060813) {
            AppLog.INSTANCE.log("getStatusState DOWNLOAD_STATE_WAIT");
            // While waiting, a tap on the download area cancels instead of starting.
            downloadLayout.setOnClickListener(new SafeClickListener(cancelClickListener));
            downloadImage.setVisibility(View.GONE);
            downloadSize.setText("0%");
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.k();
        } else if (status.getState() == 2018060811) {
            downloadProgress.l();
            downloadProgress.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
            downloadImage.setImageResource(R.drawable.ic_download_complete);
            downloadSize.setText(requireContext().getString(R.string.download_complete_short));
            downloadLayout.setOnClickListener(null);
        } else if (status.getState() == 2018060812) {
            downloadProgress.l();
            downloadProgress.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
            downloadImage.setImageResource(R.drawable.ic_download_disable);
            downloadSize.setText(requireContext().getString(R.string.download_cannot_short));
            downloadLayout.setAlpha(0.3f);
            downloadLayout.setOnClickListener(null);
        }

    }

    /**
     * Any progress event for this episode forces full alpha and the cancel handler. For example,
     * progress 42 sets the bar to 42 and the label to "42%".
     */
    private void onDownloadProgress(downloadstatus.DownloadStatus status) throws Exception {

        if (!status.getEpisodeId().equals(episode.getId())) {
            return;
        }

        downloadLayout.setAlpha(1f);
        downloadLayout.setOnClickListener(new SafeClickListener(cancelClickListener));
        downloadImage.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setCurrentProgress(status.getProgress());
        downloadSize.setText(status.getProgress() + "%");

    }

    /**
     * A null result leaves the count and icon untouched. The local count moves by one without a
     * fresh fetch: 5 becomes 6 on like, 5 becomes 4 on unlike, and 0 stays 0 on unlike.
     */
    private void onLikeSent(Boolean isLiked) {

        final AppLog logger = AppLog.INSTANCE;
        logger.log("runnableEPISODE_LIKE_SEND_DONE");

        if (isLiked != null) {
            logger.log("EPISODE_LIKE_SEND_DONE isLike = " + isLiked);

            if (isLiked) {
                int likeCount = (episode.getLikeCount() + 1);
                episode.setLikeCount(likeCount);
            } else {
                if (episode.getLikeCount() > 0) {
                    int likeCount = (episode.getLikeCount() - 1);
                    episode.setLikeCount(likeCount);
                } else {
                    episode.setLikeCount(0);
                }
            }

            updateLikeIcon();
            updateLikeCount();
        }
    }

    /**
     * Cancels through DownloadManager only when DownloadStore holds an item for the episode, but
     * resets the views to 2018060810 in either case.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadItem downloadItem = DownloadStore.getInstance().find(episode.getId());
            if(downloadItem != null)
            DownloadManager.INSTANCE.cancel(downloadItem.getDownloadId());
            updateDownloadState(2018060810);
        }
    };

    /**
     * Logged-out users get the sheet dismissed and a login prompt. Before downloading, an
     * EpisodeCast built from the podcast's id, title, image and type is set on the episode, so the
     * episode passed to downloadRepo.download carries them.
     */
    private void onDownloadClick(View view) {

        if (episode != null && episode.isDownloadable()) {

            if (!DeviceManager.getInstance().isLoggedIn()) {
                dismiss();
                PlayerLauncher.INSTANCE.showLoginRequired(getActivity());
            } else {

                if (episode != null && podcast != null) {
                    EpisodeCast cast = new EpisodeCast();
                    cast.setId(podcast.getId());
                    cast.setTitle(podcast.getTitle());
                    cast.setImageUrl(podcast.getImageUrl());
                    cast.setType(podcast.getType());
                    episode.setCast(cast);

                    final AppLog logger = AppLog.INSTANCE;
                    logger.log("requestDownloadWithFileName() type(" + podcast.getType() + "), cast(" + podcast.getTitle() + "), episode(" + episode.getTitle() + ")");

                    // The download call runs on the io scheduler and is observed on the main
                    // thread. Its result and errors are ignored, so in this class the views change
                    // only through the status and progress subscriptions.
                    getDisposables().c(fc.i_2.s(this::createDownloadFlowable)
                            .M(Schedulers.INSTANCE.io())
                            .z(Schedulers.INSTANCE.mainThread())
                            .I(ChannelEpisodeMoreFragment::ignoreDownloadResult, ChannelEpisodeMoreFragment::ignoreLikeError)
                    );
                }
            }
        }
    }

    private static void ignoreDownloadResult(fc.i_2 result) throws Exception {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the default streaming-only
     * message.
     */
    private void onDownloadDisabledClick(View view) {
        if (TextUtils.isEmpty(episode.getDownloadMessage())) {
            Toast.makeText(getContext(), R.string.this_episode_is_only_streaming, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), episode.getDownloadMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private static void ignoreLikeError(Throwable error) throws Exception {
    }

    private fc.i_2 createDownloadFlowable() throws Exception {
        return downloadRepo.download(episode);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * setPodcast and setEpisode are read only while the view is being built, so calling them
     * afterwards does not refresh the shown content.
     */
    public void setPodcast(Podcast podcast) {
        this.podcast = podcast;
    }

    public void setEpisode(EpisodeEntity episode) {
        this.episode = episode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A download is queried only when the episode is downloadable and has free or paid access. A
     * downloadable episode with neither access gets 2018060812, which updateDownloadState shows
     * dimmed and unclickable.
     */
    private void updateDownloadButton() {

        if (episode != null) {
            if (episode.isDownloadable() && (episode.isFreeAccess() || episode.isPaidAccess())) {
                requestDownload(episode);
            } else {
                updateDownloadState(2018060812);
            }
        }
    }

    /**
     * Dispatches on the id of the reply, like or share layout. The reply path casts the host
     * activity to MainActivity. The like path sends the opposite of the cached state, and
     * onLikeSent applies the result.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == replyLayout.getId()) {
            if (podcast.isCommentAllowed()) {
                dismiss();
                if (listener != null) {
                    listener.onReplyClick();
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).openReplyFragment2(podcast.getId(), episode.getId(), null, null);
                }
            } else {
                PlayerLauncher.INSTANCE.showAlert(getActivity(), getString(R.string.no_write_comment), null, null, null);
            }
        } else if (v.getId() == likeLayout.getId()) {
            if (DeviceManager.getInstance().isLoggedIn()) {
                LikeStore.getInstance().sendLike(episode.getId(), !liked, this::onLikeSent);
            } else {
                dismiss();
                PlayerLauncher.INSTANCE.showLoginRequired(getActivity());
            }
        } else if (v.getId() == shareLayout.getId()) {
            // The toggle is flipped before animating, so repeated taps alternate between opening
            // and closing.
            expanded = !expanded;
            animateContent(expanded);
        }
    }

    /**
     * The close listener dismisses the whole sheet, not just the share content. The fragment is
     * handed to the child fragment manager with linkShareLayout's id as its container.
     */
    private void attachShareFragment() {
        final Share share = new Share(
                false,
                podcast.getId(),
                podcast.getType(),
                episode.getTitle(),
                podcast.getTitle(),
                podcast.getImageUrl(),
                0,
                0,
                episode.getId(),
                episode.getLikeCount(),
                episode.getCommentCount(),
                null);

        ShareFragment shareFragment = ShareFragment.Companion.newInstance(share);
        shareFragment.setEmbedded(true);

        shareFragment.setCloseListener(
                new ShareCloseListener() {
                    @Override
                    public void onClose() {
                        dismiss();
                    }
                }
        );

        getChildFragmentManager()
                .n()
                .q(linkShareLayout.getId(), shareFragment)
                .i();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is the base class field. bindViews must run before the state load and
        // subscriptions, because their callbacks write into the bound views.
        binding = EpisodeMoreBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        bindViews();

        loadEpisodeState();
        subscribeDownloads();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The repository is released after super so the base teardown runs first.
        downloadRepo.release();
    }

    /**
     * Ends with setupContent, so episode and podcast must already be set when the view is
     * inflated.
     */
    private void bindViews() {
        LinearLayout contentRoot = (LinearLayout) rootView.findViewById(R.id.id_episode_item_more_root);
        LinearLayout contentRootLayout = (LinearLayout) rootView.findViewById(R.id.id_episode_item_more_content_root);
        episodeTitle = (TextView) rootView.findViewById(R.id.id_episode_item_more_episode_title);
        episodeDescription = (TextView) rootView.findViewById(R.id.id_episode_item_more_episode_description);
        socialRoot = (LinearLayout) rootView.findViewById(R.id.id_social_root);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_replyment_layout);
        replyLayoutRightMargin = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_replyment_layout_right_margin);
        replyCount = (TextView) rootView.findViewById(R.id.id_mainplayer_episode_social_replyment_count);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_like_layout);
        likeLayoutRightMargin = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_like_layout_right_margin);
        likeImage = (ImageView) rootView.findViewById(R.id.id_mainplayer_episode_social_like_img);
        likeCount = (TextView) rootView.findViewById(R.id.id_mainplayer_episode_social_like_count);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_share_layout);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.id_mainplayer_episode_social_download_layout);
        downloadImage = (ImageView) rootView.findViewById(R.id.id_mainplayer_episode_social_download_img);
        downloadSize = (TextView) rootView.findViewById(R.id.id_mainplayer_episode_social_download_size);
        linkShareLayout = (FrameLayout) rootView.findViewById(R.id.id_link_share_layout);
        downloadProgress = (DownloadButtonProgress) rootView.findViewById(R.id.id_download_progress);
        setupContent();
    }

    /**
     * Maps a state code to icon, label, alpha and click handler. Without an episode, the area is
     * only dimmed and made unclickable. For a non-downloadable episode, 2018060811 shows
     * completion and any other code shows the disabled icon with a toast handler; both are dimmed
     * to 0.3.
     */
    private void updateDownloadState(int state) {

        if (episode == null) {
            downloadLayout.setAlpha(0.3f);
            downloadLayout.setOnClickListener(null);
            return;
        }

        if (!episode.isDownloadable()) {
            if (state == 2018060811) {
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageResource(R.drawable.ic_download_complete);
                downloadProgress.setVisibility(View.GONE);
                downloadSize.setText(PbApplication.appContext.getString(R.string.download_complete_short));
                downloadLayout.setOnClickListener(null);
            } else {
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageResource(R.drawable.ic_download_disable);
                downloadProgress.setVisibility(View.GONE);
                downloadSize.setText(PbApplication.appContext.getString(R.string.download_cannot_short));
                downloadLayout.setOnClickListener(new SafeClickListener(view -> onDownloadDisabledClick(view)));
            }

            downloadLayout.setAlpha(0.3f);
        } else {
            // For a downloadable episode: 2018060810 makes the area tappable to download,
            // 2018060813 shows a 0% progress bar with cancel, and 2018060811 or 2018060812 set
            // their icon. Any other code only dims the area and removes the handler.
            if (state == 2018060810) {
                downloadSize.setText(PbApplication.appContext.getString(R.string.download));
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageResource(R.drawable.ic_download_more);
                downloadLayout.setAlpha(1f);
                downloadProgress.setVisibility(View.GONE);
                downloadLayout.setOnClickListener(new SafeClickListener(view -> onDownloadClick(view)));
            } else if (state == 2018060813) {
                AppLog.INSTANCE.log("getStatusState DOWNLOAD_STATE_WAIT");
                downloadLayout.setOnClickListener(new SafeClickListener(cancelClickListener));
                downloadLayout.setAlpha(1f);
                downloadImage.setVisibility(View.GONE);
                downloadSize.setText("0%");
                downloadProgress.setVisibility(View.VISIBLE);
                downloadProgress.k();
            } else {
                if (state == 2018060811) {
                    downloadImage.setVisibility(View.VISIBLE);
                    downloadImage.setImageResource(R.drawable.ic_download_complete);
                    downloadSize.setText(PbApplication.appContext.getString(R.string.download_complete_short));
                } else if (state == 2018060812) {
                    downloadImage.setVisibility(View.VISIBLE);
                    downloadImage.setImageResource(R.drawable.ic_download_disable);
                    downloadSize.setText(PbApplication.appContext.getString(R.string.download_cannot_short));
                }

                downloadLayout.setAlpha(0.3f);
                downloadLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * A stored LikeItem overrides the cached flag; with no item, the previous value of liked
     * decides the icon.
     */
    private void updateLikeIcon() {
        if (episode == null) {
            return;
        }
        LikeItem likeItem = LikeStore.getInstance().find(episode.getId());
        if (likeItem != null) {
            liked = likeItem.isLiked();
        }
        if (liked) {
            likeImage.setImageResource(R.drawable.ic_like_on);
        } else {
            likeImage.setImageResource(R.drawable.ic_like_off);
        }
    }

    /**
     * A hyphen stands in for the count when no episode is set; updateReplyCount follows the same
     * rule.
     */
    private void updateLikeCount() {

        if (episode != null) {
            likeCount.setText(String.valueOf(episode.getLikeCount()));
        } else {
            likeCount.setText(requireContext().getString(R.string.hyphen));
        }
    }

    /**
     * start runs the height from 0 to the full height, and reverse runs it back to 0;
     * slideAnimator must already exist from setupContent.
     */
    private void animateContent(boolean isExpanded) {
        if (isExpanded) {
            slideAnimator.start();
        } else {
            slideAnimator.reverse();
        }
    }

    private void updateReplyCount() {
        if (episode != null) {
            replyCount.setText(String.valueOf(episode.getCommentCount()));
        } else {
            replyCount.setText(requireContext().getString(R.string.hyphen));
        }
    }

    /**
     * The social row is fixed at 70 dp, converted to pixels. The description is rendered from
     * HTML, with LinkMovementMethod making its links tappable.
     */
    private void setupContent() {
        ViewGroup.LayoutParams layoutParams = socialRoot.getLayoutParams();
        layoutParams.height = DpUtil.getInstance().dpToPx(getResources(), 70);
        socialRoot.setLayoutParams(layoutParams);

        if (episode != null) {
            episodeTitle.setText(episode.getTitle());
            if (TextUtils.isEmpty(episode.getDescription())) {
                episodeDescription.setVisibility(View.GONE);
            } else {
                episodeDescription.setVisibility(View.VISIBLE);
                episodeDescription.setMovementMethod(LinkMovementMethod.getInstance());
                episodeDescription.setText(DisplayUtil.getInstance().fromHtml(episode.getDescription()));
            }
        }

        updateDownloadButton();

        // Podcast type "J" hides both reply and like, type "A" hides only reply, and any other
        // type shows both.
        if (podcast.getType().equals("J") || podcast.getType().equals("A")) {
            replyLayout.setVisibility(View.GONE);
            replyLayoutRightMargin.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyLayoutRightMargin.setVisibility(View.VISIBLE);
            if (podcast.isCommentAllowed()) {
                updateReplyCount();
                replyLayout.setAlpha(1f);
                replyLayout.setOnClickListener(new SafeClickListener(this));
            } else {
                replyLayout.setAlpha(0.5f);
                replyLayout.setOnClickListener(new SafeClickListener(this));
            }
        }

        if (podcast.getType().equals("J")) {
            likeLayout.setVisibility(View.GONE);
            likeLayoutRightMargin.setVisibility(View.GONE);
        } else {
            updateLikeCount();
            updateLikeIcon();
            likeLayout.setOnClickListener(new SafeClickListener(this));
            likeLayout.setVisibility(View.VISIBLE);
            likeLayoutRightMargin.setVisibility(View.VISIBLE);
        }

        shareLayout.setOnClickListener(new SafeClickListener(this));

        // ofInt reads the layout's height before it is zeroed below, making that height the open
        // target. For example, 600 px animates 0 to 600 over 500 ms at a linear rate. Swapping
        // these steps would animate from 0 to 0.
        contentLayoutParams = (LinearLayout.LayoutParams) linkShareLayout.getLayoutParams();
        slideAnimator = ValueAnimator.ofInt(0, contentLayoutParams.height)
                .setDuration(500);

        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                // The shared params object is changed in place and set again so the new height is
                // laid out on each frame.
                contentLayoutParams.height = value;
                linkShareLayout.setLayoutParams(contentLayoutParams);
            }
        });
        // The share area starts collapsed, matching expanded being false.
        contentLayoutParams.height = 0;
        linkShareLayout.setLayoutParams(contentLayoutParams);

        // The bottom close bar dismisses the sheet through onCloseClick.
        rootView.findViewById(R.id.id_option_close_bottom_bar).setOnClickListener(new SafeClickListener(view -> onCloseClick(view)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the share fragment is handed to linkShareLayout again each time
        // the sheet resumes.
        attachShareFragment();
    }

}
