/*
 * Builds its screen entirely from R.xml.preferences; the platform writes each change straight to
 * the default shared preferences, with no code here.
 */
package all.language.translator.naim.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The UI language and the font size, kept in the default shared preferences. HomeActivity
 * applies both when it is next created.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
