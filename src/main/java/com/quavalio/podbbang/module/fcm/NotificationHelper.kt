/*
 * Turns a push payload into a posted system notification. sendNotification drops payloads without
 * a title and builds a tap action from the link when one is given. If an image URL is present, it
 * loads the image with Glide before posting; otherwise it posts at once. createContentIntent wraps
 * the link, tagged with the notification id, in an intent for PreTaskActivity. showNotification
 * ensures the channel exists on Android 8 and later, then builds and posts the notification with
 * an optional big picture.
 */
package com.quavalio.podbbang.module.fcm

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
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.R
import log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class NotificationHelper(private val context: Context) {
    /**
     * Payload fields as read from the message; only title is required, and an empty title means
     * nothing is posted.
     */
    data class NotificationData(
        val id: String?,
        val title: String,
        val body: String?,
        val image: String?,
        val link: String?
    )

    /**
     * Shared Glide options: a placeholder while loading and disk caching of the original
     * downloaded data.
     */
    private val imageOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.default_img_square)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
    /**
     * The same id names the channel created in showNotification and the one the builder posts to,
     * so the two must stay equal.
     */
    private val channelId = "131314"

    fun sendNotification(data: NotificationData) {
        if (data.title.isEmpty()) return
        var pendingIntent: PendingIntent? = null

        if (!data.link.isNullOrEmpty()) {
            pendingIntent = createContentIntent(data.link, data.id)
        }

        if (!data.image.isNullOrEmpty()) {
            // The load is asynchronous, so the notification appears only when one of the callbacks
            // below runs, after sendNotification has returned.
            Glide.with(context)
                .applyDefaultRequestOptions(imageOptions)
                .asBitmap()
                .load(data.image)
                .into(object : CustomTarget<Bitmap>() {
                    // A failed image still posts the notification, just without a picture.
                    override fun onLoadFailed(drawable: Drawable?) {
                        showNotification(
                            data.title,
                            data.body,
                            null,
                            pendingIntent
                        )
                        AppLog.logDebug("image load fail")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        showNotification(
                            data.title,
                            data.body,
                            resource,
                            pendingIntent
                        )
                    }
                })
        } else {
            showNotification(data.title, data.body, null, pendingIntent)
        }
    }

    private fun createContentIntent(link: String?, id: String?): PendingIntent {
        val buf = StringBuilder()
        buf.append(link)
        if (!id.isNullOrEmpty()) {
            buf.append("&${PbFirebaseMessagingService.notificationIdKey}=$id")
        }
        val deeplinkIntent = Intent(context, PreTaskActivity::class.java)
        deeplinkIntent.data = Uri.parse(buf.toString())
        // Starting from a notification needs a new task, and clearing it makes PreTaskActivity the
        // only activity in that task.
        deeplinkIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // The request code is fixed, but intents with different data URIs count as different, so
        // each link gets its own PendingIntent; an equal one is updated in place.
        return PendingIntent.getActivity(
            context,
            6, deeplinkIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }


    private fun showNotification(
        title: String?,
        message: String?,
        bitmap: Bitmap?,
        pendingIntent: PendingIntent?
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        // Channels exist only from Android 8, where a post to an absent channel is not shown.
        // Creating it again on each post is allowed, and Android keeps a user's changes to an
        // existing channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val builder = NotificationChannel(
                channelId, context.getString(R.string.push_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            builder.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            builder.enableLights(false)
            builder.enableVibration(true)
            notificationManager.createNotificationChannel(builder)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder
            .setSmallIcon(R.drawable.notification_icon_alert_w)
            .setColor(ContextCompat.getColor(context, R.color.color15BBEE))
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setPriority(0)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setCategory(Notification.CATEGORY_SOCIAL)
            .setContentTitle(title)
            .setContentText(message)

        // The bitmap serves both as the collapsed thumbnail and as the expanded picture.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
            )
        }

        // The id is the low 32 bits of the current millis, so posts made at different times keep
        // separate ids. Two posts with the same value replace each other.
        notificationManager.notify(
            System.currentTimeMillis().toInt(),
            notificationBuilder.build()
        )
    }

}
