/*
 * Shows ten consecutive scanned book pages, downloaded as images from a remote image server, in a
 * horizontal strip of ten image views with zoom, paging and page-jump controls. Each control sets
 * curent_page, shows the progress dialog and schedules LoudPic on the shared Timer. LoudPic then
 * builds each page URL from Ca_Chasidot.From_which_subject, number_of_book and fromKeyBook,
 * downloads the pages on the timer thread, posts them to the views, dismisses the dialog and calls
 * Key_down. java.util.Timer runs its tasks one at a time on a single thread, so queued loads never
 * overlap. onPause blanks the views, closes the screen and stops the timer.
 */
package com.beltavik;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicView extends Activity {

	/**
	 * The ten page views, filled by LoudPic from view 10 downwards and resized together by the
	 * zoom controls.
	 */
	ImageView ImageView01, ImageView02, ImageView03, ImageView04, ImageView05;
	ImageView ImageView06, ImageView07, ImageView08, ImageView09, ImageView10;
	private Button upDownButton;
	private LinearLayout controlPanel;
	/**
	 * True while the control panel is hidden; upDown flips it.
	 */
	boolean isUp = false;
	/**
	 * Static, so the key or normal page mode keeps its value for later instances of this screen;
	 * in LoudPic it swaps the "B" file prefix for "A".
	 */
	static boolean fromKeyBook;
	/**
	 * Id of the progress dialog, shared by showDialog, dismissDialog and onCreateDialog.
	 */
	private static final int Dilag_key = 67;
	int Margin_size;
	String Url, temp_zerosPerBook;
	String[] zerosPerBook;
	Button button_Key, button_goto_page;
	EditText editText_goto_page;
	/**
	 * Static selection of book and start page, read in onCreate and by LoudPic; number_of_book
	 * indexes the per-subject tables.
	 */
	static int number_of_book;
	static int number_of_page;
	/**
	 * First page of the ten on view, which LoudPic places in view 10.
	 */
	int curent_page;
	String fill_subject;
	long freeMemory;
	int back;
	View ImageId;
	HorizontalScrollView scrollView;
	Bitmap bitmap1;
	Runtime rt;
	ProgressDialog pbarDialog;
	InputMethodManager inputManager;
	LinearLayout.LayoutParams params;
	/**
	 * Zoom step index, 3 at the default zoom; each zoom click maps it to a right margin for the
	 * views.
	 */
	int counter_zoom = 3;
	/**
	 * The single timer thread that runs every page load, so loads are serialized and never run on
	 * the UI thread.
	 */
	Timer timer = new Timer();
	/**
	 * Running scale factor, multiplied or divided by 1.25 per click and used as the start of the
	 * next animation.
	 */
	float currentZoom = 1.0f;
	ImageView Image_View;
	ZoomControls zoomControls;
	ScaleAnimation scaleAnim;

	/**
	 * Folder per book for subject 2, indexed by number_of_book from 0 to 49; mamrim below is for
	 * subject 4, indexed 0 to 13.
	 */
	String[] htvadoyut = { "tora/10/1", "tora/11/1", "tora/11/2", "tora/12/1", "tora/12/2", "tora/12/3",
			"tora/13/1", "tora/42/1", "tora/42/2", "tora/42/3", "tora/42/4", "tora/43/1", "tora/43/2", "tora/43/3", "tora/43/4", "tora/44/1", "tora/44/2", "tora/44/3", "tora/44/4", "tora/45/1", "tora/45/2", "tora/45/3", "tora/45/4", "tora/45/5", "tora/46/1", "tora/46/2", "tora/46/3", "tora/46/4", "tora/47/1", "tora/47/2", "tora/47/3", "tora/47/4", "tora/48/1", "tora/48/2", "tora/48/3", "tora/48/4", "tora/49/1", "tora/49/2", "tora/49/3", "tora/49/4", "tora/50/1", "tora/50/2", "tora/50/3", "tora/50/4", "tora/51/1", "tora/51/2", "tora/51/3", "tora/51/4", "tora/52/1", "tora/52/2" };

	String[] mamrim = { "bati/1", "bati/2", "mamarim/1", "mamarim/2", "mamarim/3", "mamarim/4", "mamarim/5", "mamarim/6", "mamarim/11-12-13", "mamarim/14-15-16", "mamarim/17-18-19", "mamarim/30-31", "mamarim/32-33", "mamarim/34-35" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_view);
		pbarDialog = new ProgressDialog(this);
		// Shown before the first load, because LoudPic dismisses it when done.
		showDialog(Dilag_key);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		curent_page = number_of_page;
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		ImageView01 = (ImageView) findViewById(R.id.Image_picview01);
		ImageView02 = (ImageView) findViewById(R.id.Image_picview02);
		ImageView03 = (ImageView) findViewById(R.id.Image_picview03);
		ImageView04 = (ImageView) findViewById(R.id.Image_picview04);
		ImageView05 = (ImageView) findViewById(R.id.Image_picview05);
		ImageView06 = (ImageView) findViewById(R.id.Image_picview06);
		ImageView07 = (ImageView) findViewById(R.id.Image_picview07);
		ImageView08 = (ImageView) findViewById(R.id.Image_picview08);
		ImageView09 = (ImageView) findViewById(R.id.Image_picview09);
		ImageView10 = (ImageView) findViewById(R.id.Image_picview10);
		button_Key = (Button) findViewById(R.id.button_Key);
		if (Main.Hebrew == true) {
			button_Key.setText("מפתח");
		}
		button_Key.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Key mode restarts from the stored start page, not from the page now on view.
				fromKeyBook = true;
				curent_page = number_of_page;
				showDialog(Dilag_key);

				// The short delay lets the progress dialog appear first. LoudPic runs on the timer's
				// background thread, so the pages download off the UI thread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						LoudPic();
					}
				}, 200);

			}
		});
		editText_goto_page = (EditText) findViewById(R.id.editText1);
		if (Main.Hebrew == true) {
			editText_goto_page.setHint("הכנס עמוד");
		}
		button_goto_page = (Button) findViewById(R.id.button_goto_page);
		if (Main.Hebrew == true) {
			button_goto_page.setText("לך לעמוד");
		}
		button_goto_page.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				fromKeyBook = false;
				String page_number = editText_goto_page.getText().toString();
				// Spaces are removed before checking, so "1 2 3" becomes page 123.
				String replaced_page_number = page_number.replace(" ", "");

				if (isNumeric(replaced_page_number)) {
					curent_page = Integer.parseInt(replaced_page_number);
					showDialog(Dilag_key);

					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							LoudPic();
						}
					}, 200);
				} else {
					if (Main.Hebrew == true) {
						Toast.makeText(getBaseContext(), "אנא הכנס רק מיספרים", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getBaseContext(), "Please enter only numbers", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// One LayoutParams object, taken from view 01 and later applied to all ten views, so every
		// view keeps the same margins.
		params = (LinearLayout.LayoutParams) ImageView01.getLayoutParams();

		ImageButton imageButtonLeft = (ImageButton) findViewById(R.id.imageButtonLeft);
		imageButtonLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				showDialog(Dilag_key);
				// Moves forward by a whole strip of ten pages; the other arrow moves back by ten.
				// Both keep the current key or normal mode.
				curent_page = curent_page + 10;
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						LoudPic();
					}
				}, 200);
			}

		});

		ImageButton imageButtonRight = (ImageButton) findViewById(R.id.imageButtonRight);
		imageButtonRight.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				curent_page = curent_page - 10;
				showDialog(Dilag_key);

				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						LoudPic();
					}
				}, 200);
			}
		});

		controlPanel = (LinearLayout) findViewById(R.id.linearLayout5);

		upDownButton = (Button) findViewById(R.id.upDown);

		upDownButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				upDown();
			}
		});
		zoomControls = (ZoomControls) findViewById(R.id.zoomControls1);

		// First load, 300 ms after creation. Because it runs on the timer thread, the UI work
		// below is posted only after all ten pages are requested.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				LoudPic();
				runOnUiThread(new Runnable() {
					public void run() {
						// For start page 999 only, views 07 to 10 get a fixed background drawable
						// and the strip scrolls to its right end.
						if (number_of_page == 999) {
							ImageView07.setBackgroundResource(R.drawable.frends);
							ImageView08.setBackgroundResource(R.drawable.frends);
							ImageView09.setBackgroundResource(R.drawable.frends);
							ImageView10.setBackgroundResource(R.drawable.frends);
							scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						}

					}
				});
			}
		}, 300);

		zoomControls.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The margin is chosen from the step before it is lowered, so it matches the
				// margin zoom-in gave that same level. For example, at step 5 zoom-out sets 145
				// and step 4, the same as zoom-in from step 3.
				if (counter_zoom < 5) {
					Margin_size = 0;

				}
				if (counter_zoom == 5) {
					Margin_size = 145;
				}
				if (counter_zoom == 6) {
					Margin_size = 250;
				}
				if (counter_zoom == 7) {
					Margin_size = 400;
				}

				if (counter_zoom > 0) {
					counter_zoom = counter_zoom - 1;
				}

				float oldZoom = currentZoom;
				currentZoom /= 1.25;

				zoomControls.setIsZoomOutEnabled(true);
				// Zoom-out is disabled below 0.75. From 1.0 the first click gives 0.8 and the
				// second gives 0.64, which disables it.
				if (currentZoom < 2) {
					zoomControls.setIsZoomInEnabled(true);
				}
				if (currentZoom < 0.75) {
					zoomControls.setIsZoomOutEnabled(false);
				}

				// The bottom margin follows the zoom: 1.25 gives 500 and 0.8 gives 320.
				params.setMargins(0, 0, Margin_size, (int) (currentZoom * 400));
				ImageView01.setLayoutParams(params);
				ImageView02.setLayoutParams(params);
				ImageView03.setLayoutParams(params);
				ImageView04.setLayoutParams(params);
				ImageView05.setLayoutParams(params);
				ImageView06.setLayoutParams(params);
				ImageView07.setLayoutParams(params);
				ImageView08.setLayoutParams(params);
				ImageView09.setLayoutParams(params);
				ImageView10.setLayoutParams(params);

				// Pivot 0,0 scales from each view's top-left corner, and fill-after keeps the
				// scaled size, so the next click starts from oldZoom.
				scaleAnim = new ScaleAnimation(oldZoom, currentZoom, oldZoom, currentZoom, 0, 0);

				scaleAnim.setFillAfter(true);

				ImageView01.startAnimation(scaleAnim);
				ImageView02.startAnimation(scaleAnim);
				ImageView03.startAnimation(scaleAnim);
				ImageView04.startAnimation(scaleAnim);
				ImageView05.startAnimation(scaleAnim);
				ImageView06.startAnimation(scaleAnim);
				ImageView07.startAnimation(scaleAnim);
				ImageView08.startAnimation(scaleAnim);
				ImageView09.startAnimation(scaleAnim);
				ImageView10.startAnimation(scaleAnim);
			}
		});

		zoomControls.setOnZoomInClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps 3 to 6 give right margins 145, 250, 400 and 700. From the default, four
				// clicks reach zoom 2.44 at step 7.
				if (counter_zoom == 3) {
					Margin_size = 145;
				}
				if (counter_zoom == 4) {
					Margin_size = 250;
				}
				if (counter_zoom == 5) {
					Margin_size = 400;
				}
				if (counter_zoom == 6) {
					Margin_size = 700;
				}

				counter_zoom = counter_zoom + 1;

				float oldZoom = currentZoom;
				currentZoom *= 1.25;

				zoomControls.setIsZoomOutEnabled(true);
				// Zoom-in is disabled past 2: 1.0, 1.25, 1.5625 and 1.953 still allow it, and 2.44
				// does not. Zoom-out then re-enables it below 2.
				if (currentZoom > 2) {
					zoomControls.setIsZoomInEnabled(false);
				}
				if (currentZoom > 0.75) {
					zoomControls.setIsZoomOutEnabled(true);
				}

				params.setMargins(0, 0, Margin_size, (int) (currentZoom * 400));
				ImageView01.setLayoutParams(params);
				ImageView02.setLayoutParams(params);
				ImageView03.setLayoutParams(params);
				ImageView04.setLayoutParams(params);
				ImageView05.setLayoutParams(params);
				ImageView06.setLayoutParams(params);
				ImageView07.setLayoutParams(params);
				ImageView08.setLayoutParams(params);
				ImageView09.setLayoutParams(params);
				ImageView10.setLayoutParams(params);

				ScaleAnimation scaleAnim = new ScaleAnimation(oldZoom, currentZoom, oldZoom, currentZoom, 0, 0);

				scaleAnim.setFillAfter(true);

				ImageView01.startAnimation(scaleAnim);
				ImageView02.startAnimation(scaleAnim);
				ImageView03.startAnimation(scaleAnim);
				ImageView04.startAnimation(scaleAnim);
				ImageView05.startAnimation(scaleAnim);
				ImageView06.startAnimation(scaleAnim);
				ImageView07.startAnimation(scaleAnim);
				ImageView08.startAnimation(scaleAnim);
				ImageView09.startAnimation(scaleAnim);
				ImageView10.startAnimation(scaleAnim);
			}
		});

	}

	public void LoudPic() {
		// The next view is found by lowering this resource id by one for each page, so the ten
		// view ids must run consecutively with view 10 highest.
		ImageId = findViewById(R.id.Image_picview10);
		int imageId = ImageId.getId();
		int temp_number_of_page = curent_page;

		// Choose the server folder and file name prefix for the current subject and book.
		switch (Ca_Chasidot.From_which_subject) {

		case 1:
			temp_zerosPerBook = "B0000";
			// Folder number is book index plus one, zero-padded under 10: index 0 gives
			// "egrot/01", and index 9 gives "egrot/10".
			fill_subject = "egrot/" + (number_of_book + 1);
			if (number_of_book < 9) {
				fill_subject = "egrot/0" + (number_of_book + 1);
			}
			if (number_of_book == 1) {
				temp_zerosPerBook = "B0";
			}
			// Key pages use the "A" prefix instead of "B".
			if (fromKeyBook == true) {
				temp_zerosPerBook = temp_zerosPerBook.replace("B", "A");
			}

			break;
		case 2:
			temp_zerosPerBook = "B";
			fill_subject = htvadoyut[number_of_book];
			if (fromKeyBook == true) {
				temp_zerosPerBook = temp_zerosPerBook.replace("B", "A");
				// For these books in key mode the prefix becomes "0", with no letter, and book 24
				// uses "A000".
				if (number_of_book == 0 || number_of_book == 11 || number_of_book == 15
						|| number_of_book == 19) {
					temp_zerosPerBook = "0";
				}
				if (number_of_book == 24) {
					temp_zerosPerBook = "A000";
				}

			}

			break;
		case 3:

			// Each entry holds the book folder and the file prefix together, so the URL becomes
			// "sihot/01/B0000" plus padding and page; the index runs from 0 to 38.
			zerosPerBook = new String[] { "01/B0000", "02/B0", "03/B0", "04/B", "05/B0000",
					"06/B0000", "07/B0000", "08/B0000", "09/B0000", "10/B0000", "11/B0000", "12/B0000",
					"13/B0000", "14/B0000", "15/B0000", "16/B0000", "17/B00", "18/B0000", "19/B0000",
					"20/B0", "21/B0000", "22/B00", "23/B0000", "24/B0000", "25/B00", "26/B00", "27/B0000",
					"28/B00", "29/B0000", "30/B0000", "31/B00", "32/B0000", "33/B00", "34/B0000",
					"35/B0000", "36/B00", "37/B00", "38/B00", "39/B00" };

			fill_subject = "sihot";
			temp_zerosPerBook = zerosPerBook[number_of_book];

			if (fromKeyBook == true) {
				temp_zerosPerBook = zerosPerBook[number_of_book].replace("B", "A");
				// Books 03 and 09, at index 2 and 8, change their key prefix further.
				if (number_of_book == 2) {
					// Traced for index 2, "03/B0" becomes "03/A0" and then "03/A000"; for index 8,
					// "09/B0000" becomes "09/A0000" and then "09/0000".
					temp_zerosPerBook = temp_zerosPerBook.replace("03/A0", "03/A000");
				}
				if (number_of_book == 8) {
					temp_zerosPerBook = temp_zerosPerBook.replace("09/A0000", "09/0000");
				}
			}

			break;

		case 4:
			temp_zerosPerBook = "B0";
			fill_subject = mamrim[number_of_book];
			if (fromKeyBook == true) {
				temp_zerosPerBook = temp_zerosPerBook.replace("B", "A");
				// Books 2 and 7 use a longer key prefix, "A0000", instead of "A0".
				if (number_of_book == 2 || number_of_book == 7) {
					temp_zerosPerBook = "A0000";
				}
			}
			break;
		case 5:
			temp_zerosPerBook = "B0000";
			fill_subject = "tanya\\1\\";
			break;

		default:
			break;
		}

		// The last page of the previous load is still on view 01. It is recycled on the UI thread
		// once the new pages are in place.
		final Bitmap last_page = bitmap1;
		bitmap1 = null;
		// Load ten consecutive pages, filling the image views from the last one backwards.
		for (int i = 0; i < 10; i++) {

			// Pad the page number with leading zeros to match the server file names.
			String fill_mising_number = "";
			// Pages are padded to three digits: 7 gives "007", 45 gives "045", and 123 gets no
			// padding.
			if (temp_number_of_page < 10) {
				fill_mising_number = "00";
			}
			if (temp_number_of_page > 9 && temp_number_of_page < 100) {
				fill_mising_number = "0";
			}

			// Subject 2 pads to four digits instead: 7 gives "0007", 45 gives "0045", and 123
			// gives "0123". Pages of 1000 and more keep the earlier empty padding.
			if (Ca_Chasidot.From_which_subject == 2) {
				if (temp_number_of_page < 1000) {
					fill_mising_number = "0";
				}
				if (temp_number_of_page < 100) {
					fill_mising_number = "00";
				}
				if (temp_number_of_page < 10) {
					fill_mising_number = "000";
				}
			}

			String parsUrlBG = "http://www.otzar770.com/cgi-bin/imgserv.exe/convert?ilFN=f:/web/otzar770/ocr_files/main/" + fill_subject + "/" + temp_zerosPerBook + fill_mising_number;
			String parsUrlEnd = ".tif&ilIF=G&ilSC=30";
			// The page number is appended after the prefix and padding, and a fixed image-format
			// suffix follows it.
			Url = parsUrlBG + temp_number_of_page + parsUrlEnd;

			Image_View = (ImageView) findViewById(imageId);
			// A page that fails to load leaves its view empty.
			bitmap1 = null;
			try {
				InputStream page_stream = (InputStream) new URL(Url).getContent();
				bitmap1 = BitmapFactory.decodeStream(page_stream);
				page_stream.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			}
			// LoudPic runs on the timer's thread; the view is set on the UI thread.
			final ImageView page_view = Image_View;
			final Bitmap page = bitmap1;
			runOnUiThread(new Runnable() {
				public void run() {
					page_view.setImageBitmap(page);
				}
			});
			temp_number_of_page = temp_number_of_page + 1;
			// The page number rises while the view id falls, so curent_page lands in view 10 and
			// curent_page + 9 in view 01.
			imageId = imageId - 1;
		}

		runOnUiThread(new Runnable() {
			public void run() {
				if (last_page != null)
					last_page.recycle();
				// A screen already closed has dismissed its dialog.
				if (!isFinishing())
					dismissDialog(Dilag_key);
			}
		});
		// Queues the scroll to the right end and the keyboard hide 300 ms later, after the posted
		// bitmaps.
		Key_down();
	}

	public void Key_down() {
		// Called from the timer thread, so it schedules another timer task, which then posts the
		// view work to the UI thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

						scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
			}
		}, 300);
	}

	@Override
	protected void onPause() {
		// One decoded drawable is shared by all ten views, so they no longer show the downloaded
		// pages.
		Bitmap bit10 = BitmapFactory.decodeResource(this.getResources(), R.drawable.minus);
		ImageView01.setImageBitmap(bit10);
		ImageView02.setImageBitmap(bit10);
		ImageView03.setImageBitmap(bit10);
		ImageView04.setImageBitmap(bit10);
		ImageView05.setImageBitmap(bit10);
		ImageView06.setImageBitmap(bit10);
		ImageView07.setImageBitmap(bit10);
		ImageView08.setImageBitmap(bit10);
		ImageView09.setImageBitmap(bit10);
		ImageView10.setImageBitmap(bit10);
		// The screen closes whenever it is paused, so returning to it always goes through onCreate
		// and a fresh load.
		finish();
		// The timer ends after the task it runs now, if any, so no load starts after the screen
		// is closed.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
			}
		}, 0);
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the progress dialog id is handled; the dialog was built in onCreate and is
		// configured here.
		switch (id) {
		case Dilag_key:
			pbarDialog.setTitle("Updating");
			pbarDialog.setMessage("Loading...");
			pbarDialog.setIndeterminate(true);
			// Cancelable, so back closes the dialog, but the timer task keeps loading.
			pbarDialog.setCancelable(true);
			return pbarDialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	public boolean isNumeric(String str) {
		// With matches() this accepts one to nine ASCII digits and nothing else, so the number
		// fits an int.
		final String expression = "[0-9]{1,9}";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every press of the menu key toggles the control panel. False leaves the empty menu
		// unprepared, so the next press comes here again.
		upDown();
		return false;
	}

	private void upDown() {
		// When the panel is hidden it is shown with a down arrow, and otherwise it is hidden with
		// an up arrow; isUp starts false, so the first call hides it.
		if (isUp == true) {
			upDownButton.setBackgroundResource(R.drawable.arrow_down);
			controlPanel.setVisibility(View.VISIBLE);
			isUp = false;
		} else {
			upDownButton.setBackgroundResource(R.drawable.arrow_up);
			controlPanel.setVisibility(View.GONE);
			isUp = true;
		}
	}

}
