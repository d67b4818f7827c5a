/*
 * Lists stored translation history from DatabaseHelper.getHistory with the same structure as the
 * favourites screen. refreshList replaces AppConstants.historyItems with loadHistory() and binds a
 * new HistoryAdapter over that list. It runs on create, restart, resume and after a confirmed
 * delete. Row taps open TranslateActivity with the row's fields, and delete icons remove a row by
 * parsed id. Both actions feed the AppConstants.adCounter cycle that schedules the interstitial.
 */
package all.language.translator.naim.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

	/**
	 * Requires interstitialAd from onCreate; it runs one counter step before the show attempt.
	 */
	private void loadAd() {
		AdRequest interstitialRequest = new AdRequest.Builder().setRequestAgent(
				"android_studio:ad_template").build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * AppConstants.adCounter is shared with Favoritectivity, so taps on both screens feed one
	 * cycle. In the 2..5 range it steps 2→3→4→5→2. The call at 4 runs loadAd() on this activity's
	 * interstitialAd. The call at 5 resets to 2 and calls isLoaded() then show(), once every four calls.
	 */
	private void countAndShowAd() {
		if (AppConstants.adCounter == 5) {
			AppConstants.adCounter = 2;
			// When the ad is not loaded yet, this round shows nothing, but the counter still
			// returns to 2.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			Log.d("AllConstant.count", "....." + AppConstants.adCounter);
		} else if (AppConstants.adCounter == 4) {
			loadAd();
			AppConstants.adCounter = AppConstants.adCounter + 1;
			Log.d("AllConstant.count", "....." + AppConstants.adCounter);
		} else {
			// Any value other than 4 or 5 increments, so a counter below 2 rises into the cycle.
			AppConstants.adCounter = AppConstants.adCounter + 1;
			Log.d("AllConstant.count", "....." + AppConstants.adCounter);
		}
	}

	/**
	 * A fresh list is stored in AppConstants.historyItems and handed to the adapter as the same
	 * object, so positions from the click listener match what is displayed.
	 */
	private void refreshList() {

		listView = (ListView) findViewById(R.id.list);
		AppConstants.historyItems = new ArrayList<PhraseItem>();
		AppConstants.historyItems = loadHistory();
		HistoryAdapter historyAdapter = new HistoryAdapter(HistoryActivity.this,
				AppConstants.historyItems);
		listView.setAdapter(historyAdapter);

	}

	/**
	 * Unlike loadFavorites it takes no filter and leaves the empty view's text as the layout sets
	 * it. It only toggles the view's visibility, and it needs emptyView and dbHelper assigned
	 * first.
	 */
	private ArrayList<PhraseItem> loadHistory() {
		ArrayList<PhraseItem> list = new ArrayList<PhraseItem>();
		dbHelper.open();
		Cursor cursor = dbHelper.getHistory();
		// The cursor starts on the first row and moves forward once per pass, so rows keep cursor
		// order; a null column stops the load at trim().
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			for (int i = 0; i < cursor.getCount(); i++) {
				PhraseItem phraseItem = new PhraseItem();

				String strid = cursor.getString(
						cursor.getColumnIndex("_id")).trim();
				String strlang1 = cursor.getString(
						cursor.getColumnIndex("strlang1")).trim();
				String strlang2 = cursor.getString(
						cursor.getColumnIndex("strlang2")).trim();
				String taglang1 = cursor.getString(
						cursor.getColumnIndex("taglang1")).trim();
				String taglang2 = cursor.getString(
						cursor.getColumnIndex("taglang2")).trim();
				String favorite = cursor.getString(
						cursor.getColumnIndex("fav")).trim();

				phraseItem.setId(strid);
				phraseItem.setStrLang1(strlang1);
				phraseItem.setStrLang2(strlang2);
				phraseItem.setTagLang1(taglang1);
				phraseItem.setTagLang2(taglang2);
				phraseItem.setFav(favorite);

				list.add(phraseItem);
				cursor.moveToNext();
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The helper is closed and then the cursor, once every row is copied.
		dbHelper.close();
		cursor.close();
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		// Must be created before refreshList, because loadHistory opens it.
		dbHelper = new DatabaseHelper(this);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.historylist));
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Bound before refreshList because loadHistory toggles its visibility.
		emptyView = (TextView) findViewById(R.id.tvHistory);

		// A failed first load is ignored so the banner, the interstitial and the click listener
		// are still set up.
		try {

			refreshList();

		} catch (Exception e) {

		}

		// The banner request goes out before the listener is attached.
		adView = (AdView) findViewById(R.id.adViewLearn);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Set an AdListener for the AdView
		adView.setAdListener(new AdListener() {

			// onAdLoaded and onAdOpened show the banner; the other three hide it.
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				Log.i("Ads", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				adView.setVisibility(View.VISIBLE);
				Log.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				adView.setVisibility(View.GONE);
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				adView.setVisibility(View.GONE);
				Log.i("Ads", "onAdClosed");
			}
		});

		// Create the InterstitialAd and set the adUnitId.
		interstitialAd = new InterstitialAd(this);
		// Defined in res/values/strings.xml
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));

		// list item click listener
		// This listener is fired whenever an item is selected.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes AppConstants.historyItems, the same list the current adapter shows.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(HistoryActivity.this, TranslateActivity.class);
				intent.putExtra("ID",
						AppConstants.historyItems.get(position).getId());
				intent.putExtra("strLang1",
						AppConstants.historyItems.get(position).getStrLang1());
				intent.putExtra("strLang2",
						AppConstants.historyItems.get(position).getStrLang2());
				intent.putExtra("tagLang1",
						AppConstants.historyItems.get(position).getTagLang1());
				intent.putExtra("tagLang2",
						AppConstants.historyItems.get(position).getTagLang2());
				intent.putExtra("Fav",
						AppConstants.historyItems.get(position).getFav());
				// CLEAR_TOP brings an existing TranslateActivity forward and closes whatever sits
				// above it in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Counted after the new activity starts, so a shown interstitial appears over
				// TranslateActivity.
				countAndShowAd();
			}
		});
	}

	/**
	 * The home arrow finishes this activity; every item, the home arrow included, still goes to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish(); // close this activity
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returning here calls onRestart and then onResume, so the history is reloaded twice and
	 * changes made elsewhere appear.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			refreshList();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			refreshList();
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps a reference to the given list; only getCount and getView use it. getItem and getItemId
	 * return fixed values.
	 */
	public class HistoryAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<PhraseItem> items;

		public HistoryAdapter(Context context, ArrayList<PhraseItem> items) {

			this.context = context;
			this.items = items;

		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// arg1 is ignored, so every row is inflated anew.
			View rowView = inflater.inflate(R.layout.history_item, null);
			TextView rowTextView = (TextView) rowView
					.findViewById(R.id.tvHistoryName);
			ImageView imgDelete = (ImageView) rowView
					.findViewById(R.id.delete);
			SpannableStringBuilder builder = new SpannableStringBuilder();

			// The row text is strLang1, two newlines, and then strLang2 in a fixed foreground
			// colour.
			SpannableString blankspace = new SpannableString(items.get(position)
					.getStrLang1()
					+ "\n\n");
			builder.append(blankspace);

			SpannableString coloredtext = new SpannableString(items.get(
					position).getStrLang2());
			// The colour span covers only the strLang2 part, from index 0 to its length.
			coloredtext.setSpan(new ForegroundColorSpan(Color.parseColor("#424242")),
					0, coloredtext.length(), 0);
			builder.append(coloredtext);

			// The shared font size is applied in sp on every bind, so a new value takes effect at
			// the next refresh.
			rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConstants.fontSize);
			rowTextView.setText(builder, TextView.BufferType.SPANNABLE);

			// The final position lets the YES handler delete the row this view was created for.
			imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ask for confirmation before deleting
					AlertDialog.Builder alert = new AlertDialog.Builder(HistoryAdapter.this.context);
					alert.setMessage("Are you sure you want delete this?");
					alert.setIcon(R.drawable.ic_delete_forever_black_48dp);

					// Counting happens as the dialog opens, so the cycle advances whatever the
					// user answers.
					countAndShowAd();

					alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The id is parsed to an int for delete; a NumberFormatException is
							// printed and skips both the delete and the reload.
							dbHelper.openWritable();
							try {
								dbHelper.delete(Integer.parseInt(items.get(position).getId()));
								// The reload rebuilds the adapter and shows the empty view if no
								// history remains.
								refreshList();
							} catch (NumberFormatException nfe) {
								System.out.println("Could not parse " + nfe);
							}
						}
					});
					alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Cancelling only closes the dialog.
							dialog.cancel();
						}
					});

					alert.show();

				}

			});

			return rowView;
		}

	}

	/**
	 * Set in onCreate and refreshList and read by the inner adapter and the listeners.
	 */
	ListView listView;
	TextView emptyView;
	DatabaseHelper dbHelper;
	AdView adView;
	InterstitialAd interstitialAd;
}
