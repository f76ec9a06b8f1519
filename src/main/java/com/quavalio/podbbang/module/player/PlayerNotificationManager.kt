/*
 * Builds and refreshes the ongoing media-player notification from custom RemoteViews layouts.
 * initNotification2 sets up the NotificationManager, an Android O+ channel and one reusable
 * builder. notificationUpdate creates these lazily when they are missing, then picks a layout by
 * NotificationType. It binds buttons to PBPlayerService actions and the body tap to a MainActivity
 * deep link, fills in the texts and the play/pause icon, and returns the built notification with
 * ongoing flags. Cover art arrives later through Glide targets, which put the bitmap into the same
 * RemoteViews and repost the builder's current state under id 1313. Any failure is logged and
 * yields null.
 */
package com.quavalio.podbbang.module.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import app.download.DownloadMeta
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import log.AppLog

/**
 * Keeps state across calls: the builder and manager fields are created once and reused, so every
 * update changes the same builder rather than starting a fresh one. Image callbacks and updates
 * only meet if callers use one instance.
 */
class PlayerNotificationManager {

    /**
     * Shared by all updates and all Glide callbacks. It stays null until initNotification2
     * succeeds, and each update replaces the custom content views on this same object. Only this
     * class can assign it.
     */
    var builder: NotificationCompat.Builder? = null
        private set
    /**
     * Obtained in initNotification2. The image targets dereference it with !!, so it must already
     * be set when an image load finishes.
     */
    var notificationManager: NotificationManager? = null
        private set

    /**
     * Chooses which branch of notificationUpdate builds the views and what currentData is cast to.
     * ADVERTISE accepts an EpisodeEntity or a DownloadMeta, LIVE expects a DownloadMeta, and
     * PREVIEW and EPISODE expect an EpisodeEntity.
     */
    enum class NotificationType{
        ADVERTISE,
        EPISODE,
        LIVE,
        PREVIEW
    }

    /**
     * Glide target for the LIVE layout. It keeps the RemoteViews it was created with; once the
     * bitmap is decoded, it writes it into the cover slot and reposts. Because it calls
     * owner.builder!!.build() at callback time, the posted notification reflects whatever content
     * views the builder holds at that moment. Those may come from a later update than the one that
     * started the load.
     */
    private class ImageLoadedTarget(private val views: RemoteViews, private val owner: PlayerNotificationManager) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

