/*
 * Builds and posts the playback notification for the player service, with actions that depend on
 * what is playing. start() stores the media session, ids and data type in fields, then chooses a
 * large-icon bitmap and passes it to showNotification(). The bitmap is a bundled default when
 * there is no icon URI or no network, and otherwise comes from Glide. showNotification() reads
 * those fields to build the deep link and actions, then either starts the service in the
 * foreground or updates the notification already posted. createNotificationChannel() has to run on
 * Android 8+ before posting, because every notification uses DEFAULT_CHANNEL.
 */
package com.quavalio.podbbang.module.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.util2.NetworkStatus
import log.AppLog
import api.ApiUrls

import com.bumptech.glide.request.target.CustomTarget

/**
 * The context is expected to be a PBPlayerService. showNotification() casts it to reach the
 * playback state and the foreground start, and any other Context type makes that cast throw.
 */
class PbNotificationManager(private val context: Context) {

    /**
     * Selects which actions and MediaStyle showNotification() applies: EPISODE gets seek buttons,
     * LIVE and PREVIEW get only play/pause and close, and ADVERTISE gets no actions.
     */
    enum class DataType {
        ADVERTISE,
        EPISODE,
        LIVE,
        PREVIEW
    }

    /**
     * Set by start() from the session and read in showNotification() for title and subtitle. It
     * stays null until the first start().
     */
    private var mediaController: MediaControllerCompat? = null
    private var sessionToken: MediaSessionCompat.Token? = null
    private var dataType: DataType? = null
    /**
     * episodeId, castType, secondaryId and mainId are overwritten on every start(), including with
     * null. They are only read when createContentIntent() builds the tap link.
     */
    private var episodeId: String? = null
    private var castType: String? = null
    private var secondaryId: String? = null
    private var mainId: String? = null
    /**
     * Increases by one on each start(). A Glide callback compares the value it captured with the
     * current one, so a late image for an older start() is dropped: if calls 1 and 2 overlap and
     * image 1 arrives last, 1 != 2 and it is ignored.
     */
    private var notificationRequest = 0

    // NotificationManager 인스턴스
    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // 이미지 로딩 설정
    private val imageOptions: RequestOptions = RequestOptions()
        .error(R.drawable.default_img_square)
        .diskCacheStrategy(DiskCacheStrategy.DATA)

    // 액션들
    private val playAction: NotificationCompat.Action =
        NotificationCompat.Action(R.drawable.ic_noti_play, "Play", createPlayIntent())

    /**
     * Play and pause send the same action string. Their different request codes (2 and 3) keep
     * them as two separate PendingIntents, so neither replaces the other.
     */
    private val pauseAction: NotificationCompat.Action =
        NotificationCompat.Action(R.drawable.ic_noti_pause, "Pause", createPauseIntent())

    /**
     * The same close PendingIntent (request code 7) is also used as the delete intent, so swiping
     * the notification away sends the same barclose action as tapping Close.
     */
    private val closeAction: NotificationCompat.Action =
        NotificationCompat.Action(R.drawable.ic_noti_close, "Close", createCloseIntent())

    private val nextAction: NotificationCompat.Action =
        NotificationCompat.Action(R.drawable.ic_noti_next, "Next", createNextIntent())

    private val prevAction: NotificationCompat.Action =
        NotificationCompat.Action(R.drawable.ic_noti_previous, "Prev", createPrevIntent())

