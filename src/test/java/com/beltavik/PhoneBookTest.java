/*
 * Tests the phone book tab's two searches, one against an Israeli site and one against a USA site,
 * through its form fields, result list and the Call, Add to contacts and Clear buttons. The book
 * field holds the tab activity that phoneBook() sets, and every test calls phoneBook() first
 * because the other helpers read from book. search() types into fields through Host.type and then
 * taps a button. Results are read only after Host.idleUntil sees the expected row count or field
 * text.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest extends AppTest {

	/**
	 * Set only by phoneBook(); a helper called before it throws NullPointerException.
	 */
	private D_PhoneBook book;


	private void phoneBook() {
		main = Host.startMain();
		book = Host.startTab(main.get(), "PhoneBook", D_PhoneBook.class);
	}

	private EditText field(int id) {
		return (EditText) book.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString();
	}

	private ListView results() {
		return (ListView) book.findViewById(R.id.listView1);
	}

	private String row(int position) {
		return results().getItemAtPosition(position).toString();
	}

	/** Types into the fields (id, text, id, text ...) and taps the search button. */
	private void search(int button, Object... typed) {
		// typed alternates id and text, so the loop steps by two; an odd length throws
		// ArrayIndexOutOfBoundsException on the last id, and a wrong type throws
		// ClassCastException.
		for (int i = 0; i < typed.length; i += 2)
			Host.type(field((Integer) typed[i]), (String) typed[i + 1]);
		book.findViewById(button).performClick();
	}

	@Test
	public void israelSearchNeedsALastNameAndListsTheMatchesWithTheirExtraNumbers() {
		phoneBook();
		// With no last name the search stops at a toast and sends no request.
		search(R.id.GetInfo);
		assertEquals("הכנס שם משפחה", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.asked("http://www.tkc.co.il/"));

		search(R.id.GetInfo, R.id.EditLastName, "כהן");
		// The search runs off the UI thread.
		Host.await(() -> Host.asked("http://www.tkc.co.il/tk-includes/ajaxf.php?action=peoMoreD&"));
		// Both matches must be listed; the extra numbers of row 0 appear as one string joined by a
		// comma and a space.
		Host.idleUntil(() -> results().getCount() == 2);
		assertTrue(Host.asked("http://www.tkc.co.il/tk-includes/ajaxf.php?action=peo&pS=%EB%E4%EF+&cS=%F2%E9%F8&"));
		assertTrue(row(0), row(0).contains("כהן") && row(0).contains("משה") && row(0).contains("039601234"));
		assertTrue(row(0), row(0).contains("רחוב הרב 5, כפר חב\"ד") && row(0).contains("0521112233, 0541112233"));
		assertTrue(Host.asked("http://www.tkc.co.il/tk-includes/ajaxf.php?action=peoMoreD&q=0&"));
		assertTrue(row(1), row(1).contains("שרה") && row(1).contains("046971234"));

		// Adding a city narrows the same name down to one match.
		search(R.id.GetInfo, R.id.EditLastName, "כהן", R.id.EditHomeAdrress, "צפת");
		Host.idleUntil(() -> results().getCount() == 1);
		assertTrue(row(0), row(0).contains("שרה"));
	}

	@Test
	public void usaSearchesByPhoneAddressBusinessOrNameShowOnlyTheirMatches() {
		phoneBook();
		// A phone-number search on the USA site fills the form fields instead of listing rows.
		search(R.id.GetInfoUSA, R.id.EditNumber, "718-555-0142");
		Host.await(() -> Host.asked("http://www.tzachlist.com/Search/?phone=718-555-0142"));
		Host.idleUntil(() -> text(R.id.EditLastName).equals("Levi"));
		assertEquals("Yossi", text(R.id.EditFirstName));
		assertEquals("312 Montgomery St", text(R.id.EditHomeAdrress));

		// Clear runs between searches so that fields left by the previous result are not sent with
		// the next query.
		book.findViewById(R.id.Clear).performClick();
		search(R.id.GetInfoUSA, R.id.EditHomeAdrress, "President St");
		Host.idleUntil(() -> text(R.id.EditFirstName).equals("Chana"));
		assertEquals("718-555-0143", text(R.id.EditNumber));

		book.findViewById(R.id.Clear).performClick();
		search(R.id.GetInfoUSA, R.id.EditFindAbusiness, "Bakery");
		Host.idleUntil(() -> results().getCount() == 1);
		assertTrue(row(0), row(0).startsWith("Kingston Bakery") && row(0).endsWith("718-555-0150"));

		book.findViewById(R.id.Clear).performClick();
		// The lower-case levi still matches both rows.
		search(R.id.GetInfoUSA, R.id.EditLastName, "levi");
		Host.idleUntil(() -> results().getCount() == 2);
		assertTrue(row(0), row(0).startsWith("Levi") && row(0).contains("Yossi"));
		assertTrue(row(1), row(1).startsWith("Levi") && row(1).contains("Chana"));
		// Picking the second row fills the form, and that entry has no address, so the address
		// field stays empty.
		shadowOf(results()).performItemClick(1);
		assertEquals("", text(R.id.EditHomeAdrress));
	}

	@Test
	public void resultRowFillsTheFormToCallAddToContactsAndClear() {
		phoneBook();
		search(R.id.GetInfo, R.id.EditLastName, "לוי");
		Host.idleUntil(() -> results().getCount() == 1);
		// A missing value must not show up in the row as the text null.
		assertFalse(row(0), row(0).contains("null"));
		shadowOf(results()).performItemClick(0);
		assertEquals("יוסף יצחק", text(R.id.EditFirstName));
		assertEquals("שדרות הגפן 12, כפר חב\"ד", text(R.id.EditHomeAdrress).trim());
		// Typing the empty string clears the address that the picked row put there, so only the
		// two name fields narrow this search.
		search(R.id.GetInfo, R.id.EditLastName, "כהן", R.id.EditFirstName, "משה", R.id.EditHomeAdrress, "");
		Host.idleUntil(() -> results().getCount() == 1 && row(0).contains("משה"));
		shadowOf(results()).performItemClick(0);
		assertEquals("כהן", text(R.id.EditLastName));
		assertEquals("משה", text(R.id.EditFirstName));
		assertEquals("039601234", text(R.id.EditNumber));
		assertTrue(text(R.id.EditHomeAdrress).contains("0521112233"));

		// Call dials the number in the form, not the list row.
		book.findViewById(R.id.Call).performClick();
		Intent dial = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:039601234", dial.getDataString());

		// Adding a contact makes five inserts through the content resolver: the first is the raw
		// contact, and the second is the phone row.
		book.findViewById(R.id.addToContact).performClick();
		assertEquals("Contact added successfully", ShadowToast.getTextOfLatestToast());
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication()
				.getContentResolver()).getInsertStatements();
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
		ContentValues phone = inserts.get(1).getContentValues();
		assertEquals("039601234", phone.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone.getAsString(ContactsContract.Data.MIMETYPE));
		assertEquals(5, inserts.size());

		book.findViewById(R.id.Clear).performClick();
		for (int id : new int[] { R.id.EditLastName, R.id.EditFirstName, R.id.EditHomeAdrress, R.id.EditNumber })
			assertEquals("", text(id));
	}

	@Test
	public void helpControlShowsTheSearchHintInHebrew() {
		// LanguageId "2" is stored before start, and it gives the Hebrew hint checked below.
		RuntimeEnvironment.getApplication().getSharedPreferences("LanguageIdFile", 0).edit().putString("LanguageId", "2").commit();
		phoneBook();
		((ViewGroup) book.findViewById(R.id.linearLayout1)).getChildAt(0).performClick();
		assertEquals(".תתקבל שש תוצאות חיפוש לכן יש למלא כמה שיותר פרטים שם פרטי שם מישפחה ועיר",
				ShadowToast.getTextOfLatestToast());
	}
}