        /**
         * Nothing happens on clear, so the RemoteViews keep the last bitmap set on them.
         */
        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            views.setImageViewBitmap(R.id.id_notification_playmode_image, resource)
            // A rebuild is needed because RemoteViews changes only reach the screen when a new
            // Notification is posted. Reusing id 1313 replaces the notification shown under that
            // id instead of adding another.
            owner.notificationManager!!.notify(1313, owner.builder!!.build())
        }
    }

    /**
     * Behaves the same as ImageLoadedTarget and is used by the PREVIEW branch for the channel
     * image.
     */
    private class ImageLoadedTarget2(private val views: RemoteViews, private val owner: PlayerNotificationManager) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            views.setImageViewBitmap(R.id.id_notification_playmode_image, resource)
            owner.notificationManager!!.notify(1313, owner.builder!!.build())
        }
    }

    /**
     * Used by the EPISODE branch, where the small and big layouts are separate RemoteViews. One
     * decoded bitmap fills the image slot in each, so the collapsed and expanded forms both show
     * the same cover after a single repost.
     */
    private class DualImageLoadedTarget(private val views: RemoteViews, private val views1: RemoteViews, private val owner: PlayerNotificationManager) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            views.setImageViewBitmap(R.id.id_notification_playmode_image, resource)
            views1.setImageViewBitmap(R.id.id_notification_playmode_bigimage, resource)
            owner.notificationManager!!.notify(1313, owner.builder!!.build())
        }
    }

    /**
     * Used only by updateAdvertiseViews. It writes the cover into the ad layout's image slot and
     * reposts the shared builder.
     */
    private class AdImageLoadedTarget(private val views: RemoteViews, private val owner: PlayerNotificationManager) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
            views.setImageViewBitmap(R.id.id_notification_playmode_image, resource)
            owner.notificationManager!!.notify(1313, owner.builder!!.build())
        }
    }

    /**
     * Fills the advertisement layout and attaches it as both the collapsed and the expanded view.
     * The tap target and image URL depend on the runtime type of data. An EpisodeEntity links to
     * its channel and episode and uses the channel image. A DownloadMeta links to a channel built
     * from its own id and uses its cover image. Any other type gets neither a tap action nor an
     * image.
     */
    private fun updateAdvertiseViews(context: Context, data: Any) {

        val views = RemoteViews(context.packageName, R.layout.notification_advertise_layout)
        // Starts as an empty string, so the later emptiness check also covers the case where no
        // branch assigns it.
        var imgUrl: String? = ""

        if (data is EpisodeEntity) {

            data.channel?.let {
                if (it.image != null) {
                    imgUrl = it.image!!
                }
            }

            // Without a channel the intent falls back to the bare scheme, so a tap still opens
            // MainActivity.
            val intent2 = Intent(context.applicationContext, MainActivity::class.java)
            if (data.channel != null) {
                intent2.data = Uri.parse("podbbang://podcast?channel=" + data.channel!!.id + "&episode=" + data.id)
            } else {
                intent2.data = Uri.parse("podbbang://")
            }

            // Request code 12 separates this PendingIntent from the other activity intents built
            // here. FLAG_UPDATE_CURRENT lets the next update replace the stored extras.
            val pi2 = PendingIntent.getActivity(
                context.applicationContext,
                12,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.id_notification_advertise_playmode_root,
                pi2
            )

        } else if (data is DownloadMeta) {
            // coverImage may be null; the check further down then skips the image load.
            imgUrl = data.coverImage
            val intent = Intent(context.applicationContext, MainActivity::class.java)

            intent.data = Uri.parse("podbbang://podcast?channel=" + data.id)
            val pi = PendingIntent.getActivity(
                context.applicationContext,
                13,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.id_notification_advertise_playmode_root,
                pi
            )
        }


        // The ad layout always shows the pause icon and a fixed title string, whatever play state
        // was passed to notificationUpdate.
        views.setImageViewResource(
            R.id.notification_playmode_playpause,
            R.drawable.new_icon_mainplayer_pause_black
        )
        views.setTextViewText(R.id.id_notification_playmode_title, context.getString(R.string.playing_advertisement))

        // Copied into a val because imgUrl is a var changed inside a lambda, and the compiler
        // cannot smart cast such a var to non-null.
        val url = imgUrl
        if (url != null && url.isNotEmpty()) {

            // The load runs asynchronously. When it finishes, AdImageLoadedTarget reposts the
            // notification with the image.
            Glide.with(PbApplication.appContext).asBitmap().load(url)
                .into(AdImageLoadedTarget(views, this))
        }
        // With no builder the views are dropped, and notificationUpdate's later builder!! throws,
        // which makes it return null.
        if (builder != null) {
            builder!!.setCustomContentView(views)
        }
        if (builder != null) {
            builder!!.setCustomBigContentView(views)
        }

    }

    /**
     * Prepares the NotificationManager, the O+ channel and the shared builder. Calling it again
     * refreshes the manager and the channel but leaves an existing builder as it is. An exception
     * is logged, and the fields stay as they were at the point of failure.
     */
    fun initNotification2(context: Context) {

        AppLog.instance.logInfo("initNotification()")

        try {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The same string serves as the channel id and as the group key set on the builder.
        val NOTI_CHANNEL = "131313"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. Lights and vibration are also
            // off, and the lock-screen visibility is public, so the controls appear there.
            val channel = NotificationChannel(
                NOTI_CHANNEL,
                context.getString(R.string.player_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            channel.enableLights(false)
            channel.enableVibration(false)

            // A failure to create the channel is ignored. The builder is still created and targets
            // that channel id.
            try {
                notificationManager!!.createNotificationChannel(channel)
            } catch (th: Throwable) {

            }
        }

        // Created only once, so the context and settings from the first call stay in effect for
        // later updates.
        if (builder == null) {
            // setPriority(2) equals NotificationCompat.PRIORITY_MAX, which matters before Android
            // O, where channels do not set importance. Ongoing and non-auto-cancel keep a tap from
            // dismissing the notification.
            builder =
                NotificationCompat.Builder(context, NOTI_CHANNEL).setSmallIcon(R.drawable.notification_icon_play)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(2)
                    .setGroup(NOTI_CHANNEL).setVisibility(Notification.VISIBILITY_PUBLIC)
        }
        }catch (ex:Exception){
            AppLog.instance.logInfo("initNotification() ex :"+ex.message)
        }

    }

    /**
     * Rebuilds the content for the given type and returns the built Notification, but does not
     * post it; only the image callbacks call notify themselves. playState 0 selects the pause
     * icon, and any other value selects the play icon. linkUrl is read only for channels of type
     * "J", where it becomes the playlist parameter. A wrong currentData type, a missing builder or
     * any other Throwable is logged and returns null.
     */
    fun notificationUpdate(context: Context, playState:Int, currentData:Any, type: NotificationType, linkUrl:String?=null) : Notification?{
        AppLog.instance.logInfo("  notificationUpdate : "+playState)
        try {

        // Lazy setup lets the first update run without a separate init call.
        if (notificationManager == null || builder == null) {
            initNotification2(context)
        }

        if (type == NotificationType.ADVERTISE) {
            updateAdvertiseViews(context, currentData)
        } else if (type == NotificationType.LIVE) {
            // This cast throws ClassCastException if currentData is not a DownloadMeta; the outer
            // catch turns that into a null return.
            val liveInfo = currentData as DownloadMeta
            val views = RemoteViews(
                context.packageName, R.layout.notification_radio_layout
            )
            // Request codes 8 and 9 are the same ones the PREVIEW branch uses, since both branches
            // bind the same two service actions.
            val intent = Intent(context.applicationContext, PBPlayerService::class.java)
            intent.action = "podbbang.player.manage.action.playpause"
            val pending = PendingIntent.getService(
                context.applicationContext, 8, intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            views.setOnClickPendingIntent(
                R.id.notification_playmode_playpause,
                pending
            )
            val closeIntent = Intent(context.applicationContext, PBPlayerService::class.java)
            closeIntent.action = "podbbang.player.manage.action.barclose"
            val close = PendingIntent.getService(
                context.applicationContext, 9, closeIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.notificatioin_playmode_playerout,
                close
            )
            // Tapping the body opens MainActivity on the channel page for the live item's id.
            val intent2 = Intent(context.applicationContext, MainActivity::class.java)
            intent2.data = Uri.parse("podbbang://podcast?channel=" + liveInfo.id)
            val pi2 = PendingIntent.getActivity(
                context.applicationContext,
                11,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.id_notification_playmode_radio_or_live_root,
                pi2
            )
            views.setTextViewText(R.id.notification_playmode_category_text, context.getString(R.string.podbbang))
            // If setting the title throws, a fixed fallback text is shown instead. The artist line
            // below follows the same pattern.
            try {
                views.setTextViewText(
                    R.id.id_notification_playmode_title,
                    liveInfo.title
                )
            } catch (th: Throwable) {
                views.setTextViewText(R.id.id_notification_playmode_title, "라이브 명 확인 중")
            }
            try {
                views.setTextViewText(R.id.id_notification_playmode_maker, liveInfo.artist)
            } catch (th: Throwable) {
                views.setTextViewText(R.id.id_notification_playmode_maker, "정보 확인 중")
            }

            if (playState == 0) {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_pause_black
                )
            } else {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_play_black
                )
            }

            // One layout serves as both the collapsed and the expanded view. The cover fills in
            // later through ImageLoadedTarget.
            Glide.with(PbApplication.instance.applicationContext).asBitmap().load(liveInfo.coverImage)
                .into(ImageLoadedTarget(views, this))
            builder!!.setCustomContentView(views)
            builder!!.setCustomBigContentView(views)

        } else if (type == NotificationType.PREVIEW){
            // The preview reuses the radio/live layout, with the category row hidden further down.
            val preview = currentData as EpisodeEntity

            val views = RemoteViews(
                context.packageName, R.layout.notification_radio_layout
            )
            val intent = Intent(context.applicationContext, PBPlayerService::class.java)
            intent.action = "podbbang.player.manage.action.playpause"
            val pending = PendingIntent.getService(
                context.applicationContext, 8, intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            views.setOnClickPendingIntent(
                R.id.notification_playmode_playpause,
                pending
            )

            val closeIntent = Intent(context.applicationContext, PBPlayerService::class.java)
            closeIntent.action = "podbbang.player.manage.action.barclose"
            val close = PendingIntent.getService(
                context.applicationContext, 9, closeIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.notificatioin_playmode_playerout,
                close
            )

            val intent2 = Intent(context.applicationContext, MainActivity::class.java)

            if (preview.channel!=null && preview.channel!!.type == "J") {
                if (linkUrl!=null && linkUrl.isNotEmpty()) {
                    intent2.data = Uri.parse("podbbang://magazine?channel=" + preview.channel!!.id +"&playlist="+linkUrl)
                } else {
                    intent2.data = Uri.parse("podbbang://magazine?channel=" + preview.channel!!.id)
                }

            } else {
                if (preview.channel != null) {
                    intent2.data = Uri.parse("podbbang://podcast?channel=" + preview.channel!!.id)

                } else {
                    intent2.data = Uri.parse("podbbang://")
                }

            }

            val pi2 = PendingIntent.getActivity(
                context.applicationContext,
                11,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            views.setOnClickPendingIntent(
                R.id.id_notification_playmode_radio_or_live_root,
                pi2
            )

            // Hides the category row that the LIVE branch fills with the app name.
            views.setViewVisibility(R.id.id_category_layout, View.GONE)

            // A missing or empty title or channel title is shown as empty text rather than left
            // unset.
            if (preview.title != null && preview.title!!.isNotEmpty()) {
                views.setTextViewText(R.id.id_notification_playmode_title, preview.title)
            } else {
                views.setTextViewText(R.id.id_notification_playmode_title, "")
            }


            if (preview.channel != null && preview.channel!!.title != null && preview.channel!!.title!!.isNotEmpty()) {
                views.setTextViewText(
                    R.id.id_notification_playmode_maker,
                    preview.channel!!.title
                )
            } else {
                views.setTextViewText(
                    R.id.id_notification_playmode_maker,
                    ""
                )
            }

            if (playState == 0) {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_pause_black
                )
            } else {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_play_black
                )
            }

            // Without a channel image there is no load and no repost, so the notification keeps
            // the layout's default image.
            if (preview.channel != null && preview.channel!!.image != null && preview.channel!!.image!!.isNotEmpty()) {
                Glide.with(PbApplication.appContext).asBitmap().load(preview.channel!!.image)
                    .into(ImageLoadedTarget2(views, this))
            }


            // The single layout is used for both the collapsed and the expanded view.
            if (builder != null) {
                builder!!.setCustomContentView(views)
                builder!!.setCustomBigContentView(views)

            }


        } else  if (type == NotificationType.EPISODE){
            // This branch is the only one with separate collapsed (views) and expanded (views2)
            // layouts. Each button is bound on every layout that has it.
            val views = RemoteViews(
                context.packageName, R.layout.notification_play_layout
            )
            val views2 = RemoteViews(
                context.packageName, R.layout.notification_play_big_layout
            )
            val episodeVO = currentData as EpisodeEntity

            val intent2 = Intent(context.applicationContext, MainActivity::class.java)
            if (episodeVO.channel != null) {


                if (episodeVO.channel!=null && episodeVO.channel!!.type == "J") {
                    if (linkUrl!=null && linkUrl.isNotEmpty()) {
                        intent2.data = Uri.parse("podbbang://magazine?channel=" + episodeVO.channel!!.id +"&playlist="+linkUrl)
                    } else {
                        intent2.data = Uri.parse("podbbang://magazine?channel=" + episodeVO.channel!!.id)
                    }

                } else {
                    intent2.data = Uri.parse("podbbang://podcast?channel=" + episodeVO.channel!!.id + "&episode=" + episodeVO.id)
                }

            } else {
                intent2.data = Uri.parse("podbbang://")
            }
            // This branch uses request codes 1 to 7, one for each distinct PendingIntent.
            val pi2 = PendingIntent.getActivity(
                context.applicationContext,
                1,
                intent2,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.id_notification_playmode_root,
                pi2
            )
            views2.setOnClickPendingIntent(
                R.id.id_notification_playmode_root,
                pi2
            )

            val intent = Intent(context.applicationContext, PBPlayerService::class.java)
            intent.action = "podbbang.player.manage.action.playpause"
            val pending = PendingIntent.getService(
                context.applicationContext, 2, intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.notification_playmode_playpause, pending)
            views2.setOnClickPendingIntent(
                R.id.notification_playmode_playpause,
                pending
            )

            val closeIntent = Intent(context.applicationContext, PBPlayerService::class.java)
            closeIntent.action = "podbbang.player.manage.action.barclose"
            val close = PendingIntent.getService(
                context.applicationContext, 3, closeIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.notificatioin_playmode_playerout,
                close
            )
            views2.setOnClickPendingIntent(
                R.id.notificatioin_playmode_playerout,
                close
            )

            // Track skip buttons are bound only on the expanded layout.
            val prevIntent = Intent(context.applicationContext, PBPlayerService::class.java)
            prevIntent.action = "podbbang.player.manage.action.prev"
            val prev = PendingIntent.getService(
                context.applicationContext, 4, prevIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views2.setOnClickPendingIntent(
                R.id.notification_playmode_prev,
                prev
            )

            val nextIntent = Intent(context.applicationContext, PBPlayerService::class.java)
            nextIntent.action = "podbbang.player.manage.action.next"
            val next = PendingIntent.getService(
                context.applicationContext, 5, nextIntent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views2.setOnClickPendingIntent(
                R.id.notification_playmode_next,
                next
            )

            // On the small layout the prev/next buttons skip by time instead of by track
            val prev30Intent = Intent(context.applicationContext, PBPlayerService::class.java)
            prev30Intent.action = "podbbang.player.manage.action.prev30"
            val prev30 = PendingIntent.getService(
                context.applicationContext, 6, prev30Intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.notification_playmode_prev,
                prev30
            )
            views2.setOnClickPendingIntent(
                R.id.notification_playmode_prev_30,
                prev30
            )

            val next30Intent = Intent(context.applicationContext, PBPlayerService::class.java)
            next30Intent.action = "podbbang.player.manage.action.next30"
            val next30 = PendingIntent.getService(
                context.applicationContext, 7, next30Intent,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(
                R.id.notification_playmode_next,
                next30
            )
            views2.setOnClickPendingIntent(
                R.id.notification_playmode_next_30,
                next30
            )

            // The labels show the user's configured skip distances, falling back to 30 when unset.
            // The action strings stay prev30 and next30 whatever the value is.
            val prevMove =
                PrefsManager.getInstance().getInt(PrefKeys.playerPrevTimeMove, 30)
            val nextMove =
                PrefsManager.getInstance().getInt(PrefKeys.playerNextTimeMove, 30)

            // Errors while setting these labels are swallowed, so the rest of the views still get
            // built.
            try {
                views.setTextViewText(R.id.id_prev_seconds_text, prevMove.toString())
                views2.setTextViewText(R.id.id_prev_seconds_text, prevMove.toString())

                views.setTextViewText(R.id.id_next_seconds_text, nextMove.toString())
                views2.setTextViewText(R.id.id_next_seconds_text, nextMove.toString())
            } catch (e: Throwable) {

            }

            views.setTextViewText(R.id.id_notification_playmode_title, episodeVO.title)
            views2.setTextViewText(R.id.id_notification_playmode_title, episodeVO.title)

            // The cover load is nested inside the channel-title check, so a channel that has an
            // image but no title gets no cover.
            if (episodeVO.channel!=null && episodeVO.channel!!.title != null) {
                views.setTextViewText(
                    R.id.id_notification_playmode_maker,
                    episodeVO.channel!!.title
                )
                views2.setTextViewText(
                    R.id.id_notification_playmode_maker,
                    episodeVO.channel!!.title
                )
                if (episodeVO.channel!!.image != null) {
                    Glide.with(PbApplication.appContext).asBitmap()
                        .load(episodeVO.channel!!.image?:"")
                        .into(DualImageLoadedTarget(views, views2, this))
                }
            } else {
                views.setTextViewText(R.id.id_notification_playmode_maker, "")
                views2.setTextViewText(R.id.id_notification_playmode_maker, "")
            }

            if (playState == 0) {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_pause_black
                )
                views2.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_pause_black
                )
            } else {
                views.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_play_black
                )
                views2.setImageViewResource(
                    R.id.notification_playmode_playpause,
                    R.drawable.new_icon_mainplayer_play_black
                )
            }

            // For "J" channels the small layout also serves as the expanded view, so their
            // expanded form shows only the time-skip buttons and never the track-skip buttons of
            // the big layout.
            builder!!.setCustomContentView(views)
            if (episodeVO.channel!=null && episodeVO.channel!!.type == "J") {
                builder!!.setCustomBigContentView(views)
            } else {
                builder!!.setCustomBigContentView(views2)
            }

        }


        // Stamps the current time on each update, so the notification's time reflects the latest
        // change.
        builder!!.setWhen(System.currentTimeMillis())
        val notification = builder!!.build()
        // Ongoing, non-dismissable foreground service notification
        notification.flags = notification.flags or (Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_FOREGROUND_SERVICE)
        return notification
        }catch (th: Throwable) {

            // Logs the message and returns null, so callers must handle a missing notification.
            AppLog.instance.logInfo("notiupdateError  ::  "+th.message)
            return null
        }
    }

}
