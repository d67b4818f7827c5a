/*
 * Turns an incoming Firebase Cloud Messaging data payload into a posted notification. It reads the
 * title, text, image, bigimage, link and buttontext keys, downloads the icon and the optional big
 * picture on the calling thread, and chooses the tap target. That target is HomeActivity, or the
 * link opened with ACTION_VIEW when link is non-empty. The intent, bigImage and notificationId
 * fields hold state between the steps of one call.
 */
package all.language.translator.naim.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set only when the payload has a bigimage key, and read only in that branch.
     */
    Bitmap bigImage;
    /**
     * The device's default notification sound, set on every notification built here.
     */
    Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Intent intent;
    Date date = new Date();
    /**
     * Taken once when the service instance is created, so every message handled by one instance
     * reuses this id and replaces the previous notification. The int cast keeps the low 32 bits of
     * the millisecond time.
     */
    long notificationId = date.getTime();

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Missing keys come back as null from the data map.
        String title = remoteMessage.getData().get("title");
        String bigImageUrl = remoteMessage.getData().get("bigimage");
        String message = remoteMessage.getData().get("text");
        String link = remoteMessage.getData().get("link");
        String buttonText = remoteMessage.getData().get("buttontext");

        // A missing image key passes null, so new URL throws inside downloadBitmap and the large
        // icon is null.
        Bitmap image = downloadBitmap(remoteMessage.getData().get("image"));

        // A failed download leaves bigImage null, and this branch still picks the big-picture
        // builder.
        if (bigImageUrl != null) {
            bigImage = downloadBitmapFromUrl(bigImageUrl);
        }

        if (link != "") {
            intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // A non-empty link replaces the HomeActivity intent, so a tap opens the link with
        // Intent.ACTION_VIEW.
        if (link != null && link.length() > 0) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent before
        // this one is created.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The two builders differ only in the picture step fed with bigImage. Any other change has
        // to be made in both.
        if (bigImageUrl != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // setStyle is called twice; the later BigPictureStyle replaces BigTextStyle. The
            // vibrate array alternates wait and vibrate durations in milliseconds, and
            // setAutoCancel removes the notification when tapped.
            Notification notification = new NotificationCompat.Builder(this)
                    .addAction(R.drawable.down, buttonText, contentIntent)
                    .setLargeIcon(image)
                    .setSmallIcon(R.drawable.down)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000})
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigImage))
                    .setSound(ringtoneUri)
                    .setShowWhen(true)
                    .setLocalOnly(true)
                    .setContentIntent(contentIntent)
                    .build();
            notificationManager.notify((int) notificationId, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(this)
                    .addAction(R.drawable.down, buttonText, contentIntent)
                    .setLargeIcon(image)
                    .setSmallIcon(R.drawable.down)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000})
                    .setSound(ringtoneUri)
                    .setShowWhen(true)
                    .setLocalOnly(true)
                    .setContentIntent(contentIntent)
                    .build();
            notificationManager.notify((int) notificationId, notification);
        }
    }

    /**
     * Connects, decodes the response body with BitmapFactory, and returns null on any exception or
     * on data that does not decode. The connection is always disconnected in finally, and the call
     * blocks the calling thread.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bm;
    }

    /**
     * Same steps as downloadBitmap; this one is used only for the bigimage URL.
     */
    public Bitmap downloadBitmapFromUrl(String url) {
        Bitmap bm = null;
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bm;
    }
}
