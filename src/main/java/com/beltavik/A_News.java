/*
 * Shows up to four news tabs, each bound to one of eight site choices read from shared
 * preferences, and fills ten rows of title, description and thumbnail per page from the chosen
 * site's HTML. Tapping a tab selects that tab's first-row views and calls init, but only on the
 * tab's first visit; the Next and Refresh buttons also call init, differing only in whether the
 * tab's article counter is kept or reset. init records the first-row view ids and starts
 * get_from_web. Its doInBackground runs one site loader that fills the shared lists arr_titel,
 * arr_discription, all_image and arr_image, and its onPostExecute hands them to PostExecute to
 * write into the rows. Loaders and views communicate only through these fields plus
 * from_wich_button, first_post and the per-tab index_next10 counters, and per-site offsets come
 * from Main.index_doc, which init requires to be non-null.
 */
package com.beltavik;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class A_News extends Activity {

	GoogleAnalyticsTracker tracker;
	Timer timer = new Timer();

	Button button_news1, button_news2, button_news3, button_news4;
	Button button_next_news;

	Button button_back_tabs, button_refresh;
	ScrollView scrollview_news1, scrollview_news2, scrollview_news3, scrollview_news4;
	/**
	 * Last parsed page of each site. A loader downloads only when the current tab's counter is 0
	 * and otherwise reparses this cached page, so Next pages through one download.
	 */
	Document col_doc, shturem_doc, collive_doc, shmais_doc, crownheights_info_doc, vosizneias_doc;
	/**
	 * from_wich_button is the active tab (1 to 4), or 5 briefly while Next runs init; site_chois
	 * is the active tab's entry from all_chois; each index_next10_button_N is the arr_titel index
	 * of that tab's next unshown article; the three Id fields hold view ids of the row being
	 * written and move in steps of 5.
	 */
	int from_wich_button, site_chois, index_next10_button_1, index_next10_button_2, index_next10_button_3,
			index_next10_button_4, ImageId, TextTitleId, TextDescriptionId;
	ImageView first_imageview;
	TextView first_titel_view, first_discription_view;

	LinearLayout linearlayout_button1, linearlayout_button2, linearlayout_button3, linearlayout_button4,
			linearlayout_all_buttons;

	/**
	 * Cleared on a tab's first tap so later taps only show the views already filled instead of
	 * loading again.
	 */
	boolean is_in_button1_first = true;
	boolean is_in_button2_first = true;
	boolean is_in_button3_first = true;
	boolean is_in_button4_first = true;

	Bitmap bitmap;
	ProgressBar progressBar;
	/**
	 * Three offsets per site from Main.index_doc: titles to skip, descriptions to skip, and how
	 * far the image list is shifted against the articles.
	 */
	int[] first_post = new int[3];
	/**
	 * Image URLs in article order, filled by each loader; arr_image later holds only the bitmaps
	 * for the page being shown.
	 */
	ArrayList<String> all_image = new ArrayList<String>();
	String imageUrl = "";
	/**
	 * True while the tab button bar is visible; the cover button and onPostExecute keep it in step
	 * with the bar.
	 */
	boolean isUp = true;

	/**
	 * Tab_Titel and all_chois are parallel by tab. all_chois stores the site index plus one, so 0
	 * marks a tab with no site, and doInBackground sends 0 to its default case.
	 */
	String[] Tab_Titel = { "", "", "", "" };
	int[] all_chois = new int[4];

	/**
	 * Assumes this activity is hosted inside Main, whose tab bar is switched instead of the
	 * activity closing.
	 */
	@Override
	public void onBackPressed() {
		((Main) getParent()).switchTabBar(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each creation opens an analytics session, sends one event, dispatches it and closes the
		// session at once.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
		tracker.trackEvent("A_News", // Category
				"A_News", // Action
				" ", // Label
				5); // Value
		tracker.dispatch();
		tracker.stopSession();

		setContentView(R.layout.all_news);

		// Hidden until init starts a load.
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);

		button_news1 = (Button) findViewById(R.id.button_news1);
		button_news2 = (Button) findViewById(R.id.button_news2);
		button_news3 = (Button) findViewById(R.id.button_news3);
		button_news4 = (Button) findViewById(R.id.button_news4);
		button_next_news = (Button) findViewById(R.id.button_next_news);
		button_back_tabs = (Button) findViewById(R.id.Button_news_tabs_back);
		button_refresh = (Button) findViewById(R.id.Button_Refresh);
		// These buttons stay hidden until a tab is tapped. This keeps Next and Refresh from
		// calling init before first_imageview and the text views are set, since init reads their
		// ids.
		button_back_tabs.setVisibility(View.GONE);
		button_next_news.setVisibility(View.GONE);
		button_refresh.setVisibility(View.GONE);

		scrollview_news1 = (ScrollView) findViewById(R.id.scrollView_news1);
		scrollview_news2 = (ScrollView) findViewById(R.id.ScrollView_news2);
		scrollview_news3 = (ScrollView) findViewById(R.id.ScrollView_news3);
		scrollview_news4 = (ScrollView) findViewById(R.id.ScrollView_news4);

		linearlayout_button1 = ((LinearLayout) findViewById(R.id.linearLayout_b1));
		linearlayout_button2 = ((LinearLayout) findViewById(R.id.linearLayout_b2));
		linearlayout_button3 = ((LinearLayout) findViewById(R.id.linearLayout_b3));
		linearlayout_button4 = ((LinearLayout) findViewById(R.id.linearLayout_b4));
		linearlayout_all_buttons = ((LinearLayout) findViewById(R.id.linearLayout_news));

		// Runs before the preference loop so the overridden titles at indices 1 and 2 are the ones
		// copied into Tab_Titel.
		if (Main.Hebrew) {
			News_Site_Titel[1] = "שטורעם.נט";
			News_Site_Titel[2] = "חב\"ד אינפו";

			button_next_news.setText("לכתבות הבאות");
			button_back_tabs.setText("כיסוי הכפתורים");
			button_refresh.setText("ריענון");

		} else {
			button_next_news.setText("Next Articles ");
			button_back_tabs.setText("Cover buttons");
			button_refresh.setText("Refresh");
		}

		// Site selection is stored as strings "websits0" to "websits7", where "1" means selected.
		sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);

		// Take at most four of the sites selected in the preferences
		int j = 0;
		// For example, with only websits1 and websits5 set to "1": tab 0 gets title 1 and choice
		// 2, tab 1 gets title 5 and choice 6, and tabs 2 and 3 keep title "" and choice 0. Setting
		// i to 8 stops the scan once four are taken.
		for (int i = 0; i < 8; i++) {
			websitsState = sharedPreferences.getString("websits" + i, "0");

			if (websitsState.equals("1")) {
				Tab_Titel[j] = News_Site_Titel[i];
				all_chois[j] = i + 1;
				j++;
				if (j >= 4)
					i = 8;
			}
		}
		// Counts the tabs that received a title; zero means no site was selected.
		j = 0;
		for (int i = 0; i < 4; i++)
			if (!Tab_Titel[i].equals(""))
				j++;

		// Nothing selected yet: fall back to a default set of sites and store it
		if (j == 0) {
			// Default tabs use site indices 0, 1, 4 and 7, which are choices 1, 2, 5 and 8. The
			// same indices are written back as selected, so the next creation reads them from
			// preferences.
			all_chois[0] = 1;
			Tab_Titel[0] = News_Site_Titel[0];
			all_chois[1] = 2;
			Tab_Titel[1] = News_Site_Titel[1];
			all_chois[2] = 5;
			Tab_Titel[2] = News_Site_Titel[4];
			all_chois[3] = 8;
			Tab_Titel[3] = News_Site_Titel[7];

			sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			// Each put is committed on its own, so every key is written synchronously before the
			// next put.
			editor.putString("websits0", "1");
			editor.commit();
			editor.putString("websits1", "1");
			editor.commit();
			editor.putString("websits4", "1");
			editor.commit();
			editor.putString("websits7", "1");
			editor.commit();
		}

		button_news1.setText(Tab_Titel[0]);
		button_news2.setText(Tab_Titel[1]);
		button_news3.setText(Tab_Titel[2]);
		button_news4.setText(Tab_Titel[3]);

		button_news1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				button_next_news.setVisibility(View.VISIBLE);
				button_back_tabs.setVisibility(View.VISIBLE);
				button_refresh.setVisibility(View.VISIBLE);

				// First row of tab 1; init takes the ids of these three views as the starting ids
				// for writing rows.
				first_imageview = (ImageView) findViewById(R.id.imageview_news1);
				first_titel_view = (TextView) findViewById(R.id.textview_Titel_news1);
				first_discription_view = (TextView) findViewById(R.id.textview_Descriptioni_news1);

				linearlayout_button1.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_button2.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button3.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button4.setBackgroundColor(Color.TRANSPARENT);

				scrollview_news1.setVisibility(View.VISIBLE);
				scrollview_news2.setVisibility(View.GONE);
				scrollview_news3.setVisibility(View.GONE);
				scrollview_news4.setVisibility(View.GONE);

				// from_wich_button and site_chois must be set before init, which uses them to pick
				// the counter to reset and the site to load.
				from_wich_button = 1;
				site_chois = all_chois[0];
				if (is_in_button1_first)
					init(1);

				is_in_button1_first = false;
			}
		});

		button_news2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				button_refresh.setVisibility(View.VISIBLE);
				button_next_news.setVisibility(View.VISIBLE);
				button_back_tabs.setVisibility(View.VISIBLE);

				first_imageview = (ImageView) findViewById(R.id.ImageView_news2);
				first_titel_view = (TextView) findViewById(R.id.TextView_titel_news2);
				first_discription_view = (TextView) findViewById(R.id.TextView_discripstion_news2);

				linearlayout_button2.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_button1.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button3.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button4.setBackgroundColor(Color.TRANSPARENT);

				scrollview_news1.setVisibility(View.GONE);
				scrollview_news2.setVisibility(View.VISIBLE);
				scrollview_news3.setVisibility(View.GONE);
				scrollview_news4.setVisibility(View.GONE);

				from_wich_button = 2;
				site_chois = all_chois[1];
				if (is_in_button2_first)
					init(2);
				is_in_button2_first = false;
			}
		});

		button_news3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				button_next_news.setVisibility(View.VISIBLE);
				button_back_tabs.setVisibility(View.VISIBLE);
				button_refresh.setVisibility(View.VISIBLE);

				first_imageview = (ImageView) findViewById(R.id.ImageView_news3);
				first_titel_view = (TextView) findViewById(R.id.TextView_titel_news3);
				first_discription_view = (TextView) findViewById(R.id.TextView_discripstion_news3);

				linearlayout_button3.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_button2.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button1.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button4.setBackgroundColor(Color.TRANSPARENT);

				scrollview_news2.setVisibility(View.GONE);
				scrollview_news1.setVisibility(View.GONE);
				scrollview_news4.setVisibility(View.GONE);
				scrollview_news3.setVisibility(View.VISIBLE);

				from_wich_button = 3;
				site_chois = all_chois[2];
				if (is_in_button3_first)
					init(3);
				is_in_button3_first = false;
			}
		});

		button_news4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				button_next_news.setVisibility(View.VISIBLE);
				button_back_tabs.setVisibility(View.VISIBLE);
				button_refresh.setVisibility(View.VISIBLE);

				first_imageview = (ImageView) findViewById(R.id.ImageView_news4);
				first_titel_view = (TextView) findViewById(R.id.TextView_titel_news4);
				first_discription_view = (TextView) findViewById(R.id.TextView_discripstion_news4);

				linearlayout_button4.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_button2.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button3.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_button1.setBackgroundColor(Color.TRANSPARENT);

				scrollview_news2.setVisibility(View.GONE);
				scrollview_news3.setVisibility(View.GONE);
				scrollview_news1.setVisibility(View.GONE);
				scrollview_news4.setVisibility(View.VISIBLE);

				from_wich_button = 4;
				site_chois = all_chois[3];
				if (is_in_button4_first)
					init(4);

				is_in_button4_first = false;
			}
		});

		button_next_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting 5 makes init's switch skip the counter reset and restore the real tab
				// number. The kept counter is non-zero after a load, so the loader reuses its
				// cached page and PostExecute continues from the next article.
				int save_wich_button = from_wich_button;
				from_wich_button = 5;
				init(save_wich_button);
			}
		});

		button_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With from_wich_button at 1 to 4, init resets that tab's counter to 0, so the
				// loader downloads the page again and display starts at the first article. The
				// argument 0 is only read in the Next case.
				init(0);
			}
		});

		button_back_tabs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Toggles the tab button bar and sets the label to the action the next tap will
				// perform.
				if (isUp) {
					button_back_tabs.setText("Uncover the buttons");
					if (Main.Hebrew)
						button_back_tabs.setText("לגלות את הכפתורים");
					linearlayout_all_buttons.setVisibility(LinearLayout.GONE);
					isUp = false;
				} else {
					button_back_tabs.setText("Cover the buttons");
					if (Main.Hebrew)
						button_back_tabs.setText("לכסות את הכפתורים");
					linearlayout_all_buttons.setVisibility(LinearLayout.VISIBLE);
					isUp = true;
				}
			}
		});

	}

	public void init(final int saved_wich_button) {
		// Loads only when an active network is reported and Main.index_doc, which supplies the
		// per-site offsets, has been loaded. Otherwise only a toast is shown.
		if (isNetworkAvailable() && Main.index_doc != null) {

			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(5);

			// Scrolls every tab to the top so a new page starts at its first row.
			scrollview_news1.fullScroll(ScrollView.FOCUS_UP);
			scrollview_news2.fullScroll(ScrollView.FOCUS_UP);
			scrollview_news3.fullScroll(ScrollView.FOCUS_UP);
			scrollview_news4.fullScroll(ScrollView.FOCUS_UP);

			button_next_news.setText("Loading.....");
			button_back_tabs.setText("Loading.....");
			button_refresh.setText("Loading.....");

			// Takes the first-row ids from the views the last tab tap chose. PostExecute advances
			// these fields, so they are re-read here on every load.
			ImageId = first_imageview.getId();
			TextTitleId = first_titel_view.getId();
			TextDescriptionId = first_discription_view.getId();

			// Offsets default to 0 for sites whose loader finds no entry in Main.index_doc.
			first_post[0] = 0;
			first_post[1] = 0;
			first_post[2] = 0;

			button_next_news.setClickable(false);
			button_back_tabs.setClickable(false);

			// Cases 1 to 4 start the tab from its first article. Case 5 comes from Next and
			// restores the tab number so onPostExecute updates the right counter.
			switch (from_wich_button) {
			case 1:
				index_next10_button_1 = 0;
				break;
			case 2:
				index_next10_button_2 = 0;
				break;
			case 3:
				index_next10_button_3 = 0;
				break;
			case 4:
				index_next10_button_4 = 0;
				break;

			case 5:
				from_wich_button = saved_wich_button;
				break;
			default:
				break;
			}

			// Only the first argument, the site choice, is read by doInBackground.
			new get_from_web().execute(site_chois, 50);

		} else {
			// Shows a Hebrew or English no-internet message depending on Main.Hebrew.
			if (Main.Hebrew)
				Toast.makeText(getBaseContext(), "אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getBaseContext(),
						"You do not have internet!!! The program works only with Internet", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private boolean isNetworkAvailable() {
		// Reports true whenever an active network entry exists. It does not test whether that
		// network is connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Eight site titles indexed by the stored choice minus one. Indices 2 and 3 repeat 0 and 1,
	 * and doInBackground sends choices 3 and 4 to the same loaders as 1 and 2.
	 */
	String[] News_Site_Titel = { "COL", "Shturem", "COL", "Shturem", "Col Live", "Shmais", "crownheightsinfo",
			"vosizneias" };

	/**
	 * Shared between the loaders on the background thread and PostExecute on the UI thread; each
	 * loader clears and refills them.
	 */
	ArrayList<String> arr_discription = new ArrayList<String>();
	ArrayList<String> arr_titel = new ArrayList<String>();
	ArrayList<Bitmap> arr_image = new ArrayList<Bitmap>();
	SharedPreferences sharedPreferences = null;
	String websitsState = "0";

	Elements getimage = null;

	/**
	 * Loads one site's articles off the UI thread. Results pass through the activity's fields
	 * rather than the task result, and the tab whose counter is updated comes from
	 * from_wich_button, not from the task's arguments.
	 */
	private class get_from_web extends AsyncTask<Integer, String, List<String[]>> {

		/**
		 * Runs on the UI thread as the task starts, so no tab, Next or Refresh tap starts a second
		 * load over the shared lists until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			button_news1.setClickable(false);
			button_news2.setClickable(false);
			button_news3.setClickable(false);
			button_news4.setClickable(false);
			button_next_news.setClickable(false);
			button_refresh.setClickable(false);
		}

		@Override
		protected List<String[]> doInBackground(Integer... news_Chois) {

			progressBar.setProgress(10);
			switch (news_Chois[0]) {

			case 1:
				col();
				break;
			case 2:
				shturem();
				break;
			case 3:
				col();
				break;
			case 4:
				shturem();
				break;
			case 5:
				collive();
				break;

			case 6:
				shmais_com();
				break;

			case 7:
				crownheights_info();
				break;
			case 8:
				vosizneias();
				break;
			default:
				shturem();
				break;
			}

			// The loaders fill fields directly, so nothing is returned and onPostExecute ignores
			// its argument.
			return null;
		}

		@Override
		protected void onPostExecute(List<String[]> result) {

			// Hides the tab bar to give the rows the screen, and sets isUp to false so the cover
			// button's next tap reveals the bar again.
			progressBar.setProgress(90);
			linearlayout_all_buttons.setVisibility(LinearLayout.GONE);
			isUp = false;
			// Stores where the tab's next page starts. from_wich_button is never 5 here because
			// init restored it before starting the task.
			switch (from_wich_button) {
			case 1:
				index_next10_button_1 = PostExecute(index_next10_button_1);
				break;
			case 2:
				index_next10_button_2 = PostExecute(index_next10_button_2);
				break;
			case 3:
				index_next10_button_3 = PostExecute(index_next10_button_3);
				break;
			case 4:
				index_next10_button_4 = PostExecute(index_next10_button_4);
				break;

			default:
				break;
			}

			if (Main.Hebrew) {
				Toast.makeText(getBaseContext(), "איסוף המידע הסתיים", Toast.LENGTH_LONG).show();
				button_next_news.setText("לכתבות הבאות");
				button_back_tabs.setText("חשיפת הכפתורים");
				button_refresh.setText("ריענון");

			} else {
				Toast.makeText(getBaseContext(), "Loading Completed", Toast.LENGTH_LONG).show();
				button_next_news.setText("Next Articles");
				button_back_tabs.setText("Uncover buttons");
				button_refresh.setText("Refresh");

			}

			// Drops this page's bitmaps once they are set on the views; the next load refills the
			// list for its own page.
			arr_image.clear();
			button_news1.setClickable(true);
			button_news2.setClickable(true);
			button_news3.setClickable(true);
			button_news4.setClickable(true);
			button_next_news.setClickable(true);
			button_back_tabs.setClickable(true);
			button_refresh.setClickable(true);

			progressBar.setVisibility(View.GONE);
		}

		/**
		 * Writes up to ten rows starting at article next10 and returns the index where the next
		 * page starts. Titles and descriptions are indexed by next10 across the whole list, but
		 * images by row number i, because arr_image holds only this page's bitmaps. For example,
		 * with 25 titles: calls starting at 0 and 10 return 10 and 20. From 20, rows 0 to 4 get
		 * articles 20 to 24, row 5 stays cleared, next10 reaches 26, the loop ends, and 26 is
		 * returned.
		 */
		public int PostExecute(int next10) {

			// Clears the rows first so rows past the last article do not keep text from the
			// previous page.
			clear_all_view();

			// When the counter is already at or past the end of the list, the rows stay cleared
			// and the counter is returned unchanged.
			if (next10 < arr_titel.size()) {
				for (int i = 0; i < 10; i++) {
					progressBar.setProgress(i + 90);
					TextView TextTitle = (TextView) findViewById(TextTitleId);

					TextTitle.setMovementMethod(LinkMovementMethod.getInstance());

					TextView TextDescription = (TextView) findViewById(TextDescriptionId);

					ImageView image = (ImageView) findViewById(ImageId);

					if (next10 < arr_titel.size())
						TextTitle.setText(Html.fromHtml(arr_titel.get(next10)));

					TextDescription.setMovementMethod(LinkMovementMethod.getInstance());
					if (next10 < arr_discription.size())
						TextDescription.setText(Html.fromHtml(arr_discription.get(next10)));

					// A row gets an image only when the loader produced one at this page position;
					// null entries clear the view's image.
					if (arr_image.size() > 0)
						if (arr_image.size() > i)
							image.setImageBitmap(arr_image.get(i));
					next10++;
					if (next10 > arr_titel.size())
						i = 10;

					// The views of consecutive news rows have ids 5 apart
					ImageId = ImageId + 5;
					TextTitleId = TextTitleId + 5;
					TextDescriptionId = TextDescriptionId + 5;
				}
			}
			return next10;
		}

		/**
		 * Resets ten rows, starting at the current first-row ids, to empty text and the
		 * placeholder drawable. It walks local copies of the ids so the fields still point at the
		 * first row for PostExecute.
		 */
		private void clear_all_view() {
			int clear_ImageId = ImageId;
			int clear_TextTitleId = TextTitleId;
			int clear_TextDescriptionId = TextDescriptionId;

			for (int i = 0; i < 10; i++) {
				TextView TextTitle_clear = (TextView) findViewById(clear_TextTitleId);
				TextView TextDescription_clear = (TextView) findViewById(clear_TextDescriptionId);
				ImageView image_clear = (ImageView) findViewById(clear_ImageId);
				TextTitle_clear.setText("");
				TextDescription_clear.setText("");
				Bitmap bit10 = BitmapFactory.decodeResource(getResources(), R.drawable.minus);
				image_clear.setImageBitmap(bit10);
				clear_ImageId = clear_ImageId + 5;
				clear_TextTitleId = clear_TextTitleId + 5;
				clear_TextDescriptionId = clear_TextDescriptionId + 5;
			}
		}

		public void cabadinfo(String language) {
			try {

				String html = "http://www.chabad.info/index.php?url=newsnew_" + language;
				Document doc = Jsoup.connect(html).get();

				Elements getdiscription = doc.getElementsByClass("text1");
				Elements gettitle = doc.getElementsByClass("art_title");
				Elements getimage = doc.getElementsByAttributeValueContaining("src", "images/news");

				bitmap = null;

				arr_discription.clear();
				for (int i = 0; i < getdiscription.size(); i++)
					arr_discription.add(getdiscription.get(i).text());

				arr_titel.clear();
				for (int i = 0, j = 0; i < gettitle.size() / 2; i++) {
					arr_titel.add(gettitle.get(j).html().replace("/index", "http://www.chabad.info/index"));
					j += 2;
				}

				arr_image.clear();
				for (int i = 0; i < 10; i++) {
					if (gettitle.size() == getimage.size() || i < 10) {
						bitmap = BitmapLoader.loadBitmap(getimage.get(i).absUrl("src"), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
					} else
						arr_image.add(null);
				}
			} catch (IOException ex) {

			} catch (java.lang.NullPointerException e) {

			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

		/**
		 * Loads articles from the site behind choices 2 and 4. The page is decoded as
		 * Windows-1255. Titles and descriptions start at the offsets in first_post[0] and
		 * first_post[1], and image URLs come from the page's thumbnail tags.
		 */
		public String[] shturem() {
			String html = "http://www.shturem.net/";

			int next10 = 0;

			// The active tab's counter decides both whether to download again (0) and where the
			// image page starts.
			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {

					// Only the first page of a tab downloads; Next reuses shturem_doc from the
					// previous load.
					if (next10 == 0) {

						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream(), "Windows-1255");
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {

								progressBar.setProgress(30);
								br.close();
								shturem_doc = Parser.parse(sb.toString(), "");
								progressBar.setProgress(40);
								break;
							}
						}
					}

					// Lists are cleared after any download so a failed read leaves them holding
					// the previous site's articles rather than partial data.
					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					// Main.index_doc supplies three comma-separated integers. "2,1,0" gives
					// first_post {2, 1, 0}: skip 2 titles, skip 1 description, and offset images
					// by 0. A missing or shorter entry leaves the offsets at the 0 that init set.
					String[] token = Main.index_doc.getElementsByClass("parameter_shturem1_7").text().split(",");

					if (token.length > 2) {
						first_post[0] = Integer.parseInt(token[0]);
						first_post[1] = Integer.parseInt(token[1]);
						first_post[2] = Integer.parseInt(token[2]);
					}
					Elements getdiscription = shturem_doc.getElementsByClass("mainpn_text");
					Elements gettitle = shturem_doc.getElementsByClass("mainpn_title_aftertop");
					getimage = shturem_doc.getElementsByClass("mainpn_img");

					bitmap = null;

					// Skips the first first_post[0] titles, so title k of the list is element k
					// plus that offset on the page.
					for (int i = first_post[0]; i < gettitle.size(); i++) {
						arr_titel.add(gettitle.get(i).toString());
					}

					for (int i = first_post[1]; i < getdiscription.size(); i++) {
						arr_discription.add(getdiscription.get(i).toString()
								.replace("/index", "http://www.shturem.net/index"));
					}

					// Collects one URL per thumbnail element. Unlike the title and description
					// lists, this list is not shifted by first_post[0] or first_post[1];
					// first_post[2] shifts it later.
					for (int i = 0; i < getimage.size(); i++) {
						Document iner_imegeUrl = Jsoup.parse(getimage.get(i).toString());
						Elements imegeUrl = iner_imegeUrl.getElementsByTag("img");

						// The thumbnail src points at a resizing script whose src parameter holds
						// the real path with "%2F" for "/". Replacing the script prefix with the
						// site host and keeping the part before the first "&" leaves a direct
						// image URL.
						String[] ImegeUrl = imegeUrl.get(0).toString().replace("%2F", "/")
								.replace("<img src=\"/pTb/phpThumb.php?src=", "http://shturem.net").split("&");
						all_image.add(ImegeUrl[0]);
					}

					// ga advances the progress bar from 45 by 6 per image.
					int ga = 5;
					int endloop = (next10 + 10 + first_post[2]);

					// Loads images only when the list holds more URLs than the page's start index
					// next10 + first_post[2].
					if ((all_image.size()) > (first_post[2] + next10)) {
						for (int i = next10 + first_post[2]; i < endloop; i++) {

							progressBar.setProgress(ga + 40);
							ga += 6;
							if (i > all_image.size() - first_post[2])
								break;
							bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

							if (bitmap != null) {
								arr_image.add(bitmap);
							} else
								arr_image.add(null);
						}
					}
				} catch (IOException ex) {

				}

			} catch (java.lang.NullPointerException e) {

			} catch (java.lang.IndexOutOfBoundsException e) {

			}

			return null;
		}

		/**
		 * Loads articles from the site behind choice 5. Each "news" block is reparsed on its own:
		 * the first link gives the title, the main picture inside the second link gives the image,
		 * and the first paragraph gives the description.
		 */
		public void collive() {
			String html = "http://www.collive.com/";

			// Offsets are read before the try blocks, so a failure here is not caught by the
			// handlers below.
			Elements all_first_post = Main.index_doc.getElementsByClass("parameter_collive");

			String[] token = all_first_post.text().split(",");

			// A missing or shorter entry leaves the offsets at the 0 that init set.
			if (token.length > 2) {
				first_post[0] = Integer.parseInt(token[0]);
				first_post[1] = Integer.parseInt(token[1]);
				first_post[2] = Integer.parseInt(token[2]);
			}
			token = null;

			int next10 = 0;

			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {

					// Only the first page of a tab downloads; Next reuses collive_doc.
					if (next10 == 0) {

						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {

								progressBar.setProgress(30);
								br.close();
								collive_doc = Parser.parse(sb.toString(), "");
								progressBar.setProgress(40);
								break;
							}
						}
					}

					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					// A block with fewer than two links makes gettitle.get(1) throw, and the outer
					// catch ends parsing with the blocks already collected.
					Elements getwebInfo = collive_doc.getElementsByClass("news");

					for (int i = 0; i < getwebInfo.size(); i++) {
						Document inerDoc = Jsoup.parse(getwebInfo.get(i).toString());

						Elements gettitle = inerDoc.getElementsByTag("a");
						Elements getdiscription = inerDoc.getElementsByTag("p");

						Document inerDoc_image = Jsoup.parse(gettitle.get(1).toString());
						Elements getimage = inerDoc_image.getElementsByClass("mainpic");

						// Relative "show_" links are made absolute so the rows can open them.
						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(0).toString().replace("show_", "http://www.collive.com/show_"));

						// Splitting on quotes puts the second quoted attribute value at index 3.
						// For <img class="mainpic" src="/p/a.jpg"> the parts are ["<img class=",
						// "mainpic", " src=", "/p/a.jpg", ">"], so token[3] is "/p/a.jpg".
						// A block without a main picture gets the "" placeholder, which keeps
						// all_image aligned with the articles.
						if (getimage.size() > 0)
							token = getimage.get(0).toString().split("\"");
						else
							token = new String[0];

						if (token.length > 0)
							all_image.add("http://www.collive.com" + token[3]);
						else
							all_image.add("");

						// The three lists are filled independently, so a block missing a title or
						// description shifts the later entries of that list against the images.
						if (getdiscription.size() > 0)
							arr_discription.add(getdiscription.get(0).toString()
									.replace("show_news", "http://www.collive.com/show_news"));
					}

					arr_image.clear();

					int ga = 5;
					// Images start at next10 + first_post[2], so with offset 2 the row showing
					// article 10 gets image 12. With offset 0, 14 URLs and next10 10, indices 10
					// to 13 load and index 14 breaks the loop, giving four images.
					int endloop = (next10 + 10 + first_post[2]);
					for (int i = next10 + first_post[2]; i < endloop; i++) {
						progressBar.setProgress(ga + 40);
						ga += 6;
						if (i > all_image.size() - 1 - first_post[2])
							break;
						bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
						else
							arr_image.add(null);
					}
				} catch (IOException ex) {

				}
			} catch (java.lang.NullPointerException e) {

			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

		/**
		 * Loads articles from the site behind choices 1 and 3, decoded as Windows-1255. Titles,
		 * descriptions and image paths come from three separate page-wide lists paired by index.
		 */
		public void col() {
			String html = "http://www.col.org.il/";

			progressBar.setProgress(15);
			Elements all_first_post = Main.index_doc.getElementsByClass("parameter_col");
			String[] token = all_first_post.text().split(",");

			// A missing or shorter entry leaves the offsets at the 0 that init set.
			if (token.length > 2) {
				first_post[0] = Integer.parseInt(token[0]);
				first_post[1] = Integer.parseInt(token[1]);
				first_post[2] = Integer.parseInt(token[2]);
			}
			token = null;

			int next10 = 0;

			// The tab's counter selects between downloading (0) and reusing col_doc.
			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {
					progressBar.setProgress(25);
					if (next10 == 0) {

						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream(), "Windows-1255");
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {

								progressBar.setProgress(30);
								br.close();
								// Unlike the other loaders, this parses with Jsoup.parse rather
								// than Parser.parse.
								col_doc = Jsoup.parse(sb.toString());

								progressBar.setProgress(40);
								break;
							}
						}
					}

					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					// Titles are the elements whose style attribute contains "nb_title"; images
					// are those whose src contains "pics/s_nf".
					Elements gettitle = col_doc.getElementsByAttributeValueContaining("style", "nb_title");
					Elements getcolDiscripstion = col_doc.getElementsByClass("nb_subtitle");
					Elements getcolImage = col_doc.getElementsByAttributeValueContaining("src", "pics/s_nf");

					for (int i = 0; i < gettitle.size(); i++) {
						progressBar.setProgress(i + 45);

						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(i).text());

						// An image or description is added only while i is within its own list, so
						// when a list is shorter than the titles, the later titles have no
						// matching entry.
						if (getcolImage.size() > 0)
							if (i < getcolImage.size())
								all_image.add("http://www.col.org.il/" + getcolImage.get(i).attr("src"));

						if (getcolDiscripstion.size() > 0)
							if (i < getcolDiscripstion.size())
								arr_discription.add(getcolDiscripstion.get(i).toString());
					}

					arr_image.clear();

					int ga = 5;
					int endloop = (next10 + 10 + first_post[2]);
					// Same paging as the other loaders: up to ten images from next10 +
					// first_post[2], with the progress bar moving from 60 by 6 per image.
					for (int i = next10 + first_post[2]; i < endloop; i++) {
						progressBar.setProgress(ga + 55);
						ga += 6;
						if (i > all_image.size() - 1 - first_post[2])
							break;
						bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
						else
							arr_image.add(null);
					}
				} catch (IOException ex) {

				}
			} catch (java.lang.NullPointerException e) {

			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

		/**
		 * Loads articles from the site behind choice 6, one "teaser-item-bg" block per article,
		 * reparsed on its own for title, image and description.
		 */
		private void shmais_com() {
			String html = "http://www.shmais.com/chabad-news/latest";

			progressBar.setProgress(15);
			Elements all_first_post = Main.index_doc.getElementsByClass("parameter_shmais");
			String[] token = all_first_post.text().split(",");

			// A missing or shorter entry leaves the offsets at the 0 that init set.
			if (token.length > 2) {
				first_post[0] = Integer.parseInt(token[0]);
				first_post[1] = Integer.parseInt(token[1]);
				first_post[2] = Integer.parseInt(token[2]);
			}
			token = null;

			int next10 = 0;

			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {
					progressBar.setProgress(25);
					// Only the first page of a tab downloads; Next reuses shmais_doc.
					if (next10 == 0) {

						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {

								progressBar.setProgress(30);
								br.close();
								shmais_doc = Parser.parse(sb.toString(), "");
								progressBar.setProgress(40);
								break;
							}
						}
					}

					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					Elements All_news = shmais_doc.getElementsByClass("teaser-item-bg");

					for (int i = 0; i < All_news.size(); i++) {
						Document inerDoc = Jsoup.parse(All_news.get(i).toString());

						Elements gettitle = inerDoc.getElementsByClass("pos-title");
						Elements getdiscription = inerDoc.getElementsByClass("floatbox");
						Elements getimage = inerDoc.getElementsByClass("image");

						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(0).text());

						// A block without an image gets a single space as its URL, which keeps
						// all_image aligned with the blocks.
						if (getimage.size() > 0 && getimage.get(0).getElementsByTag("img").size() > 0)
							all_image.add(getimage.get(0).getElementsByTag("img").get(0).absUrl("src"));
						else
							all_image.add(" ");

						// Relative links in the description are prefixed with the site host so
						// they open from the row.
						if (getdiscription.size() > 0)
							arr_discription.add(getdiscription.get(0).toString().replace("href=\"",
									"href=\"http://www.shmais.com"));
					}

					arr_image.clear();

					int ga = 5;
					int endloop = (next10 + 10 + first_post[2]);
					// Loads up to ten images for the page, starting at next10 + first_post[2].
					for (int i = next10 + first_post[2]; i < endloop; i++) {
						progressBar.setProgress(ga + 40);
						ga += 6;
						if (i > all_image.size() - 1 - first_post[2])
							break;
						bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
						else
							arr_image.add(null);
					}
				} catch (IOException ex) {

				} catch (java.lang.NullPointerException e) {

				}
			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

		/**
		 * Loads articles from the site behind choice 7, one "contentbody" block per article,
		 * taking the first h2 as the title, the first img as the image and the first intro element
		 * as the description.
		 */
		private void crownheights_info() {
			String html = "http://www.crownheights.info";

			progressBar.setProgress(15);
			Elements all_first_post = Main.index_doc.getElementsByClass("parameter_crownheights_info");
			String[] token = all_first_post.text().split(",");

			// A missing or shorter entry leaves the offsets at the 0 that init set.
			if (token.length > 2) {
				first_post[0] = Integer.parseInt(token[0]);
				first_post[1] = Integer.parseInt(token[1]);
				first_post[2] = Integer.parseInt(token[2]);
			}
			token = null;

			int next10 = 0;

			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {

					// Only the first page of a tab downloads; Next reuses crownheights_info_doc.
					if (next10 == 0) {
						progressBar.setProgress(25);
						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {
								progressBar.setProgress(30);
								br.close();
								crownheights_info_doc = Parser.parse(sb.toString(), "");
								progressBar.setProgress(40);
								break;
							}
						}
					}

					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					Elements All_news = crownheights_info_doc.getElementsByClass("contentbody");
					for (int i = 0; i < All_news.size(); i++) {
						Document inerDoc = Jsoup.parse(All_news.get(i).toString());

						Elements gettitle = inerDoc.getElementsByTag("h2");
						Elements getdiscription = inerDoc.getElementsByTag("intro");
						Elements getimage = inerDoc.getElementsByTag("img");

						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(0).text());

						// Spaces in the image URL are encoded as %20 before it is passed to
						// BitmapLoader.
						if (getimage.size() > 0)
							all_image.add(getimage.get(0).absUrl("src").replace(" ", "%20"));
						else
							all_image.add("");

						// Description links get the site host with a trailing slash, unlike the
						// loaders for choices 6 and 8, which add the host alone.
						if (getdiscription.size() > 0)
							arr_discription.add(getdiscription.get(0).toString().replace("href=\"",
									"href=\"http://www.crownheights.info/"));
					}

					arr_image.clear();

					int ga = 5;
					int endloop = (next10 + 10 + first_post[2]);
					// Loads up to ten images for the page, starting at next10 + first_post[2].
					for (int i = next10 + first_post[2]; i < endloop; i++) {
						progressBar.setProgress(ga + 40);
						ga += 6;
						if (i > all_image.size() - 1 - first_post[2])
							break;
						bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
						else
							arr_image.add(null);
					}
				} catch (IOException ex) {

				} catch (java.lang.NullPointerException e) {

				}
			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

		/**
		 * Loads articles from the site behind choice 8, whose front page splits articles into
		 * "td_odd" and "td_even" cells. Both are read into the same lists.
		 */
		public void vosizneias() {
			String html = "http://www.vosizneias.com/";

			Elements all_first_post = Main.index_doc.getElementsByClass("parameter_vosizneias");

			String[] token = all_first_post.text().split(",");

			// A missing or shorter entry leaves the offsets at the 0 that init set.
			if (token.length > 2) {
				first_post[0] = Integer.parseInt(token[0]);
				first_post[1] = Integer.parseInt(token[1]);
				first_post[2] = Integer.parseInt(token[2]);
			}

			token = null;
			int next10 = 0;

			switch (from_wich_button) {
			case 1:
				next10 = index_next10_button_1;
				break;
			case 2:
				next10 = index_next10_button_2;
				break;
			case 3:
				next10 = index_next10_button_3;
				break;
			case 4:
				next10 = index_next10_button_4;
				break;
			default:
				break;
			}

			try {
				try {

					// Only the first page of a tab downloads; Next reuses vosizneias_doc.
					if (next10 == 0) {

						URLConnection conn = new URL(html).openConnection();
						InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
						BufferedReader br = new BufferedReader(streamReader);
						for (StringBuilder sb = new StringBuilder();;) {
							String line = br.readLine();
							if (line != null)
								sb.append(line);
							else {

								progressBar.setProgress(30);
								br.close();
								vosizneias_doc = Parser.parse(sb.toString(), "");
								progressBar.setProgress(40);
								break;
							}
						}
					}

					all_image.clear();
					arr_titel.clear();
					arr_discription.clear();
					arr_image.clear();

					// MainL holds the "td_even" cells and MainR the "td_odd" cells. All MainR
					// cells are read before any MainL cell, so the lists hold one column after the
					// other rather than the page order.
					Elements MainL = vosizneias_doc.getElementsByClass("td_even");
					Elements MainR = vosizneias_doc.getElementsByClass("td_odd");

					// Stops first_post[2] cells before the end of the column. With 12 cells and
					// offset 2, cells 0 to 9 are read.
					for (int i = 0; i < MainR.size() - first_post[2]; i++) {
						Document inerDoc = Jsoup.parse(MainR.get(i).toString());

						Elements gettitle = inerDoc.getElementsByTag("h4");
						Elements getdiscription = inerDoc.getElementsByTag("p");
						Elements getimage = inerDoc.getElementsByClass("home_thumb");

						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(0).toString().replace("href=\"", "href=\"http://www.vosizneias.com"));

						if (getdiscription.size() > 0)
							arr_discription.add(getdiscription.get(0).toString().replace("href=\"", "href=\"http://www.vosizneias.com"));

						// The text after 'img src="' up to the next quote is the image URL. If the
						// thumbnail has no such attribute, token[1] throws, and the catch below ends
						// the parsing. A cell without a thumbnail gets the "" placeholder, which
						// keeps all_image aligned with the articles.
						if (getimage.size() > 0)
							token = getimage.get(0).toString().split("img src=\"");
						else
							token = new String[0];
						if (token.length > 0)
							token = token[1].split("\"");
						if (token.length > 0)
							all_image.add(token[0]);
						else
							all_image.add("");
					}

					// Same extraction for the other column; its entries follow the first column's
					// in all three lists.
					for (int i = 0; i < MainL.size() - first_post[2]; i++) {
						Document inerDoc = Jsoup.parse(MainL.get(i).toString());

						Elements gettitle = inerDoc.getElementsByTag("h4");
						Elements getdiscription = inerDoc.getElementsByTag("p");
						Elements getimage = inerDoc.getElementsByClass("home_thumb");

						if (gettitle.size() > 0)
							arr_titel.add(gettitle.get(0).toString().replace("href=\"", "href=\"http://www.vosizneias.com"));

						if (getdiscription.size() > 0)
							arr_discription.add(getdiscription.get(0).toString().replace("href=\"", "href=\"http://www.vosizneias.com"));

						if (getimage.size() > 0)
							token = getimage.get(0).toString().split("img src=\"");
						else
							token = new String[0];

						if (token.length > 0)
							token = token[1].split("\"");
						if (token.length > 0)
							all_image.add(token[0]);
						else
							all_image.add("");

					}

					arr_image.clear();

					int ga = 5;
					int endloop = (next10 + 10 + first_post[2]);
					// Loads up to ten images for the page, starting at next10 + first_post[2], so
					// the image index runs first_post[2] ahead of the article index.
					for (int i = next10 + first_post[2]; i < endloop; i++) {
						progressBar.setProgress(ga + 40);
						ga += 6;
						if (i > all_image.size() - 1 - first_post[2])
							break;
						bitmap = BitmapLoader.loadBitmap(all_image.get(i), 100, 100);

						if (bitmap != null)
							arr_image.add(bitmap);
						else
							arr_image.add(null);
					}

				} catch (IOException ex) {

				}
			} catch (java.lang.NullPointerException e) {

			} catch (java.lang.IndexOutOfBoundsException e) {

			}
		}

	}
}
