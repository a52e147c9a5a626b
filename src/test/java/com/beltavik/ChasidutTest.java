/*
 * Walks the Chasidut tab, nested in C_Torah inside Main, through its lists against the site files.
 * It covers volume rows that open the page viewer, a Tanya chapter, downloading and opening a Dvar
 * Malchus issue, the text library, the daily lesson with its viewer controls, and the exit dialog.
 * Page downloads are checked against the URLs the site server logged, each built from OTZAR, a
 * book path and a page number.
 */
package com.beltavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChasidutTest extends AppTest {

	/**
	 * Every page image URL starts with this prefix and ends with the suffix used in pagesAsked.
	 * The book path and the page number, as plain digits, go in between.
	 */
	private static final String OTZAR = "http://www.otzar770.com/cgi-bin/imgserv.exe/convert?ilFN=f:/web/otzar770/ocr_files/main/";



	/** The Chasidut tab, inside C_Torah, inside Main. */
	private Ca_Chasidot chasidut() {
		main = Host.startMain();
		C_Torah torah = Host.startTab(main.get(), "Torah", C_Torah.class);
		return Host.startTab(torah, "Chasidut", Ca_Chasidot.class);
	}

	/** The Chasidut list after a tap on one of its buttons. */
	private static ListView list(Ca_Chasidot chasidut, int button) {
		chasidut.findViewById(button).performClick();
		return (ListView) chasidut.findViewById(R.id.listView01);
	}

	/** Waits until the viewer has asked the stand-in for the book's ten pages from first on. */
	private static void awaitPages(String book, int first) {
		Host.idleUntil(() -> pagesAsked(book, first));
	}

	private static boolean pagesAsked(String book, int first) {
		// Checks the ten numbers from first to first + 9 appended to book: "egrot/01/A00000" with
		// 26 means "egrot/01/A0000026" through "egrot/01/A0000035".
		for (int page = first; page < first + 10; page++) {
			if (!Host.requests().contains(OTZAR + book + page + ".tif&ilIF=G&ilSC=30"))
				return false;
		}
		return true;
	}

	/** The viewer that a row of the list after a tap on button opens, once it asked for page. */
	private static void opens(Ca_Chasidot chasidut, int button, int row, String page) {
		// list() taps the button first, so the row is chosen from that button's list. startNext
		// then consumes the viewer's intent.
		shadowOf(list(chasidut, button)).performItemClick(row);
		Host.startNext(chasidut, PicView.class);
		Host.idleUntil(() -> Host.requests().contains(OTZAR + page + ".tif&ilIF=G&ilSC=30"));
	}

	@Test
	public void volumeRowOpensItsTenPagesAndTheViewerMovesThroughThem() {
		Ca_Chasidot chasidut = chasidut();
		ListView volumes = list(chasidut, R.id.igrot);
		assertEquals(22, volumes.getCount());
		shadowOf(volumes).performItemClick(0);

		PicView viewer = Host.startNext(chasidut, PicView.class);
		awaitPages("egrot/01/A00000", 26);
		// The wait for the progress dialog to close, followed by checks on the first and tenth
		// image views, expects the ten downloads to fill the row of views.
		Host.idleUntil(() -> !viewer.pbarDialog.isShowing());
		assertNotNull(((ImageView) viewer.findViewById(R.id.Image_picview01)).getDrawable());
		assertNotNull(((ImageView) viewer.findViewById(R.id.Image_picview10)).getDrawable());

		((EditText) viewer.findViewById(R.id.editText1)).setText("9 5");
		// The goto field's input is expected to lead to B pages 99 through 104, the first and the
		// last of which are awaited. Host.await runs no looper.
		viewer.findViewById(R.id.button_goto_page).performClick();
		// The pages download off the UI thread.
		Host.await(() -> Host.requests().contains(OTZAR + "egrot/01/B0000099.tif&ilIF=G&ilSC=30")
				&& Host.requests().contains(OTZAR + "egrot/01/B0000104.tif&ilIF=G&ilSC=30"));

		// The left button is expected to continue from page 105. The log is cleared before the key
		// button, so the next wait sees only that button's requests, back to A pages 26 to 35.
		viewer.findViewById(R.id.imageButtonLeft).performClick();
		awaitPages("egrot/01/B0000", 105);
		Host.requests().clear();
		viewer.findViewById(R.id.button_Key).performClick();
		awaitPages("egrot/01/A00000", 26);

		((ViewGroup) viewer.findViewById(R.id.zoomControls1)).getChildAt(1).performClick();
		// Child 1 of the zoom controls is expected to set the first image's right margin to 145.
		assertEquals(145, ((ViewGroup.MarginLayoutParams) viewer.findViewById(R.id.Image_picview01).getLayoutParams()).rightMargin);
		// The upDown button and the menu key both toggle linearLayout5, and each pair of presses
		// is expected to bring it back to visible.
		viewer.findViewById(R.id.upDown).performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.linearLayout5).getVisibility());
		viewer.findViewById(R.id.upDown).performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayout5).getVisibility());
		Host.menuKey(viewer);
		assertEquals(View.GONE, viewer.findViewById(R.id.linearLayout5).getVisibility());
		Host.menuKey(viewer);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayout5).getVisibility());

		((EditText) viewer.findViewById(R.id.editText1)).setText("p12");
		viewer.findViewById(R.id.button_goto_page).performClick();
		// An entry containing a letter is expected to give the numbers-only toast.
		assertEquals("Please enter only numbers", ShadowToast.getTextOfLatestToast());

		// The tenth volume's folder, and a Likutei Sichot volume's key pages.
		opens(chasidut, R.id.igrot, 9, "egrot/10/A0000007");
		opens(chasidut, R.id.Likutay_secot, 3, "sihot/04/A009");
	}

	@Test
	public void tanyaChapterOpensTheViewerAtItsPage() {
		Ca_Chasidot chasidut = chasidut();
		ListView list = list(chasidut, R.id.difrent_books);
		// Row 2 turns the same list into 12 chapters, and chapter row 3 is expected to open the
		// viewer at B pages 156 to 165.
		shadowOf(list).performItemClick(2);
		assertEquals(12, list.getCount());
		shadowOf(list).performItemClick(3);

		Host.startNext(chasidut, PicView.class);
		awaitPages("tanya\\1\\/B0000", 156);
	}

	@Test
	public void dvarMalchusUpdateDownloadsTheChosenIssueWhichTheButtonOpens() throws Exception {
		Ca_Chasidot chasidut = chasidut();
		// Before any download has been recorded, this button is expected to toast instead of
		// opening a file.
		chasidut.findViewById(R.id.dvarMalchus).performClick();
		assertEquals("Please update DvarMalchus first ", ShadowToast.getTextOfLatestToast());

		ListView issues = list(chasidut, R.id.update);
		// The issue list loads from the network, so the looper runs until its five rows arrive.
		// Row 4, the last one, is downloaded.
		Host.idleUntil(() -> issues.getCount() == 5);
		assertEquals("פרשת שמות תשפ\"ז PDF", issues.getItemAtPosition(4));
		shadowOf(issues).performItemClick(4);
		Host.idleUntil(() -> "Loading Completed".equals(ShadowToast.getTextOfLatestToast()));
		// The issue is saved as Chabad/Read.pdf under the external storage directory and must
		// match the site file byte for byte.
		File pdf = new File(Environment.getExternalStorageDirectory(), "Chabad/Read.pdf");
		assertArrayEquals(Files.readAllBytes(Host.SITES.resolve("www.dvarmalchus.org/Download/shemot5787.pdf")),
				Files.readAllBytes(pdf.toPath()));

		// With the file in place, the same button starts ACTION_VIEW on that file with the PDF
		// type.
		chasidut.findViewById(R.id.dvarMalchus).performClick();
		Intent view = shadowOf(chasidut).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void aFailedDownloadGivesTheNoDataToastAndRecordsNothing() throws Exception {
		Ca_Chasidot chasidut = chasidut();
		// Replacing the issue name in the download page makes the fifth row name another file.
		// That download is expected to fail with the no-data toast, and the button still asks for
		// an update.
		Host.sites().setFolder(Host.sitesWith("www.dvarmalchus.org/download.aspx", "shemot5787", "bo5787"));
		ListView issues = list(chasidut, R.id.update);
		Host.idleUntil(() -> issues.getCount() == 5);
		shadowOf(issues).performItemClick(4);
		Host.idleUntil(() -> "No data please try later".equals(ShadowToast.getTextOfLatestToast()));

		chasidut.findViewById(R.id.dvarMalchus).performClick();
		assertEquals("Please update DvarMalchus first ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dvarMalchusPageWithoutItsListGivesTheNoDataToast() throws Exception {
		Ca_Chasidot chasidut = chasidut();
		Path sites = Files.createTempDirectory("sites");
		Files.createDirectories(sites.resolve("www.dvarmalchus.org"));
		// A download page without an issue list is expected to give the no-data toast and leave
		// the list empty.
		Files.writeString(sites.resolve("www.dvarmalchus.org/download.aspx"), "<html><body>Under repair</body></html>");
		Host.sites().setFolder(sites);

		chasidut.findViewById(R.id.update).performClick();
		Host.idleUntil(() -> "No data please try later".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) chasidut.findViewById(R.id.listView01)).getCount());
	}

	@Test
	public void libraryLeadsFromCollectionThroughContentsToTheText() {
		Ca_Chasidot chasidut = chasidut();
		ListView list = list(chasidut, R.id.Button_text);
		assertEquals(11, list.getCount());
		// A collection that does not load says so, and the list stays on the collections.
		shadowOf(list).performItemClick(0);
		Host.idleUntil(() -> "No data please try later".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(list).performItemClick(2);
		// The same ListView is reused at each level: the collection's contents, then a two-row
		// chapter list, whose row 1 starts the text viewer.
		Host.idleUntil(() -> "ספר התניא".equals(list.getItemAtPosition(0)));
		shadowOf(list).performItemClick(0);
		Host.idleUntil(() -> list.getCount() == 2 && "פרק א".equals(list.getItemAtPosition(1)));
		shadowOf(list).performItemClick(1);

		Host.idleUntil(() -> shadowOf(chasidut).peekNextStartedActivity() != null);
		// The viewer is expected to show a heading that joins the book and chapter names with " -
		// ", then the chapter text and its note.
		Master_Text_View text = Host.startNext(chasidut, Master_Text_View.class);
		String shown = ((TextView) text.findViewById(R.id.TextView_webbook)).getText().toString();
		assertTrue(shown, shown.contains("ספר התניא - פרק א"));
		assertTrue(shown, shown.contains("Text of the first chapter"));
		assertTrue(shown, shown.contains("A note on the first chapter."));
	}

	/** English Hayom Yom: today's text, then Next asks for tomorrow's. */
	private Master_Text_View dailyLesson() {
		Ca_Chasidot chasidut = chasidut();
		ListView list = list(chasidut, R.id.Button_daily_class);
		// Row 1 is expected to switch the list to seven lessons, of which row 3 opens the English
		// Hayom Yom in the text viewer.
		shadowOf(list).performItemClick(1);
		assertEquals(7, list.getCount());
		shadowOf(list).performItemClick(3);
		Master_Text_View lesson = Host.startNext(chasidut, Master_Text_View.class);
		TextView text = (TextView) lesson.findViewById(R.id.TextView_webbook);
		Host.idleUntil(() -> text.getText().toString().contains("Hayom Yom: a sample saying for the day"));
		return lesson;
	}

	@Test
	public void dailyLessonShowsTodaysTextAndNextAsksForTomorrows() {
		Master_Text_View lesson = dailyLesson();
		// The lesson URL carries the date as M/dd/yyyy formats it: the month unpadded and the day
		// padded to two digits.
		SimpleDateFormat date = new SimpleDateFormat("M/dd/yyyy");
		String lessons = "http://www.chabad.org/dailystudy/hayomyom.asp?tDate=";
		assertTrue(Host.requests().toString(), Host.requests().contains(lessons + date.format(new Date())));

		lesson.findViewById(R.id.Button_Next_class).performClick();
		// Tomorrow is now plus 86,400,000 milliseconds, formatted the same way. The log is cleared
		// before Today, so the last wait needs a fresh request for today.
		String tomorrow = lessons + date.format(new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000));
		Host.idleUntil(() -> Host.requests().contains(tomorrow));
		Host.requests().clear();
		lesson.findViewById(R.id.Button_Today).performClick();
		Host.idleUntil(() -> Host.requests().contains(lessons + date.format(new Date())));
	}

	@Test
	public void textViewerKeepsTheChosenFontForTheNextOpenZoomsAlignsAndShowsItsPanel() {
		Master_Text_View lesson = dailyLesson();
		TextView text = (TextView) lesson.findViewById(R.id.TextView_webbook);
		assertEquals(Typeface.createFromAsset(lesson.getAssets(), "David.ttf"), text.getTypeface());
		// Font row 3 is expected to be Arial. After the dialog's negative button and a looper run,
		// both this viewer and a new one built from the same intent show it, so the choice
		// outlasts the activity.
		lesson.findViewById(R.id.button_font).performClick();
		AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(fonts.getListView()).performItemClick(3);
		fonts.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Typeface arial = Typeface.createFromAsset(lesson.getAssets(), "Arial.ttf");
		assertEquals(arial, text.getTypeface());
		Master_Text_View next = Robolectric.buildActivity(Master_Text_View.class, lesson.getIntent()).setup().get();
		assertEquals(arial, ((TextView) next.findViewById(R.id.TextView_webbook)).getTypeface());

		ViewGroup zoom = (ViewGroup) lesson.findViewById(R.id.zoomControls1);
		DisplayMetrics metrics = lesson.getResources().getDisplayMetrics();
		// Child 1 raises and child 0 lowers the text size. 21 sp after one raise and 19 sp after
		// two lowers mean one sp per click from 20 sp.
		zoom.getChildAt(1).performClick();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, metrics), text.getTextSize(), 0.01);
		zoom.getChildAt(0).performClick();
		zoom.getChildAt(0).performClick();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, metrics), text.getTextSize(), 0.01);

		// The first tap is expected to align the text left and the second to align it right again.
		// The mask keeps only the horizontal part of the gravity.
		lesson.findViewById(R.id.button_right_left).performClick();
		assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		lesson.findViewById(R.id.button_right_left).performClick();
		assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		View panel = lesson.findViewById(R.id.linearLayout1);
		// The menu key is expected to show linearLayout1 on the first press and to hide it on the
		// second.
		Host.menuKey(lesson);
		assertEquals(View.VISIBLE, panel.getVisibility());
		Host.menuKey(lesson);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void backInChasidutAsksToExitAndYesFinishes() {
		Ca_Chasidot chasidut = chasidut();
		// Back is expected to open a dialog instead of leaving. Its positive button finishes the
		// activity once the looper has run.
		chasidut.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit ???", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chasidut.isFinishing());
	}
}
