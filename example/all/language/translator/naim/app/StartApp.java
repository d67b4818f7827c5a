/*
 * Runs the whole app inside Robolectric from a JUnit test method. It starts a TranslationServer
 * and points both translation base addresses in AppConstants at it. It then drives HomeActivity
 * through create, start and resume, and prints the toolbar title, the two chosen languages and the
 * input and output texts. The addresses are assigned first, so every later step, including the
 * screen's start, sees the server's address.
 */
package all.language.translator.naim.app;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import translation.TranslationServer;

/**
 * The start: Robolectric hosts the app. This starts the translation stand-in, points the app at
 * it, launches HomeActivity through the activity lifecycle and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TranslationServer server = new TranslationServer(0);
        AppConstants.googleTranslateUrl = server.baseUrl();
        AppConstants.myMemoryUrl = server.baseUrl();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("Title:  " + home.getSupportActionBar().getTitle());
        System.out.println("From:   " + ((Spinner) home.findViewById(R.id.spinner)).getSelectedItem()
                + " -> To: " + ((Spinner) home.findViewById(R.id.spinner1)).getSelectedItem());
        System.out.println("Input:  " + ((TextView) home.findViewById(R.id.etInput)).getText());
        System.out.println("Output: " + ((TextView) home.findViewById(R.id.tvOutput)).getText());
        server.stop();
    }
}
