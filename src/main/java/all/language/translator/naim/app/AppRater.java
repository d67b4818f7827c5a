/*
 * Decides whether to show a one-time rating prompt from three values kept in the private
 * "apprater" preferences file: a launch count, the first launch time and a done flag. onStart must
 * run on each launch to feed the count and the first time. showDialogIfNeeded then compares them
 * with the active Config, which init may replace before the check. Either dialog button sets the
 * done flag, after which the prompt never shows again.
 */
package all.language.translator.naim.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Asks the user to rate the app once it has been used for long enough.
 */
public class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_DONE = "done";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(3, 5);

    /**
     * The prompt shows once at least daysUntilPrompt days have passed since the first launch and
     * the app has been launched at least launchesUntilPrompt times.
     */
    public static class Config {
        final int daysUntilPrompt;
        final int launchesUntilPrompt;

        public Config(int daysUntilPrompt, int launchesUntilPrompt) {
            this.daysUntilPrompt = daysUntilPrompt;
            this.launchesUntilPrompt = launchesUntilPrompt;
        }
    }

    public static void init(Config config) {
        AppRater.config = config;
    }

    /**
     * Counts one launch and records the time of the first.
     */
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        // The first launch time is written only when absent, so later launches never move the
        // start of the waiting period.
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void showDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Any one of these conditions skips the prompt. With the default three days and five
        // launches, five launches over two days still fall short of 3 × 86,400,000 ms, so nothing
        // shows. A missing first launch time falls back to now, giving zero elapsed time. The
        // product is computed as a long because DAY_MILLIS is long.
        if (prefs.getBoolean(KEY_DONE, false)
                || prefs.getInt(KEY_LAUNCH_COUNT, 0) < config.launchesUntilPrompt
                || System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                < config.daysUntilPrompt * DAY_MILLIS) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.rate_app);
        alert.setMessage("If you enjoy using this app, please take a moment to rate it.");
        alert.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing the dialog without pressing a button sets no flag, so the prompt
                // returns on a later check.
                prefs.edit().putBoolean(KEY_DONE, true).apply();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONE, true).apply();
            }
        });
        alert.show();
    }
}
