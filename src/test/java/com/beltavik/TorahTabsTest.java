/*
 * Drives the Torah tab's inner tabs under Robolectric and checks what they show, which pages they
 * ask for and what they start. Each test starts Main through Host, opens C_Torah and then the
 * inner tab, taps buttons and list rows, and follows the next started activity, built with
 * Host.startNext or Robolectric. Fetches are checked against Host.requests(), and loaded text is
 * read from the views once Host's wait helpers see it arrive. The inherited main field holds the
 * Main controller that each test starts.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Torah tab's Siddur, Sifrei Yesod and Suggestion inner tabs. */
@RunWith(RobolectricTestRunner.class)
public class TorahTabsTest extends AppTest {

	/**
	 * Prefix of the Sifrei Yesod page URLs checked below; each expected URL adds its path under
	 * this site.
	 */
	private static final String MAMRE = "http://www.mechon-mamre.org/";

	/** An inner tab of C_Torah, inside Main. */
	private <T extends android.app.Activity> T innerTab(String tag, Class<T> type) {
		// Each call starts a new Main and replaces main with it, so the inner tab is always opened
		// from a fresh Torah tab.
		main = Host.startMain();
		return Host.startTab(Host.startTab(main.get(), "Torah", C_Torah.class), tag, type);
	}

	/**
	 * True only when every page from first to first+count-1 was requested, each numbered with
	 * three digits and ending in .gif; for example, first 19 and count 4 need 019.gif to 022.gif.
	 * A count of zero gives true.
	 */
	private static boolean asked(String prefix, int first, int count) {
		for (int page = first; page < first + count; page++) {
			if (!Host.requests().contains(prefix + String.format("%03d", page) + ".gif"))
				return false;
		}
		return true;
	}

	@Test
	public void siddurSectionFetchesItsPagesInTurnIntoTheGallery() {
		// The Siddur button fills the list with 21 sections, and tapping row 3 starts
		// Picview_Sidur. It is built here from that intent because the test drives its lifecycle
		// by hand.
		Cb_SidurTab siddur = innerTab("Siddur", Cb_SidurTab.class);
		siddur.findViewById(R.id.button_sidur).performClick();
		ListView sections = (ListView) siddur.findViewById(R.id.listView_sidur);
		assertEquals(21, sections.getCount());
		shadowOf(sections).performItemClick(3);

		ActivityController<Picview_Sidur> pages = Robolectric.buildActivity(Picview_Sidur.class,
				shadowOf(siddur).getNextStartedActivity()).setup();
		// The progress bar moves on while the UI thread is free.
		ProgressBar progress = (ProgressBar) pages.get().findViewById(R.id.progressBar1);
		// The range 10 to 79 shows that the download is under way but not done.
		Host.await(() -> progress.getProgress() >= 10 && progress.getProgress() < 80);
		Gallery gallery = (Gallery) pages.get().findViewById(R.id.gallery);
		// Steps only until two pages are in, so the stop below comes while the section is still
		// loading.
		Host.stepUntil(() -> gallery.getCount() == 2);
		// Left before its pages are in, the section loads again on return.
		pages.pause().stop();
		pages.restart().start().resume();
		Host.stepUntil(() -> gallery.getCount() == 3);
		// A tap selects the page left of the tapped one, which stays selected as pages arrive.
		gallery.performItemClick(null, 2, 2);
		// Lets the fourth page arrive before the selection is read back, so an arriving page would
		// show up here if it moved the selection.
		Host.idleUntil(() -> gallery.getCount() == 4);
		assertEquals(2, gallery.getSelectedItemPosition());
		// Section 3 covers pages 19 to 22. All four were requested, page 23 just after it was not,
		// and neither was a page far outside it such as 100.
		assertTrue(asked("http://770live.com/En770/siddur/gif/", 19, 4));
		assertFalse(Host.requests().contains("http://770live.com/En770/siddur/gif/023.gif"));
		assertFalse(Host.requests().contains("http://770live.com/En770/siddur/gif/100.gif"));
	}

