/*
 * Drives HomeActivity under Robolectric and checks each control through the framework's shadows:
 * started intents, toasts, the clipboard, text-to-speech and the drawer. Static fields in
 * AppConstants carry over from one test to the next, so each test starts from fixed values and
 * reads the language codes straight from them. TestSupport supplies startHome, select, settle and
 * the language positions FR, DE and FR_CA.
 */
package all.language.translator.naim.app;

import static all.language.translator.naim.app.TestSupport.DE;
import static all.language.translator.naim.app.TestSupport.FR;
import static all.language.translator.naim.app.TestSupport.FR_CA;
import static all.language.translator.naim.app.TestSupport.select;
import static all.language.translator.naim.app.TestSupport.settle;
import static all.language.translator.naim.app.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * adCounter and fontSize are statics that other tests change; resetting them keeps the counter
     * and text size checks independent of test order.
     */
    @Before
    public void reset() {
        AppConstants.adCounter = 1;
        AppConstants.fontSize = 20;
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void startsWithItsViewsDefaultLanguagesBannerAndTopic() throws Exception {
        HomeActivity home = startHome();
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        // The default positions 117 and 144 go with the codes en_GY and ee_TG checked below, so a
        // change to the language list moves all four.
        assertEquals(117, ((Spinner) home.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(144, ((Spinner) home.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals("en_GY", AppConstants.leftLanguageCode);
        assertEquals("ee_TG", AppConstants.rightLanguageCode);
        assertEquals(View.GONE, home.findViewById(R.id.adViewLearn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar1).getVisibility());
        // The screen has subscribed to this messaging topic by the time it has started.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("all_language_translator"));
        assertEquals("en", home.getResources().getConfiguration().locale.getLanguage());
        // With fontSize at 20, both texts measure 20 pixels at the test screen's density.
        assertEquals(20f, text(home, R.id.etInput).getTextSize(), 0.01f);
        assertEquals(20f, text(home, R.id.tvOutput).getTextSize(), 0.01f);
    }

    /**
     * Checks each side in two places at once: the spinner position and the code the screen stored
     * in AppConstants.
     */
    private static void assertSides(HomeActivity home, int left, String leftCode, int right, String rightCode) {
        assertEquals(left, ((Spinner) home.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(right, ((Spinner) home.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(leftCode, AppConstants.leftLanguageCode);
        assertEquals(rightCode, AppConstants.rightLanguageCode);
    }

    @Test
    public void spinnersSaveTheirChoiceAndANewScreenRestoresIt() throws Exception {
        HomeActivity home = startHome();
        select(home, FR, DE);
        assertEquals("fr", AppConstants.leftLanguageCode);
        assertEquals("de", AppConstants.rightLanguageCode);

        // Only the static code is cleared, so a new screen that still shows FR and "fr" must have
        // restored them from what the first screen saved, not from the field.
        AppConstants.leftLanguageCode = null;
        HomeActivity again = startHome();
        assertSides(again, FR, "fr", DE, "de");
    }

    @Test
    public void swapClearsTheTextsAndExchangesTheSides() throws Exception {
        HomeActivity home = startHome();
        select(home, FR, DE);
        text(home, R.id.etInput).setText("bonjour");
        text(home, R.id.tvOutput).setText("hallo");
        // Both texts are filled first, to show that swapping empties them rather than exchanging
        // them along with the languages.
        home.findViewById(R.id.btnSwap).performClick();
        settle();
        assertEquals("", text(home, R.id.etInput).getText().toString());
        assertEquals("", text(home, R.id.tvOutput).getText().toString());
        assertSides(home, DE, "de", FR, "fr");
    }

    @Test
    public void removeEmptiesInputAndOutput() throws Exception {
        HomeActivity home = startHome();
        text(home, R.id.etInput).setText("hello");
        text(home, R.id.tvOutput).setText("bonjour");
        home.findViewById(R.id.btnRemove).performClick();
        assertEquals("", text(home, R.id.etInput).getText().toString());
        assertEquals("", text(home, R.id.tvOutput).getText().toString());
    }

    @Test
    public void copyPutsTheOutputOnTheClipboard() throws Exception {
        HomeActivity home = startHome();
        text(home, R.id.tvOutput).setText("bonjour");
        home.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying confirms with a toast as well as setting the clipboard.
        assertEquals("bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStartsAChooserWithTheOutput() throws Exception {
        HomeActivity home = startHome();
        text(home, R.id.tvOutput).setText("bonjour");
        home.findViewById(R.id.btnShare).performClick();
        // The chooser is checked for the ACTION_SEND intent it wraps, which carries the output as
        // its text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("bonjour", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Takes the newest engine and fires its init listener by hand with the given status, since the
     * shadow never calls it; the speaking checks only pass after this call.
     */
    private static ShadowTextToSpeech initLastTts(int status) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech shadow = shadowOf(tts);
        shadow.getOnInitListener().onInit(status);
        return shadow;
    }

    @Test
    public void eachSpeakButtonSpeaksItsTextInItsLanguage() throws Exception {
        HomeActivity home = startHome();
        select(home, FR, DE);
        // Languages count as available only once added to the shadow; the next test leaves French
        // out to reach the unsupported path.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        text(home, R.id.etInput).setText("bonjour");
        text(home, R.id.tvOutput).setText("hallo");

        home.findViewById(R.id.btnToSpeach1).performClick();
        ShadowTextToSpeech input = initLastTts(TextToSpeech.SUCCESS);
        assertEquals("bonjour", input.getLastSpokenText());
        assertEquals("fr", input.getCurrentLanguage().getLanguage());

        home.findViewById(R.id.btnToSpeach2).performClick();
        ShadowTextToSpeech output = initLastTts(TextToSpeech.SUCCESS);
        assertEquals("hallo", output.getLastSpokenText());
        assertEquals("de", output.getCurrentLanguage().getLanguage());

        // With the right side on FR_CA, the engine gets the full regional locale, not just the
        // language.
        select(home, FR, FR_CA);
        home.findViewById(R.id.btnToSpeach2).performClick();
        ShadowTextToSpeech regional = initLastTts(TextToSpeech.SUCCESS);
        assertEquals("hallo", regional.getLastSpokenText());
        assertEquals(Locale.CANADA_FRENCH, regional.getCurrentLanguage());
    }

    @Test
    public void speakingALanguageTheEngineLacksShowsAToast() throws Exception {
        HomeActivity home = startHome();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(FR);
        settle();
        text(home, R.id.etInput).setText("bonjour");
        home.findViewById(R.id.btnToSpeach1).performClick();
        ShadowTextToSpeech input = initLastTts(TextToSpeech.SUCCESS);
        // When the engine reports French as unavailable, nothing is spoken and a toast says why.
        assertEquals(null, input.getLastSpokenText());
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void micStartsTheRecogniserInTheLeftLanguageAndItsResultFillsTheInput() throws Exception {
        HomeActivity home = startHome();
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(FR_CA);
        settle();
        home.findViewById(R.id.btnMicrohpone).performClick();
        Intent recognise = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        // The recogniser gets the left side's language as a hyphenated tag, "fr-CA" for FR_CA.
        assertEquals("fr-CA", recognise.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Of several candidates, the first one returned fills the input.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("bonjour le monde", "bonjour")));
        // receiveResult hands the result back to the screen as if the recogniser had answered.
        shadowOf(home).receiveResult(recognise, Activity.RESULT_OK, result);
        assertEquals("bonjour le monde", text(home, R.id.etInput).getText().toString());
    }

    @Test
    public void micWithoutARecogniserShowsTheToast() throws Exception {
        HomeActivity home = startHome();
        // checkActivities(true) makes startActivity throw when no activity handles the intent,
        // which here takes the missing-recogniser path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.btnMicrohpone).performClick();
        assertEquals(home.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the drawer menu's action for one item as a tap would, and returns the intent it
     * started.
     */
    private static Intent drawerItem(HomeActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirScreensAndIntents() throws Exception {
        HomeActivity home = startHome();
        // Each drawer item is checked by the class or the data of the intent it starts.
        assertEquals(HistoryActivity.class.getName(), drawerItem(home, R.id.nav_hist).getComponent().getClassName());
        assertEquals(Favoritectivity.class.getName(), drawerItem(home, R.id.nav_fav).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), drawerItem(home, R.id.nav_settings).getComponent().getClassName());
        // The store search is built from AppConstants.publisher, so changing that field changes
        // the link.
        assertEquals("market://search?q=pub:" + AppConstants.publisher,
                drawerItem(home, R.id.nav_more_trans).getData().toString());
        Intent share = drawerItem(home, R.id.nav_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The app's share text carries a store link to this package.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=all.language.translator.naim.app"));
        assertEquals("market://details?id=all.language.translator.naim.app",
                drawerItem(home, R.id.nav_rate_app).getData().toString());
    }

    @Test
    public void rateWithoutAStoreShowsTheToast() throws Exception {
        HomeActivity home = startHome();
        // With no store app to handle the link, the rate item falls back to the same toast that
        // AppRater shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(home, R.id.nav_rate_app);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawer() throws Exception {
        HomeActivity home = startHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        // Closing animates. Sixty frames of 16 ms each move the main looper's clock about a
        // second, and computeScroll() on each frame advances the drawer's settle, since no real
        // drawing runs here.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The activity stays open, so back went to the drawer instead of finishing the screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void countedActionsStepTheAdCounterRound() throws Exception {
        HomeActivity home = startHome();
        // Starting the screen counts once, taking the counter from 1 to 2. Each Remove click then
        // steps it, and after 5 it comes back to 2, so the sequence runs 3, 4, 5, 2, 3.
        assertEquals(2, AppConstants.adCounter);
        int[] expected = {3, 4, 5, 2, 3};
        for (int step : expected) {
            home.findViewById(R.id.btnRemove).performClick();
            assertEquals(step, AppConstants.adCounter);
        }
    }

    @Test
    public void aLinkExtraOpensTheLinkAndFinishes() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("link", "https://example.org/news");
        // Only create() runs: a "link" extra makes the screen open that address and finish during
        // creation.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).create().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
        assertTrue(home.isFinishing());
    }
}
