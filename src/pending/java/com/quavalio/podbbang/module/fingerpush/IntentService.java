/*
 * Receives FingerPush FCM messages, turns supported payloads into system notifications and marks
 * new-episode state in preferences. onMessage hands the bundle to dispatchPushBundle, which
 * accepts two payload shapes: keys prefixed with "data." (URL-decoded as UTF-8) and plain keys
 * (used as they are). It copies the fields into an intent aimed at PBPlayerService and calls
 * showNotification. For episode updates, showNotification first fetches the podcast through
 * castRepository, while event pushes go straight to NotificationTask. The task downloads the
 * notification image off the main thread, then in onPostExecute builds the click PendingIntent and
 * posts the notification on channel "131314".
 */
package com.quavalio.podbbang.module.fingerpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fingerpush.android.FingerPushFcmListener;
import com.fingerpush.android.FingerPushManager;
import com.quavalio.podbbang.PbApplication;
import com.quavalio.podbbang.R;
import com.quavalio.podbbang.components.cast.data.Cast;
import com.quavalio.podbbang.components.cast.data.Podcast;
import com.quavalio.podbbang.components.device.DeviceSettings;
import com.quavalio.podbbang.components.message.MessageManager;
import com.quavalio.podbbang.module.player.PBPlayerService;

import cast.api.CastRepository;
import repository.EpisodeStore;

import model.Episode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import log.AppLog;

import app.prefs2.PrefKeys;
import app.prefs2.PrefsManager;

import app.rx.schedulers.Schedulers;

public class IntentService extends FingerPushFcmListener {

    /**
     * Used only for the podcast lookup that episode-update notifications need before they can be
     * shown.
     */
    private CastRepository castRepository = new CastRepository();