	@Test
	public void tehillimOpensAtTheDayOrChapterPageAndRefusesOtherInput() throws Exception {
		// Starts Main and the tabs by hand because the Siddur tab is started twice on the same
		// C_Torah, before and after Main.Jwish_day changes.
		main = Host.startMain();
		C_Torah torah = Host.startTab(main.get(), "Torah", C_Torah.class);
		Cb_SidurTab siddur = Host.startTab(torah, "Siddur", Cb_SidurTab.class);
		// The first Siddur tab fills the day from the starting Main.Jwish_day. The second start
		// below picks up the new value.
		assertEquals("24", ((EditText) siddur.findViewById(R.id.editText_day)).getText().toString());
		// A date with a space after the comma: its two-letter day, the 15th, is filled in.
		Main.Jwish_day = "יום שני, ט\"ו כסלו תשפ\"ז";
		siddur = Host.startTab(torah, "Siddur", Cb_SidurTab.class);
		siddur.findViewById(R.id.button_tehilim).performClick();
		EditText day = (EditText) siddur.findViewById(R.id.editText_day);
		EditText chapter = (EditText) siddur.findViewById(R.id.editText_capter);
		assertEquals("15", day.getText().toString());
		Host.type(day, "24");

		siddur.findViewById(R.id.button_day).performClick();
		Host.startNext(siddur, PicView_Tehilim.class);
		// Typed day 24 opens the viewer at page 141, and the ten pages from 141 to 150 are
		// requested.
		Host.idleUntil(() -> asked("http://770live.com/En770/tehilim/gifclr/", 141, 10));
		siddur.findViewById(R.id.button_chapter).performClick();
		PicView_Tehilim viewer = Host.startNext(siddur, PicView_Tehilim.class);
		Host.idleUntil(() -> asked("http://770live.com/En770/tehilim/gifclr/", 7, 10));
		Host.type((EditText) viewer.findViewById(R.id.editText1), "150");
		viewer.findViewById(R.id.button_goto_page).performClick();
		// The pages download off the UI thread.
		Host.await(() -> asked("http://770live.com/En770/tehilim/gifclr/", 150, 10));
		// An entry of 180 followed by imageButtonLeft must end with the ten pages from 160
		// requested.
		Host.type((EditText) viewer.findViewById(R.id.editText1), "180");
		viewer.findViewById(R.id.button_goto_page).performClick();
		viewer.findViewById(R.id.imageButtonLeft).performClick();
		Host.idleUntil(() -> asked("http://770live.com/En770/tehilim/gifclr/", 160, 10));
		// The menu key toggles linearLayout5: the first press hides it and the second shows it
		// again.
		Host.menuKey(viewer);
		assertEquals(View.GONE, viewer.findViewById(R.id.linearLayout5).getVisibility());
		Host.menuKey(viewer);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayout5).getVisibility());
		// Eleven digits are too many for an int, whose largest value is 2147483647, so the entry
		// is refused with the same message as for letters.
		Host.type((EditText) viewer.findViewById(R.id.editText1), "12345678901");
		viewer.findViewById(R.id.button_goto_page).performClick();
		assertEquals("Please enter only numbers", ShadowToast.getTextOfLatestToast());
		// Pages that fail to load leave their views empty.
		Host.idleUntil(() -> !viewer.pbarDialog.isShowing());
		Host.networkDown();
		viewer.findViewById(R.id.imageButtonLeft).performClick();
		ImageView last = (ImageView) viewer.findViewById(R.id.Image_picview10);
		// The tenth image view is expected to hold a BitmapDrawable whose bitmap is null once its
		// load fails.
		Host.idleUntil(() -> ((BitmapDrawable) last.getDrawable()).getBitmap() == null);

		// Back on the Siddur tab, days run 1 to 30 and chapters 1 to 150, so 31 and 151 are the
		// first values refused. Each bad entry gives a toast and starts nothing, which the null
		// next activity at the end confirms.
		Host.type(day, "31");
		siddur.findViewById(R.id.button_day).performClick();
		assertEquals("Please enter a day from 1-30", ShadowToast.getTextOfLatestToast());
		Host.type(chapter, "151");
		siddur.findViewById(R.id.button_chapter).performClick();
		assertEquals("Please enter a chapter from 1-150", ShadowToast.getTextOfLatestToast());
		Host.type(chapter, "1a");
		siddur.findViewById(R.id.button_chapter).performClick();
		assertEquals("Please enter only numbers", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(siddur).getNextStartedActivity());
	}

	/** Taps the rows in turn after the subject button, and returns the text that opens. */
	private static String open(Cc_Sefray_Yesod books, int subject, int... rows) {
		// The rows index the list as it stands after the previous tap, since each tap brings up
		// the next level of listView1. The text view is read only once it is not empty.
		books.findViewById(subject).performClick();
		for (int row : rows)
			shadowOf((ListView) books.findViewById(R.id.listView1)).performItemClick(row);
		Master_Text_View viewer = Host.startNext(books, Master_Text_View.class);
		TextView text = (TextView) viewer.findViewById(R.id.TextView_webbook);
		Host.idleUntil(() -> text.getText().length() > 0);
		return text.getText().toString();
	}

	/** Taps the rows in turn, and returns the pages that Master_Text_View is asked to load. */
	private static String[] urls(Cc_Sefray_Yesod books, int... rows) {
		// Unlike open, this taps no subject button and only reads the intent, so the caller must
		// choose the subject first and the pages are never loaded.
		for (int row : rows)
			shadowOf((ListView) books.findViewById(R.id.listView1)).performItemClick(row);
		return shadowOf(books).getNextStartedActivity().getStringArrayExtra("url");
	}

	@Test
	public void sifreiYesodListsLeadToTheirPagesText() {
		Cc_Sefray_Yesod books = innerTab("Sifrei Yesod", Cc_Sefray_Yesod.class);
		// The three taps reach a parasha whose text joins two pages, each under its own chapter
		// heading.
		String parasha = open(books, R.id.button_Tanach, 0, 0, 4);
		assertTrue(parasha, parasha.contains("בראשית פרק כג") && parasha.contains("the first page of the parasha"));
		assertTrue(parasha, parasha.contains("בראשית פרק כד") && parasha.contains("the second page of the parasha"));
		// The chosen Navi chapter loads only its own page, so nothing from the parasha opened
		// before it may remain.
		String navi = open(books, R.id.button_Tanach, 1, 0, 0);
		assertTrue(navi, navi.contains("the first chapter of Yehoshua"));
		assertFalse("only the chosen chapter's page", navi.contains("the second page of the parasha"));

		assertTrue(open(books, R.id.button_Mishnah, 0, 0).contains("Mishnah Berachot"));
		String talmud = open(books, R.id.button_Talmod, 1, 0, 0);
		assertTrue(talmud, talmud.contains("שבת פרק א") && talmud.contains("Talmud Shabbat, first chapter"));
		// The Talmud page's navigation links, such as Contents and Next chapter, are expected to
		// be left out of the text.
		assertFalse(talmud, talmud.contains("Contents") || talmud.contains("Next chapter"));
		books.findViewById(R.id.button_Tanach).performClick();
		// The fourth URL of row 11's choice is checked, so that choice must ask for at least four
		// pages.
		assertEquals(MAMRE + "i/t/t0150.htm", urls(books, 0, 0, 11)[3]);
		ListView list = (ListView) books.findViewById(R.id.listView1);
		books.findViewById(R.id.button_Talmod).performClick();
		shadowOf(list).performItemClick(1);
		// Row 10 is checked by name first, so the URL asserted next belongs to that tractate.
		assertEquals("חגיגה", list.getItemAtPosition(10));
		assertEquals(MAMRE + "b/l/l2b01.htm", urls(books, 10, 0)[0]);
		books.findViewById(R.id.button_Rambam).performClick();
		assertEquals(MAMRE + "i/3a01n.htm", urls(books, 3, 9, 0)[0]);
		books.findViewById(R.id.button_Mishnah).performClick();
		shadowOf(list).performItemClick(5);
		// Row 11 is read before and after urls taps it. Tapping that row opens its page but leaves
		// the list unchanged, so row 0 then gives a different page from the same list.
		assertEquals("עוקצים", list.getItemAtPosition(11));
		assertEquals(MAMRE + "b/h/h6c.htm", urls(books, 11)[0]);
		assertEquals("עוקצים", list.getItemAtPosition(11));
		assertEquals(MAMRE + "b/h/h61.htm", urls(books, 0)[0]);
		String rambam = open(books, R.id.button_Rambam, 1, 0, 0);
		assertTrue(rambam, rambam.contains("הלכות יסודי התורה פרק א") && rambam.contains("Rambam, first chapter"));
		assertFalse(rambam, rambam.contains("Previous chapter"));
	}

	@Test
	public void suggestionDialogHandsItsTextToAnEmailApp() {
		Cd_kitzur suggestion = innerTab("Suggestion", Cd_kitzur.class);
		suggestion.findViewById(R.id.button_send_suggestion).performClick();
		// The dialog's view is the EditText itself, which is why getView() is cast to it directly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("More daily lessons, please");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's work, so the chooser has been started before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(suggestion).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser under EXTRA_INTENT. Its recipient comes from
		// the app and its text from the dialog.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("admin@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("More daily lessons, please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
