/*
 * Builds the four-subject browser for Tanach, Mishnah, Talmud and Rambam, turns the user's list
 * taps into web page addresses, and opens each text in Master_Text_View. Each subject button
 * highlights its row, stores the subject in From_which_subject, resets level_list_view to 1 and
 * fills the one shared list. Each later tap goes to the subject's method, which reads
 * level_list_view to decide what the tap means, fills the list for the next level and moves the
 * level on. At the last level the method writes the address into url and starts the viewer. Taps
 * do nothing but show a toast while no active network is reported.
 */
package com.beltavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class Cc_Sefray_Yesod extends Activity {
	ListView list_View;
	// ArrayList
	ArrayList<String> Book_ArrayList = new ArrayList<String>();

	// ArrayAdapter
	ArrayAdapter<String> Book_arrayAdapter;
	ArrayAdapter<String> Sub_Book_arrayAdapter;
	ArrayAdapter<String> Sub_Sub_Book_arrayAdapter;
	/**
	 * Depth of the current list: 1 is the top list a subject button shows, and 2 and 3 are deeper
	 * levels. Every subject method both reads and advances it, so a tap's meaning depends on the
	 * last value written here.
	 */
	int level_list_view = 1;
	int From_which_subject; // 1- Tanach, 2- Mishnah, 3- Talmud, 4- Rambam
	/**
	 * Letter prefix of a Rambam page address, copied from index 0 of the chosen book's section
	 * table. It is empty for books 0 to 9 and a single letter for books 10 to 14.
	 */
	String sub_Rambam = "";
	/**
	 * Holds at most 10 page addresses per opening; the whole array is passed as the "url" extra.
	 * Talmud, Mishnah, Rambam and Nach write only url[0]. A Tanach opening first resets every slot
	 * to "a", since Master_Text_View loads each slot that is not "a".
	 */
	String[] url = { "a", "a", "a", "a", "a", "a", "a", "a", "a", "a" };
	/**
	 * Background rows of the four subject buttons; each button click paints its own row gray and
	 * the other three transparent.
	 */
	LinearLayout linearlayout_tanach;
	LinearLayout linearlayout_mishnah;
	LinearLayout linearlayout_talmod;
	LinearLayout linearlayout_rambam;
	/**
	 * Seder chosen at Mishnah level 1, kept so that level 2 can pick the seder's address base and
	 * tractate range.
	 */
	int pos_level_list_view_1 = 0;
	/**
	 * Book position chosen at Tanach level 2; level 3 uses it to index Neveim_ofset or
	 * Ktuvim_ofset.
	 */
	private int pos_level_list_view_2;
	int prakim;
	int amud;
	/**
	 * Index in talmod_masechet and all_talmod_prakim of the chosen seder's first tractate, so that
	 * level 2 finds a tractate's chapter count at talmod_prakim + pos.
	 */
	int talmod_prakim;
	/**
	 * Section position chosen at Rambam level 2; level 3 adds it to the book's base code to get
	 * the section code.
	 */
	int which_rambam_book;
	/**
	 * Parsha names of the five Chumash books and the book names themselves, read from string array
	 * resources in onCreate.
	 */
	String[] bereshit, shemot, vayikra, bamidbar, devarim, chomash;
	/**
	 * Extra part put between a Navi book's offset and its chapter number; level 1 of Tanach resets
	 * it to empty.
	 */
	String nach_extrah = "";
	/**
	 * Each value is a page code: the first digit is the book and the last two are its starting
	 * chapter. A parsha runs from its own value up to the next one, so every table needs one value
	 * past its last parsha, the book's last chapter plus one. That closing value is never selected
	 * itself.
	 */
	int[] Bereshit_parashot = { 101, 106, 112, 118, 123, 125, 128, 132, 137, 141, 144, 147, 151 };
	int[] Shemot_parashot = { 201, 206, 210, 213, 218, 221, 225, 227, 230, 235, 238, 241 };
	int[] Vayikra_parashot = { 301, 306, 309, 312, 314, 316, 319, 321, 325, 326, 328 };
	int[] Bamidbar_parashot = { 401, 404, 408, 413, 416, 419, 422, 425, 430, 433, 437 };
	int[] Devarim_parashot = { 501, 503, 507, 511, 516, 521, 526, 529, 531, 532, 533, 535 };
	/**
	 * which_tanach_book is 1 for Torah, 2 for Neveim and 3 for Ktuvim; which_chomash_book is 1 to
	 * 5 for the Chumash book whose parashot were listed.
	 */
	int which_tanach_book, which_chomash_book;
	/**
	 * Book names shown for Neveim; the same index selects the address offset in Neveim_ofset and
	 * the chapter count in neveim_perek, so the three arrays must stay the same length and order.
	 */
	String[] Neveim = { "יהושע", "שופטים", "שמואל א", "שמואל ב", "מלכים א", "מלכים ב", "ישעיהו", "ירמיהו", "יחזקאל",
			"הושע", "יואל", "עמוס", "עובדיה", "יונה", "מיכה", "נחום", "חבקוק", "צפניה", "חגי", "זכריה", "מלאכי" };
	/**
	 * Book names shown for Ktuvim, kept parallel by index with Ktuvim_ofset and Ktuvim_perek.
	 */
	String[] Ktuvim = { " דברי הימים א", "דברי הימים ב", "תהילים", "איוב", "משלי", "רות", " שיר השירים", "קהלת",
			"איכה", "אסתר", "דניאל", "עזרא", "נחמיה" };
	/**
	 * Address parts placed after "t" in a Nach page address, one per book; a trailing letter
	 * separates books that share a number.
	 */
	String[] Neveim_ofset = { "06", "07", "08a", "08b", "09a", "09b", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24" };
	String[] Ktuvim_ofset = { "25a", "25b", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35a", "35b" };
	/**
	 * Chapter count of each Navi book, which sets how many chapter labels are listed for it.
	 */
	int[] neveim_perek = { 24, 21, 31, 24, 22, 25, 66, 52, 48, 14, 4, 9, 1, 4, 7, 3, 3, 3, 2, 14, 3 };
	int[] Ktuvim_perek = { 29, 36, 150, 42, 31, 4, 8, 12, 5, 10, 12, 10, 13 };
	/**
	 * Rambam book names shown at level 1; the tap position picks the matching sub_RambamN and
	 * sub_sub_RambamN tables in Rambam().
	 */
	String[] Rambam = { "הקדמה", "ספר המדע", "ספר אהבה", "ספר זמנים", "ספר נשים", "ספר קדושה", "ספר הפלאה", " ספר זרעים",
			"ספר עבודה", "ספר קרבנות", "ספר טהרה", " ספר נזקים", "ספר קניין", "ספר משפטים", "ספר שופטים" };
	/**
	 * In each sub_RambamN table, index 0 is the address prefix and indexes 1 on are the section
	 * names, so list position p maps to index p + 1.
	 */
	String[] sub_Rambam0 = { "", "הקדמה כללית", " מצוות עשה", " מצוות לא תעשה", "חלוקת הספרים" };
	int[] sub_sub_Rambam;
	/**
	 * All five entries are zero, so the sections of book 0 list no chapters and the base code adds
	 * nothing to the section position.
	 */
	int[] sub_sub_Rambam0 = new int[5];
	String[] sub_Rambam1 = { "", "הלכות יסודי התורה", "הלכות דעות", "הלכות תלמוד תורה",
			"הלכות עבודה זרה וחוקות הגויים", "הלכות תשובה" };
	/**
	 * Index 0 is the book's base code in decimal, here 11, and each later value is the chapter
	 * count of the matching section in sub_Rambam1.
	 */
	int[] sub_sub_Rambam1 = { 11, 10, 7, 7, 12, 10 };
	String[] sub_Rambam2 = { "", "הלכות קרית שמע", "הלכות תפילה וברכת כוהנים", " הלכות תפילין ומזוזה וספר תורה",
			" הלכות ציצית", " הלכות ברכות", "הלכות מילה", "סדר התפילה" };
	int[] sub_sub_Rambam2 = { 21, 4, 15, 10, 3, 11, 3, 0 };
	String[] sub_Rambam3 = { "", "הלכות שבת", " הלכות עירובין", "הלכות שביתת עשור", "הלכות שביתת יום טוב",
			"הלכות חמץ ומצה", "הלכות שופר וסוכה ולולב", " הלכות שקלים", "הלכות קידוש החודש", " הלכות תעניות",
			"הלכות מגילה וחנוכה" };
	int[] sub_sub_Rambam3 = { 31, 30, 8, 3, 8, 8, 8, 4, 19, 5, 4 };
	String[] sub_Rambam4 = { "", "הלכות אישות", " הלכות גירושין", " הלכות ייבום וחליצה", "הלכות נערה בתולה",
			"הלכות סוטה" };
	int[] sub_sub_Rambam4 = { 41, 25, 13, 8, 3, 4 };
	String[] sub_Rambam5 = { "", "הלכות איסורי ביאה", "הלכות מאכלות אסורות", " הלכות שחיטה" };
	int[] sub_sub_Rambam5 = { 51, 22, 17, 14 };
	String[] sub_Rambam6 = { "", "הלכות שבועות", " הלכות נדרים", "הלכות נזירות", "הלכות ערכים וחרמים" };
	int[] sub_sub_Rambam6 = { 61, 12, 13, 10, 8 };
	String[] sub_Rambam7 = { "", "הלכות כלאיים", " הלכות מתנות עניים", "הלכות תרומות", "הלכות מעשרות",
			" הלכות מעשר שני ונטע רבעי", "הלכות ביכורים ושאר מתנות כהונה שבגבולין",
			"הלכות שמיטה ויובל" };
	int[] sub_sub_Rambam7 = { 71, 10, 10, 15, 14, 11, 12, 13 };
	String[] sub_Rambam8 = { "", "הלכות בית הבחירה", "הלכות כלי המקדש והעובדים בו", "הלכות ביאת המקדש",
			"הלכות איסורי מזבח", "הלכות מעשה הקרבנות", "הלכות תמידין ומוספין", "הלכות פסולי המוקדשין",
			"הלכות עבודת יום הכיפורים", "הלכות מעילה" };
	int[] sub_sub_Rambam8 = { 81, 8, 10, 9, 7, 19, 10, 19, 5, 8 };
	String[] sub_Rambam9 = { "", "הלכות קרבן פסח", "הלכות חגיגה", "הלכות בכורות", " הלכות שגגות",
			"הלכות מחוסרי כפרה", " הלכות תמורה" };
	int[] sub_sub_Rambam9 = { 91, 10, 3, 8, 15, 5, 4 };
	/**
	 * Index 0 holds the letter prefix for this book, and its base code in sub_sub_Rambam10 is 1,
	 * so section codes start at 1 after the letter.
	 */
	String[] sub_Rambam10 = { "a", "הלכות טומאת מת", "הלכות פרה אדומה", "הלכות טומאת צרעת", "הלכות מטמאי משכב ומושב",
			" הלכות שאר אבות הטומאות", "הלכות טומאת אוכלין", "הלכות כלים", "הלכות מקוות" };
	int[] sub_sub_Rambam10 = { 1, 25, 15, 16, 13, 20, 16, 28, 11 };
	String[] sub_Rambam11 = { "b", "הלכות נזקי ממון", "הלכות גניבה", " הלכות גזילה ואבידה", "הלכות חובל ומזיק",
			"הלכות רוצח ושמירת נפש" };
	int[] sub_sub_Rambam11 = { 1, 14, 9, 18, 8, 13 };
	String[] sub_Rambam12 = { "c", "הלכות מכירה", "הלכות זכייה ומתנה", "הלכות שכנים", "הלכות שלוחין ושותפין",
			" הלכות עבדים" };
	int[] sub_sub_Rambam12 = { 1, 30, 12, 14, 10, 9 };
	String[] sub_Rambam13 = { "d", "הלכות שכירות", "הלכות שאלה ופיקדון", "הלכות מלווה ולווה", "הלכות טוען ונטען",
			"הלכות נחלות" };
	int[] sub_sub_Rambam13 = { 1, 13, 8, 27, 17, 11 };
	String[] sub_Rambam14 = { "e", "הלכות סנהדרין והעונשין המסורין להם", " הלכות עדות", "הלכות ממרים",
			" הלכות אבל", " הלכות מלכים ומלחמות" };
	int[] sub_sub_Rambam14 = { 1, 26, 22, 7, 14, 12 };
	/**
	 * Chapter labels from 1 to 150; a list of n chapters shows the first n labels, and label i
	 * stands for chapter i + 1. The largest count in the tables, 150, uses them all.
	 */
	String[] chapter = { "פרק א", "פרק ב", "פרק ג", "פרק ד", "פרק ה", "פרק ו", "פרק ז", "פרק ח", "פרק ט", "פרק י",
			"פרק יא", "פרק יב", "פרק יג", "פרק יד", "פרק טו", "פרק טז", "פרק יז", "פרק יח", "פרק יט", "פרק כ",
			"פרק כא", "פרק כב", "פרק כג", "פרק כד", "פרק כה", "פרק כו", "פרק כז", "פרק כח", "פרק כט", "פרק ל",
			"פרק לא", "פרק לב", "פרק לג", "פרק לד", "פרק לה", "פרק לו", "פרק לז", "פרק לח", "פרק לט", "פרק מ",
			"פרק מא", "פרק מב", "פרק מג", "פרק מד", "פרק מה",
			"פרק מו", "פרק מז", "פרק מח", "פרק מט", "פרק נ", "פרק נא", "פרק נב", "פרק נג", "פרק נד", "פרק נה",
			"פרק נו", "פרק נז", "פרק נח", "פרק נט", "פרק ס", "פרק סא", "פרק סב", "פרק סג", "פרק סד", "פרק סה",
			"פרק סו", "פרק סז", "פרק סח", "פרק סט", "פרק ע", "פרק עא", "פרק עב", "פרק עג", "פרק עד", "פרק עה",
			"פרק עו", "פרק עז", "פרק עח", "פרק עט", "פרק פ", "פרק פא", "פרק פב", "פרק פג", "פרק פד", "פרק פה",
			"פרק פו", "פרק פז", "פרק פח", "פרק פט", "פרק צ", "פרק צא", "פרק צב", "פרק צג", "פרק צד", "פרק צה",
			"פרק צו", "פרק צז", "פרק צח", "פרק צט", "פרק ק", "פרק קא", "פרק קב", "פרק קג", "פרק קד", "פרק קה",
			"פרק קו", "פרק קז", "פרק קח", "פרק קט", "פרק קי", "פרק קיא", "פרק קיב", "פרק קיג", "פרק קיד", "פרק קטו",
			"פרק קטז", "פרק קיז", "פרק קיח", "פרק קיט", "פרק קכ", "פרק קכא", "פרק קכב", "פרק קכג", "פרק קכד",
			"פרק קכה", "פרק קכו", "פרק קכז", "פרק קכח", "פרק קכט", "פרק קל", "פרק קלא", "פרק קלב", "פרק קלג",
			"פרק קלד", "פרק קלה", "פרק קלו", "פרק קלז", "פרק קלח", "פרק קלט", "פרק קמ", "פרק קמא", "פרק קמב",
			"פרק קמג", "פרק קמד", "פרק קמה", "פרק קמו", "פרק קמז", "פרק קמח", "פרק קמט", "פרק קנ" };
	// Number of chapters in each Talmud tractate
	int[] all_talmod_prakim = new int[] { 9, 24, 10, 10, 4, 8, 5, 5, 4, 4, 3, 3, 16, 13, 11, 9, 9, 9, 4, 10, 10, 10, 11, 3, 8, 5, 3, 14,
			13, 12, 9, 9, 7, 6, 6, 7, 10 };
	// Tractates
	String[] mishna_masechet = { "ברכות", "פיאה", "דמאי", "כלאיים", "שביעית", "תרומות", "מעשרות", "מעשר שני", "חלה",
			"עורלה", "ביכורים", "שבת", "עירובין", "פסחים", "שקלים", "יומא", "סוכה", "ביצה", "ראש השנה", "תענית",
			"מגילה", "מועד קטן", "חגיגה", "יבמות", "כתובות", "נדרים", "נזיר", "סוטה", "גיטין", "קידושין", "בבא קמא",
			"בבא מציעא", "בבא בתרא", "סנהדרין", "מכות", "שבועות", "עדיות", "עבודה זרה", "אבות", "הוריות", "זבחים",
			"מנחות", "חולין", "בכורות", "ערכין", "תמורה", "כריתות", "מעילה", "תמיד", "מידות", "קינים", "כלים",
			"אוהלות", "נגעים", "פרה", "טהרות", "מקוות", "נידה", "מכשירין", "זבים", "טבול יום", "ידיים", "עוקצים" };
	/**
	 * Talmud tractates in seder order; Talmod() lists them in index runs 0, 1 to 11, 12 to 18, 19
	 * to 26, 27 to 35 and 36, one per seder.
	 */
	String[] talmod_masechet = { "ברכות", "שבת", "עירובין", "פסחים", "ראש השנה", "יומא", "סוכה", "ביצה", "תענית",
			"מגילה", "מועד קטן", "חגיגה", "יבמות", "כתובות", "נדרים", "נזיר", "סוטה", "גיטין", "קידושין",
			"בבא קמא", "בבא מציעא", "בבא בתרא", "סנהדרין", "מכות", "שבועות", "עבודה זרה", "הוריות", "זבחים",
			"מנחות", "חולין", "בכורות", "ערכין", "תמורה", "כריתות", "מעילה", "תמיד", "נידה" };

	/**
	 * Talmud address code of the seder, then of the tractate: level 1 stores the seder base such
	 * as "21" and level 2 adds the tractate position to it.
	 */
	String start_masechet;

	/**
	 * Hands the back key to the parent activity and switches it to tab 1; the parent has to be a
	 * C_Torah or the cast throws ClassCastException.
	 */
	@Override
	public void onBackPressed() {
		((C_Torah) this.getParent()).switchTabBar(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The four rows, the buttons and listView1 all come from this layout, so it must be set
		// before any findViewById call.
		setContentView(R.layout.sefrey_yesod);

		linearlayout_tanach = (LinearLayout) findViewById(R.id.linearLayout_tanach);
		linearlayout_mishnah = (LinearLayout) findViewById(R.id.linearLayout_mishnah);
		linearlayout_talmod = (LinearLayout) findViewById(R.id.linearLayout_talmud);
		linearlayout_rambam = (LinearLayout) findViewById(R.id.linearLayout_rambam);

		// ArrayAdapter
		Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin,
				Book_ArrayList);

		// ListView and its ArrayAdapter
		list_View = (ListView) findViewById(R.id.listView1);

		// ///////////////////////////////////////////////////////////////////////////////////////////////
		Button button_Tanach = (Button) findViewById(R.id.button_Tanach);
		// Each of the four buttons follows the same steps: highlight its row, store its subject,
		// return to level 1 and refill the shared list with that subject's top entries.
		button_Tanach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				linearlayout_talmod.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_tanach.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_mishnah.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_rambam.setBackgroundColor(Color.TRANSPARENT);

				From_which_subject = 1;
				// A new subject always restarts at level 1, whatever depth the last subject had
				// reached.
				level_list_view = 1;

				// ArrayAdepter ListView have to put the ArrayList, for this
				// reason we have to change
				// the ArrayList we clean the list_view and we clean the
				// ArrayList
				Book_arrayAdapter.clear();
				Book_ArrayList.clear();
				Book_ArrayList.add("תורה");
				Book_ArrayList.add("נביאים");
				Book_ArrayList.add("כתובים");
				// The adapter is built on Book_ArrayList, so setting it again makes the list show
				// the entries just added.
				list_View.setAdapter(Book_arrayAdapter);

			}
		});

		// /////////////////////////////////////////////////////////////////////////////////////////////
		Button button_Mishnah = (Button) findViewById(R.id.button_Mishnah);
		button_Mishnah.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearlayout_talmod.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_tanach.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_mishnah.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_rambam.setBackgroundColor(Color.TRANSPARENT);
				From_which_subject = 2;

				level_list_view = 1;

				// ArrayAdepter ListView have to put the ArrayList, for this
				// reason we have to change
				// the ArrayList we clean the list_view and we clean the
				// ArrayList
				Book_arrayAdapter.clear();

				Book_ArrayList.clear();
				// Six sedarim in this order; Mishnah() treats tap position 0 to 5 as the seder
				// index.
				Book_ArrayList.add("סדר זרעים");
				Book_ArrayList.add("סדר מועד");
				Book_ArrayList.add("סדר נשים");
				Book_ArrayList.add("סדר נזיקין");
				Book_ArrayList.add("סדר קודשים");
				Book_ArrayList.add("סדר טהרה");

				list_View.setAdapter(Book_arrayAdapter);

			}
		});

		// /////////////////////////////////////////////////////////////////////////////////////////////
		Button button_Talmod = (Button) findViewById(R.id.button_Talmod);
		button_Talmod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearlayout_talmod.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_tanach.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_mishnah.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_rambam.setBackgroundColor(Color.TRANSPARENT);
				From_which_subject = 3;
				level_list_view = 1;

				// ArrayAdepter ListView have to put the ArrayList, for this
				// reason we have to change
				// the ArrayList we clean the list_view and we clean the
				// ArrayList
				Book_arrayAdapter.clear();
				Book_ArrayList.clear();
				// Same six sedarim as the Mishnah list, and Talmod() maps each position to its
				// tractate range and address base.
				Book_ArrayList.add("סדר זרעים");
				Book_ArrayList.add("סדר מועד");
				Book_ArrayList.add("סדר נשים");
				Book_ArrayList.add("סדר נזיקין");
				Book_ArrayList.add("סדר קודשים");
				Book_ArrayList.add("סדר טהרה");
				list_View.setAdapter(Book_arrayAdapter);

			}
		});

		// //////////////////////////////////////////////////////////////////////////////////////////////
		Button button_Rambam = (Button) findViewById(R.id.button_Rambam);
		button_Rambam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearlayout_talmod.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_tanach.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_mishnah.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_rambam.setBackgroundColor(Color.parseColor("#ACB9BD"));
				From_which_subject = 4;
				level_list_view = 1;

				// ArrayAdepter ListView have to put the ArrayList, for this
				// reason we have to change
				// the ArrayList we clean the list_view and we clean the
				// ArrayList
				Book_arrayAdapter.clear();
				Book_ArrayList.clear();
				// Lists every Rambam book name, so tap position 0 to 14 equals the index of the
				// book's tables.
				for (int i = 0; i < Rambam.length; i++) {
					Book_ArrayList.add(Rambam[i]);
				}

				list_View.setAdapter(Book_arrayAdapter);

			}
		});

		// The Chumash arrays are read once here; Tanach() level 1 lists chomash and level 2 lists
		// one book's parashot.
		bereshit = getResources().getStringArray(R.array.bereshit);
		shemot = getResources().getStringArray(R.array.shemot);
		vayikra = getResources().getStringArray(R.array.vayikra);
		bamidbar = getResources().getStringArray(R.array.bamidbar);
		devarim = getResources().getStringArray(R.array.devarim);
		chomash = getResources().getStringArray(R.array.chomash);
		// Multiple choice lets taps mark rows as checked; navigation runs from the click listener
		// below.
		list_View.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {

				// Without an active network, a tap shows a toast in Hebrew or English according to
				// Main.Hebrew, and level_list_view stays as it was.
				if (!isNetworkAvailable()) {
					if (Main.Hebrew == true)
						Toast.makeText(getBaseContext(),
								"אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט", Toast.LENGTH_SHORT)
								.show();
					else
						Toast.makeText(getBaseContext(),
								"You do not have internet!!! The program works only with Internet",
								Toast.LENGTH_SHORT).show();
				} else {
					// From_which_subject is 0 until a subject button is pressed, so taps before
					// that go to the default case and do nothing.
					switch (From_which_subject) {
					case 1: // Tanach
						Tanach(pos);
						break;
					case 2:
						Mishnah(pos);
						break;
					case 3: // Tracatate
						Talmod(pos);
						break;
					case 4: // Rambam
						Rambam(pos);
						break;
					default:
						break;
					}
				}

			}
		});
	}

	/**
	 * Walks three Talmud levels: seder, tractate, chapter. The third level opens the chapter and
	 * leaves the level at 3, so each later tap opens another chapter of the same tractate.
	 */
	public void Talmod(int pos) {
		switch (level_list_view) {
		case 1: // Main list
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			level_list_view = 2;
			// Each seder case lists its run of talmod_masechet, stores the index of its first
			// tractate and sets the seder's two-digit address base.
			switch (pos) {
			case 0:
				Book_ArrayList.add(talmod_masechet[0]);
				talmod_prakim = 0;
				start_masechet = "11";
				break;
			case 1:
				for (int i = 1; i < 12; i++)
					Book_ArrayList.add(talmod_masechet[i]);
				talmod_prakim = 1;
				start_masechet = "21";
				break;
			case 2:
				for (int i = 12; i < 19; i++)
					Book_ArrayList.add(talmod_masechet[i]);
				talmod_prakim = 12;
				start_masechet = "31";
				break;
			case 3:
				for (int i = 19; i < 27; i++)
					Book_ArrayList.add(talmod_masechet[i]);
				talmod_prakim = 19;
				start_masechet = "41";
				break;

			case 4:
				for (int i = 27; i < 36; i++)
					Book_ArrayList.add(talmod_masechet[i]);
				talmod_prakim = 27;
				start_masechet = "51";
				break;
			case 5:
				Book_ArrayList.add(talmod_masechet[36]);
				talmod_prakim = 36;
				start_masechet = "61";
				break;
			}

			list_View.setAdapter(Book_arrayAdapter);
			break;
		case 2: // Tractates
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			which_rambam_book = pos;
			level_list_view = 3;
			// Example: seder 1 (base index 1), tap position 2 reads all_talmod_prakim[3], which is
			// 10, so ten chapter labels are listed.
			for (int i = 0; i < all_talmod_prakim[talmod_prakim + pos]; i++) {
				Book_ArrayList.add(chapter[i]);
			}
			// The tractate code is the seder base plus the tap position in decimal: base "21" with
			// position 3 gives "24".
			start_masechet = (Integer.parseInt(start_masechet) + (pos)) + "";
			// Position 9 or 10 would give a third digit, so letter codes take their place; these
			// positions only occur in seder 1, the only seder with more than nine tractates.
			if (pos == 9)
				start_masechet = "2a";
			if (pos == 10)
				start_masechet = "2b";
			list_View.setAdapter(Book_arrayAdapter);
			break;

		case 3: // Read the text
			// Chapter position p gives a two-digit number p + 1: tractate code "24" and position 2
			// give l2403.htm.
			url[0] = "http://www.mechon-mamre.org/b/l/l" + start_masechet + String.format("%02d", pos + 1) + ".htm";
			Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
			master_text_view_Intent.putExtra("url", url);
			master_text_view_Intent.putExtra("which_subject", From_which_subject);
			startActivity(master_text_view_Intent);

			break;

		}

	}

	/**
	 * Walks three Rambam levels: book, section, chapter. The chapter level writes the address and
	 * starts the viewer; the level stays at 3.
	 */
	public void Rambam(int pos) {
		switch (level_list_view) {
		case 1: // Main list
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			level_list_view = 2;
			switch (pos) {
			case 0:
				// Index 0 of the section table holds the prefix, so the list starts from index 1.
				for (int i = 1; i < sub_Rambam0.length; i++)
					Book_ArrayList.add(sub_Rambam0[i]);
				sub_sub_Rambam = sub_sub_Rambam0;
				sub_Rambam = sub_Rambam0[0];
				break;
			case 1:
				for (int i = 1; i < sub_Rambam1.length; i++)
					Book_ArrayList.add(sub_Rambam1[i]);
				sub_sub_Rambam = sub_sub_Rambam1;
				sub_Rambam = sub_Rambam1[0];
				break;
			case 2:
				for (int i = 1; i < sub_Rambam2.length; i++)
					Book_ArrayList.add(sub_Rambam2[i]);
				sub_sub_Rambam = sub_sub_Rambam2;
				sub_Rambam = sub_Rambam2[0];
				break;
			case 3:
				for (int i = 1; i < sub_Rambam3.length; i++)
					Book_ArrayList.add(sub_Rambam3[i]);
				sub_sub_Rambam = sub_sub_Rambam3;
				sub_Rambam = sub_Rambam3[0];
				break;
			case 4:
				for (int i = 1; i < sub_Rambam4.length; i++)
					Book_ArrayList.add(sub_Rambam4[i]);
				sub_sub_Rambam = sub_sub_Rambam4;
				sub_Rambam = sub_Rambam4[0];
				break;
			case 5:
				for (int i = 1; i < sub_Rambam5.length; i++)
					Book_ArrayList.add(sub_Rambam5[i]);
				sub_sub_Rambam = sub_sub_Rambam5;
				sub_Rambam = sub_Rambam5[0];
				break;
			case 6:
				for (int i = 1; i < sub_Rambam6.length; i++)
					Book_ArrayList.add(sub_Rambam6[i]);
				sub_sub_Rambam = sub_sub_Rambam6;
				sub_Rambam = sub_Rambam6[0];
				break;
			case 7:
				for (int i = 1; i < sub_Rambam7.length; i++)
					Book_ArrayList.add(sub_Rambam7[i]);
				sub_sub_Rambam = sub_sub_Rambam7;
				sub_Rambam = sub_Rambam7[0];
				break;
			case 8:
				for (int i = 1; i < sub_Rambam8.length; i++)
					Book_ArrayList.add(sub_Rambam8[i]);
				sub_sub_Rambam = sub_sub_Rambam8;
				sub_Rambam = sub_Rambam8[0];
				break;
			case 9:
				for (int i = 1; i < sub_Rambam9.length; i++)
					Book_ArrayList.add(sub_Rambam9[i]);
				sub_sub_Rambam = sub_sub_Rambam9;
				sub_Rambam = sub_Rambam9[0];
				break;
			case 10:
				for (int i = 1; i < sub_Rambam10.length; i++)
					Book_ArrayList.add(sub_Rambam10[i]);
				sub_sub_Rambam = sub_sub_Rambam10;
				sub_Rambam = sub_Rambam10[0];
				break;
			case 11:
				for (int i = 1; i < sub_Rambam11.length; i++)
					Book_ArrayList.add(sub_Rambam11[i]);
				sub_sub_Rambam = sub_sub_Rambam11;
				sub_Rambam = sub_Rambam11[0];
				break;
			case 12:
				for (int i = 1; i < sub_Rambam12.length; i++)
					Book_ArrayList.add(sub_Rambam12[i]);
				sub_sub_Rambam = sub_sub_Rambam12;
				sub_Rambam = sub_Rambam12[0];
				break;
			case 13:
				for (int i = 1; i < sub_Rambam13.length; i++)
					Book_ArrayList.add(sub_Rambam13[i]);
				sub_sub_Rambam = sub_sub_Rambam13;
				sub_Rambam = sub_Rambam13[0];
				break;
			case 14:
				for (int i = 1; i < sub_Rambam14.length; i++)
					Book_ArrayList.add(sub_Rambam14[i]);
				sub_sub_Rambam = sub_sub_Rambam14;
				sub_Rambam = sub_Rambam14[0];
				break;
			}
			list_View.setAdapter(Book_arrayAdapter);
			break;
		case 2: // Sections of the selected book
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			which_rambam_book = pos;
			level_list_view = 3;
			// Position p reads the count at index p + 1, since index 0 is the base code; a count
			// of 0, as in the last section of book 2, gives an empty list.
			for (int i = 0; i < sub_sub_Rambam[pos + 1]; i++) {
				Book_ArrayList.add(chapter[i]);
			}
			list_View.setAdapter(Book_arrayAdapter);
			break;

		case 3: // Read the text
			// The section code is the book's digit and then the section's, in hex, so a tenth
			// section takes the letter a. Example: book 1, section pos 2, chapter pos 0 gives "" +
			// "13" + "01" = i/1301n.htm. Book 3, section pos 9 gives i/3a01n.htm. Book 10, section
			// pos 0, chapter pos 0 gives a101n.htm.
			url[0] = "http://www.mechon-mamre.org/i/" + sub_Rambam
					+ Integer.toHexString(sub_sub_Rambam[0] / 10 * 16 + sub_sub_Rambam[0] % 10 + which_rambam_book)
					+ String.format("%02d", pos + 1) + "n.htm";
			Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
			master_text_view_Intent.putExtra("url", url);
			master_text_view_Intent.putExtra("which_subject", From_which_subject);
			startActivity(master_text_view_Intent);

			break;

		}

	}

	/**
	 * Walks three Tanach levels. Torah goes from book to parsha and opens every chapter of that
	 * parsha together; Neveim and Ktuvim go from book to chapter and open one chapter. After a
	 * text opens, the list goes back to the current part's book list at level 2.
	 */
	public void Tanach(int pos) {
		switch (level_list_view) {
		case 1: // Main list
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			nach_extrah = "";
			// Position 0, 1 or 2 picks Torah, Neveim or Ktuvim and lists its books from the
			// matching array.
			if (pos == 0) {
				for (int i = 0; i < chomash.length; i++) {
					Book_ArrayList.add(chomash[i]);
				}
				which_tanach_book = 1;
			}
			if (pos == 1) {
				for (int i = 0; i < Neveim.length; i++) {
					Book_ArrayList.add(Neveim[i]);
				}
				which_tanach_book = 2;
			}
			if (pos == 2) {
				for (int i = 0; i < Ktuvim.length; i++) {
					Book_ArrayList.add(Ktuvim[i]);
				}
				which_tanach_book = 3;
			}
			level_list_view = 2;
			break;

		case 2: // Books: parashot of the Chumash, chapters of Neveim and Ktuvim
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			// Kept so that level 3 can find the address offset of the book chosen here.
			pos_level_list_view_2 = pos;
			// For Torah the tap picks a Chumash book and its parsha names are listed, each
			// position matching the start code at the same index of that book's parashot table.
			if (which_tanach_book == 1) {
				if (pos == 0) {
					which_chomash_book = 1;
					for (int i = 0; i < bereshit.length; i++) {
						Book_ArrayList.add(bereshit[i]);
					}
				}
				if (pos == 1) {
					which_chomash_book = 2;
					for (int i = 0; i < shemot.length; i++) {
						Book_ArrayList.add(shemot[i]);
					}
				}
				if (pos == 2) {
					which_chomash_book = 3;
					for (int i = 0; i < vayikra.length; i++) {
						Book_ArrayList.add(vayikra[i]);
					}
				}
				if (pos == 3) {
					which_chomash_book = 4;
					for (int i = 0; i < bamidbar.length; i++) {
						Book_ArrayList.add(bamidbar[i]);
					}
				}
				if (pos == 4) {
					which_chomash_book = 5;
					for (int i = 0; i < devarim.length; i++) {
						Book_ArrayList.add(devarim[i]);
					}
				}
			}

			// For Neveim and Ktuvim the tap picks a book and one chapter label is listed for each
			// of its chapters.
			if (which_tanach_book == 2) {
				for (int i = 0; i < neveim_perek[pos]; i++) {
					Book_ArrayList.add(chapter[i]);
				}
				level_list_view = 3;
			}
			if (which_tanach_book == 3) {
				for (int i = 0; i < Ktuvim_perek[pos]; i++) {
					Book_ArrayList.add(chapter[i]);
				}
				level_list_view = 3;
			}
			// All three parts go on to level 3, where a tap opens text.
			level_list_view = 3;
			list_View.setAdapter(Book_arrayAdapter);
			break;

		case 3: // Each parsha has a different codes address of a web sait
			// Every slot is set to "a" first, so slots left over from a longer parsha are not
			// loaded with this one.
			Arrays.fill(url, "a");
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			if (which_tanach_book == 1) {
				if (which_chomash_book == 1) {
					// The count is the gap to the next start code: Bereshit position 0 spans 101
					// to 106, filling five slots t0101.htm to t0105.htm.
					for (int i = 0; i < Bereshit_parashot[pos + 1] - Bereshit_parashot[pos]; i++) {
						url[i] = "http://www.mechon-mamre.org/i/t/t0" + (Bereshit_parashot[pos] + i) + ".htm";
					}
				}
				if (which_chomash_book == 2) {
					for (int i = 0; i < Shemot_parashot[pos + 1] - Shemot_parashot[pos]; i++) {
						url[i] = "http://www.mechon-mamre.org/i/t/t0" + (Shemot_parashot[pos] + i) + ".htm";
					}
				}
				if (which_chomash_book == 3) {
					for (int i = 0; i < Vayikra_parashot[pos + 1] - Vayikra_parashot[pos]; i++) {
						url[i] = "http://www.mechon-mamre.org/i/t/t0" + (Vayikra_parashot[pos] + i) + ".htm";
					}
				}
				if (which_chomash_book == 4) {
					for (int i = 0; i < Bamidbar_parashot[pos + 1] - Bamidbar_parashot[pos]; i++) {
						url[i] = "http://www.mechon-mamre.org/i/t/t0" + (Bamidbar_parashot[pos] + i) + ".htm";
					}
				}
				if (which_chomash_book == 5) {
					for (int i = 0; i < Devarim_parashot[pos + 1] - Devarim_parashot[pos]; i++) {
						url[i] = "http://www.mechon-mamre.org/i/t/t0" + (Devarim_parashot[pos] + i) + ".htm";
					}

				}
				// The intent carries only the url array; all the parsha's chapters go in one
				// opening.
				Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
				master_text_view_Intent.putExtra("url", url);
				startActivity(master_text_view_Intent);
				// Shows the Chumash book list again and sets level 2, so the next tap picks a book
				// and lists its parashot.
				for (int y = 0; y < chomash.length; y++) {
					Book_ArrayList.add(chomash[y]);
				}
				level_list_view = 2;
			} else {
				if (which_tanach_book == 2) {
					// Book position 2 has offset "08a"; with chapter position 4 this gives
					// t08a05.htm, since pos + 1 is padded to two digits.
					url[0] = "http://www.mechon-mamre.org/i/t/t" + Neveim_ofset[pos_level_list_view_2] + nach_extrah
							+ String.format("%02d", pos + 1) + ".htm";
					for (int i = 0; i < Neveim.length; i++) {
						Book_ArrayList.add(Neveim[i]);
					}
					which_tanach_book = 2;
				}
				if (which_tanach_book == 3) {
					url[0] = "http://www.mechon-mamre.org/i/t/t" + Ktuvim_ofset[pos_level_list_view_2]
							+ String.format("%02d", pos + 1) + ".htm";
					for (int i = 0; i < Ktuvim.length; i++) {
						Book_ArrayList.add(Ktuvim[i]);
					}
					which_tanach_book = 3;
				}
				Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
				master_text_view_Intent.putExtra("url", url);
				startActivity(master_text_view_Intent);
			}

			// Both branches end at level 2 with the current part's book list, ready for a new
			// book.
			level_list_view = 2;
			break;

		}
		// Tanach and Mishnah call setAdapter once, after the switch, so every level's list is
		// redrawn here.
		list_View.setAdapter(Book_arrayAdapter);
	}

	/**
	 * Walks two Mishnah levels: seder, then tractate. A tractate tap opens its whole text and the
	 * seder's tractate list stays in place.
	 */
	private void Mishnah(int pos) {
		switch (level_list_view) {
		case 1: // Main list
			// Saved so that level 2 knows which seder's address base and tractate range to use.
			pos_level_list_view_1 = pos;
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();

			// Tractate runs per seder are 0 to 10, 11 to 22, 23 to 29, 30 to 39, 40 to 50 and 51
			// to 62 of mishna_masechet, and level 2 refills the same runs.
			if (pos == 0) {
				for (int i = 0; i < 11; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}
			if (pos == 1) {
				for (int i = 11; i < 23; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}
			if (pos == 2) {
				for (int i = 23; i < 30; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}
			if (pos == 3) {
				for (int i = 30; i < 40; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}
			if (pos == 4) {
				for (int i = 40; i < 51; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}
			if (pos == 5) {
				for (int i = 51; i < 63; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
			}

			level_list_view = 2;
			break;

		case 2: // Tractates: open the text of the selected tractate
			Book_arrayAdapter.clear();
			Book_ArrayList.clear();
			switch (pos_level_list_view_1) {
			case 0:
				// Address number is seder base plus tap position: position 3 in this seder gives
				// h14.htm.
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 11) + ".htm";
				// Position 9 would give 20 and run into the next seder's numbers, so tenth and
				// later tractates take a letter code such as h1a.htm.
				if (pos == 9) {
					url[0] = "http://www.mechon-mamre.org/b/h/h1a.htm";
				}
				if (pos == 10) {
					url[0] = "http://www.mechon-mamre.org/b/h/h1b.htm";
				}
				for (int i = 0; i < 11; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}

				break;
			case 1:
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 21) + ".htm";
				if (pos == 9) {
					url[0] = "http://www.mechon-mamre.org/b/h/h2a.htm";
				}
				if (pos == 10) {
					url[0] = "http://www.mechon-mamre.org/b/h/h2b.htm";
				}
				if (pos == 11) {
					url[0] = "http://www.mechon-mamre.org/b/h/h2c.htm";
				}
				for (int i = 11; i < 23; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
				break;
			case 2:
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 31) + ".htm";
				for (int i = 23; i < 30; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
				break;
			case 3:
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 41) + ".htm";
				if (pos == 9) {
					url[0] = "http://www.mechon-mamre.org/b/h/h4a.htm";
				}
				for (int i = 30; i < 40; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
				break;
			case 4:
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 51) + ".htm";
				if (pos == 9) {
					url[0] = "http://www.mechon-mamre.org/b/h/h5a.htm";
				}
				if (pos == 10) {
					url[0] = "http://www.mechon-mamre.org/b/h/h5b.htm";
				}
				for (int i = 40; i < 51; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
				break;
			case 5:
				url[0] = "http://www.mechon-mamre.org/b/h/h" + String.format("%02d", pos + 61) + ".htm";
				if (pos == 9) {
					url[0] = "http://www.mechon-mamre.org/b/h/h6a.htm";
				}
				if (pos == 10) {
					url[0] = "http://www.mechon-mamre.org/b/h/h6b.htm";
				}
				if (pos == 11) {
					url[0] = "http://www.mechon-mamre.org/b/h/h6c.htm";
				}
				for (int i = 51; i < 63; i++) {
					Book_ArrayList.add(mishna_masechet[i]);
				}
				break;
			}

			// which_subject tells the viewer which subject opened it; the Tanach openings above
			// put only url.
			Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
			master_text_view_Intent.putExtra("url", url);
			master_text_view_Intent.putExtra("which_subject", From_which_subject);
			startActivity(master_text_view_Intent);
			// After a text is opened, the list shows the seder's tractates again, and the level
			// stays at 2, so the next tap opens another tractate.
			level_list_view = 2;
			break;

		}
		// Redraws the list after both levels, showing the list they just filled.
		list_View.setAdapter(Book_arrayAdapter);
	}

	/**
	 * Reports true when the system has an active network; getActiveNetworkInfo returns null when
	 * there is no default network, and that null gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
