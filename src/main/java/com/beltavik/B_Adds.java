/*
 * Drives a three-tab ads screen: business listings, community events and free classified ads. Each
 * tab button resets the highlight, hides the add panels, points the shared adapter at the shared
 * list and fills it from the jsoup index document held in Main. The single item-click listener
 * then uses level_list_view and From_which_subject, which the buttons set, to decide what a tap
 * means. A tap may open a deeper list, show an add-ad panel, dial a number, or, after a timer
 * delay, start PicFlip. Main.Hebrew picks the label language, while Main.in_israel separately
 * picks which document classes are read.
 */
package com.beltavik;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class B_Adds extends Activity {

	
	/**
	 * One timer is shared by every delayed business-category load; onDestroy cancels it so that no
	 * queued task starts an activity after this one is gone.
	 */
	final Timer timer = new Timer();
	

	/**
	 * Every adapter built here wraps Ad_ArrayList itself, so clearing or adding to the list
	 * changes what the adapter shows once it is set on the list view.
	 */
	ArrayAdapter<String> Ad_arrayAdapter;
	ArrayList<String> Ad_ArrayList = new ArrayList<String>();
	ListView list_View_ads;
	/**
	 * Says what a tap means: 1 for a tab's top list, 2 for a second-level list, and 4 for
	 * community events, which no case handles, so those taps only re-set the adapter.
	 */
	int level_list_view = 1;
	/**
	 * Says which tab or sub-list is showing: 1 business, 2 community, 3 free ads or an ad list, 4
	 * the neighborhood picker.
	 */
	int From_which_subject;
	Elements freeAds;
	
	String[] business_category;
	/**
	 * Static, so other classes can read the business category count and per-category image counts
	 * without holding this activity.
	 */
	static int number_of_business_category;
	static int[] business_number_of_image;
	/**
	 * Holds the tapped row position; because row 0 is the add-ad entry, position k stands for
	 * business_category[k - 1].
	 */
	static int From_which_business_category;
	Elements E_business_number_of_image;
	/**
	 * Default dial number, replaced in onCreate when the index document is loaded.
	 */
	String contact_tel = "972-55-555-0100";
	String[] community_events;

	LinearLayout linearlayout_free;
	LinearLayout linearlayout_business;
	LinearLayout linearlayout_community;

	LinearLayout linearlayout_add_free_ad;
	LinearLayout add_listing_layout;
	EditText textEntry;
	Button button_add_B_listing;
	TextView business_ad;
	InputFilter maxLengthFilter;
	
	GoogleAnalyticsTracker tracker;
	
	
	/**
	 * English row order must match the checks in the click listener: row 0 opens the add panel,
	 * row 1 the neighborhood postboard, and later rows map to numbered document classes.
	 */
	final String free_ad_category[] = { "Add a new ad", "Neighborhood postboard",
										 "Miscellaneous", "Home for rent", "Home for sale", "Second hand", 
										"jab offer", "Car", "privat lessons", "lost and found" };
	final String He_free_ad_category[] = { "הוספת מודעה", "לוח שכונות",
										 "שונות", "מכירה/קניה", "דירות להשכרה", "דירות למכירה", "רכב", "גמח\"ים", "השבת אבידה", "דרושים", "שעורים פרטיים"};
					
	
	String[] neighborhood = { "Crown Heights", "Montreal" };
	String[] israel_neighborhoods = {"כפר חב \"ד", "קרית חב\"ד צפת", "נחלת הר חב\"ד","קריית-גת",
			                         "רחובות", " ביתר עילית", "נתניה", " מגדל העמק", "אלעד"};


		@Override
		public void onBackPressed() {
			((Main) getParent()).switchTabBar(0);
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_ads);
		
		
		// The session is opened, one event is sent and the session is closed at once, so only this
		// screen's opening is tracked.
		tracker = GoogleAnalyticsTracker.getInstance();

		tracker.startNewSession("UA-XXXXXXXX-X", this);
		tracker.trackEvent(
		        "B_Adds",  // Category
		        "B_Adds",  // Action
		        " ", // Label
		        4);           // Value
		
		tracker.dispatch();
		tracker.stopSession(); 
		
		
		
		
		// Without the index document the default number stays; otherwise the class read depends on
		// in_israel, and text() joins the text of every matching element.
		if (Main.index_doc != null) {
			Elements   contact_elements_tel_number;
			       	
			       	if (Main.in_israel) {contact_elements_tel_number = Main.index_doc
						.getElementsByClass("israel_tel_number");}
			       	else { contact_elements_tel_number = Main.index_doc
			          	.getElementsByClass("usa_tel_number");
				           
			              }
			       contact_tel = contact_elements_tel_number.text();}
			   

		linearlayout_free = (LinearLayout) findViewById(R.id.linearLayout_free_ads);
		linearlayout_business = (LinearLayout) findViewById(R.id.linearLayout_business);
		linearlayout_community = (LinearLayout) findViewById(R.id.linearLayout_community);
		
		linearlayout_add_free_ad = (LinearLayout) findViewById(R.id.LinearLayout_add_free_ad);
		// The free-ad entry panel starts hidden and is shown only by a tap on row 0 of the
		// free-ads list.
		linearlayout_add_free_ad.setVisibility(View.GONE);
		add_listing_layout = (LinearLayout) findViewById(R.id.add_listing_layout);
		button_add_B_listing = (Button) findViewById(R.id.button_add_B_listing);
		business_ad = (TextView) findViewById(R.id.textView_b_ad);
		textEntry = (EditText) findViewById(R.id.editText_email);
		list_View_ads = (ListView) findViewById(R.id.listView_ad);

		
		final Button add_listing_commmunity_ad = (Button) findViewById(R.id.button_com_email);
		final Button add_listing_free_ad = (Button) findViewById(R.id.button_free_email);

		
		if (Main.Hebrew) {
			business_ad.setText("להוסיף מודעה לדפי זהב חב\"ד אנא צור קשר בטלפון 055-5550100");
			button_add_B_listing.setText("להיתקשר לחץ כאן");
			textEntry.setHint("הכנס עד 100 תווים");
			add_listing_commmunity_ad.setText("לחץ לשליחת מייל להוספת אירוע בקהילה");
			add_listing_free_ad.setText("לחץ לשליחת מייל להוספת מודעה בלוח חבד");
			
		}

		// Sends the typed text by email through a chooser; the panel is hidden and the text
		// cleared only when the chooser starts, so a failure keeps the text for a retry.
		add_listing_free_ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { "admin@mail.example" });

				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Category_free_ad");
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						textEntry.getText().toString());
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
					linearlayout_add_free_ad.setVisibility(View.GONE);
					textEntry.setText("");

				} catch (ActivityNotFoundException ex) {
					if(Main.Hebrew){ Toast
							.makeText(
									getApplicationContext(),
									"המייל לא נישלח לא מוגדר שרת מייל במכשיר",
									Toast.LENGTH_SHORT).show();}
					else{ Toast
					.makeText(
							getApplicationContext(),
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();}
				}

			}
		});

		// Uses the same text box as the free-ad button; only the subject line differs, which tells
		// the two kinds of submission apart.
		add_listing_commmunity_ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { "admin@mail.example" });

				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Category_commmunity_ad");
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						textEntry.getText().toString());
				try {
					startActivity(Intent.createChooser(i, "Send mail..."));
					textEntry.setText("");
					linearlayout_add_free_ad.setVisibility(View.GONE);
				} catch (ActivityNotFoundException ex) {
					if(Main.Hebrew){ Toast
							.makeText(
									getApplicationContext(),
									"המייל לא נישלח לא מוגדר שרת מייל במכשיר",
									Toast.LENGTH_SHORT).show();}
					else{ Toast
					.makeText(
							getApplicationContext(),
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();}
				}

			}
		});

		
		// ACTION_DIAL only fills in the dialer with contact_tel; the user still places the call.
		button_add_B_listing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			String url = "tel:"+ contact_tel;
			Intent Callintent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			startActivity(Callintent);
			}});
		
		Button button_business_add = (Button) findViewById(R.id.button_business_add);
		if(Main.Hebrew){button_business_add.setText("חב\"ד דפי זהב");}
		button_business_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linearlayout_free.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_business.setBackgroundColor(Color
						.parseColor("#ACB9BD"));
				linearlayout_community
						.setBackgroundColor(Color.TRANSPARENT);

				add_listing_layout.setVisibility(View.GONE);
				linearlayout_add_free_ad.setVisibility(View.GONE);

				// Both category names and image counts come from comma-separated text, so a
				// document with "A,B" yields the rows add-ad, A, B.
				Ad_arrayAdapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.my_simple_list_item_thin,
						Ad_ArrayList);
				From_which_subject = 1;
				level_list_view = 1;
				Ad_arrayAdapter.clear();
				Ad_ArrayList.clear();

				if (Main.index_doc != null) {
					if (Main.in_israel) {Elements elements_business_category = Main.index_doc
		      			.getElementsByClass("Hebusiness_category");
						business_category = elements_business_category.text().split(",");
						E_business_number_of_image = Main.index_doc
								.getElementsByClass("Hbusiness_number_of_image");
						Ad_ArrayList.add("הוספת מודעה");
					}
						
				         else { 
		      Elements elements_business_category = Main.index_doc
		      			.getElementsByClass("business_category");
						business_category = elements_business_category.text().split(",");
						E_business_number_of_image = Main.index_doc
								.getElementsByClass("business_number_of_image");
						Ad_ArrayList.add("Ad a new ad");
		            }
						number_of_business_category = business_category.length;

						// Each token must be an integer or parseInt throws; the k-th count lines
						// up with the k-th category name.
						String[] token= E_business_number_of_image.text().split(",");
						business_number_of_image = new int[number_of_business_category];
						for (int k = 0; k < token.length; k++) {
							business_number_of_image[k] = Integer.parseInt(token[k]);
						}	

						for (int k = 0; k < business_category.length; k++) {
							Ad_ArrayList.add(business_category[k]);
						}
						list_View_ads.setAdapter(Ad_arrayAdapter);
					}
					
				}
		});

		Button button_community_events = (Button) findViewById(R.id.button_community_events);
		if(Main.Hebrew){button_community_events.setText("אירועים קהילתיים");}
		// Shows one row per community event element, in the multiple-choice layout, and sets level
		// 4 so taps open nothing deeper.
		button_community_events.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linearlayout_free.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_community.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_business.setBackgroundColor(Color.TRANSPARENT);

				add_listing_layout.setVisibility(View.GONE);
				linearlayout_add_free_ad.setVisibility(View.GONE);

				Ad_arrayAdapter = new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.my_simple_list_item_multiple_choice,
						Ad_ArrayList);
				From_which_subject = 2;
				level_list_view=4;
				Ad_arrayAdapter.clear();
				Ad_ArrayList.clear();
				
				if (Main.index_doc != null) { 
					
					Elements E_community_events = Main.index_doc
							.getElementsByClass("community_events");

					
					// The in_israel flag swaps the event source class; the English lookup above is
					// discarded in that case.
					if (Main.in_israel) { 
					E_community_events.clear();				
					E_community_events = Main.index_doc
						.getElementsByClass("Hecommunity_events");}
					
					for (Element ecommunityAds : E_community_events) {
						Ad_ArrayList.add(ecommunityAds.text());
					}
						list_View_ads.setAdapter(Ad_arrayAdapter);
					}
				
			}
		});
		
		
		Button button_free_ad = (Button) findViewById(R.id.button_free_ad);
		if(Main.Hebrew){ button_free_ad. setText(" לוח חב\"ד");}
		// Free-ad categories need no document, so this tab fills even when the index page is
		// missing; the English rows are replaced by the Hebrew ones when in_israel is set.
		button_free_ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				add_listing_layout.setVisibility(View.GONE);
				linearlayout_add_free_ad.setVisibility(View.GONE);

				linearlayout_community.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_free.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_business.setBackgroundColor(Color.TRANSPARENT);

				Ad_arrayAdapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.my_simple_list_item_thin,
						Ad_ArrayList);
				From_which_subject = 3;
				level_list_view = 1;
				Ad_arrayAdapter.clear();
				Ad_ArrayList.clear();
				for (int k = 0; k < free_ad_category.length; k++) {
					Ad_ArrayList.add(free_ad_category[k]);
				}
				if (Main.in_israel) {Ad_ArrayList.clear();
				for (int k = 0; k < He_free_ad_category.length; k++) {
					Ad_ArrayList.add(He_free_ad_category[k]);
				}}
				
				list_View_ads.setAdapter(Ad_arrayAdapter);
			}
		});

		// Multiple choice lets taps in the multiple-choice layouts toggle their check marks.
		list_View_ads.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list_View_ads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					final int pos, long id) {
				
				// Every tap is refused while no network is reported, so no list changes offline.
				if(! isNetworkAvailable()){ 
					if (Main.Hebrew) { Toast.makeText(getBaseContext(), "אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט", Toast.LENGTH_SHORT).show();
				    }
					else {
				Toast.makeText(getBaseContext(), "You do not have internet!!! The program works only with Internet", Toast.LENGTH_SHORT).show();} 
				}
				else{
				switch (level_list_view) {
				
				case 1:
					// The list is emptied before the branches refill it. The add-ad row (pos 0)
					// keeps the categories on show, and its returns skip the setAdapter at the end.
					if (pos != 0) {
						Ad_arrayAdapter.clear();
						Ad_ArrayList.clear();
					}

					if (From_which_subject == 1) {
						if (pos == 0) { 
							add_listing_layout.setVisibility(View.VISIBLE);
							return;
							}
							else{ From_which_business_category=pos;
							
							if(Main.Hebrew){
							Ad_ArrayList.add("הוספת מודעה");
							Toast.makeText(getApplicationContext()," ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
							Toast.makeText(getApplicationContext(),"  ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
							}
							else {
							Ad_ArrayList.add("Ad a new ad");
							Toast.makeText(getApplicationContext(),"LOADING.......", Toast.LENGTH_LONG).show();
							Toast.makeText(getApplicationContext(),"LOADING.......", Toast.LENGTH_LONG).show();
							}

					
		timer.schedule(new TimerTask() {
				     	
										@Override
										public void run() {
								  
									    	Intent intent = new Intent(getApplicationContext(), PicFlip.class);
									    	startActivity(intent);
											// The list is refilled on the UI thread, where the list view reads it.
											runOnUiThread(new Runnable() {
												public void run() {
													for (int k = 0; k < business_category.length; k++) {
														Ad_ArrayList.add(business_category[k]);
													}
													list_View_ads.setAdapter(Ad_arrayAdapter);
												    }
											});        
										    }}, 300);
							}}
					// Runs after the business branch, which is safe because From_which_subject
					// cannot be both 1 and 3 in one tap.
					if (From_which_subject == 3) {
						if (pos == 0) {
							linearlayout_add_free_ad.setVisibility(View.VISIBLE);
							return;
						}
						// neighborhood postboard
						else if (pos == 1) {
							// Subject 4 with level 2 routes the next tap to the neighborhood-ads
							// lookup in case 2.
							From_which_subject = 4;
							level_list_view = 2;
							for (int k = 0; k < neighborhood.length; k++) {
								Ad_ArrayList.add(neighborhood[k]);
							}
							
							if (Main.in_israel) {Ad_ArrayList.clear();
							for (int k = 0; k < israel_neighborhoods.length; k++) {
								Ad_ArrayList.add(israel_neighborhoods[k]);
							}}
							
						} else {
							level_list_view = 2;
							Ad_arrayAdapter = new ArrayAdapter<String>(
									getApplicationContext(),
									R.layout.my_simple_list_item_multiple_choice,
									Ad_ArrayList);
								// Rows 0 and 1 are add and postboard, so pos 2 loads "freeAds1",
								// pos 3 loads "freeAds2", and so on. Without the index page the
								// category stays empty.
								if (Main.index_doc != null) {
								freeAds = Main.index_doc
										.getElementsByClass("freeAds"
												+ (pos - 1));
								
								if (Main.in_israel) {freeAds.clear();
								freeAds = Main.index_doc
								.getElementsByClass("HefreeAds"
										+ (pos - 1));} 
								
								for (Element efreeAds : freeAds) {
									Ad_ArrayList.add(efreeAds.text());
								}
								}
						}
					}
					break;
				// Reached from a neighborhood picker or from an ad list opened by a free-ad
				// category or a neighborhood.
				case 2:
					if ((From_which_subject == 1)) {   
						From_which_business_category=pos;

					}
					if ((From_which_subject == 3)) {
						String[] Field_Choice = null;
						if (Ad_ArrayList.size() > 0) {
							// An ad such as "Bike_1234" splits into "Bike" and "1234" and dials
							// tel:1234; text without "_" gives one piece and nothing is dialed.
							Field_Choice = Ad_ArrayList.get(pos).split("_");
						}
						if (Field_Choice != null && Field_Choice.length > 1) {// the phone number follows "_" in the ad text

							String url = "tel:"+Field_Choice[1]; 
							Intent Callintent=new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							startActivity(Callintent);
						}

					}
					
					if (From_which_subject == 4) {
					    
					    Ad_arrayAdapter.clear();
					    Ad_ArrayList.clear();
						Ad_arrayAdapter = new ArrayAdapter<String>(
								getApplicationContext(),
								R.layout.my_simple_list_item_multiple_choice,
								Ad_ArrayList);

						if (Main.index_doc != null) {
							// Neighborhood rows start at 0 but the classes start at 1, so row 0
							// reads "neighborhoodAds1", or "HneighborhoodAds1" when in_israel is
							// set.
							Elements E_neighborhoodAds = Main.index_doc
									.getElementsByClass("neighborhoodAds"
											+ (pos + 1));

							
							if (Main.in_israel) {E_neighborhoodAds.clear();
							E_neighborhoodAds = Main.index_doc
							.getElementsByClass("HneighborhoodAds"
									+ (pos + 1));}
							
							for (Element eneighborhoodAds : E_neighborhoodAds) {
								Ad_ArrayList.add(eneighborhoodAds.text());
							}
							// The neighborhood's ads are listed: a tap on one dials it, as in a
							// category's list.
							From_which_subject = 3;
							list_View_ads.setAdapter(Ad_arrayAdapter);
						}
						
					}
					
					break;
				}
				
				// Re-sets whichever adapter the branches left in Ad_arrayAdapter, so new rows show
				// even where a branch did not set it itself.
				list_View_ads.setAdapter(Ad_arrayAdapter);
		    }
			}
		});
	}
			
	@Override
	protected void onDestroy() {
		// Cancelling before the superclass call drops any pending PicFlip launch.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Only checks that an active network is reported; it does not test whether that network can
	 * reach the internet.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}

}
