/*
 * Tests the news tab: its four site buttons, the ten rows each site fills, paging with the next
 * button, refresh, and what happens when the index page lacks parts or is missing. Rows are found
 * by view-id arithmetic from the TABS table, so the helpers work only while the layout's row ids
 * stay consecutive. Tests wait through show or Host.idleUntil for a row's text and for the
 * progress bar before reading rows, and they check which images were fetched through
 * Host.requests.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

	/** Each site tab's button and the title view of its first row; a row's views are 5 ids on. */
	private static final int[][] TABS = { { R.id.button_news1, R.id.textview_Titel_news1 },
			{ R.id.button_news2, R.id.TextView_titel_news2 }, { R.id.button_news3, R.id.TextView_titel_news3 },
			{ R.id.button_news4, R.id.TextView_titel_news4 } };



	/**
	 * Starts Main and opens its News tab.
	 */
	private A_News news() {
		main = Host.startMain();
		return Host.startTab(main.get(), "News", A_News.class);
	}

	private static String title(A_News news, int tab, int row) {
		// A row's title sits 5 * row ids after the tab's first title; for tab 1, row 2 that is
		// TextView_titel_news2 + 10.
		return ((TextView) news.findViewById(TABS[tab][1] + 5 * row)).getText().toString();
	}

	private static String description(A_News news, int tab, int row) {
		// The description is the id right after the row's title.
		return ((TextView) news.findViewById(TABS[tab][1] + 5 * row + 1)).getText().toString();
	}

	/** Taps a site tab and waits for its first row. */
	private static void show(A_News news, int tab, String firstTitle) {
		news.findViewById(TABS[tab][0]).performClick();
		// Waits for the first title and also for progressBar1 to be hidden, so the other rows are
		// read only after the loading indicator is gone.
		Host.idleUntil(() -> title(news, tab, 0).contains(firstTitle)
				&& !news.findViewById(R.id.progressBar1).isShown());
	}

	@Test
	public void defaultTabsShowTenArticlesOfTheirSiteAndNextArticlesTheRest() {
		A_News news = news();
		String[] labels = { "COL", "Shturem", "Col Live", "vosizneias" };
		for (int tab = 0; tab < 4; tab++)
			assertEquals(labels[tab], ((Button) news.findViewById(TABS[tab][0])).getText().toString());

		show(news, 1, "כותרת שטורעם 1");
		for (int row = 0; row < 10; row++) {
			assertEquals("כותרת שטורעם " + (row + 1), title(news, 1, row).trim());
			assertTrue(description(news, 1, row).contains("תקציר הכתבה " + (row + 1) + " של שטורעם"));
			// Row images use the same five-id stride from ImageView_news2.
			assertNotNull(((ImageView) news.findViewById(R.id.ImageView_news2 + 5 * row)).getDrawable());
			assertTrue(Host.requests().contains("http://shturem.net/images/news/" + (row + 1) + ".jpg"));
		}
		// Only the first ten images are fetched before Next is tapped.
		assertFalse(Host.requests().contains("http://shturem.net/images/news/11.jpg"));

		news.findViewById(R.id.button_next_news).performClick();
		Host.idleUntil(() -> title(news, 1, 0).trim().equals("כותרת שטורעם 11"));
		assertEquals("כותרת שטורעם 12", title(news, 1, 1).trim());
		// The second page holds two articles, so its third row stays blank.
		assertEquals("", title(news, 1, 2));
		assertTrue(Host.requests().contains("http://shturem.net/images/news/12.jpg"));
		// Clearing the recorded requests makes the next check show that Refresh fetched the site
		// again.
		Host.requests().clear();
		news.findViewById(R.id.Button_Refresh).performClick();
		Host.idleUntil(() -> title(news, 1, 0).trim().equals("כותרת שטורעם 1"));
		assertTrue(Host.requests().contains("http://www.shturem.net/"));
		View siteButtons = news.findViewById(R.id.linearLayout_news);
		// Showing a site hides the site buttons, and the back button brings them back.
		assertEquals(View.GONE, siteButtons.getVisibility());
		news.findViewById(R.id.Button_news_tabs_back).performClick();
		assertEquals(View.VISIBLE, siteButtons.getVisibility());

		show(news, 0, "כותרת חב\"ד און ליין 1");
		assertTrue(description(news, 0, 9).contains("תקציר הכתבה 10 של חב\"ד און ליין"));
		show(news, 2, "Col Live article 1");
		assertTrue(description(news, 2, 9).contains("Description of Col Live article 10"));
		show(news, 3, "VIN article 1");
		assertTrue(title(news, 3, 6).contains("VIN article 7"));
		assertTrue(description(news, 3, 9).contains("Description of VIN article 10"));
		assertTrue(Host.requests().contains("http://www.vosizneias.com/images/10.jpg"));
	}

	@Test
	public void chosenSitesShmaisAndCrownHeightsFillTheirTabs() {
		// With websits5 and websits6 set to "1" before Main starts, those sites fill the first two
		// tabs, as the label and rows checked next show.
		SharedPreferences.Editor sites = RuntimeEnvironment.getApplication().getSharedPreferences("newsSite", 0).edit();
		sites.putString("websits5", "1").putString("websits6", "1").commit();
		A_News news = news();
		assertEquals("Shmais", ((Button) news.findViewById(R.id.button_news1)).getText().toString());

		show(news, 0, "Shmais article 1");
		assertTrue(description(news, 0, 9).contains("Description of Shmais article 10"));
		show(news, 1, "CrownHeights.info article 1");
		assertTrue(description(news, 1, 9).contains("Description of CrownHeights.info article 10"));
		assertTrue(Host.requests().contains("http://www.crownheights.info/images/news%2010.jpg"));
	}

	@Test
	public void aMissingOffsetEntryPictureOrThumbnailLeavesTheRestOfTheArticles() throws Exception {
		// The sites are set up from the path and snippet pairs given here, which touch the first
		// Col Live main picture and the first VIN thumbnail; later checks expect image 2 of each
		// still to be requested.
		main = Host.newMain(Host.sitesWith("www.collive.com/index.html", "<img class=\"mainpic\" src=\"/images/news/1.jpg\">", "",
				"www.vosizneias.com/index.html", "<div class=\"home_thumb\"><img src=\"http://www.vosizneias.com/images/1.jpg\"></div>", ""))
				.setup();
		Host.idleUntil(() -> Host.loaded(main));
		// Main.index_doc is static and already parsed, so removing its parameter_collive elements
		// affects the tab opened next.
		Main.index_doc.getElementsByClass("parameter_collive").remove();
		A_News news = Host.startTab(main.get(), "News", A_News.class);

		show(news, 2, "Col Live article 1");
		assertTrue(description(news, 2, 9).contains("Description of Col Live article 10"));
		assertTrue(Host.requests().contains("http://www.collive.com/images/news/2.jpg"));
		show(news, 3, "VIN article 1");
		assertTrue(description(news, 3, 9).contains("Description of VIN article 10"));
		assertTrue(Host.requests().contains("http://www.vosizneias.com/images/2.jpg"));
	}

	@Test
	public void withoutTheIndexPageATabGivesTheNoInternetToast() throws Exception {
		// With the sites pointed at an empty temporary folder and the static index_doc cleared,
		// there is no index page to load.
		Host.sites().setFolder(Files.createTempDirectory("no-sites"));
		Main.index_doc = null;
		main = Robolectric.buildActivity(Main.class).setup();
		// Main finishes itself when the page cannot be had; the tab is then started from the
		// finishing activity.
		Host.idleUntil(() -> main.get().isFinishing());
		A_News news = Host.startTab(main.get(), "News", A_News.class);

		news.findViewById(R.id.button_news1).performClick();
		assertEquals("You do not have internet!!! The program works only with Internet", ShadowToast.getTextOfLatestToast());
	}
}