    // Content Intent
    private fun createContentIntent(): PendingIntent {
        // This is built fresh on each showNotification() call, so it reflects the ids from the
        // latest start(). If mainId and episodeId are both empty on the non-"J" path, no data URI
        // is set and MainActivity opens without a link.
        val openUI = Intent(context.applicationContext, MainActivity::class.java)

        // For cast type "J", secondaryId (the channelId passed to start) chooses the sub-link
        // format with two ids. Without it, only mainId is formatted into the link.
        if (castType == "J") {
            if (!secondaryId.isNullOrEmpty()) {
                val uri = String.format(ApiUrls.typeJSubLinkFormat(), mainId, secondaryId)
                openUI.data = Uri.parse(uri)
            } else {
                val url = String.format(ApiUrls.typeJLinkFormat(), mainId)
                openUI.data = Uri.parse(url)
            }
        } else {
            // An episode id gives an episode link that combines mainId and episodeId. A null
            // episode in start() leaves episodeId null, so the channel link is used instead.
            if (!episodeId.isNullOrEmpty()) {
                val playUrl = String.format(ApiUrls.episodeLinkFormat(), mainId, episodeId)
                openUI.data = Uri.parse(playUrl)
            } else if (!mainId.isNullOrEmpty()) {
                val url = String.format(ApiUrls.channelLinkFormat(), mainId)
                openUI.data = Uri.parse(url)
            }
        }

        // The request code is fixed at 6. FLAG_IMMUTABLE provides the explicit mutability flag
        // that Android 12 and later require for every PendingIntent.
        return PendingIntent.getActivity(
            context.applicationContext,
            6 /* Request Code */,
            openUI,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Close Intent
    private fun createCloseIntent(): PendingIntent {
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        intent.action = "podbbang.player.manage.action.barclose"

        return PendingIntent.getService(
            context.applicationContext,
            7, // REQUEST_STOP
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Next Intent
    private fun createNextIntent(): PendingIntent {
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        // Skip to the next item. This intent is built once, but no action in showNotification()
        // uses it.
        intent.action = "podbbang.player.manage.action.next"

        return PendingIntent.getService(
            context.applicationContext,
            5, // REQUEST_NEXT
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Next30 Intent
    private fun createNext30Intent(): PendingIntent {
        // This is the forward button for EPISODE. The action string is always next30, even when
        // the preference makes the icon show 5, 10 or 15 seconds.
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        intent.action = "podbbang.player.manage.action.next30"

        return PendingIntent.getService(
            context.applicationContext,
            4, // REQUEST_NEXT30
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Pause Intent
    private fun createPauseIntent(): PendingIntent {
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        intent.action = "podbbang.player.manage.action.playpause"

        return PendingIntent.getService(
            context.applicationContext,
            3, // REQUEST_PAUSE
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Play Intent
    private fun createPlayIntent(): PendingIntent {
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        intent.action = "podbbang.player.manage.action.playpause"

        return PendingIntent.getService(
            context.applicationContext,
            2, // REQUEST_PLAY
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Prev Intent
    private fun createPrevIntent(): PendingIntent {
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        // Skip to the previous item, with request code 0. Like next, it is built here but not
        // added by showNotification().
        intent.action = "podbbang.player.manage.action.prev"

        return PendingIntent.getService(
            context.applicationContext,
            0, // REQUEST_PREV
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Prev30 Intent
    private fun createPrev30Intent(): PendingIntent {
        // This is the rewind button for EPISODE. The action string is prev30 whatever seek amount
        // the icon shows.
        val intent = Intent(context.applicationContext, PBPlayerService::class.java)
        intent.action = "podbbang.player.manage.action.prev30"

        return PendingIntent.getService(
            context.applicationContext,
            1, // REQUEST_PREV30
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // 알림 표시
    private fun showNotification(bitmap: Bitmap, dataType: DataType) {
        // The dataType parameter drives the when-branch, not the field. For Glide callbacks it is
        // the value captured when that start() ran.
        AppLog.logWithTag(TAG, "startNotification")

        try {
            // This is null when there is no controller or no metadata, and then the title and text
            // are null. Priority MAX affects only pre-Oreo devices, because the channel's LOW
            // importance applies on 8+.
            val metadata: MediaDescriptionCompat?
            metadata = this.mediaController?.metadata?.description

            // NotificationCompat.Builder를 직접 생성
            val builder = NotificationCompat.Builder(context, Companion.DEFAULT_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification_black)
                .setAutoCancel(false)
                .setOngoing(false)
                .setLargeIcon(bitmap)
                .setContentTitle(metadata?.title)
                .setContentText(metadata?.subtitle)
                .setContentIntent(createContentIntent())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setGroup(Companion.DEFAULT_CHANNEL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(createCloseIntent())
                .setCategory(Notification.CATEGORY_TRANSPORT)

            // Android 12 (API 31)부터 Foreground 서비스 관련 제한사항 처리
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 the system may delay showing a foreground-service notification
                // for a few seconds. FOREGROUND_SERVICE_IMMEDIATE asks for it to appear at once.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
            }

            // 서비스의 재생 상태를 가져옴
            val service = context as PBPlayerService?
            val unLocked = service?.isPlaybackActive() ?: false

            // unLocked is true only when the service reports active playback. It is false when the
            // context cast yields null, and then the play action is shown instead of pause.
            when (dataType) {
                // Both seek amounts come from preferences and default to 30 when unset.
                DataType.EPISODE -> {
                    // 에피소드의 경우 미디어 스타일 추가
                    val prevTime = PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
                    val nextTime = PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)

                    // Only 5, 10 and 15 have their own icons. Every other stored value, 30
                    // included, shows the 30-second icon.
                    val prevImage = when(prevTime){
                        5 -> R.drawable.ic_noti_rewind_5
                        10 -> R.drawable.ic_noti_rewind_10
                        15 -> R.drawable.ic_noti_rewind_15
                        else -> R.drawable.ic_noti_rewind_30
                    }
                    val nextImage = when(nextTime){
                        5 -> R.drawable.ic_noti_forward_5
                        10 -> R.drawable.ic_noti_forward_10
                        15 -> R.drawable.ic_noti_forward_15
                        else -> R.drawable.ic_noti_forward_30
                    }

                    // Actions are added in order as index 0 rewind, 1 play/pause, 2 forward and 3
                    // close. The indices passed to setShowActionsInCompactView must match this
                    // order.
                    builder.addAction(prevImage, "Rewind", createPrev30Intent())

                    if (unLocked){
                        builder.addAction(pauseAction)
                    } else {
                        builder.addAction(playAction)
                    }

                    builder.addAction(nextImage, "Forward", createNext30Intent())
                    builder.addAction(closeAction)

                    // The compact view shows indices 0, 1 and 2. Close therefore appears only in
                    // the expanded notification. Linking the session token lets the system media
                    // controls use this session.
                    builder.setStyle(
                        MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2)
                            .setMediaSession(sessionToken)
                    )
                }
                // Here the indices are 0 for play/pause and 1 for close, and the compact view
                // shows only play/pause.
                DataType.LIVE -> {
                    // 라이브의 경우 미디어 스타일 추가
                    if (unLocked){
                        builder.addAction(pauseAction)
                    } else {
                        builder.addAction(playAction)
                    }
                    builder.addAction(closeAction)

                    builder.setStyle(
                        MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(sessionToken)
                    )
                }
                // No actions are added, so MediaStyle lists nothing in the compact view. On
                // versions below Android 11 it is a plain notification with no session link.
                DataType.ADVERTISE -> {
                    // 광고의 경우 Android 11 이상에서만 미디어 스타일 사용
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        builder.setStyle(
                            MediaStyle()
                                .setMediaSession(sessionToken)
                        )
                    }
                    // This replaces the metadata title set on the builder earlier, while the
                    // subtitle stays as the metadata subtitle.
                    builder.setContentTitle(context.getString(R.string.playing_advertisement))
                }
                // This builds the same action list and compact view as LIVE.
                DataType.PREVIEW -> {
                    // 미리보기의 경우 라이브와 동일하게 처리
                    if (unLocked){
                        builder.addAction(pauseAction)
                    } else {
                        builder.addAction(playAction)
                    }
                    builder.addAction(closeAction)

                    builder.setStyle(
                        MediaStyle()
                            .setShowActionsInCompactView(0)
                            .setMediaSession(sessionToken)
                    )
                }
            }

            // The same cast is done again. If it yields null, the foreground branch posts nothing.
            val service2 = context as PBPlayerService?

            // 알림이 표시되고 있지 않다면 foreground 시작
            if (!isNotificationShowing()) {
                AppLog.logWarning("[서비스] 알림창 상태 변경 with foreground")
                // This path runs the first time, or again after the notification was removed. The
                // service receives the built notification and is responsible for the foreground
                // start.
                service2?.startForegroundNotification(builder.build())
            } else {
                // 이미 표시 중이면 단순히 update
                AppLog.logWarning("[서비스] 알림창 상태 변경")
                // Posting again with the same id 1313 replaces the visible notification in place.
                // Its state and icon are updated without creating a second entry.
                notificationManager.notify(Companion.notificationId, builder.build())
            }
        } catch (e: Exception) {
            // Any failure, including a failed context cast, is only recorded. No notification is
            // posted or updated by this call.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * id becomes mainId and channelId becomes secondaryId. The episode supplies episodeId and
     * castType, and both are null when episode is null.
     */
    fun start(mediaSession: MediaSessionCompat, dataType: DataType, id: String?, episode: EpisodeEntity?, channelId: String?){
        AppLog.logWarning("createNotification")
        try {
            // The value is captured before any asynchronous work, so it identifies this call in
            // the Glide callbacks below.
            val request = ++notificationRequest
            mediaController = mediaSession.controller
            sessionToken = mediaSession.sessionToken
            this.dataType = dataType
            this.mainId = id
            this.episodeId = episode?.id
            this.castType = episode?.channel?.type
            this.secondaryId = channelId
            val metadata = mediaController?.metadata?.description
            val uri = metadata?.iconUri
            // With no icon URI, the default is decoded and shown at once on the calling thread,
            // and Glide is skipped.
            if (uri == null) {
                val defaultBitmap = BitmapFactory.decodeResource(
                    PbApplication.instance.getResources(),
                    R.drawable.default_img_square
                )
                showNotification(defaultBitmap, dataType)
                return
            }

            // 네트워크 상태 확인
            if (!NetworkStatus.isNetworkAvailable()) {
                // When offline, Glide is not attempted and the default image is used. The
                // notification still appears without waiting.
                val defaultBitmap = BitmapFactory.decodeResource(
                    PbApplication.instance.getResources(),
                    R.drawable.default_img_square
                )
                showNotification(defaultBitmap, dataType)
                return
            }

            // Glide로 이미지 로딩
            Glide.with(PbApplication.instance)
                .applyDefaultRequestOptions(imageOptions)
                .asBitmap()
                .load(uri)
                .into(object : CustomTarget<Bitmap>() {
                    // Only logs. The bitmap already handed to showNotification() is not touched
                    // here.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        AppLog.logWithTag(TAG, "onLoadCleared")
                    }

                    // The analytics event is logged even when this result is stale. The error
                    // drawable in imageOptions is not used, and the default bitmap is decoded
                    // again instead.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        AppLog.logWithTag(TAG, "onLoadFailed")
                        FirebaseAnalytics.getInstance(PbApplication.instance).logEvent("PbNotificationManager_onLoadFailed", Bundle())
                        // A newer start() has run since this request, so its own callback will
                        // post the notification.
                        if (request != notificationRequest) return
                        val defaultBitmap = BitmapFactory.decodeResource(
                            PbApplication.instance.getResources(),
                            R.drawable.default_img_square
                        )
                        showNotification(defaultBitmap, dataType)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        AppLog.logWithTag(TAG, "onResourceReady")
                        // The same staleness check as on failure: only the image from the latest
                        // start() reaches showNotification().
                        if (request != notificationRequest) return
                        showNotification(resource, dataType)
                    }
                })
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // 현재 notificationId로 표시 중인지 체크
    fun isNotificationShowing(): Boolean {
        // Scans the notifications this app still shows, ignoring tags, and returns true when one
        // uses id 1313. showNotification() uses the result to choose between the foreground start
        // and notify().
        val activeNotifications = notificationManager.activeNotifications
        for (sbn in activeNotifications) {
            if (sbn.id == notificationId) {
                return true
            }
        }
        return false
    }

    // 알림 채널 생성
    fun createNotificationChannel() {
        // Channels exist only from Android 8. Below that nothing is created, and the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. With the lights and vibration
            // calls below, that keeps playback updates silent.
            val channel = NotificationChannel(
                Companion.DEFAULT_CHANNEL,
                context.getString(R.string.player_notification_channel_name), NotificationManager.IMPORTANCE_LOW
            )

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            channel.enableLights(false)
            channel.enableVibration(false)

            // Calling this again with the same id does not create a second channel, so calling it
            // on every service start is harmless.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * TAG is the outer class's simple name, not the companion's.
     */
    companion object {

        // 로깅을 위한 TAG
        val TAG: String = PbNotificationManager::class.java.simpleName

        // 알림 ID
        private const val notificationId = 1313

        // 기본 채널
        private const val DEFAULT_CHANNEL = "131313"
    }
}
