package all.language.translator.naim.app;

import static all.language.translator.naim.app.TestSupport.DE;
import static all.language.translator.naim.app.TestSupport.EN;
import static all.language.translator.naim.app.TestSupport.FR;
import static all.language.translator.naim.app.TestSupport.rows;
import static all.language.translator.naim.app.TestSupport.select;
import static all.language.translator.naim.app.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import translation.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {
    private TranslationServer server;
    private HomeActivity home;

    @Before
    public void startServerAndScreen() throws Exception {
        server = new TranslationServer(0);
        AppConstants.googleTranslateUrl = server.baseUrl();
        AppConstants.myMemoryUrl = server.baseUrl();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, EN, FR);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String translate(String text) throws InterruptedException {
        ((TextView) home.findViewById(R.id.etInput)).setText(text);
        home.findViewById(R.id.btnSearch).performClick();
        settle();
        return ((TextView) home.findViewById(R.id.tvOutput)).getText().toString();
    }

    @Test
    public void typedTextIsTranslatedAndStoredInHistory() throws Exception {
        assertEquals("bonjour monde", translate("Hello world"));
        assertEquals(Arrays.asList("Hello world|bonjour monde|en|fr"), rows(home, "0"));
    }

    @Test
    public void searchChecksTextLengthAndNetworkBeforeSending() throws Exception {
        assertEquals("", translate(""));
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        char[] tooLong = new char[499];
        Arrays.fill(tooLong, 'a');
        assertEquals("", translate(new String(tooLong)));
        assertEquals("Text Limit Over", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", translate("hello"));
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), rows(home, "0"));
    }

    @Test
    public void aFailingGoogleRequestFallsBackToMyMemory() throws Exception {
        AppConstants.googleTranslateUrl = "http://127.0.0.1:1";
        assertEquals("bonjour monde", translate("hello world"));
        assertEquals(Arrays.asList("hello world|bonjour monde|en|fr"), rows(home, "0"));
    }

    @Test
    public void aPairNeitherServiceHasIsNotSupportedAndNotStored() throws Exception {
        select(home, FR, DE);
        assertEquals("This Language is not supported", translate("bonjour"));
        assertEquals(Collections.emptyList(), rows(home, "0"));
    }

    @Test
    public void pasteTranslatesTheClipAtOnce() throws Exception {
        home.findViewById(R.id.btnPaste).performClick();
        assertEquals("PLease Copy Text First", ShadowToast.getTextOfLatestToast());
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clip", "good morning"));
        home.findViewById(R.id.btnPaste).performClick();
        settle();
        assertEquals("good morning", ((TextView) home.findViewById(R.id.etInput)).getText().toString());
        assertEquals("bon matin", ((TextView) home.findViewById(R.id.tvOutput)).getText().toString());
    }

    @Test
    public void favouriteStoresTheTranslatedPairOnlyWhenThereIsOutput() throws Exception {
        home.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Collections.emptyList(), rows(home, "1"));
        translate("dog");
        home.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Arrays.asList("dog|chien|en|fr"), rows(home, "1"));
    }

    /** Serves one fixed Google-format reply, to check how the app reads it. */
    private String translateWithReply(String reply) throws Exception {
        HttpServer google = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        google.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        google.start();
        AppConstants.googleTranslateUrl = "http://127.0.0.1:" + google.getAddress().getPort();
        try {
            return translate("hello");
        } finally {
            google.stop(0);
            assertEquals(1, requests.get());
        }
    }

    @Test
    public void googleRepliesAreReadAsSentencesFirstTermAndRelatedTerms() throws Exception {
        assertEquals("Hola mundo", translateWithReply("{\"sentences\":[{\"trans\":\"Hola \"},{\"trans\":\"mundo\"}]}"));
        assertEquals("Hola\n\nhola", translateWithReply(
                "{\"sentences\":[{\"trans\":\"Hola\"}],\"dict\":[{\"terms\":[\"hola\",\"buenas\"]}]}"));
        assertEquals("Hola\n\nhola\nsaludo\nsalve\n", translateWithReply("{\"sentences\":[{\"trans\":\"Hola\"}],"
                + "\"dict\":[{\"terms\":[\"hola\"]},{\"terms\":[\"saludo\",\"salve\"]}]}"));
        // A last sentence without "trans" is dropped.
        assertEquals("Hola", translateWithReply("{\"sentences\":[{\"trans\":\"Hola\"},{\"src\":\"hello\"}]}"));
    }
}
