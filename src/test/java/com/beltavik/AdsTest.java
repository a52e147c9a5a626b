/*
 * Drives the Ads tab of a freshly started Main through its three lists against the site files. It
 * covers the business directory with its add-a-listing panel and image viewer, the community
 * events, and the free ads with their mail form, neighbourhood and category views and phone
 * dialling. Each test starts its own Main, and AppTest destroys it afterwards.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

	private B_Adds ads() {
		main = Host.startMain();
		return Host.startTab(main.get(), "Ads", B_Adds.class);
	}

	/** The ads list after a tap on one of the three buttons. */
	private static ListView list(B_Adds ads, int button) {
		ads.findViewById(button).performClick();
		return (ListView) ads.findViewById(R.id.listView_ad);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(list.getItemAtPosition(i).toString());
		return rows;
	}

	/**
	 * getNextStartedActivity also takes the intent off the queue, so each dial is read once and a
	 * later call sees only newer intents.
	 */
	private static String dialled(B_Adds ads) {
		Intent dial = shadowOf(ads).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	@Test
	public void businessDirectoryShowsHowToAddAListingAndACategorysImages() {
		B_Adds ads = ads();
		ListView list = list(ads, R.id.button_business_add);
		assertEquals(Arrays.asList("Ad a new ad", "Bakeries", "Bookstores", "Catering", "Jewelers"), rows(list));
		// Row 0 is the how-to-add entry rather than a category. It opens the listing panel, whose
		// button is expected to dial.
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, ads.findViewById(R.id.add_listing_layout).getVisibility());
		ads.findViewById(R.id.button_add_B_listing).performClick();
		assertEquals("tel:718-555-0100", dialled(ads));

		// The tap on row 3 starts PicFlip from a background step. The checks below expect folder 3
		// with images 1 to 4, and a gallery tap at position 0 to select position 1.
		shadowOf(list(ads, R.id.button_business_add)).performItemClick(3);
		Host.idleUntil(() -> shadowOf(ads).peekNextStartedActivity() != null);
		PicFlip images = Host.startNext(ads, PicFlip.class);
		Gallery gallery = (Gallery) images.findViewById(R.id.gallery);
		Host.idleUntil(() -> gallery.getCount() == 4);
		for (int n = 1; n <= 4; n++)
			assertTrue(Host.requests().contains("http://www.appsite.example/images/business/3/" + n + ".jpg"));
		gallery.performItemClick(null, 0, 0);
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void communityEventsListThePagesEvents() {
		ListView list = list(ads(), R.id.button_community_events);
		assertEquals(Arrays.asList("Farbrengen at the shul, Thursday 9 PM", "Children's rally on Sunday, 2 PM",
				"Shiur in Tanya, every evening after Maariv"), rows(list));
	}

	@Test
	public void freeAdsMailANewAdListNeighbourhoodsAndCategoriesAndDialAnAdsPhone() {
		B_Adds ads = ads();
		ListView list = list(ads, R.id.button_free_ad);
		assertEquals(10, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, ads.findViewById(R.id.LinearLayout_add_free_ad).getVisibility());
		((EditText) ads.findViewById(R.id.editText_email)).setText("Sukkah for sale");
		ads.findViewById(R.id.button_free_email).performClick();
		// The started intent carries the ACTION_SEND intent inside it as EXTRA_INTENT, so the mail
		// is read from there.
		Intent mail = shadowOf(ads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Category_free_ad", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sukkah for sale", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.GONE, ads.findViewById(R.id.LinearLayout_add_free_ad).getVisibility());

		// The same ListView changes its rows in place at each level, so list stays valid after
		// these taps.
		shadowOf(list(ads, R.id.button_free_ad)).performItemClick(1);
		assertEquals(Arrays.asList("Crown Heights", "Montreal"), rows(list));
		shadowOf(list).performItemClick(1);
		// A free ad's row carries its phone number after an underscore, and a tap on the row dials
		// that part.
		assertEquals(Arrays.asList("Montreal: winter coats to give away_514-555-0182"), rows(list));
		shadowOf(list).performItemClick(0);
		assertEquals("tel:514-555-0182", dialled(ads));

		shadowOf(list(ads, R.id.button_free_ad)).performItemClick(2);
		assertEquals(Arrays.asList("Bookshelf to give away, pick up on Kingston Ave_718-555-0171",
				"Looking for a study partner for Tanya"), rows(list));
		shadowOf(list).performItemClick(1);
		// A row without such a part starts nothing when tapped.
		assertNull(shadowOf(ads).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		assertEquals("tel:718-555-0171", dialled(ads));
	}

	@Test
	public void withoutTheIndexPageAFreeAdCategoryListsNothing() throws Exception {
		// An empty temporary folder leaves Main without its index page. The test waits for Main to
		// finish, then expects a free-ad category to list no rows.
		main = Host.newMain(Files.createTempDirectory("no-sites")).setup();
		Host.idleUntil(() -> main.get().isFinishing());
		ListView list = list(Host.startTab(main.get(), "Ads", B_Adds.class), R.id.button_free_ad);
		shadowOf(list).performItemClick(2);
		assertEquals(0, list.getCount());
	}
}
