package all.language.translator.naim.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Helpers shared by the tests. */
final class TestSupport {
    static final int EN = 107, FR = 153, FR_CA = 159, DE = 195;

    private TestSupport() {
    }

    /** Runs the main looper until no AsyncTask is running or queued and nothing is posted. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }

    /** Starts the main screen through its lifecycle and lets it settle. */
    static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** Chooses the two languages in the main screen's spinners. */
    static void select(HomeActivity home, int left, int right) throws InterruptedException {
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(left);
        ((Spinner) home.findViewById(R.id.spinner1)).setSelection(right);
        settle();
    }

    /** The stored rows whose fav is the given value, newest first, as "source|translation|left|right". */
    static List<String> rows(Context context, String fav) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.open();
        Cursor cursor = db.getFavorites(fav);
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|" + cursor.getString(4));
        }
        cursor.close();
        db.close();
        return rows;
    }
}