    /**
     * Handles only the two push keys CAST_UPDATE_EPISODE and EVENT; any other key or a null bundle
     * produces no notification.
     */
    private void dispatchPushBundle(Bundle data) {

        if (data != null) {

            Intent intent = null;
            // Prefers the application singleton's context when it exists and falls back to this
            // service's own application context.
            if (PbApplication.getInstance() != null) {
                intent = new Intent(PbApplication.getAppContext(), PBPlayerService.class);
            } else {
                intent = new Intent(getApplicationContext(), PBPlayerService.class);
            }

            // The payload intent is not started here; it is passed to NotificationTask as a
            // container for the extras that the notification reads back.
            intent.setAction("podbbang.notification.instance.showup");

            try {
                // The "data."-prefixed shape is checked first; the plain-key branch below runs
                // only when "data.key" is absent.
                if (data.getString("data.key") != null) {

                    if (data.getString("data.key").equals("CAST_UPDATE_EPISODE")) {
                        intent.putExtra("key", "CAST_UPDATE_EPISODE");
                        // Every field in this branch is URL-decoded, so a value such as "a%20b" is
                        // stored as "a b".
                        intent.putExtra("castNo", URLDecoder.decode(data.getString("data.castNo"), "UTF-8"));
                        intent.putExtra("episodeNo", URLDecoder.decode(data.getString("data.episodeNo"), "UTF-8"));
                        intent.putExtra("content", URLDecoder.decode(data.getString("data.message"), "UTF-8"));
                        intent.putExtra("title", URLDecoder.decode(data.getString("data.title"), "UTF-8"));

                        // The episode and cast numbers are decoded a second time here because
                        // showNotification takes them as separate arguments rather than from the
                        // intent.
                        showNotification(intent, "CAST_UPDATE_EPISODE", URLDecoder.decode(data.getString("data.episodeNo"), "UTF-8"), URLDecoder.decode(data.getString("data.castNo"), "UTF-8"));

                        try {
                            // Resets the stored new-episode count to "0" and raises the top-notice
                            // flag; any failure while writing preferences is ignored so that the
                            // notification still proceeds.
                            PrefsManager.getInstance().putString2(PrefKeys.NEW_EPISODE_COUNT, "0");
                            PrefsManager.getInstance().putString2("TOP_NOTICE_UPDATE#NEWEPISODE", "true");
                        } catch (Throwable e) {
                        }
                    } else if (data.getString("data.key").equals("EVENT")) {
                        // For this payload shape, event pushes are on by default and only an
                        // explicit "false" setting suppresses them.
                        String pushable = PrefsManager.getInstance().getString(PrefKeys.eventPush, "true");

                        if (pushable.equals("false")) {
                            return;
                        }

                        // An event without a scheme or an image is dropped, since the notification
                        // needs the image and its click needs the scheme.
                        if (data.getString("data.scheme") == null || data.getString("data.image") == null) {
                            return;
                        }

                        intent.putExtra("key", "EVENT");
                        intent.putExtra("scheme", URLDecoder.decode(data.getString("data.scheme"), "UTF-8"));
                        intent.putExtra("image", URLDecoder.decode(data.getString("data.image"), "UTF-8"));
                        AppLog.INSTANCE.debug("debug >>>>>>>>> data.getString(\"data.image\") : " + data.getString("data.image"));
                        AppLog.INSTANCE.debug("debug >>>>>>>>> data.getString(\"data.image\") : " + URLDecoder.decode(data.getString("data.image")));

                        // A malformed percent sequence makes decode throw
                        // IllegalArgumentException; in that case the raw title is used instead.
                        try {
                            intent.putExtra("title", URLDecoder.decode(data.getString("data.title"), "UTF-8"));
                        } catch (IllegalArgumentException e) {
                            intent.putExtra("title", data.getString("data.title"));
                        }

                        try {
                            intent.putExtra("message", URLDecoder.decode(data.getString("data.message"), "UTF-8"));
                        } catch (IllegalArgumentException e) {
                            intent.putExtra("message", data.getString("data.message"));
                        }

                        intent.putExtra("msgTag", data.getString("data.msgTag"));

                        // The "PT" field of the receive code parsed by FingerPushManager is
                        // forwarded as the "mode" extra and later copied onto the click intent.
                        String pushtp = FingerPushManager.getInstance(this).getReceiveCode(data.getString("data.code")).optString("PT");
                        intent.putExtra("mode", pushtp);
                        intent.putExtra("lCode", data.getString("data.labelCode"));

                        AppLog.INSTANCE.debug("debug >>>>>>>>>>> data.getString(data.msgTag) " + data.getString("data.msgTag"));
                        AppLog.INSTANCE.debug("debug >>>>>>>>>>> data.getString(data.code) " + FingerPushManager.getInstance(this).getReceiveCode(data.getString("data.code")).optString("PT"));
                        AppLog.INSTANCE.debug("debug >>>>>>>>>>> data.getString(data.labelCode) " + data.getString("data.labelCode"));

                        // Event notifications have no episode, and the cast number "1" gives the
                        // notification id a fixed prefix.
                        showNotification(intent, "EVENT", null, "1");
                    }
                } else {
                    AppLog.INSTANCE.debug("MINMIN -- fcm event push receive ");


                    if (data.getString("key") != null) {

                        if (data.getString("key").equals("CAST_UPDATE_EPISODE")) {
                            intent.putExtra("key", "CAST_UPDATE_EPISODE");
                            intent.putExtra("castNo", data.getString("castNo"));
                            intent.putExtra("episodeNo", data.getString("episodeNo"));
                            intent.putExtra("content", data.getString("message"));
                            intent.putExtra("title", data.getString("title"));

                            showNotification(intent, "CAST_UPDATE_EPISODE", data.getString("episodeNo"), data.getString("castNo"));

                            try {
                                PrefsManager.getInstance().putString2(PrefKeys.NEW_EPISODE_COUNT, "0");
                                PrefsManager.getInstance().putString2("TOP_NOTICE_UPDATE#NEWEPISODE", "true");
                            } catch (Throwable e) {
                            }
                        } else if (data.getString("key").equals("EVENT")) {
                            // In the plain-key shape the default is "false", so an event is shown
                            // only if the setting was explicitly stored as something other than
                            // "false".
                            String pushable = PrefsManager.getInstance().getString(PrefKeys.eventPush, "false");

                            if (pushable.equals("false")) {
                                return;
                            }

                            intent.putExtra("key", "EVENT");
                            intent.putExtra("scheme", data.getString("scheme"));
                            intent.putExtra("image", data.getString("image"));
                            intent.putExtra("title", data.getString("title"));
                            intent.putExtra("message", data.getString("message"));

                            showNotification(intent, "EVENT", null, "1");
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {

            }
        }
    }


    /**
     * Runs the task on the shared thread pool on HONEYCOMB and later, so several image downloads
     * can run at once; older versions use plain execute.
     */
    private void startNotificationTask(Object payload, String pushType, String episodeno, String castno, Podcast p) throws Exception {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new NotificationTask(getApplicationContext(), p, payload, pushType, episodeno, castno).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            new NotificationTask(getApplicationContext(), p, payload, pushType, episodeno, castno).execute();
        }
    }


    /**
     * Episode updates need the podcast's title and image, so the task is started from the fetch
     * result on the main thread; fetch errors are only logged and no notification is shown.
     */
    public void showNotification(Object payload, String pushType, String episodeNo, String castNo) {

        if (pushType.equals("CAST_UPDATE_EPISODE")) {

            castRepository.fetchPodcast(castNo, false, true)
                    .observeOn(Schedulers.INSTANCE.mainThread())
                    .subscribe(
                            podcast -> startNotificationTask(payload, pushType, episodeNo, castNo, podcast),
                            e -> logPopupError(e)

                    );
        } else if (pushType.equals("EVENT")) {

            // Events need no lookup, so the task gets a null cast and takes its image URL from the
            // payload intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new NotificationTask(getApplicationContext(), null, payload, pushType, episodeNo, castNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                new NotificationTask(getApplicationContext(), null, payload, pushType, episodeNo, castNo).execute();
            }
        }
    }

    private static void logPopupError(Throwable e) throws Exception {
        AppLog.INSTANCE.logError("popupNotification() error : " + e.getMessage());
    }

    /**
     * Carries the push data from showNotification into a background image download and then into
     * building the notification on the main thread.
     */
    private class NotificationTask extends AsyncTask<Void, Void, Bitmap> {
        Cast cast;

        Object payload;
        String pushType;
        String episodeNo;
        String castNo;

        /**
         * The context parameter is not stored; the task reaches the service's context through the
         * enclosing instance.
         */
        public NotificationTask(final Context context, Cast cast, Object payload, String pushType, String episodeNo, String castNo) {
            this.cast = cast;
            this.payload = payload;
            this.pushType = pushType;
            this.episodeNo = episodeNo;
            this.castNo = castNo;
        }

        /**
         * Returns null on any IOException, and BitmapFactory also returns null for undecodable
         * data, so callers must accept a missing image.
         */
        private Bitmap downloadBitmap(final String url) {

            AppLog.INSTANCE.debug("debug >>>>>>>>>> getBitmapFromURL : " + url);
            HttpURLConnection connection = null;
            try {
                URL urls = new URL(url);
                connection = (HttpURLConnection) urls.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }


        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap cast_Creator_Image = null;
            // trim tolerates surrounding whitespace here, while onPostExecute compares pushType
            // exactly.
            if (pushType.trim().equals("CAST_UPDATE_EPISODE")) {
                // An episode update whose cast has no image URL skips the download, and the
                // notification is then built without a picture.
                if (cast == null || TextUtils.isEmpty(cast.getImage()))
                    return null;

                cast_Creator_Image = downloadBitmap(cast.getImage());
                return cast_Creator_Image;

            } else if (pushType.trim().equals("EVENT")) {
                cast_Creator_Image = downloadBitmap(((Intent) payload).getStringExtra("image"));
                return cast_Creator_Image;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Bitmap cast_Creator_Image) {
            super.onPostExecute(cast_Creator_Image);

            // onPostExecute runs on the main thread, so all the notification building below
            // happens there.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From Android O a notification must name an existing channel; creating a channel
            // again with the same id updates it rather than adding another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                //If on Oreo then notification required a notification channel.
                NotificationChannel notificationChannel = new NotificationChannel("131314", "캐스트온", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription("신규 에피소드 업데이트 알림 및 이벤트 푸시를 받을 수 있습니다");

                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(true);


                notificationManager.createNotificationChannel(notificationChannel);
            }

            int nid = 0;

            if (castNo != null) {
                // The id is the cast number with the last one or two decimal digits of the clock
                // appended, e.g. castNo "123" at a time ending in 47 gives "12347", so parseInt
                // requires the joined text to be numeric and within int range.
                nid = Integer.parseInt(castNo + ((System.currentTimeMillis() % 100) + ""));
            } else {
                nid = Integer.parseInt(((System.currentTimeMillis() % 100) + ""));
            }

            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_instance_layout);

            // Episode notifications appear only when device-level notifications are on and the
            // EpisodeStore entry looked up by castNo exists and has push enabled.
            if (pushType.equals("CAST_UPDATE_EPISODE")) {

                if (!DeviceSettings.getInstance().isNotificationEnabled()) {
                    return;
                }

                Episode episode = EpisodeStore.getInstance().find(castNo);

                if (episode == null) {
                    return;
                }

                if (!episode.isPushEnabled()) {
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), PBPlayerService.class);
                intent.setAction("podbbang.notification.instance.click");
                intent.putExtra("castNo", castNo);
                intent.putExtra("episodeNo", episodeNo);
                intent.putExtra("noid", nid);

                intent.putExtra("nofi_title", ((Intent) payload).getExtras().getString("content"));
                // Using nid as the request code keeps PendingIntents with different ids separate,
                // while FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "131314");
                builder.setSmallIcon(R.drawable.notification_icon_alert_w)
                        .setContentIntent(pendingIntent)
                        .setCustomBigContentView(bigView)
                        .setPriority(1)
                        .setContentTitle(cast.getTitle())
                        .setContentText(((Intent) payload).getExtras().getString("content"));

                // The same RemoteViews object serves as both the big and the collapsed custom
                // view, showing the message, the cast title and, when it was downloaded, the
                // image.
                bigView.setTextViewText(R.id.id_notification_instance_message, ((Intent) payload).getExtras().getString("content"));
                bigView.setTextViewText(R.id.id_notification_instance_tag, cast.getTitle());

                if (cast_Creator_Image != null) {
                    bigView.setImageViewBitmap(R.id.id_notification_instance_image, cast_Creator_Image);
                }

                builder.setCustomContentView(bigView);

                Notification n = builder.build();
                // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                n.flags |= Notification.FLAG_AUTO_CANCEL;

                notificationManager.notify(nid, n);
            } else if (pushType.equals("EVENT")) {

                Intent intent2 = (Intent) payload;
                // Event notifications are skipped entirely unless the payload carries a non-empty
                // image URL.
                if (intent2.getExtras().getString("image") == null || intent2.getExtras().getString("image").equals("")) {
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), PBPlayerService.class);
                intent.setAction("podbbang.notification.instance.event.click");
                intent.putExtra("noid", nid);
                intent.putExtra("scheme", intent2.getExtras().getString("scheme"));
                intent.putExtra("nofi_title", intent2.getExtras().getString("title"));
                intent.putExtra("msgTag", intent2.getExtras().getString("msgTag"));
                intent.putExtra("mode", intent2.getExtras().getString("mode"));
                intent.putExtra("lCode", intent2.getExtras().getString("lCode"));
                try {
                    String intentExtraImage = intent2.getExtras().getString("image");
                    // The ad number is the image file name without its extension, e.g.
                    // ".../ads/555.jpg" gives "555"; a URL with no dot in its file name throws,
                    // and that throw is swallowed, so no ad number is saved.
                    String intentExtraImageFileName = intentExtraImage.substring(intentExtraImage.lastIndexOf("/") + 1);
                    String intentExtraImageFileNameWithOutExt = intentExtraImageFileName.substring(0, intentExtraImageFileName.lastIndexOf("."));
                    String advNo = intentExtraImageFileNameWithOutExt;
                    intent.putExtra("adno", advNo);
                    MessageManager.getInstance().saveAdNo(advNo);
                } catch (Throwable e) {
                }

                // Masking with 0xfffffff keeps the low 28 bits of the clock, which gives a
                // non-negative int used as this PendingIntent's request code.
                int adno = (int) (System.currentTimeMillis() & 0xfffffff);

                if (cast_Creator_Image != null) {
                    bigView.setImageViewBitmap(R.id.id_notification_instance_image, cast_Creator_Image);
                }

                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), adno, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(PbApplication.getAppContext(), "131314")
                                                            .setSmallIcon(R.drawable.notification_icon_alert_w)
                                                            .setContentIntent(pendingIntent)
                                                            .setContentTitle(intent2.getExtras().getString("title"))
                                                            .setContentText(intent2.getExtras().getString("message"))
                                                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(cast_Creator_Image))
                                                            .setPriority(1)
                                                            .build();

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(nid, notification);
            }
        }
    }

    @Override
    public void onMessage(Context context, Bundle data) {

        AppLog.INSTANCE.debug("MINMIN -- PUSH -- IntentService!!!!! ");

        dispatchPushBundle(data);
    }
}
