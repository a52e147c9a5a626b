/*
 * Builds the app's tab screen with seven tabs and a strip of four banner images that scrolls on
 * its own and reloads, and reads the saved language, country and orientation choices into static
 * flags. With a network, web_thred task 1 loads the index page into the static index_doc and then
 * starts task 2, which fetches the date shown in the title bar. Without one, go_to_D_malchut
 * builds a dialog that onStart shows; it offers a local PDF and then closes the screen.
 * moveScrollView runs every 30 ms on the UI thread, and once the strip stalls it starts getBanners
 * for the next folder. Tapping a banner opens a dialog of contact icons, built from index_doc
 * entries for the folder on show.
 */
package com.beltavik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Main extends TabActivity {

	private Boolean isMainUp = true;
	private Timer timer = new Timer();
	private TabHost tabHost;

	/**
	 * bitmap1 to bitmap4 hold the images of the last banner fetch. getBanners' background step
	 * writes them and its UI step reads them, and a failed fetch sets all four to null.
	 */
	private Bitmap bitmap0, bitmap1, bitmap2, bitmap3, bitmap4;
	private LinearLayout linearLayout_Image;
	private DisplayMetrics display;
	private ProgressDialog dialog;

	/**
	 * Parsed index page, null until task 1 succeeds. Because it is static it is shared across
	 * instances. onStart shows the loading dialog while it is null, and clickOnAd does nothing
	 * while it is null.
	 */
	public static Document index_doc = null;

	private int adSleep;
	private String numberOfHomeAdds;
	private String banner_tel_number[] = { " " };
	private String html = "http://appsite.example";
	private String appExpiration = "1";
	private Document doc_date;
	public static boolean uploud_site = true;
	public static String Jwish_day = "\u05d0";
	/**
	 * Folder count parsed from the index page. It stays 0 until the page is in or when the count
	 * is not numeric, and getBanners' wrap rule depends on it.
	 */
	private int numberOfHomeAddFolders = 0;
	private String HebrewDate = "";
	/**
	 * A value of " " means no message, and task 1's onPostExecute shows a toast only when the text
	 * differs from it.
	 */
	private String Hmsg = " ", msg = " ";
	/**
	 * True while the banner strip is collapsed behind the arrow button.
	 */
	private boolean isUp = false;
	/**
	 * Codes stored in the preference files: language english "1" or hebrew "2", country Usa "1" or
	 * Israel "2", orientation Automatic "1", PORTRAIT "2" or LANDSCAPE "3".
	 */
	private String english = "1", hebrew = "2", Usa = "1", Israel = "2",
			Automatic = "1", PORTRAIT = "2", LANDSCAPE = "3";

	private String image1;
	private String image2;
	private String image3;
	private String image4;
	private String image;
	/**
	 * Prefix used both in the banner image paths and in the index page class names that clickOnAd
	 * looks up. It is "Hbanner" when in_israel is set.
	 */
	private String banner = "banner";
	private AlertDialog.Builder dialogBuilder;
	private Dialog adDialog;
	private HorizontalScrollView adviewScrollView;
	/**
	 * Set when onCreate finds no network, so that onStart shows the offline dialog instead of the
	 * loading dialog.
	 */
	private boolean is_in_go_to_D_malchut = false;

	/**
	 * Hebrew and in_israel are only ever set to true, from the saved preferences in onCreate.
	 */
	public static boolean Hebrew = false;
	public static boolean in_israel = false;
	private Cursor cursor;
	private AlertDialog.Builder go_to_D_malchut_dialog;

	/**
	 * Target scroll x, which is one pixel past the position the strip had on the last tick.
	 */
	private int scrollPos;

	/**
	 * True while a banner fetch is running, and moveScrollView does not scroll during that time.
	 */
	public boolean isIngetBanners;

	/**
	 * Folder whose images are on show, 0 before the first successful fetch. clickOnAd uses it in
	 * the class name it looks up.
	 */
	private int current_homeAdFolder;

	private TimerTask scrollerSchedule;

	/**
	 * Stays null until startAutoScrolling runs, which keeps that method to a single timer.
	 */
	private Timer scrollTimer = null;

	private int scrollMax = 0;

	private LinearLayout adview_layout;

	private ImageView imageviewAd1;
	private ImageView imageviewAd2;
	private ImageView imageviewAd3;
	private ImageView imageviewAd4;
	private ImageView button_up_down;
	/**
	 * Builds a dialog of contact icons for the tapped banner. The banner's tag ("Ad1" to "Ad4"),
	 * the banner prefix and the folder make a class name such as "bannerAd2Folder3". That
	 * element's text is split on commas, and each entry's position chooses its icon: 0 phone, 1
	 * email, 2 web.
	 */
	public View.OnClickListener clickOnAd = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int[] images = { R.drawable.phone, R.drawable.email, R.drawable.ie };
			if (index_doc != null) {
				String[] adInfo = index_doc
						.getElementsByClass(banner + v.getTag() + "Folder"
								+ current_homeAdFolder).text().split(",");

				// Built from tabHost's context because the dialog needs a window context.
				LinearLayout adlayout = new LinearLayout(tabHost.getContext());
				adlayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				adlayout.setOrientation(LinearLayout.HORIZONTAL);
				adlayout.setGravity(Gravity.CENTER);
				// Empty entries are skipped but keep their index, so icons stay matched to their
				// meaning. For example "555,,site" gives a phone icon with id 200 and a web icon
				// with id 202, and no email icon.
				for (int i = 0; i < adInfo.length; i++) {
					if (!adInfo[i].equals("")) {
						ImageView adType = new ImageView(tabHost.getContext());
						adType.setBackgroundResource(images[i]);
						adType.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
						// The id carries the entry's position (200 + i), and clickOnAdType
						// switches on it to pick the action. The tag carries the entry text.
						adType.setId(200 + i);
						adType.setTag(adInfo[i]);
						adType.setOnClickListener(clickOnAdType);
						adlayout.addView(adType);
					}
				}
				dialogBuilder = new AlertDialog.Builder(tabHost.getContext());
				dialogBuilder.setView(adlayout);
				adDialog = dialogBuilder.create();
				// The window is sized and styled after create() and before show(), so the dialog
				// wraps the icon row and sits centred.
				adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				adDialog.getWindow().setBackgroundDrawableResource(R.drawable.round_border);
				adDialog.getWindow().setGravity(Gravity.CENTER);
				adDialog.show();
			}
		}
	};
	
	/**
	 * Sends the tapped icon's entry to the dialer, the mail chooser or the browser according to
	 * its id. It then closes the contact dialog so the dialog does not stay behind when the user
	 * comes back.
	 */
	public View.OnClickListener clickOnAdType = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	
			
			switch (v.getId()) {
			case 200:
				call( v.getTag().toString());
				break;
			case 201:
				sendEmail(v.getTag().toString());
				break;
			case 202:
				goToWeb(v.getTag().toString());
				break;
			default:
				break;
			}
			if(adDialog != null){
				adDialog.dismiss();
				adDialog.cancel();
			}
			
			
		}
	};

	/**
	 * Tab indices follow the order the tabs are added in onCreate: 0 Torah, 1 Ads, 2 News, 3
	 * PhoneBook, 4 zmanim, 5 multimedia, 6 Frends.
	 */
	public void switchTabBar(int tab) {
		tabHost.setCurrentTab(tab);
	}

	/**
	 * Layout params of the title bar, set here in onCreate and again when task 2 finishes.
	 */
	private LinearLayout.LayoutParams params;

	private GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		display = getResources().getDisplayMetrics();

		 tracker = GoogleAnalyticsTracker.getInstance();

		// Start the tracker in manual dispatch mode...
		tracker.startNewSession("UA-XXXXXXXX-X", this);

		// A missing key falls back to english, Usa and Automatic. Only the other stored codes turn
		// on Hebrew, in_israel or a fixed orientation.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"LanguageIdFile", MODE_PRIVATE);
		String LanguageId = sharedPreferences.getString("LanguageId", english);
		if (LanguageId.equals(hebrew)) {
			Hebrew = true;
		}

		sharedPreferences = getSharedPreferences("countryIdFile", MODE_PRIVATE);
		String countryId = sharedPreferences.getString("countryId", Usa);
		if (countryId.equals(Israel)) {
			in_israel = true;
		}

		sharedPreferences = getSharedPreferences("OrientationIdFile",
				MODE_PRIVATE);
		String OrientationId = sharedPreferences.getString("OrientationId",
				Automatic);
		// Automatic locks the screen to the orientation it has at creation, so a later rotation of
		// the device does not turn the screen.
		if (OrientationId.equals(Automatic)) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		if (OrientationId.equals(PORTRAIT)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (OrientationId.equals(LANDSCAPE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The four banner views get tags "Ad1" to "Ad4", and clickOnAd builds its lookup from
		// these tags.
		adviewScrollView = (HorizontalScrollView) findViewById(R.id.adview_horizontalScrollView);
		adviewScrollView.setHorizontalScrollBarEnabled(false);
		adview_layout = (LinearLayout) findViewById(R.id.adview_layout);
		imageviewAd1 = (ImageView) findViewById(R.id.imageViewAd1);
		imageviewAd1.setOnClickListener(clickOnAd);
		imageviewAd1.setTag("Ad1");

		imageviewAd2 = (ImageView) findViewById(R.id.imageViewAd2);
		imageviewAd2.setOnClickListener(clickOnAd);
		imageviewAd2.setTag("Ad2");

		imageviewAd3 = (ImageView) findViewById(R.id.imageViewAd3);
		imageviewAd3.setOnClickListener(clickOnAd);
		imageviewAd3.setTag("Ad3");

		imageviewAd4 = (ImageView) findViewById(R.id.imageViewAd4);
		imageviewAd4.setOnClickListener(clickOnAd);
		imageviewAd4.setTag("Ad4");

		// The country choice sets the banner prefix and the placeholder art shown until the first
		// images arrive, and records one tracker event.
		if (in_israel) {
			tracker.trackEvent("Main", // Category
					"in Israel", // Action
					" ", // Label
					1); // Value
			banner = "Hbanner";
			imageviewAd1.setBackgroundResource(R.drawable.h_banner);

			imageviewAd2.setBackgroundResource(R.drawable.h_banner);
			imageviewAd3.setBackgroundResource(R.drawable.h_banner);
			imageviewAd4.setBackgroundResource(R.drawable.h_banner);

		} else {
			tracker.trackEvent("Main", // Category
					"in USA", // Action
					" ", // Label
					2); // Value
			banner = "banner";

			imageviewAd1.setBackgroundResource(R.drawable.banner);

			imageviewAd2.setBackgroundResource(R.drawable.banner);
			imageviewAd3.setBackgroundResource(R.drawable.banner);
			imageviewAd4.setBackgroundResource(R.drawable.banner);
		}

		// The event is sent and the session ends here, so each creation reports a single event.
		tracker.dispatch();
		tracker.stopSession();

		is_in_go_to_D_malchut = false;
		// Only checks that the system reports an active network, not that the site can be reached.
		// If the site cannot be reached, task 1's onPostExecute closes the screen.
		if (isNetworkAvailable()) {
			// The two requests run as separate tasks: 1 is the index page, 2 is the date. Task 1
			// starts task 2 once the index page is in, since task 2's result needs it.
			new web_thred().execute(1);

		} else {
			go_to_D_malchut();
		}

		// The window title's parent view is made gray and 20 pixels high. Task 2 does the same
		// again when it sets the date.
		View titleBar = (View) getWindow().findViewById(android.R.id.title)
				.getParent();

		titleBar.setBackgroundColor(Color.GRAY);

		params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		params.height = 20;
		params.gravity = Gravity.TOP;
		titleBar.setLayoutParams(params);

		setTitle(Html
				.fromHtml("<b><i><small><small>Today's Date:</small></small></i></b>"));

		button_up_down = (ImageView) findViewById(R.id.button_up_down);
		button_up_down.setBackgroundResource(R.drawable.arrow_down);

		linearLayout_Image = (LinearLayout) findViewById(R.id.LinearLayoutAds);

		// Toggles the banner strip between shown and gone and swaps the arrow image to match.
		button_up_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isUp) {
					button_up_down.setBackgroundResource(R.drawable.arrow_down);
					linearLayout_Image.setVisibility(View.VISIBLE);
					isUp = false;
				} else {
					button_up_down.setBackgroundResource(R.drawable.arrow_up);
					linearLayout_Image.setVisibility(View.GONE);

					isUp = true;
				}

			}
		});

		tabHost = getTabHost();
		tabHost.getTabWidget().setDividerDrawable(R.drawable.tab_dividerwhite);

		// Each tab gets an English label, which is replaced by a Hebrew one when Hebrew is set,
		// and an intent for the activity it hosts.
		TabSpec Torahspec = tabHost.newTabSpec("Torah");

		Torahspec.setIndicator("    Torah   ",
				getResources().getDrawable(R.drawable.torah));

		if (Hebrew) {
			Torahspec.setIndicator("  \u05e1\u05e4\u05e8\u05d9 \u05e7\u05d5\u05d3\u05e9  ",
					getResources().getDrawable(R.drawable.torah));
		}

		Intent TorahIntent = new Intent(this, C_Torah.class);
		Torahspec.setContent(TorahIntent);

		TabSpec Addsspec = tabHost.newTabSpec("Ads");

		Addsspec.setIndicator("     Ads     ",
				getResources().getDrawable(R.drawable.add));

		if (Hebrew) {
			Addsspec.setIndicator("   \u05de\u05d5\u05d3\u05e2\u05d5\u05ea   ",
					getResources().getDrawable(R.drawable.add));
		}

		Intent AddsIntent = new Intent(this, B_Adds.class);
		Addsspec.setContent(AddsIntent);

		TabSpec Newsspec = tabHost.newTabSpec("News");

		Newsspec.setIndicator("    News   ",
				getResources().getDrawable(R.drawable.icon_photos_tab));

		if (Hebrew) {
			Newsspec.setIndicator("   \u05d7\u05d3\u05e9\u05d5\u05ea   ",
					getResources().getDrawable(R.drawable.icon_photos_tab));
		}
		Intent NewsIntent = new Intent(this, A_News.class);
		Newsspec.setContent(NewsIntent);

		TabSpec PhoneBookspec = tabHost.newTabSpec("PhoneBook");

		PhoneBookspec
				.setIndicator(" PhoneBook ",
						getResources().getDrawable(R.drawable.icon_phonebook_tab));

		if (Hebrew) {
			PhoneBookspec.setIndicator(" \u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05e0\u05d9\u05dd ",
					getResources().getDrawable(R.drawable.icon_phonebook_tab));
		}

		Intent PhoneBookIntent = new Intent(this, D_PhoneBook.class);
		PhoneBookspec.setContent(PhoneBookIntent);

		TabSpec Zmanimspec = tabHost.newTabSpec("zmanim");
		Zmanimspec.setIndicator("  Zmanim  ",
				getResources().getDrawable(R.drawable.clock));
		if (Hebrew) {
			Zmanimspec
					.setIndicator(" \u05d6\u05de\u05e0\u05d9\u05dd ", getResources().getDrawable(R.drawable.clock));
		}
		Intent ZmanimIntent = new Intent(this, E_Zmanim.class);
		Zmanimspec.setContent(ZmanimIntent);

		TabSpec Multimediaspec = tabHost.newTabSpec("multimedia");

		Multimediaspec.setIndicator(" Multimedia ",
				getResources().getDrawable(R.drawable.audio));

		if (Hebrew) {
			Multimediaspec.setIndicator("\u05de\u05d5\u05dc\u05d8\u05d9\u05de\u05d3\u05d9\u05d4 ",
					getResources().getDrawable(R.drawable.audio));
		}

		Intent MultimediaIntent = new Intent(this, F_Multimedia.class);
		Multimediaspec.setContent(MultimediaIntent);

		TabSpec Frendsspec = tabHost.newTabSpec("Frends");
		Frendsspec.setIndicator("Chabad Social Network",
				getResources().getDrawable(R.drawable.frends));

		if (Hebrew) {
			Frendsspec.setIndicator("\u05e8\u05e9\u05ea \u05d7\u05d1\u05e8\u05ea\u05d9\u05ea \u05dc\u05d7\u05d1\"\u05d3",
					getResources().getDrawable(R.drawable.frends));
		}

		 Intent FrendsIntent = new Intent(this, G_facebook_light.class);
		Frendsspec.setContent(FrendsIntent);

		// The order of addTab fixes the tab indices that switchTabBar uses.
		tabHost.addTab(Torahspec);
		tabHost.addTab(Addsspec);
		tabHost.addTab(Newsspec);
		tabHost.addTab(PhoneBookspec);
		tabHost.addTab(Zmanimspec);
		tabHost.addTab(Multimediaspec);
		tabHost.addTab(Frendsspec);

		// Starting from 0 makes the first fetch load folder 1.
		current_homeAdFolder = 0;

		// The first fetch and the scroll timer start together, and moveScrollView stays idle while
		// isIngetBanners is true.
		new getBanners().execute();

		startAutoScrolling();

	}

	/**
	 * Runs after onCreate and again on each return to the screen. go_to_D_malchut has already run
	 * in onCreate when there is no network, so the builder exists by the time the else branch uses
	 * it.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (!is_in_go_to_D_malchut) {

			// A start that finds the loading dialog still up, such as a return to the screen
			// before the page is in, keeps that one, which the index page task closes.
			if (index_doc == null && (dialog == null || !dialog.isShowing())) {
				dialog = ProgressDialog
						.show(this,
								"",
								"Loading... Please wait...",
								true);
				dialog.setCancelable(false);
			}
		} else {
			go_to_D_malchut_dialog.create().show();
		}

	}

	/**
	 * Asks for an app that can send mail, with the entry as recipient, and shows a toast when
	 * there is none.
	 */
	protected void sendEmail(String tag) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { tag });

		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	protected void goToWeb(String tag) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(tag));
		// An entry that no app can open, such as one without a scheme, opens nothing.
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
		}

	}

	/**
	 * ACTION_DIAL opens the dialer with "tel:" plus the entry filled in, and it does not place the
	 * call.
	 */
	protected void call(String tag) {
		Intent Callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tag));
		startActivity(Callintent);

	}

	/**
	 * Only builds the offline dialog and sets the flag. onStart shows the dialog.
	 */
	private void go_to_D_malchut() {

		is_in_go_to_D_malchut = true;

		go_to_D_malchut_dialog = new AlertDialog.Builder(this);
		go_to_D_malchut_dialog
				.setTitle("You do not have internet!!! The program works only with Internet");
		go_to_D_malchut_dialog.setMessage("Do you want to open dvarmalchus");

		if (Hebrew) {
			go_to_D_malchut_dialog.setTitle("\u05d0\u05d9\u05df \u05d0\u05d9\u05e0\u05d8\u05e8\u05e0\u05d8 !!!! "
					+ "\u05d4\u05ea\u05d5\u05db\u05e0\u05d9\u05ea \u05e2\u05d5\u05d1\u05d3\u05ea \u05e8\u05e7 \u05e2\u05dd \u05e8\u05e9\u05ea \u05d4\u05d0\u05d9\u05e0\u05d8\u05e8\u05e0\u05d8");
			go_to_D_malchut_dialog
					.setMessage("\u05d4\u05d0\u05dd \u05d0\u05ea\u05d4 \u05e8\u05d5\u05e6\u05d4 \u05dc\u05e4\u05ea\u05d5\u05d7 \u05d3\u05d1\u05e8 \u05de\u05dc\u05db\u05d5\u05ea ");
		}

		go_to_D_malchut_dialog.setPositiveButton("\u05d3\u05d1\u05e8 \u05de\u05dc\u05db\u05d5\u05ea",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The PDF is looked for at Chabad/Read.pdf under external storage. When
						// the file is missing, or when no app opens it, nothing opens.
						File dvarMalchusFile = new File(Environment
								.getExternalStorageDirectory() + "/Chabad/Read.pdf");
						if (dvarMalchusFile.exists()) {
							Uri path = Uri.fromFile(dvarMalchusFile);

							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(path, "application/pdf");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							try {
								startActivity(intent);

							} catch (ActivityNotFoundException e) {

							}
						}

						// The screen closes after either button, so the app does not go on without
						// a network.
						dialog.dismiss();
						finish();
					}
				});
		go_to_D_malchut_dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						finish();
					}
				});

		// Back also closes the screen. Returning false lets the dialog handle the key too.
		go_to_D_malchut_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return false;
			}
		});

	}

	/**
	 * Cancelling scrollTimer stops ticks that would touch views of a destroyed screen. scrollTimer
	 * is set by startAutoScrolling in onCreate. dismissDialog closes a loading dialog that is
	 * still showing.
	 */
	@Override
	protected void onDestroy() {

		isMainUp = false;
		imageviewAd1.setBackgroundResource(R.drawable.minus);
		if (bitmap0 != null)
			bitmap0.recycle();
		System.gc();
		scrollTimer.cancel();
		timer.cancel();

		dismissDialog();

		super.onDestroy();
	}

	/**
	 * Titles are set by position (0 close, 1 preference, 2 instructions), so they match the items
	 * only in that menu order.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		MenuItem menuPreference = menu.getItem(1);
		MenuItem menuInstructions = menu.getItem(2);
		MenuItem menuClose = menu.getItem(0);
		if (Hebrew) {
			menuClose.setTitle("\u05e1\u05d2\u05d5\u05e8");
			menuPreference.setTitle("\u05d4\u05d2\u05d3\u05e8\u05d5\u05ea");
			menuInstructions.setTitle("\u05d4\u05d5\u05e8\u05d0\u05d5\u05ea \u05d4\u05e4\u05e2\u05dc\u05d4");

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menuinstructions:
			Intent intentInstructions = new Intent(getApplicationContext(),
					About.class);
			startActivity(intentInstructions);
			return true;

		case R.id.menuclose:
			finish();
			return true;
		case R.id.menupreference:
			Intent Preferencesintent = new Intent(this, MyPreference.class);
			startActivity(Preferencesintent);
			return true;

		}
		// Any other item is left to the default handling.
		return false;
	}

	/**
	 * Returns true when the system reports any active network at all.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;

	}

	/**
	 * Starts the strip once, however many times it is called. The TimerTask runs on the timer's
	 * thread, so it posts each tick to the UI thread, where the views may be touched. With a 30 ms
	 * period and 1 pixel per tick, the strip moves about 33 pixels a second.
	 */
	public void startAutoScrolling() {

		if (scrollTimer == null) {
			scrollTimer = new Timer();
			final Runnable Timer_Tick = new Runnable() {
				public void run() {
					// This method runs in the same thread as the UI.
					moveScrollView();
				}

			};
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(Timer_Tick);
				}
			};
			scrollTimer.schedule(scrollerSchedule, 30, 30);
		}
	}

	int count = 0;

	/**
	 * At the end of the strip scrollTo cannot move further, so getScrollX stays put and scrollPos
	 * repeats: for example 500 gives 501 on every tick. count adds up such stalled ticks, and 200
	 * of them (about 6 s at 30 ms) rewind the strip and fetch the next folder.
	 */
	public void moveScrollView() {

		int previsScrollPos = scrollPos;
		scrollPos = adviewScrollView.getScrollX() + 1;
		if (previsScrollPos == scrollPos && !isIngetBanners) {
			count++;
			if (count == 200) {
				// The rewind happens now: the fetch's thread may set isIngetBanners before this tick
				// reaches its own scrollTo.
				scrollPos = 0;
				adviewScrollView.scrollTo(scrollPos, 0);
				new getBanners().execute();
				count = 0;
			}
		}
		if (!isIngetBanners) {
			adviewScrollView.scrollTo(scrollPos, 0);
		}

	}

	/**
	 * Downloads the next folder's four images in the background, then shows them and makes that
	 * folder current on the UI thread.
	 */
	private class getBanners extends AsyncTask<Integer, Integer, Integer> {

		/** The folder this fetch loads. It becomes the folder on show once its images are in. */
		int folder;

		@Override
		protected Integer doInBackground(Integer... params) {

			isIngetBanners = true;

			// After the last folder the number wraps, so this fetch starts again at folder 1. With
			// 3 folders the order is 1, 2, 3, 1, and so on. While the folder count is still 0, it
			// wraps after folder 2, so fetches alternate between folders 1 and 2.
			// current_homeAdFolder stays on the folder on show, whose contacts clickOnAd looks up,
			// until onPostExecute shows this one.
			folder = current_homeAdFolder;
			if (folder == numberOfHomeAddFolders || (folder > 1 && numberOfHomeAddFolders == 0)) {

				folder = 0;

			}
			folder++;

			// Paths take the form images/<banner>/<folder>/<n>.jpg, for example
			// images/banner/2/1.jpg. The random query gives each request a different address, so a
			// cached copy is not reused.
			image1 = "http://www.appsite.example/images/" + banner + "/"
					+ folder + "/1.jpg?" + Math.random();

			image2 = "http://www.appsite.example/images/" + banner + "/"
					+ folder + "/2.jpg?" + Math.random();

			image3 = "http://www.appsite.example/images/" + banner + "/"
					+ folder + "/3.jpg?" + Math.random();
			image4 = "http://www.appsite.example/images/" + banner + "/"
					+ folder + "/4.jpg?" + Math.random();

			try {
				// The images are fetched one after another, and any failure skips the rest and
				// goes to the catch below.
				InputStream image = (InputStream) new URL(image1).getContent();
				bitmap1 = BitmapFactory.decodeStream(image);
				image.close();

				image = (InputStream) new URL(image2).getContent();
				bitmap2 = BitmapFactory.decodeStream(image);
				image.close();

				image = (InputStream) new URL(image3).getContent();
				bitmap3 = BitmapFactory.decodeStream(image);
				image.close();

				image = (InputStream) new URL(image4).getContent();
				bitmap4 = BitmapFactory.decodeStream(image);
				image.close();

			} catch (Exception e) {
				// A folder whose images are not all in is not shown: the folder on show and its
				// images stay, so a tapped banner still offers its own contacts.
				folder = current_homeAdFolder;
				bitmap1 = bitmap2 = bitmap3 = bitmap4 = null;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Integer result) {

			// Each image is shown only when it is non-null. After a failed fetch all four are
			// null, so every view keeps its earlier image or placeholder.
			if (bitmap1 != null) {
				imageviewAd1.setBackgroundDrawable(null);
				imageviewAd1.setImageBitmap(bitmap1);

			}

			if (bitmap2 != null) {
				imageviewAd2.setBackgroundDrawable(null);
				imageviewAd2.setImageBitmap(bitmap2);
			}

			if (bitmap3 != null) {
				imageviewAd3.setBackgroundDrawable(null);
				imageviewAd3.setImageBitmap(bitmap3);
			}

			if (bitmap4 != null) {
				imageviewAd4.setBackgroundDrawable(null);
				imageviewAd4.setImageBitmap(bitmap4);
			}

			// The strip is expanded again after every fetch, even when the user had collapsed it.
			button_up_down.setBackgroundResource(R.drawable.arrow_down);
			linearLayout_Image.setVisibility(View.VISIBLE);
			isUp = false;

			current_homeAdFolder = folder;

			// Cleared last, so scrolling resumes only after the images and folder are both set.
			isIngetBanners = false;

		}
	}

	/**
	 * Runs one of two requests chosen by its parameter (1 for the index page, 2 for the date). It
	 * returns that parameter so onPostExecute knows which one finished.
	 */
	private class web_thred extends AsyncTask<Integer, Integer, Integer> {

		Elements banner_elem_tel_number, NumberOfHomeAdds, Hmsg_elem, msg_elem;

		@Override
		protected Integer doInBackground(Integer... params) {
			try {

				try {
					if (params[0] == 1) {
						try {
							// This plain GET is read to the end and thrown away. Its IOExceptions
							// are only logged, and the Jsoup fetch below runs either way.
							URL urlServer = new URL("http://www.appsite.example");

							HttpURLConnection urlConnection = (HttpURLConnection) urlServer
									.openConnection();

							urlConnection.setConnectTimeout(10000000);

							urlConnection.setRequestMethod("GET");

							urlConnection
									.setRequestProperty("User-Agent",
											"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:18.0) Gecko/20100101 Firefox/18.0");

							urlConnection.connect();

							BufferedReader in = new BufferedReader(
									new InputStreamReader(
											urlConnection.getInputStream()));

							String s;
							do {
								s = in.readLine();
							} while (s != null);

							in.close();

						} catch (IOException e) {
							Log.d("applog", "e = " + e.getMessage());

						}

						// If this fetch fails, the IOException ends the task with index_doc still
						// null, and onPostExecute then closes the screen.
						index_doc = Jsoup.connect(html).timeout(60000).get();

						// Israel reads the class names with an "H" prefix, matching the banner
						// prefix chosen in onCreate.
						if (in_israel) {
							NumberOfHomeAdds = index_doc
									.getElementsByClass("HnumberOfHomeAdds");

							banner_elem_tel_number = index_doc
									.getElementsByClass("Hbanner_tel_number");
						} else {
							NumberOfHomeAdds = index_doc
									.getElementsByClass("numberOfHomeAdds");

							banner_elem_tel_number = index_doc
									.getElementsByClass("banner_tel_number");
						}

						if (Hebrew) {
							Hmsg_elem = index_doc.getElementsByClass("Hmsg");
							Hmsg = Hmsg_elem.text();
						} else {
							msg_elem = index_doc.getElementsByClass("msg");
							msg = msg_elem.text();
						}

						// banner_tel_number is set after the parse, so a NumberFormatException
						// leaves it unchanged as well.
						numberOfHomeAdds = NumberOfHomeAdds.text();
						numberOfHomeAddFolders = Integer
								.parseInt(numberOfHomeAdds);
						banner_tel_number = banner_elem_tel_number.text()
								.split(",");

					}
					if (params[0] == 2) {

						// Takes the text of every element whose id contains "date_block" on that
						// page as the date.
						Elements H_date = Jsoup.connect("http://www.shturem.net/")
								.timeout(1000000).get()
								.getElementsByAttributeValueContaining("id",
										"date_block");
						HebrewDate = H_date.text();
						Jwish_day = HebrewDate;

					}
				} catch (IndexOutOfBoundsException e) {

				} catch (NumberFormatException e) {
					// A page without a numeric folder count leaves it at 0, as before the page
					// was in.
				}

			} catch (IOException e1) {
				Log.d("applog", "e1= " + e1.getMessage());
			} catch (NullPointerException e) {

			}

			// Returned even after a caught failure, so onPostExecute always runs with the
			// request's number.
			return params[0];

		}

		@Override
		protected void onPostExecute(Integer result) {

			// Whichever request finished, a null index_doc means the page never arrived: a toast
			// is shown and the screen closes.
			if (index_doc != null) {
				if (result == 2) {

					// The title bar gets the same styling again, and the title then shows the
					// fetched date.
					View title = getWindow().findViewById(android.R.id.title);
					View titleBar = (View) title.getParent();

					titleBar.setBackgroundColor(Color.GRAY);

					params = (LinearLayout.LayoutParams) titleBar
							.getLayoutParams();
					params.height = 20;
					params.gravity = Gravity.TOP;
					titleBar.setLayoutParams(params);

					setTitle(Html
							.fromHtml("<b><i><small><small>chabad app___"
									+ HebrewDate
									+ "</small></small></i></b>"));

				}

				// The date request starts only now, after the page is in, and the loading dialog
				// closes. Two long toasts in a row keep the message on screen for twice as long.
				if (result == 1) {
					new web_thred().execute(2);
					dismissDialog();
					if (Hebrew) {
						if (!Hmsg.equals(" ")) {
							Toast.makeText(getApplicationContext(), Hmsg,
									Toast.LENGTH_LONG).show();
							Toast.makeText(getApplicationContext(), Hmsg,
									Toast.LENGTH_LONG).show();
						}
					} else {

						if (!msg.equals(" ")) {
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_LONG).show();
							Toast.makeText(getApplicationContext(), msg,
									Toast.LENGTH_LONG).show();
						}
					}

				}
			} else {

				if (Hebrew) {
					Toast.makeText(
							getBaseContext(),
							"\u05d9\u05e9 \u05d1\u05e2\u05d9\u05d4 \u05e2\u05dd \u05d4\u05d0\u05d9\u05e0\u05d8\u05e8\u05e0\u05d8 !! \u05d0\u05e0\u05d0 \u05ea\u05e7\u05df \u05d5\u05ea\u05e4\u05e2\u05d9\u05dc \u05d9\u05d5\u05ea\u05e8 \u05de\u05d0\u05d5\u05d7\u05e8",
							Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(
							getBaseContext(),
							" There is a problem with your internet connection!!! Please Try Again Later",
							Toast.LENGTH_LONG).show();
				}

				finish();

			}

		}
	}

	/**
	 * Safe to call when no dialog was ever made, as happens in onDestroy after the offline path.
	 */
	private void dismissDialog() {

		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
			dialog.cancel();
		}

	}
}
