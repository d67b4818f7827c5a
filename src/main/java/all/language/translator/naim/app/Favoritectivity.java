/*
 * Lists the favourite phrases read through DatabaseHelper and shows a banner ad plus an occasional
 * interstitial. refreshList replaces AppConstants.favoriteItems with loadFavorites("1") and binds
 * a new FavoritesAdapter over that same list. It runs from onCreate, onRestart, onResume and after
 * each confirmed delete. A row tap passes that row's fields to TranslateActivity, and a row's
 * delete icon removes it by id after a confirmation dialog. Both paths advance
 * AppConstants.adCounter, which decides when the interstitial is loaded and when it is shown.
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

public class Favoritectivity extends AppCompatActivity {

	/**
	 * Opens the helper, asks getFavorites for rows matching fav, and copies six trimmed columns of
	 * each row into a PhraseItem. It also sets emptyView as a side effect, so emptyView and
	 * dbHelper must be assigned first. A null column makes trim() throw, which ends the load
	 * early.
	 */
	private ArrayList<PhraseItem> loadFavorites(String fav) {
		ArrayList<PhraseItem> list = new ArrayList<PhraseItem>();
		dbHelper.open();
		Cursor cursor = dbHelper.getFavorites(fav);
		// The cursor is placed on the first row and advanced once per pass, so the list keeps the
		// cursor's row order; with zero rows the loop never runs.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			Log.d("getfavcount", "....." + cursor.getCount());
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
			// With no rows, the empty view gets the nodatafavorites text and is shown, and an
			// empty list is returned.
			emptyView.setText(getResources().getString(
					R.string.nodatafavorites));
			emptyView.setVisibility(View.VISIBLE);
		}
		// The helper is closed before the cursor, and only after every row has been copied into
		// list.
		dbHelper.close();
		cursor.close();
		return list;
	}

	/**
	 * Needs interstitialAd from onCreate; countAndShowAd calls this when the counter is 4, one
	 * call ahead of the show at 5.
	 */
	private void loadAd() {
		AdRequest interstitialRequest = new AdRequest.Builder().setRequestAgent(
				"android_studio:ad_template").build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Advances the adCounter held in AppConstants, which HistoryActivity also advances, so taps on
	 * both screens count toward one cycle. Once the value is between 2 and 5 it steps 2→3→4→5→2.
	 * At 4, loadAd() is called. At 5, the value resets to 2 and interstitialAd.isLoaded() and show() run, so
	 * that branch comes once every four calls.
	 */
	private void countAndShowAd() {
		if (AppConstants.adCounter == 5) {
			AppConstants.adCounter = 2;
			// If the load started at 4 has not finished, nothing is shown, yet the counter still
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
			// Values other than 4 and 5 just increment, so a counter that starts below 2 climbs
			// into the 2 to 5 cycle.
			AppConstants.adCounter = AppConstants.adCounter + 1;
			Log.d("AllConstant.count", "....." + AppConstants.adCounter);
		}
	}

	/**
	 * listView is looked up again on every call, and the adapter gets the same list object stored
	 * in AppConstants.favoriteItems. That keeps the click listener's position lookups aligned with
	 * the rows on screen.
	 */
	private void refreshList() {

		listView = (ListView) findViewById(R.id.list);
		AppConstants.favoriteItems = new ArrayList<PhraseItem>();
		AppConstants.favoriteItems = loadFavorites("1");
		FavoritesAdapter favoritesAdapter = new FavoritesAdapter(Favoritectivity.this, AppConstants.favoriteItems);
		listView.setAdapter(favoritesAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen reuses the activity_history layout; only the toolbar title and the query
		// differ.
		setContentView(R.layout.activity_history);

		// dbHelper must exist before the first refreshList below, since loadFavorites opens it.
		dbHelper = new DatabaseHelper(this);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.favoriteslist));
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// emptyView must be bound before refreshList, because loadFavorites changes its text and
		// visibility.
		emptyView = (TextView) findViewById(R.id.tvHistory);

		// Any exception from the first load is caught and ignored, so the ad setup below still
		// runs. listView has already been assigned by then.
		try {

			refreshList();

		} catch (Exception e) {

		}

		adView = (AdView) findViewById(R.id.adViewLearn);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Set an AdListener for the AdView
		adView.setAdListener(new AdListener() {

			// onAdLoaded and onAdOpened make the banner visible; the other three callbacks hide
			// it.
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

		// position indexes AppConstants.favoriteItems, the list the current adapter was built
		// over, and each field is sent under its own extra key.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(Favoritectivity.this, TranslateActivity.class);
				intent.putExtra("ID",
						AppConstants.favoriteItems.get(position).getId());
				intent.putExtra("strLang1",
						AppConstants.favoriteItems.get(position).getStrLang1());
				intent.putExtra("strLang2",
						AppConstants.favoriteItems.get(position).getStrLang2());
				intent.putExtra("tagLang1",
						AppConstants.favoriteItems.get(position).getTagLang1());
				intent.putExtra("tagLang2",
						AppConstants.favoriteItems.get(position).getTagLang2());
				intent.putExtra("Fav",
						AppConstants.favoriteItems.get(position).getFav());
				// With CLEAR_TOP, an existing TranslateActivity in the task is brought forward and
				// the activities above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// The counter is advanced after TranslateActivity has been started, so an
				// interstitial shown at 5 opens on top of it.
				countAndShowAd();
			}
		});

	}

	/**
	 * The toolbar home arrow closes this screen; every item, the home arrow included, is still
	 * passed to the superclass.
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
	 * Coming back from another activity runs onRestart and then onResume, so the list is read from
	 * the database twice, and changed rows appear on return.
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
	 * Wraps the given list without copying it, and the row count is that list's size. getItem and
	 * getItemId return fixed values, so clicks read AppConstants.favoriteItems by position
	 * instead.
	 */
	public class FavoritesAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<PhraseItem> items;

		public FavoritesAdapter(Context context, ArrayList<PhraseItem> items) {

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
			// arg1 is never reused, so each call inflates a fresh row.
			View rowView = inflater.inflate(R.layout.history_item, null);
			// Each row shows strLang1, a blank line, then strLang2 in a fixed darker foreground
			// colour.
			TextView rowTextView = (TextView) rowView
					.findViewById(R.id.tvHistoryName);
			ImageView imgDelete = (ImageView) rowView
					.findViewById(R.id.delete);
			SpannableStringBuilder builder = new SpannableStringBuilder();

			SpannableString blankspace = new SpannableString(items.get(position)
					.getStrLang1()
					+ "\n\n");
			builder.append(blankspace);

			SpannableString coloredtext = new SpannableString(items.get(
					position).getStrLang2());
			// The span runs from 0 to the full length of strLang2 only, so strLang1 keeps the
			// TextView's default colour.
			coloredtext.setSpan(new ForegroundColorSpan(Color.parseColor("#424242")),
					0, coloredtext.length(), 0);
			builder.append(coloredtext);

			// AppConstants.fontSize is applied in sp to every row, so a changed value shows on the
			// next refresh.
			rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppConstants.fontSize);
			rowTextView.setText(builder, TextView.BufferType.SPANNABLE);

			// position is final so the dialog's YES handler deletes the row this view was built
			// for.
			imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ask for confirmation before deleting
					AlertDialog.Builder alert = new AlertDialog.Builder(FavoritesAdapter.this.context);
					alert.setMessage("Are you sure you want delete this?");
					alert.setIcon(R.drawable.ic_delete_forever_black_48dp);

					// The counter advances when the dialog is built, before any answer, so a NO
					// still counts toward the interstitial cycle.
					countAndShowAd();

					alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The id string is parsed to an int for delete. An unparsable id is
							// printed, and then neither the delete nor the refresh happens.
							dbHelper.openWritable();
							try {
								dbHelper.delete(Integer.parseInt(items.get(position).getId()));
								// Reloading rebuilds the adapter from the database, so the deleted
								// row disappears and emptyView is shown if none remain.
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
							// NO only dismisses the dialog, and the database is not touched.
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
	 * Fields are assigned in onCreate and refreshList and are used by the inner adapter and the
	 * listeners; loadAd and countAndShowAd need interstitialAd to be set.
	 */
	ListView listView;
	TextView emptyView;
	DatabaseHelper dbHelper;
	AdView adView;
	InterstitialAd interstitialAd;
}
