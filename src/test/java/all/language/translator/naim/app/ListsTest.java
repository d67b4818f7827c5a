/*
 * Checks the History and Favourites screens, the single-pair screen and DatabaseHelper against a
 * real SQLite database under Robolectric. Rows are seeded through store(), each screen is built
 * through its lifecycle, and rows are read back through TestSupport.rows as
 * "source|translation|tag1|tag2" strings. One helper runs the same list checks for both screens,
 * given the fav value the screen shows and the one it must ignore.
 */
package all.language.translator.naim.app;

import static all.language.translator.naim.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fontSize of 24 makes the row text size checkable against a non-default value. An adCounter
     * of 2 fixes the starting point for the single step that the item tap adds.
     */
    @Before
    public void fontSize() {
        AppConstants.fontSize = 24;
        AppConstants.adCounter = 2;
    }

    /**
     * Opens a helper of its own and closes it after one insert; addHistory stores whatever fav it
     * is given, so this seeds favourites too.
     */
    private void store(String source, String translation, String fav) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.open();
        db.addHistory(source, translation, "en", "fr", fav);
        db.close();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Asks the adapter for a fresh row view rather than a laid-out child, so rows can be read
     * without measuring the list.
     */
    private static View row(Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /**
     * Taps the row's delete button, answers the confirmation with the given button and lets the
     * main looper run what the answer queued.
     */
    private static void answerDelete(Activity activity, int position, int button) {
        row(activity, position).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows, the up arrow, a tap, and delete with NO then YES: the same on both screens. */
    private void checkListScreen(Class<? extends AppCompatActivity> screen, String fav, String other) {
        store("hello", "bonjour", fav);
        store("cat", "chat", other);
        store("dog", "chien", fav);
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Two of the three seeded rows match fav; with newest first, row 0 is dog and row 1 is
        // hello.
        assertEquals(2, list(activity).getAdapter().getCount());
        TextView text = (TextView) row(activity, 0).findViewById(R.id.tvHistoryName);
        // A row shows the source, a blank line and the translation, sized by the fontSize of 24.
        assertEquals("dog\n\nchien", text.getText().toString());
        assertEquals(24f, text.getTextSize(), 0.01f);
        ForegroundColorSpan[] colour = ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#424242"), colour[0].getForegroundColor());
        // The colour span starts at 5, after "dog" (3 characters) and the two line breaks, so the
        // colour begins at the translation.
        assertEquals(5, ((Spanned) text.getText()).getSpanStart(colour[0]));

        // Tapping row 1 opens TranslateActivity with the hello pair, including fav under the key
        // "Fav", and steps adCounter once, from 2 to 3.
        list(activity).performItemClick(row(activity, 1), 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hello", opened.getStringExtra("strLang1"));
        assertEquals("bonjour", opened.getStringExtra("strLang2"));
        assertEquals("en", opened.getStringExtra("tagLang1"));
        assertEquals("fr", opened.getStringExtra("tagLang2"));
        assertEquals(fav, opened.getStringExtra("Fav"));
        assertEquals(3, AppConstants.adCounter);

        // NO keeps both rows. YES removes the newest row, dog, from the database and the adapter,
        // and leaves the other list's row untouched.
        answerDelete(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(activity, fav).size());
        answerDelete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("hello|bonjour|en|fr"), rows(activity, fav));
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals(1, rows(activity, other).size());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsTheZeroRows() {
        checkListScreen(HistoryActivity.class, "0", "1");
    }

    @Test
    public void favouritesListsTheOneRows() {
        checkListScreen(Favoritectivity.class, "1", "0");
    }

    /**
     * With no rows, both screens show the tvHistory view, each with its own message.
     */
    @Test
    public void emptyListsShowTheEmptyView() {
        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TextView historyEmpty = (TextView) history.findViewById(R.id.tvHistory);
        assertEquals(View.VISIBLE, historyEmpty.getVisibility());
        assertEquals(history.getString(R.string.nodatahistory), historyEmpty.getText().toString());
        Activity favourites = Robolectric.buildActivity(Favoritectivity.class).setup().get();
        TextView empty = (TextView) favourites.findViewById(R.id.tvHistory);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(favourites.getString(R.string.nodatafavorites), empty.getText().toString());
    }

    @Test
    public void translateScreenShowsThePairItIsOpenedWith() {
        Intent intent = new Intent(context, TranslateActivity.class).putExtra("strLang1", "dog")
                .putExtra("strLang2", "chien").putExtra("tagLang1", "en").putExtra("tagLang2", "fr");
        AppCompatActivity screen = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        assertEquals("dog", ((TextView) screen.findViewById(R.id.tvStrLang1)).getText().toString());
        assertEquals("chien", ((TextView) screen.findViewById(R.id.tvStrLang2)).getText().toString());
        assertEquals("en", ((TextView) screen.findViewById(R.id.tvTagLang1)).getText().toString());
        assertEquals("fr", ((TextView) screen.findViewById(R.id.tvTagLang2)).getText().toString());
        // The up arrow closes this screen, as it does on the list screens.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void databaseFiltersByFavNewestFirstAndDeletesOneId() {
        // In a fresh database these rows get ids 1, 2 and 3.
        store("one", "un", "0");
        store("two", "deux", "1");
        store("three", "trois", "0");
        assertEquals(Arrays.asList("three|trois|en|fr", "one|un|en|fr"), rows(context, "0"));
        DatabaseHelper db = new DatabaseHelper(context);
        db.openWritable();
        // Id 1 is "one"; deleting id 99, which no row has, changes nothing and does not throw.
        db.delete(1);
        db.delete(99);
        db.close();
        assertEquals(Arrays.asList("three|trois|en|fr"), rows(context, "0"));
        assertEquals(Arrays.asList("two|deux|en|fr"), rows(context, "1"));
        // A fav value used by no row gives an empty list, not an error.
        assertEquals(Collections.emptyList(), rows(context, "2"));
    }
}
