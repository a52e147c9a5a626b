/*
 * Lets the user look up phone-book entries by name, city, phone number, address or business, then
 * dial the number shown or save the form as a contact. Each search button clears the shared lists,
 * shows a progress dialog and schedules TelFromIsrael or TelFromUSA on the one Timer thread. These
 * fetch an HTML page and parse it with jsoup into five-slot records in all_field_ArrayList, with a
 * matching text row in PhoneBook_Info_List. showResults then sets the adapter and closes the
 * dialog on the UI thread. Tapping a row copies its record back into the form.
 */
package com.beltavik;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class D_PhoneBook extends Activity {

	InputMethodManager inputManager;

	/**
	 * The single timer thread runs every search, so a second search waits until the first has
	 * finished; onDestroy cancels it.
	 */
	Timer timer = new Timer();

	boolean fromIsrael;

	EditText FirstName = null;
	EditText LastName = null;
	EditText HomeAdrress = null;
	EditText telephonNumber = null;
	EditText Business = null;
	EditText Email = null;

	LinearLayout input_View;
	LinearLayout Scroll_list_View;
	
	/**
	 * The record being filled: slot 0 last name, 1 first name, 2 phone, 3 address, 4 extra phone
	 * numbers (only the Israel search fills slot 4). A new array replaces it once it is stored,
	 * because the list keeps the reference.
	 */
	String[] All_Fields = new String[5];
	/**
	 * Picks which query TelFromUSA sends: 0 phone, 1 address, 2 business, 3 name. The search
	 * resets it to 0 when it ends.
	 */
	int input_Field_Index = 0;
	
	/**
	 * Kept parallel to PhoneBook_Info_List: entry i is the record behind row i, and onItemClick
	 * relies on the two having the same positions.
	 */
	ArrayList<String[]> all_field_ArrayList= new  ArrayList<String[]>();
	
	ArrayList<String> PhoneBook_Info_List = new ArrayList<String>();
	String[] PhoneBook_Info_List_Tokens = null;

	ListView list_View;

	ArrayAdapter<String> arrayAdapter;

	Button getinfo;
	Button getinfoUSA;
	
	Button backButton;

	/**
	 * The same id must be passed to showDialog, onCreateDialog and dismissDialog so they all refer
	 * to the one progress dialog.
	 */
	private static final int Dilag_key = 5;

	GoogleAnalyticsTracker tracker;
	
	/**
	 * Back does not finish this screen; it asks the parent, cast to Main, to switch to tab 2.
	 */
	public void onBackPressed() {
	    ((Main) this.getParent()).switchTabBar(2);
	}
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook);

	    // Start the tracker in manual dispatch mode...
	    tracker = GoogleAnalyticsTracker.getInstance();
	    // The session is started, one event is sent and dispatched, and the session is stopped,
	    // all here, so each creation of the screen reports exactly one event.
	    tracker.startNewSession("UA-00000000-1", this);
	    tracker.trackEvent(
	            "D_PhoneBook",   // Category
	            "D_PhoneBook",   // Action
	            " ",   // Label
	            6);             // Value
	    tracker.dispatch();
	    tracker.stopSession();

		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		FirstName = (EditText) findViewById(R.id.EditFirstName);
		LastName = (EditText) findViewById(R.id.EditLastName);
		HomeAdrress = (EditText) findViewById(R.id.EditHomeAdrress);
		telephonNumber = (EditText) findViewById(R.id.EditNumber);
		Business = (EditText) findViewById(R.id.EditFindAbusiness);

		
		list_View = (ListView) findViewById(R.id.listView1);
		Scroll_list_View = (LinearLayout) findViewById(R.id.linearLayout6);
		// The form and the result list take turns: whenever one is set VISIBLE, the other is set
		// GONE.
		Scroll_list_View.setVisibility(View.GONE);
		
		// The Hebrew hints replace the layout's own hints only when Main.Hebrew is set.
		if (Main.Hebrew) {
			telephonNumber.setHint("מספר טלפון");
			FirstName.setHint("שם פרטי");
			LastName.setHint("שם משפחה");
			HomeAdrress.setHint("עיר");
			Business
					.setHint("חיפוש עסקים רק בארצות הברית");
		}
		
		backButton = (Button) findViewById(R.id.back);
		
		// The listener reads input_View only when clicked, so it can be registered before
		// input_View is looked up below.
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Scroll_list_View.setVisibility(View.GONE);
				input_View.setVisibility(View.VISIBLE);

			}
		});
		
		input_View = (LinearLayout) findViewById(R.id.linearLayout1);
		

		getinfo = (Button) findViewById(R.id.GetInfo);
		if (Main.Hebrew) {

			getinfo.setText("חיפוש בישראל");

		}
		getinfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), ".תתקבל שש תוצאות חיפוש לכן יש למלא כמה שיותר פרטים שם פרטי שם מישפחה ועיר", Toast.LENGTH_LONG)
				.show();

				inputManager
						.hideSoftInputFromWindow(
								getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

				// Both lists are cleared together so they stay parallel, and rows from an earlier
				// search do not mix with the new ones.
				PhoneBook_Info_List.clear();
				all_field_ArrayList.clear();
				// The list view lets go of the old rows; the search refills the lists off the UI
				// thread and then shows them.
				list_View.setAdapter(null);
				fromIsrael = true;
				// The last name is trimmed and written back into the box, so the emptiness test
				// below sees the trimmed text; without a last name only a toast is shown and no
				// search runs.
				String last_name=LastName.getText().toString();
				last_name = last_name.trim();
				LastName.setText(last_name);
				if (!LastName.getText().toString().equals(" ")
						&& !LastName.getText().toString().equals("")) {
					D_PhoneBook.this.showDialog(Dilag_key);
					input_View.setVisibility(View.GONE);
					Scroll_list_View.setVisibility(View.VISIBLE);
					// The search starts after 100 ms, so the progress dialog and view switch shown
					// just above can draw first. It runs on the timer's thread, and TelFromIsrael
					// shows its result on the UI thread.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							TelFromIsrael();

						}
					}, 100);
				} else
					Toast.makeText(getApplicationContext(),
							"הכנס שם משפחה", Toast.LENGTH_LONG)
							.show();

			}

		});

		getinfoUSA = (Button) findViewById(R.id.GetInfoUSA);
		if (Main.Hebrew) {

			getinfoUSA.setText("חיפוש בארה\"ב");

		}
		getinfoUSA.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				inputManager
				.hideSoftInputFromWindow(
						getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				fromIsrael = false;
				

				PhoneBook_Info_List.clear();
				all_field_ArrayList.clear();
				list_View.setAdapter(null);

				// The first filled box decides the query, in the order phone, address, business.
				// Example: phone empty and address "Main St" gives 1, even if a business is also
				// typed; if all three are empty, the name search (3) is used.
				input_Field_Index = 9;

				if (!telephonNumber.getText().toString().equals("")) {
					input_Field_Index = 0;

				} else if (!HomeAdrress.getText().toString().equals("")) {
					input_Field_Index = 1;
				} else if (!Business.getText().toString().equals("")) {
					input_Field_Index = 2;
				} else {
					input_Field_Index = 3;
				}

				if (input_Field_Index != 9) {

					D_PhoneBook.this.showDialog(Dilag_key);

					// Only the business and name searches produce a list. Phone and address
					// results go straight into the form, so the form stays visible for them.
					if (input_Field_Index > 1) {
						input_View.setVisibility(View.GONE);
						Scroll_list_View.setVisibility(View.VISIBLE);
					}
					// The search runs on the timer's thread, and TelFromUSA shows its result on the
					// UI thread.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							TelFromUSA();

						}
					}, 100);

				}

			}

		});
		
		Button clearButton = (Button) findViewById(R.id.Clear);
		if (Main.Hebrew) {

			clearButton.setText(" ניקוי");

		}
		
		
		clearButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing resets the working record and both lists, and empties every form box.
				All_Fields = new  String[5];
				all_field_ArrayList.clear();
				PhoneBook_Info_List.clear();
				PhoneBook_Info_List_Tokens = null;
				FirstName.setText("");
				LastName.setText("");
				HomeAdrress.setText("");
				telephonNumber.setText("");
				Business.setText("");

			}});

		Button callButton = (Button) findViewById(R.id.Call);
		if (Main.Hebrew) {

			callButton.setText("להתקשר");

		}
		callButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				String url = "tel:" + telephonNumber.getText().toString();
				Intent Callintent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				startActivity(Callintent);

			}
		});
		
		
		Button CheckContact = (Button) findViewById(R.id.addToContact);
		if (Main.Hebrew) {

			CheckContact.setText("להוסיף לרשימת קשר");

		}
		CheckContact.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				inserContact();

			}});

		list_View.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		list_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				// The form gets the stored array itself, so All_Fields now refers to that list
				// entry.
				All_Fields = all_field_ArrayList.get(pos);
				LastName.setText(All_Fields[0]);
				FirstName.setText(All_Fields[1]);
				telephonNumber.setText(All_Fields[2]);
				// The address box shows the address and the extra numbers, separated by two
				// spaces; what the search did not give shows nothing.
				String address = All_Fields[3] == null ? "" : All_Fields[3];
				HomeAdrress.setText(All_Fields[4] == null ? address : address + "  " + All_Fields[4]);
				input_View.setVisibility(View.VISIBLE);
				Scroll_list_View.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Runs on the timer thread. All four query URLs are built, but only html[input_Field_Index] is
	 * fetched: address spaces become '+', spaces are removed from names, and the business text is
	 * inserted as typed.
	 */
	public void TelFromUSA() {

		arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.my_simple_list_item_multiple_choice, PhoneBook_Info_List);

		String html[] = new String[4];
		// The rows to show, once the search has read them all.
		ArrayAdapter<String> rows = null;

		html[0] = "http://www.tzachlist.com/Search/?phone="
				+ telephonNumber.getText().toString();
		html[1] = "http://www.tzachlist.com/Search/?t=6&address="
				+ HomeAdrress.getText().toString().replace(" ", "+");
		html[2] = "http://www.tzachlist.com/Search/?t=4&companyname="
				+ Business.getText().toString() + "&limit=50";
		html[3] = "http://www.tzachlist.com/Search/?t=1&first="
				+ FirstName.getText().toString().replace(" ", "") + "&last="
				+ LastName.getText().toString().replace(" ", "") + "&limit=50";

		try {

			// Jsoup.connect().get() downloads and parses the page in one step; a failed download
			// throws IOException, which skips straight to the catches.
			org.jsoup.nodes.Document doc = Jsoup.connect(html[input_Field_Index])
					.get();
			org.jsoup.select.Elements gettzachlistInfo = doc
					.getElementsByClass("column");
			
			// the first three "column" elements are skipped
			int skip_3_rounds = 0;
			// Counts the slots of All_Fields filled so far.
			int field_Index=0;
			// Phone and address searches take only elements 4 to 7 into All_Fields[0..3] and show
			// them in the form. Later elements are ignored, and no list row is added.
			if (input_Field_Index < 2) {
				// Trace with seven column elements: the skip counter reaches 1, 2 and 3 on the
				// first three, so only elements 4 to 7 fill slots 0 to 3.
				for (Element egettzachlistInfo : gettzachlistInfo) {

					String tzachlistInfo = egettzachlistInfo.text();

					skip_3_rounds++;
					if (skip_3_rounds>=4&&field_Index<4) {
						All_Fields[field_Index] = tzachlistInfo;
						field_Index++;
					}

				}
				// The form shows the match, in the fields that a result row fills.
				if (field_Index == 4) {
					final String[] match = All_Fields;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LastName.setText(match[0]);
							FirstName.setText(match[1]);
							telephonNumber.setText(match[2]);
							HomeAdrress.setText(match[3]);
						}
					});
				}

			}

			// From the fourth element on, each run of three elements makes one record (last name,
			// first name, phone), leaving slots 3 and 4 null. Example: nine elements give rows
			// from elements 4–6 and 7–9; one or two leftover elements never reach the list.
			if (input_Field_Index == 2 || input_Field_Index == 3) {
				for (Element egettzachlistInfo : gettzachlistInfo) {

					String tzachlistInfo = egettzachlistInfo.text();

					skip_3_rounds++;
					if (skip_3_rounds>=4) { 
						All_Fields[field_Index] = tzachlistInfo;
						field_Index++;
						if (field_Index>2) {
							
							all_field_ArrayList.add(All_Fields);
							// The row text joins the three fields with long runs of spaces, which
							// act as columns in the list.
							PhoneBook_Info_List.add(All_Fields[0]+"                 "+All_Fields[1] +"                "+All_Fields[2]);
							All_Fields = new  String[5];
							field_Index = 0;
						}
					}

				}

			}
			
			
			// rows is set only when fetching and parsing end without an exception; otherwise it
			// stays null and the list stays empty, because the button cleared its adapter first.
			rows = arrayAdapter;

		} catch (IOException ioe) {

		} catch (NullPointerException NPE) {

		}
     catch (IndexOutOfBoundsException IOOBE) {
       
 }

		// Reset so the next search starts from the default query.
		input_Field_Index = 0;
		showResults(rows);

	}
	
	
	/**
	 * Runs on the timer thread. It sends one people query for the first page, then a second
	 * request for every entry that has more numbers, adding one record and one row per person
	 * found.
	 */
	public void TelFromIsrael() {
		Log.d("D_PhoneBook","in TelFromIsrael");

		arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.my_simple_list_item_multiple_choice, PhoneBook_Info_List);

		try {
			Log.d("D_PhoneBook","in Try TelFromIsrael");

			int page = 1;

			String name;

			// Spaces are removed from both names, each name is encoded with URLencode, and the two
			// are joined with '+', last name first.
			name = URLencode(LastName.getText().toString().replace(" ", "")) + "+"
					+ URLencode(FirstName.getText().toString().replace(" ", ""));
			String city_name = HomeAdrress.getText().toString();
			String city;
			// An empty city box is replaced with a fixed default word, so the city parameter is
			// never empty.
			if (city_name.equals("") || city_name.equals(" ")) {
				city_name = "עיר";
			}

			city = URLencode(city_name);

			// sid carries a random number between 0 and 99999, so no two request URLs are the
			// same.
			URL url = new URL(
					"http://www.tkc.co.il/tk-includes/ajaxf.php?action=peo&pS="
							+ name + "&cS=" + city + "&page=" + page
							+ "&r=1&c=1&sid=" + Math.random() * 99999);

			URLConnection conn = url.openConnection();
			// This sets a process-wide system property, and the User-Agent header below sets the
			// same value for this connection only.
			System.setProperty("http.agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:16.0) Gecko/20100101 Firefox/16.0");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:16.0) Gecko/20100101 Firefox/16.0");
			conn.setRequestProperty("Referer",
					"http://www.tkc.co.il/?pS=" + name + "&cS=" + city
							+ "&tab=p&page=" + page);
			// With output enabled and the output stream opened, an HTTP connection sends the
			// request as a POST; nothing is written, so the body is empty.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream());
			wr.flush();

			// Get the response
			String htmlResponse = "";
			String line;
			// The response is decoded as Windows-1255, the same code page URLencode writes.
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "Windows-1255"));

			// Lines are joined with no separator between them; the HTML parser does not need line
			// breaks.
			while ((line = rd.readLine()) != null) {
				htmlResponse += line;
			}

			wr.close();
			rd.close();

			org.jsoup.nodes.Document doc = Parser.parse(htmlResponse, "");

			org.jsoup.select.Elements All_names = doc
					.getElementsByClass("obj_info_peo");

			// Each obj_info_peo element is one person. Parsing it on its own keeps the class
			// lookups below inside that person's entry.
			for (int i = 0; i < All_names.size(); i++) {

				// Each person needs a fresh array, because the previous one is already stored in
				// the list.
				All_Fields = new  String[5];
				
				org.jsoup.nodes.Document inerDoc = Jsoup.parse(All_names.get(i)
						.toString());

				//last name first name
				org.jsoup.select.Elements gettitle = inerDoc
						.getElementsByClass("obj_title");
				Log.d("D_PhoneBook",gettitle.text());
				String[] temp2;
				String title = gettitle.text();
				// Brackets and commas are removed, and the title is split on single spaces; the
				// first token is taken as the last name.
				title = title.replace("[", "").replace("]", "").replace(",", "");
				temp2 = title.split(" ");

				All_Fields[0] = temp2[0];//last name 
				if (temp2.length > 0) {
					// The rest of the title is the first name: "Cohen Moshe David" gives "Moshe David".
					All_Fields[1] = title.substring(temp2[0].length()).trim();// first name 

				}

				//address
				org.jsoup.select.Elements getaddress = inerDoc
						.getElementsByClass("obj_address");

				// The first obj_address element's text, with two fixed labels and every dot
				// removed, becomes the address. With no such element, get(0) throws
				// IndexOutOfBoundsException, which ends the whole loop.
				All_Fields[3] = getaddress
						.get(0)
						.text()
						.replace(
								"הפניה לכתובת במפת גוגל",
								"")
						.replace("כתובת:", "")
						.replace(".", "");
				
				Log.d("D_PhoneBook", getaddress
						.get(0)
						.text()
						.replace(
								"הפניה לכתובת במפת גוגל",
								"")
						.replace("כתובת:", "")
						.replace(".", ""));
				
				// The phone number is read from the second address element's HTML, from "text=" up
				// to the next '&'. Example: "...text=03-555&x" gives "03-555".
				if (getaddress.size() > 1) {

					String[] telnum = getaddress.get(1).toString().split("text=")[1]
							.split("&");
					
					All_Fields[2] =  telnum[0];
					
					Log.d("D_PhoneBook", telnum[0]);

				} else {
					All_Fields[2] = "";
				}
				
				// additional phone numbers are loaded by a separate request
				org.jsoup.select.Elements getmore = inerDoc
				.getElementsByClass("mored");
				if (getmore.size()>0) {
				// The key for the follow-up request is the part of the id after "mored", up to the
				// closing quote. Example: id="mored42" gives "42".
				String [] q = getmore.toString().split("id=\"mored")[1].split("\"");
				
	// The follow-up request uses the same headers, empty POST body and decoding as the main one,
	// with action peoMoreD.
	URL getmore_url = new URL(
			"http://www.tkc.co.il/tk-includes/ajaxf.php?action=peoMoreD&q="+ q[0] + "&r=1&c=1&sid=" + Math.random() * 99999);
			
			
			URLConnection getmore_conn = getmore_url.openConnection();
			System.setProperty("http.agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:16.0) Gecko/20100101 Firefox/16.0");
			getmore_conn.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:16.0) Gecko/20100101 Firefox/16.0");
			getmore_conn.setRequestProperty("Referer",
					"http://www.tkc.co.il/?pS=" + name + "&cS=" + city
							+ "&tab=p&page=" + page);
			getmore_conn.setDoOutput(true);
			OutputStreamWriter getmore_wr = new OutputStreamWriter(
					getmore_conn.getOutputStream());
			getmore_wr.flush();

			// Get the response
			String getmore_htmlResponse = "";
			String getmore_line;
			BufferedReader getmore_rd = new BufferedReader(new InputStreamReader(
					getmore_conn.getInputStream(), "Windows-1255"));

			while ((getmore_line = getmore_rd.readLine()) != null) {
				getmore_htmlResponse += getmore_line;
			}

			getmore_wr.close();
			getmore_rd.close();

			org.jsoup.nodes.Document getmore_doc = Parser.parse(getmore_htmlResponse, "");
			org.jsoup.select.Elements tel = getmore_doc.getElementsByClass("phonenumloader");
			String[] telnubmers = new String[tel.size()] ;
			String[] telnum = new String[0] ;
			
			// Each phonenumloader element gives one number, cut out by the same "text=" … '&'
			// rule.
			for (int y = 0; y < tel.size(); y++) {
				telnum = tel.get(y).toString()
					.split("text=")[1]
					.split("&");
				
				 telnubmers[y] = telnum[0];
				
				Log.d("D_PhoneBook", telnum[0]);
				Log.d("D_PhoneBook", "telnubmers = "+ telnubmers[y]);
					
			}
			
			
			
			// If the main phone is blank, the first extra number takes its place. In both cases
			// slot 4 holds all the extra numbers: Arrays.toString with the brackets removed turns
			// {"050", "052"} into "050, 052".
			if (tel.size()>0) {
				Log.d("D_PhoneBook", "All_Fields");
				if (All_Fields[2].equals("") || (All_Fields[2].equals(" "))) {
					All_Fields[2] = telnubmers[0];
					All_Fields[4] = Arrays.toString(telnubmers).replace("[", "") .replace("]", "");
				}
				else
					All_Fields[4] = Arrays.toString(telnubmers).replace("[", "") .replace("]", "");
			}
				}

				all_field_ArrayList.add(All_Fields);
				// Address and extra numbers are added to the row; the extra numbers appear only
				// when slot 4 was filled.
				PhoneBook_Info_List.add(All_Fields[0]+"                 "+All_Fields[1] +"                "+All_Fields[2] +"                "+All_Fields[3] +(All_Fields[4] == null ? "" : "                "+All_Fields[4]));

			}
			

			
		} catch (IOException ioe) {
			// Each catch only logs the error. The person being parsed is not added, and the loop
			// stops there.
			Log.d("D_PhoneBook", "in TelFromIsrael catch IOException"+ioe.getMessage());
		} catch (NullPointerException NPE) {
			Log.d("D_PhoneBook", "in TelFromIsrael catch NullPointerException"+NPE.getMessage());

		} catch (IndexOutOfBoundsException IOOBE) {
			Log.d("D_PhoneBook", "in TelFromIsrael catch IndexOutOfBoundsException"+IOOBE.getMessage());

		}

		// This runs after the catches, so the adapter is set and the dialog dismissed, on the UI
		// thread, even when parsing stopped partway. Any rows added before the failure are shown.
		input_Field_Index = 0;
		showResults(arrayAdapter);

	}

	/**
	 * Ends a search on the UI thread: shows its rows, where it has any to show, and closes the
	 * progress dialog, which a screen already closed has dismissed.
	 */
	private void showResults(final ArrayAdapter<String> rows) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only a failed TelFromUSA passes null, which leaves the list without an adapter.
				if (rows != null)
					list_View.setAdapter(rows);
				if (!isFinishing())
					D_PhoneBook.this.dismissDialog(Dilag_key);
			}
		});
	}

	// percent-encodes Hebrew letters in the Windows-1255 code page
	private static String URLencode(String a) {

		// Each Hebrew letter is replaced by a fixed percent escape, with the final letter forms
		// listed separately. The escapes contain no Hebrew letters and no spaces, so the order of
		// the replacements does not matter, and all other characters pass through unchanged.
		a = a.replace("א", "%E0");
		a = a.replace("ב", "%E1");
		a = a.replace("ג", "%E2");
		a = a.replace("ד", "%E3");
		a = a.replace("ה", "%E4");
		a = a.replace("ו", "%E5");
		a = a.replace("ז", "%E6");
		a = a.replace("ח", "%E7");
		a = a.replace("ט", "%E8");
		a = a.replace("י", "%E9");
		a = a.replace("כ", "%EB");
		a = a.replace("ל", "%EC");
		a = a.replace("מ", "%EE");
		a = a.replace("נ", "%F0");
		a = a.replace("ס", "%F1");
		a = a.replace("ע", "%F2");
		a = a.replace("פ", "%F4");
		a = a.replace("צ", "%F6");
		a = a.replace("ק", "%F7");
		a = a.replace("ר", "%F8");
		a = a.replace("ש", "%F9");
		a = a.replace("ת", "%FA");

		a = a.replace("ם", "%ED");
		a = a.replace("ן", "%EF");
		a = a.replace("ף", "%F3");
		a = a.replace("ץ", "%F5");
		a = a.replace("ך", "%EA");
		// Spaces become %20 here, unlike the '+' join between the two names.
		a = a.replace(" ", "%20");

		return a;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case Dilag_key:
			// The dialog is built on the parent activity, which hosts this screen. Because it is
			// cancelable, the user can close it while the search keeps running.
			ProgressDialog progressDialog = new ProgressDialog(getParent());
			dialog = progressDialog;
			progressDialog.setTitle("Updating");
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;
	}
	
	
	
	/**
	 * Inserts one raw contact with the display name, then adds data rows for the phone number
	 * (type OTHER), two name rows and a postal address taken from the address box. Every data row
	 * is tied to the raw contact through RAW_CONTACT_ID.
	 */
	public void inserContact() 
	{
	    String display_name = FirstName.getText().toString()+" "+LastName.getText().toString();
	    String mobile_number = telephonNumber.getText().toString();
	    try 
	    {
	         ContentValues values = new ContentValues();           

		        values.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, display_name);
		        // insert returns the URI of the new row, and parseId reads the raw contact id from
		        // its last segment.
		        Uri rawContactUri = getApplicationContext().getContentResolver().insert(RawContacts.CONTENT_URI, values);
		        // newly added raw contact id
		        long rawContactId = ContentUris.parseId(rawContactUri);
		        // The contact id is only logged; the data rows below use the raw contact id.
		        long contactId = getContactId(getApplicationContext(), rawContactId);
		        Log.d("D_PhoneBook", "rawContactId = "+rawContactId);
		        Log.d("D_PhoneBook", "contactId = "+contactId);
			 values.clear();

		 values.put(Phone.NUMBER, mobile_number);
		 values.put(Phone.TYPE, Phone.TYPE_OTHER);

		 values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

		 values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		 
		 getApplicationContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	         
	         values.clear();

	    	 values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.dir/data");
	         values.put(ContactsContract.CommonDataKinds.StructuredName.DATA1, display_name);
	         values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	         getApplicationContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	         
	         values.clear();
	         
	         values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
	         values.put(ContactsContract.CommonDataKinds.StructuredName.DATA1, display_name);
	         values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	         getApplicationContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	         
	         values.clear();
	         values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/postal-address_v2");
	         values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, HomeAdrress.getText().toString());
	         values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
	         getApplicationContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	         
	         // The toast is reached only if every insert above returned without throwing; any
	         // exception skips it and is just printed.
	         if (Main.Hebrew) 
	        	 Toast.makeText(getApplicationContext(), "איש קשר נוסף בהצלחה",Toast.LENGTH_LONG).show();
	         
	         else 
	        	 Toast.makeText(getApplicationContext(), "Contact added successfully",Toast.LENGTH_LONG).show();

	    } 
	    catch (Exception e) 
	    {	        
	          e.printStackTrace();
	    }    
	}

	
	/**
	 * Looks up the aggregate contact id of one raw contact. It returns -1 when no row matches or
	 * when anything throws, including a null cursor, and the finally block closes the cursor in
	 * every case.
	 */
	public static long getContactId(Context context, long rawContactId) {
		  Cursor cur = null;
		try {
			    cur = context.getContentResolver().query(
			        RawContacts.CONTENT_URI,
			            new String[] {RawContacts.CONTACT_ID},
			            RawContacts._ID + "=" + rawContactId, 
			            null, 
			            null);
		        
		    if(cur.moveToFirst()) {
		      return cur.getLong(cur.getColumnIndex(RawContacts.CONTACT_ID));
		    }

		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			Log.d("D_PhoneBook", "ERROR: "+e.getCause()+":::::"+e.getMessage());
		}finally {
			if (cur != null)
				cur.close();
		}

		  return -1;
		}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling drops searches that have not started yet; a search already running still
		// finishes, and showResults then skips the dismiss because the activity is finishing.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Only in Hebrew mode: the same long toast is queued three times, so the message stays up
	 * about three times as long. Otherwise nothing is shown.
	 */
	public void help(View v) {
	
		 
		if (Main.Hebrew) {
		Toast.makeText(getApplicationContext(),
				".תתקבל שש תוצאות חיפוש לכן יש למלא כמה שיותר פרטים שם פרטי שם מישפחה ועיר", Toast.LENGTH_LONG)
				.show();
		
		Toast.makeText(getApplicationContext(),
				".תתקבל שש תוצאות חיפוש לכן יש למלא כמה שיותר פרטים שם פרטי שם מישפחה ועיר", Toast.LENGTH_LONG)
				.show();
		
		Toast.makeText(getApplicationContext(),
				".תתקבל שש תוצאות חיפוש לכן יש למלא כמה שיותר פרטים שם פרטי שם מישפחה ועיר", Toast.LENGTH_LONG)
				.show();
		}
		
	}

}
