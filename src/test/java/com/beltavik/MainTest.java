/*
 * Drives the Main activity under Robolectric through its start-up, ad strip, contact dialogs,
 * options menu and preference screen, and checks the toasts, dialogs, tab specs and intents that
 * result. Each test puts its activity controller in the inherited main field, mostly through
 * Host.startMain. Background work is waited on with Host.idleUntil or Host.await, so each
 * assertion runs only after the condition it depends on holds. The preference test saves its
 * choices through MyPreference before it starts Main, so the order of its two halves matters.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

	@Test
	public void onlineStartShowsMessageDateAndSevenTabs() {
		// The toast and the Hebrew title are asserted straight after start, so both must be in
		// place once Host.startMain returns.
		main = Host.startMain();

		assertEquals("Welcome to the Chabad app: the new Dvar Malchus is out", ShadowToast.getTextOfLatestToast());
		assertTrue(main.get().getTitle().toString().contains("יום שלישי,כ\"ד כסלו תשפ\"ז"));
		ShadowTabHost tabs = shadowOf(main.get().getTabHost());
		// Each row holds the tab tag, the indicator label and the simple class name that the tab's
		// content intent launches; the package prefix is added in the loop.
		String[][] expected = { { "Torah", "Torah", "C_Torah" }, { "Ads", "Ads", "B_Adds" }, { "News", "News", "A_News" },
				{ "PhoneBook", "PhoneBook", "D_PhoneBook" }, { "zmanim", "Zmanim", "E_Zmanim" },
				{ "multimedia", "Multimedia", "F_Multimedia" }, { "Frends", "Chabad Social Network", "G_facebook_light" } };
		for (String[] tab : expected) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tab[0]);
			// trim() keeps the label check independent of any whitespace around the indicator
			// text.
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel().trim());
			assertEquals("com.beltavik." + tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void offlineStartOffersTheStoredDvarMalchusAndEnds() throws Exception {
		// The offline branch needs a file at Chabad/Read.pdf under external storage; mkdirs
		// creates the folder and createNewFile an empty file, which is enough because only its Uri
		// is checked.
		File pdf = new File(Environment.getExternalStorageDirectory(), "Chabad/Read.pdf");
		pdf.getParentFile().mkdirs();
		pdf.createNewFile();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the connectivity check takes the offline branch; this is set
		// before the activity is built so that onCreate already sees it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(Main.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to open dvarmalchus", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog buttons call their listener through a handler message, so the main looper
		// must be idled before the listener's startActivity can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());
		// After handing the file to a viewer, the offline branch ends the activity.
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void adStripShowsFolderOneThenRewindsToFolderTwoAndTheArrowHidesIt() {
		main = Host.startMain();
		ImageView ad1 = (ImageView) main.get().findViewById(R.id.imageViewAd1);
		// Once the first banner has a drawable, all four images of folder 1 have been requested
		// and nothing from folder 2 has.
		Host.idleUntil(() -> ad1.getDrawable() != null);
		for (int n = 1; n <= 4; n++)
			assertTrue(Host.asked("http://www.appsite.example/images/banner/1/" + n + ".jpg?"));
		assertFalse(Host.asked("http://www.appsite.example/images/banner/2/"));
		Drawable folderOne = ad1.getDrawable();

		// The strip rewinds from its end even when the fetch starts before the tick that asked for it
		// ends. Until folder 2 is shown, folder 1 is, and a tapped banner offers its contacts.
		AsyncTask.setDefaultExecutor(Runnable::run);
		// With the default executor running tasks inline, any AsyncTask a tick starts runs inside
		// that tick, which gives the ordering the comment above describes; await repeats the
		// twenty-tick block until folder 2's first image has been requested.
		Host.await(() -> {
			for (int tick = 0; tick < 20; tick++)
				main.get().moveScrollView();
			return Host.asked("http://www.appsite.example/images/banner/2/1.jpg?");
		});
		// Restores the pool executor so the rest of the test runs its tasks on background threads
		// again.
		AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// A scroll offset of 0 shows that the strip was rewound to its start.
		assertEquals(0, main.get().findViewById(R.id.adview_horizontalScrollView).getScrollX());
		ad1.performClick();
		// In the contacts dialog, view id 200 is the phone entry, as the tel: URI checked next
		// shows.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(200).performClick();
		assertEquals("tel:718-555-0101", shadowOf(main.get()).getNextStartedActivity().getDataString());
		adStripFetches("banner/2");
		// assertNotSame compares identity, so the first banner must now hold a new drawable:
		// folder 2's image replaced folder 1's.
		assertNotSame(folderOne, ad1.getDrawable());

		View strip = main.get().findViewById(R.id.LinearLayoutAds);
		// The arrow button toggles the strip between GONE and VISIBLE, so two taps bring it back.
		main.get().findViewById(R.id.button_up_down).performClick();
		assertEquals(View.GONE, strip.getVisibility());
		main.get().findViewById(R.id.button_up_down).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
	}

	@Test
	public void tappedBannerOffersItsContactsAndEachIconActs() {
		main = Host.startMain();
		// The banners are tapped only after they have loaded, since a banner's contacts come with
		// its folder.
		Host.idleUntil(() -> ((ImageView) main.get().findViewById(R.id.imageViewAd1)).getDrawable() != null);

		main.get().findViewById(R.id.imageViewAd2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each contact kind has a fixed view id in the dialog (200 phone, 201 email, 202 web), and
		// an entry with an empty value gets no view at all.
		assertNull("the empty email entry has no icon", dialog.findViewById(201));
		dialog.findViewById(200).performClick();
		Intent dial = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:718-555-0102", dial.getDataString());
		// Choosing an entry also dismisses the dialog.
		assertFalse(dialog.isShowing());

		main.get().findViewById(R.id.imageViewAd1).performClick();
		// Email goes through a chooser, and the send intent travels in the chooser's EXTRA_INTENT.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(201).performClick();
		Intent chooser = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@crownheightsbakery.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		main.get().findViewById(R.id.imageViewAd1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(202).performClick();
		Intent web = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.crownheightsbakery.example/", web.getDataString());

		// A web entry that no app opens leaves the app running and closes the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// resolves the started intent, so this tap runs the web entry's failure path.
		main.get().findViewById(R.id.imageViewAd1).performClick();
		AlertDialog contacts = ShadowAlertDialog.getLatestAlertDialog();
		contacts.findViewById(202).performClick();
		assertFalse(contacts.isShowing());
	}

	@Test
	public void startBackBeforeThePageIsInKeepsOneLoadingDialogAndAPageWithoutAFolderCountStillStarts() throws Exception {
		// Main is built against sites whose index page is given the numberOfHomeAdds snippet
		// below.
		main = Host.newMain(Host.sitesWith("appsite.example/index.html", "<p class=\"numberOfHomeAdds\">3</p>", ""));
		// The whole lifecycle, including a stop and a restart, runs before any site answers, so
		// start-up work begins a second time while the first is still pending.
		Host.beforeTheSitesAnswer(() -> main.setup().pause().stop().restart().start().resume());
		Host.idleUntil(() -> Host.loaded(main));

		assertEquals("Welcome to the Chabad app: the new Dvar Malchus is out", ShadowToast.getTextOfLatestToast());
		// Every dialog shown so far must be closed; a second loading dialog left over from the
		// restart would still be showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
	}

	@Test
	public void menuOpensPreferencesAndInstructionsAndCloses() {
		main = Host.startMain();
		Menu menu = new RoboMenu(main.get());
		// RoboMenu lets the items that onCreateOptionsMenu adds be fetched by index: 0 ends the
		// app, 1 opens preferences and 2 opens the instructions screen.
		main.get().onCreateOptionsMenu(menu);

		main.get().onOptionsItemSelected(menu.getItem(1));
		assertEquals(MyPreference.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		main.get().onOptionsItemSelected(menu.getItem(2));
		// Host.startNext starts the About activity that item 2 asked for; its button1 closes it.
		About about = Host.startNext(main.get(), About.class);
		assertNotNull(about.findViewById(R.id.instructuinos_image));
		about.findViewById(R.id.button1).performClick();
		assertTrue(about.isFinishing());
		main.get().onOptionsItemSelected(menu.getItem(0));
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void preferencesSwitchTheNextStartToHebrewInIsraelAndKeepFourNewsSites() {
		// MyPreference is built on its own, before Main, so the choices saved here are read on the
		// next start.
		ActivityController<MyPreference> screen = Robolectric.buildActivity(MyPreference.class).setup();
		// A rotation builds the screen again and leaves the app running.
		Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity, so from here on the new instance it returns
		// is used, not the one built first.
		MyPreference preferences = screen.configurationChange(landscape).get();
		choose(preferences, "Language", "עברית");
		choose(preferences, "Country", "Israel");
		PreferenceScreen sites = (PreferenceScreen) preferences.findPreference("select_web_sites");
		// One click on each of the first five rows flips each checkbox once; the stored flags read
		// below are "1" for a chosen site and "0", also the default, for one left out.
		for (int i = 0; i < 5; i++)
			sites.onItemClick(null, null, i, 0);
		assertFalse(((CheckBoxPreference) sites.getPreference(4)).isChecked());
		SharedPreferences news = preferences.getSharedPreferences("newsSite", 0);
		assertEquals("1", news.getString("websits3", "0"));
		assertEquals("0", news.getString("websits4", "0"));

		main = Host.startMain();
		// The Torah tab's label is now in Hebrew, so the language choice took effect on this
		// start.
		assertEquals("ספרי קודש",
				shadowOf(shadowOf(main.get().getTabHost()).getSpecByTag("Torah")).getIndicatorLabel().trim());
		// With Israel chosen, the banners come from the Hbanner folders rather than from banner.
		Host.idleUntil(() -> Host.asked("http://www.appsite.example/images/Hbanner/1/1.jpg?"));

		// The last of the two folders: its banner offers that folder's contacts.
		adStripFetches("Hbanner/2");
		main.get().findViewById(R.id.imageViewAd1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(200).performClick();
		assertEquals("tel:03-5502010", shadowOf(main.get()).getNextStartedActivity().getDataString());
	}

	/** Picks an entry of a list preference the way a user does: its row, then the dialog's choice. */
	private static void choose(MyPreference preferences, String key, String entry) {
		// Clicks the row whose key matches, which opens the list preference's dialog; if no key
		// matches, nothing is clicked and the latest earlier dialog is used.
		PreferenceScreen screen = preferences.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey()))
				screen.onItemClick(null, null, i, 0);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = dialog.getListView();
		// Entries are matched by their displayed text, so entry must equal the label exactly as
		// shown.
		for (int i = 0; i < choices.getCount(); i++) {
			if (entry.equals(choices.getItemAtPosition(i).toString()))
				shadowOf(choices).performItemClick(i);
		}
		// The platform posts this dismissal to the dialog's window, which Robolectric leaves unattached.
		dialog.dismiss();
		// Idling runs the posted dismissal and whatever the choice posted, so they are done before
		// the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
