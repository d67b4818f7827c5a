/*
 * Fills four text views from the launching intent's extras "tagLang1", "strLang1", "tagLang2" and
 * "strLang2", and closes on the toolbar's up arrow.
 */
package all.language.translator.naim.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows one stored pair, opened from the History and Favourites lists.
 */
public class TranslateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        // Without extras the views keep whatever the layout gives them; the "Fav" extra that the
        // list screens also send is not read here.
        if (extras != null) {
            ((TextView) findViewById(R.id.tvTagLang1)).setText(extras.getString("tagLang1"));
            ((TextView) findViewById(R.id.tvStrLang1)).setText(extras.getString("strLang1"));
            ((TextView) findViewById(R.id.tvTagLang2)).setText(extras.getString("tagLang2"));
            ((TextView) findViewById(R.id.tvStrLang2)).setText(extras.getString("strLang2"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() only queues the close, so the event still passes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
