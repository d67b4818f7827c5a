/*
 * Feeds data messages to MyFirebaseMessagingService under Robolectric and inspects the one
 * notification it posts: title, text, action button, where a tap leads and the images. One test
 * serves a PNG from a local HTTP server so the image downloads succeed. The other uses an image
 * address the test expects to fail.
 */
package all.language.translator.naim.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Delivers the message straight to onMessageReceived, so any image download happens inside
     * that call, and requires exactly one posted notification.
     */
    private static Notification push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender", data, new RemoteMessage.Notification("body")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Builds the data map the service reads: title, text, the button label under "buttontext", and
     * the link only when one is given.
     */
    private static Map<String, String> message(String link) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "New words");
        data.put("text", "Learn ten new words today");
        data.put("buttontext", "Open");
        if (link != null) {
            data.put("link", link);
        }
        return data;
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensItsLinkWithItsImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back below; the server listens on loopback
        // only.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path returns the same 4×4 PNG, so both image URLs resolve.
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();
        Map<String, String> data = message("https://example.org/words");
        data.put("image", base + "/icon.png");
        data.put("bigimage", base + "/picture.png");
        Notification notification;
        try {
            notification = push(data);
        } finally {
            images.stop(0);
        }

        assertEquals("New words", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Learn ten new words today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // buttontext becomes the first action's title, and the link becomes the data of the tap's
        // ACTION_VIEW intent.
        assertEquals("Open", notification.actions[0].title.toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.org/words", opens.getDataString());
        // image becomes the large icon and bigimage the expanded picture.
        assertNotNull(notification.getLargeIcon());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void withoutALinkItOpensTheMainScreenAndAFailedImageGivesNone() {
        Map<String, String> data = message(null);
        // No link is given, and the image address is one the test expects to fail.
        data.put("image", "http://127.0.0.1:1/icon.png");
        Notification notification = push(data);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // Without a link the tap opens HomeActivity, and the failed download leaves no large icon
        // rather than stopping the notification.
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertNull(notification.getLargeIcon());
    }
}
