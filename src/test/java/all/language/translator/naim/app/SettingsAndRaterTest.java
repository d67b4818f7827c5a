package all.language.translator.naim.app;

import static all.language.translator.naim.app.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRaterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chosenLanguageAndFontSizeApplyAtTheNextStart() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) settings.findPreference(context.getString(R.string.sp_key_selectlanguage))).setValue("French (fr)");
        ((ListPreference) settings.findPreference(context.getString(R.string.sp_key_fontsize))).setValue("28");

        HomeActivity home = startHome();
        assertEquals("fr", home.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        assertEquals("Historique", home.getApplicationContext().getString(R.string.historylist));
        assertEquals(28f, ((TextView) home.findViewById(R.id.etInput)).getTextSize(), 0.01f);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.sp_key_fontsize), "large").commit();
        assertEquals(28f, ((TextView) startHome().findViewById(R.id.tvOutput)).getTextSize(), 0.01f);
    }

    private void firstLaunchDaysAgo(int days) {
        context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void rateDialogWaitsForFiveLaunchesAndThreeDaysThenNotAgainOnceDeclined() throws Exception {
        firstLaunchDaysAgo(2);
        for (int i = 0; i < 5; i++) {
            startHome();
        }
        assertNull(ShadowDialog.getLatestDialog());

        context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
        firstLaunchDaysAgo(4);
        for (int i = 0; i < 4; i++) {
            startHome();
        }
        assertNull(ShadowDialog.getLatestDialog());
        startHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.reset();
        startHome();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
