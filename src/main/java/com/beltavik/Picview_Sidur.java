package com.beltavik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows one section of pages, downloading them one at a time and newest first, so the view can
 * stay on its page while later pages arrive.
 */
public class Picview_Sidur extends Activity {

	public int delta_on_pos;
	private ImageAdapter imageAdapter;
	public int selectedPosition;
	public int lastimage_size;
	int page;
	public int corent_pos;
	public int in_AsyncTask;
	public boolean end_downloding;
	Gallery gallery;
	static int jump_to_chapter;
	ProgressBar progress_bar;
	int last_position;
	ScrollView scrollview_hight;
	Timer timer = new Timer();

	 ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	 /** The download that runs now; each one starts the next until the section is in. */
	 get_images loading;
	 
	 
	@Override
	protected void onPause() {
		// Clears the downloaded pages, so the gallery has no items until new ones are added, and
		// stops the download chain; onResume loads the section again.
		images.clear();
		imageAdapter.notifyDataSetChanged();
		loading.cancel(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause the section is loaded again from its first page, as onCreate loads it.
		if (loading.isCancelled())
			loadSection();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	String[] sidur =
		{"שחרית","מנחה","ערבית","ברכת המזון","מנחה לערב שבת ","קריאת שמע שעל המיטה","ברכות שונות",
				  "אבינו מלכנו","הלל","מוסף לראש חודש","תפילת הדרך","סדר תפילין רבינו תם","הבדלה",
				  "ויתן לך","הדלקת נרות חנוכה ","קידוש לבנה","ברכות מגילת פורים","ספירת העומר"};
	
	
	// first page and number of pages for each section
	int [][] sidur_page_perek = 
	{{6,81},{27,61},{42,46},{19,4},{96,28},{106,19},{88,8},{124,4},{118,7},{87,1},{277,3},{241,9},{245,5},
	 {86,2},{85,2},{234,7},{235,6},{339,1},{238,3},{340,1},{341,3}};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pic_view_sidur);
		
		progress_bar = (ProgressBar) findViewById(R.id.progressBar1);
		// Runs once after 1 ms, and the loop runs on the timer's thread, taking about 70 steps of
		// 13 ms, roughly 0.9 s, while the UI thread draws each step.
		timer.schedule(new TimerTask() {
			  @Override //make the progrsss bar more fun slowly
			  public void run() {
			    	int i=10;
			        while (i < 80) {
			          progress_bar.setProgress(i++);
			            try {
			              Thread.sleep(13);
			            } catch (InterruptedException e) {
			              e.printStackTrace();
			            }
			            catch(NullPointerException e) {}
			         }
			  }
			}, 1);
		
		
			
		imageAdapter = new ImageAdapter(this);
		scrollview_hight = (ScrollView) findViewById(R.id.scrollView1);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setSpacing(2);
		loadSection();

		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //set click on the image
			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position>0)
					gallery.setSelection(position-1);
				scrollview_hight.fullScroll(ScrollView.FOCUS_UP);
				// The item left of the clicked one holds the next downloaded page; the value is
				// stored as a distance from the end so the next adapter reset reselects it.
				delta_on_pos = images.size() - (position-1);
			}
		});	
		
		gallery.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the Gallery to handle the scroll itself.
				if(event.getAction() == MotionEvent.ACTION_MOVE)
					delta_on_pos = images.size() - corent_pos;
				return false;
			}
		});

	}

	/** Loads the section from its first page, one page after another, the first one selected. */
	private void loadSection() {
		delta_on_pos=1;
		// Must be a valid row of sidur_page_perek (0 to 20), which holds more rows than sidur has
		// names.
		page = sidur_page_perek[jump_to_chapter][0]; 
		in_AsyncTask = 0;
		loading = new get_images();
		loading.execute("");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}
 
	
	public class ImageAdapter extends BaseAdapter {
		Display display = getWindowManager().getDefaultDisplay();
		
	    private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("shimi","position= "+position);
			 corent_pos = position; 
			ImageView imageView = new ImageView(mContext);
		
			// pages are shown in reverse order of download
			imageView.setImageBitmap(images.get(images.size()-(position+1)));

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Fixed 1.6 ratio, e.g. a width of 480 gives a height of 768.
			imageView.setLayoutParams(new Gallery.LayoutParams(display.getWidth(), (int)(display.getWidth()*1.6)));
			return imageView;
		}
	}


	
	private class get_images extends AsyncTask<String, String, String> {

		/**
		 * The page to read, taken when the task is made, and the page read in the background.
		 * onPostExecute adds it, and moves page and in_AsyncTask on, on the UI thread, where the
		 * gallery reads the list and onPause clears it. A page that fails is added empty, so
		 * each page keeps its place in the section.
		 */
		final int page_to_read = page;
		Bitmap page_image;

		protected String doInBackground(String... params) {
			progress_bar.setProgress(90);
			try {
				// A page number is padded to three digits, so 6 becomes "006".
				page_image = BitmapFactory.decodeStream((InputStream)new URL("http://770live.com/En770/siddur/gif/"+String.format("%03d",page_to_read)+".gif").getContent());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			
			progress_bar.setProgress(100);
				
			return null;
		}

		
		protected void onPostExecute(String result) {
			
			images.add(page_image);
			page++;
			
			
			in_AsyncTask++;
			
			lastimage_size=images.size()-1;
			gallery.setAdapter(imageAdapter);
			// Counting from the end keeps the same page shown, because new pages are inserted at
			// position 0.
			gallery.setSelection(images.size()-delta_on_pos); 				
			progress_bar.setVisibility(android.view.View.GONE); //make the progress bar gone
			
			Log.d("shimi","in execute on page= "+ (sidur_page_perek[jump_to_chapter][0]-(sidur_page_perek[jump_to_chapter][1]*2)+(page-1))+
					"   tillpage="+sidur_page_perek[jump_to_chapter][0]);
			
			// keep downloading until the section's page count is reached
			if (in_AsyncTask<sidur_page_perek[jump_to_chapter][1])
			{
				end_downloding=false;
				// Tasks are chained, so only one ever changes page and images at a time.
				loading = new get_images();
				loading.execute("");
			}
			else
				end_downloding=true;
			
		}
	}


}
