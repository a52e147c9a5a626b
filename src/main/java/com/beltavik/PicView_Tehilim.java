/*
 * Shows ten consecutive numbered page images side by side in a horizontal scroller, downloading
 * each GIF from a remote address built from the page number. The start page comes from the static
 * number_of_page_T. The key, go-to and two arrow buttons change curent_page, show the loading
 * dialog and queue LoudPic on the shared Timer, whose background thread fetches the pages and
 * posts each bitmap back to the UI thread. Zoom buttons scale all ten views together with a kept
 * ScaleAnimation and widen their margins to match. onPause blanks the views, closes the screen and
 * stops the timer.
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

public class PicView_Tehilim extends Activity {
    
private LinearLayout controlPanel;
private Button upDownButton;
/**
 * True while the control panel is hidden; it starts false, and upDown flips it.
 */
boolean isUp = false;
    
    
ImageView ImageView01;
ImageView ImageView02;
ImageView ImageView03;
ImageView ImageView04;
ImageView ImageView05;
ImageView ImageView06;
ImageView ImageView07;
ImageView ImageView08;
ImageView ImageView09;
ImageView ImageView10;

Button button_Key;
EditText editText_goto_page;	
Button button_goto_page;	
/**
 * One layout-params object, taken from ImageView01, is set on all ten views, so each zoom step
 * gives every view the same margins.
 */
LinearLayout.LayoutParams params;
    
ScaleAnimation scaleAnim;
ZoomControls zoomControls;
    
/**
 * Zoom step counter: 3 at zoom 1.0, plus one per zoom-in and minus one per zoom-out. The zoom
 * handlers use it to pick Margin_size.
 */
int counter_zoom = 3;
/**
 * Right margin set on every view, chosen from counter_zoom in the zoom handlers.
 */
int Margin_size;
    /**
     * Every load is scheduled on this one Timer, and a Timer runs its tasks one at a time on a
     * single thread. Page loads therefore never overlap: a second press waits behind the load
     * already running.
     */
    Timer timer = new Timer();
    /**
     * Current scale of the views, multiplied or divided by 1.25 per zoom step.
     */
    float currentZoom = 1.0f;
	private static final int Dilag_key=67;
	ProgressDialog pbarDialog ; 
	/**
	 * Static start page, read when the screen opens and again each time the key button is pressed.
	 */
	static int number_of_page_T;
	InputMethodManager inputManager;
	String temp_zerosPerBook;
	HorizontalScrollView scrollView ;
    /**
     * First of the ten pages shown. LoudPic reads it only when it runs, so every caller sets it
     * before scheduling the load.
     */
    int curent_page;
    int back;
    long freeMemory;
	Runtime rt;
	String Url;
	Bitmap bitmap1;
	String[] zerosPerBook;
	View ImageId  ;
	ImageView Image_View ;
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_view);
        
        pbarDialog=new ProgressDialog(this);
    	// Shown before the first load; LoudPic dismisses it after all ten fetches have been tried.
    	showDialog(Dilag_key); 
    	
    	inputManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        
        
    	curent_page = number_of_page_T;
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
		// Each label keeps its layout text unless Main.Hebrew is set, in which case Hebrew text
		// replaces it.
		if(Main.Hebrew==true)
			button_Key.setText("מפתח");
		
		button_Key.setOnClickListener(new View.OnClickListener()
		{
			 @Override
		        public void onClick(View v)
		        {
				// Goes back to the start page, undoing any arrow steps or go-to jumps.
				curent_page = number_of_page_T;
				showDialog(Dilag_key);
		        	// The load is scheduled rather than run inline, so the UI thread can draw the
		        	// progress dialog. LoudPic runs on the timer's background thread, so the pages
		        	// download off the UI thread.
		        	timer.schedule(new TimerTask()
		        	{
		    			public void run()
		    			{
		    			   	LoudPic();
		    				}
		        		}, 200);
		        	}
		        });
			
		editText_goto_page = (EditText) findViewById(R.id.editText1);
		if(Main.Hebrew==true)
			editText_goto_page.setHint("הכנס עמוד");
		
		button_goto_page = (Button) findViewById(R.id.button_goto_page);
		if(Main.Hebrew==true)
			button_goto_page.setText("לך לעמוד");
	    
	    button_goto_page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				inputManager.hideSoftInputFromWindow(PicView_Tehilim.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
				// Spaces are removed first, so "1 2 0" is read as 120.
				String tempStr=editText_goto_page.getText().toString().replace(" ","");	
				if(isNumeric(tempStr))
				{
					int typed_page =Integer.parseInt(tempStr);		
					
					// Only pages 7 to 179 are loaded. Other numbers are ignored without a message,
					// and the current page stays as it was.
					if( typed_page>6 && typed_page<180)
					{
					curent_page = typed_page;
					showDialog(Dilag_key);
		        	timer.schedule(new TimerTask()
		        	{
		    			public void run()
		    			{
		    			   	LoudPic();
		    				}
		        		}, 200);
					}
				}
				else
				{
					if(Main.Hebrew==true)
						Toast.makeText(getBaseContext(), "אנא הכנס רק מיספרים" , Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getBaseContext(), "Please enter only numbers" , Toast.LENGTH_LONG).show();
				}
				
				}
		});
		    
		
		params =(LinearLayout.LayoutParams) ImageView01.getLayoutParams(); 
		
		ImageButton imageButtonLeft = (ImageButton) findViewById(R.id.imageButtonLeft);
		imageButtonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // A step stays within the pages that the go-to field takes, 7 to 179.
				 if (curent_page+10 > 179)
					 return;
				showDialog(Dilag_key);
				 curent_page+=10;
		        	timer.schedule(new TimerTask()
		        	{
		    			public void run()
		    			{
		    			   	LoudPic();
		    				}
		        		}, 200);
			}
		});
		
		ImageButton imageButtonRight = (ImageButton) findViewById(R.id.imageButtonRight);
		imageButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				 // Mirrors the left button: from 17 a step gives 7, but from 16 it would give 6,
				 // so the press is ignored.
				 if (curent_page-10 < 7)
					 return;
				 curent_page-=10;
				 showDialog(Dilag_key);
		        	timer.schedule(new TimerTask()
		        	{
		    			public void run()
		    			{
		    			   	LoudPic();
		    				}
		        		}, 200);
			}
		});
		
		
		 controlPanel = (LinearLayout) findViewById(R.id.linearLayout5);
		 upDownButton = (Button) findViewById(R.id.upDown);
		 upDownButton.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				upDown();
				}
			});
        
		zoomControls = (ZoomControls) findViewById(R.id.zoomControls1);
     	
        // The first load runs after 100 ms on the timer thread. After LoudPic returns, the block
        // for start page 999 runs on the UI thread, giving views 07 to 10 a fixed background and
        // scrolling to the right edge.
        timer.schedule(new TimerTask()
    	{
			public void run()
			{
				LoudPic();
				runOnUiThread(new Runnable()
				{
				@Override
					public void run()
					{
						if(number_of_page_T==999)
						{
							ImageView07.setBackgroundResource(R.drawable.frends);
							ImageView08.setBackgroundResource(R.drawable.frends);
							ImageView09.setBackgroundResource(R.drawable.frends);
							ImageView10.setBackgroundResource(R.drawable.frends);
							scrollView.fullScroll(View.FOCUS_RIGHT);
						}
					}
				});
			}
		}, 100);
        
     	//ZoomControls - zoom out  
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() 

     	{
     		@Override
     		public void onClick(View v) 
     		{
     			// The margin is chosen from the level before the decrement. Leaving level 4 returns
     			// to the base margin.
     			if(counter_zoom <5)
     				Margin_size = 0;
     			
     			// Example: after four zoom-ins the counter is 7, so a zoom-out sets the margin to
     			// 400, drops the counter to 6 and takes the zoom from about 2.44 to 1.95.
     			if(counter_zoom==5)
     				Margin_size = 145 ;
     			
     			if(counter_zoom==6)
     				Margin_size = 250 ;
     			
     			if(counter_zoom==7)
     				Margin_size = 400 ;
     			
     			// The counter stops at 0, but zoom-out is disabled before that, once the zoom
     			// falls below 0.75.
     			if(counter_zoom>0)
     			counter_zoom--;
     					
     			
     				
     	    	float oldZoom = currentZoom;
     	        currentZoom /= 1.25;
     	 
     	        zoomControls.setIsZoomOutEnabled(true);
     	        // Once the zoom is below 2, zoom-in is enabled again, undoing the limit that the
     	        // zoom-in handler sets.
     	        if(currentZoom < 2)
     	        {
     	        zoomControls.setIsZoomInEnabled(true);
     	        }
     	        // From 1.0, two zoom-outs give 0.8 and then 0.64, and 0.64 disables zoom-out.
     	        if(currentZoom < 0.75)
     	        	zoomControls.setIsZoomOutEnabled(false); 	
     				
     	       	// The bottom margin follows the zoom: 1.25 gives 500 and 0.8 gives 320.
     	       	params.setMargins(0, 0, Margin_size, (int)(currentZoom* 400));
     	       	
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
     	        
     	        // Pivot 0,0 scales from each view's top-left corner, and fillAfter keeps the end
     	        // scale. A view animation does not change the layout size, so the margins above
     	        // are what make room for the larger pages.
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
     	
     	//zoomControls - zoom in
     	zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
     		@Override
     		public void onClick(View v) {
     			
     			// From the start (counter 3, zoom 1.0) the margin becomes 145, the counter 4 and
     			// the zoom 1.25, giving a bottom margin of 500. As the counter reaches 4, 5 and 6,
     			// the margins that follow are 250, 400 and 700.
     			if(counter_zoom==3)
     				Margin_size = 145 ;
     			
     			if(counter_zoom==4)
     				Margin_size = 250 ;
     			
     			if(counter_zoom==5)
     				Margin_size = 400 ;
     			
     			if(counter_zoom==6)
     				Margin_size =  700;
     			
     			counter_zoom++;
     				
     				
     			// init animation parameters
     				float oldZoom = currentZoom;
     	        currentZoom *= 1.25;
     	 
     	        zoomControls.setIsZoomOutEnabled(true);
     	        // Successive zoom-ins give 1.25, 1.5625, 1.953 and then 2.441; only the fourth
     	        // passes 2 and disables zoom-in.
     	        if(currentZoom > 2)
     	        {
     	        zoomControls.setIsZoomInEnabled(false);
     	        }
     	        // A zoom-in from 0.64 lands at 0.8, which is above 0.75, so zoom-out is enabled
     	        // again.
     	        if(currentZoom > 0.75)
     	        	zoomControls.setIsZoomOutEnabled(true); 
     				
    	       params.setMargins(0, 0, Margin_size, (int)(currentZoom* 400));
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
     	        
     	        
     	        // A new animation is built each step, starting from the previous scale so that
     	        // consecutive steps join up smoothly.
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
        
        // Hides any keyboard the go-to field brought up as the screen opens.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
    }
   
  
   
    /**
     * Runs on the timer thread. It fetches ten pages upward from curent_page, hands each bitmap to
     * the UI thread, then dismisses the dialog and schedules a scroll. Its network reads block, so
     * it must not be called on the UI thread.
     */
    public void LoudPic(){
    	
    	// Starts at view 10 and steps the resource id down by one per page, so it relies on the
    	// ids of views 01 to 10 being consecutive and ascending. Page curent_page lands on view 10
    	// and curent_page+9 on view 01.
    	ImageId = findViewById(R.id.Image_picview10);
        int imageId = ImageId.getId();
        int temp_number_of_page = curent_page;
    	
        // fills the ten image views from the last id downwards, one page each
   		for(int i=0; i<10; i++)
   		{
   		
   			String fill_mising_number="";
   	   
   	   // Page numbers are padded to three digits: 7 becomes 007, 45 becomes 045, and 120 stays
   	   // 120.
   	   if(temp_number_of_page<10)
   	   {
   		   fill_mising_number="00";
   	   }
   	   
   	   if(temp_number_of_page>9 && temp_number_of_page<100)
   	   {
   		   fill_mising_number="0";
   	   }
    	
   		Url = "http://770live.com/En770/tehilim/gifclr/" + fill_mising_number + temp_number_of_page  + ".gif";
  		Image_View = (ImageView) findViewById(imageId);

   		// A failed fetch is only logged, and the view is left empty.
   		bitmap1 = null;
   		try
     	{
      		// The response body is read as a stream and decoded. decodeStream returns null for
      		// data it cannot decode, which also leaves the view blank.
      		InputStream page_stream = (InputStream)new URL(Url).getContent();
      		bitmap1 = BitmapFactory.decodeStream(page_stream);
      		page_stream.close();

      	} catch (MalformedURLException e)
      	{
      		e.printStackTrace();
      	}
     	catch (IOException e)
      	{
      		e.printStackTrace();
      	} 
     	catch (NullPointerException n)
     	{
     	}
    		
    	// LoudPic runs on the timer's thread; the view is set on the UI thread.
    	final ImageView page_view = Image_View;
    	final Bitmap page = bitmap1;
    	runOnUiThread(new Runnable()
    		{
    		@Override
    			public void run()
    			{
    				page_view.setImageBitmap(page);
    			}
    		});
    		
   		temp_number_of_page++;
   		imageId--;
   		}
   		
   		
   		// Every caller shows Dilag_key before LoudPic runs. dismissDialog throws if that dialog
   		// was never shown through showDialog; a screen already closed has dismissed it.
   		runOnUiThread(new Runnable()
   			{
   			@Override
   				public void run()
   				{
   					if (!isFinishing())
   						dismissDialog(Dilag_key);
   				}
   			});
   		// The 300 ms delay gives the posted image updates time to run before scrolling to the
   		// right edge and hiding the keyboard the go-to field may have opened.
   		timer.schedule(new TimerTask()
    	{
			public void run()
			{
			   	runOnUiThread(new Runnable()
					{
					@Override
						public void run()
							{
								scrollView.fullScroll(View.FOCUS_RIGHT);
								inputManager.hideSoftInputFromWindow(PicView_Tehilim.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				    		}
					});
				}
    		}, 300);
   		
    
 }
    @Override
	protected void onPause() {
    	
    	// One decoded placeholder bitmap is set on all ten views, so they no longer hold the
    	// downloaded pages.
    	Bitmap bit10 = BitmapFactory.decodeResource(getResources(),R.drawable.minus);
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
    		
		// Leaving the screen always closes it, so it is never resumed; opening it again runs
		// onCreate anew.
		finish();
		// The timer ends after the task it runs now, if any, so no load starts after the screen
		// is closed.
		timer.schedule(new TimerTask()
			{
			public void run()
				{
				timer.cancel();
				}
			}, 0);
		super.onPause();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
		{
		// Android calls this only the first time an id is shown; later showDialog calls reuse the
		// same pbarDialog. Because it is cancelable, the user can close it while the load goes on.
		switch (id)
			{
			case Dilag_key:
				{
				   		pbarDialog.setTitle("Updating");
				   		pbarDialog.setMessage("Loading...");
				   		pbarDialog.setIndeterminate(true);
				   		pbarDialog.setCancelable(true);
					   return pbarDialog;
				}
			default:
				return super.onCreateDialog(id);
				}
		}
	
	public boolean isNumeric(String str)  
	{  
	      // This matches one to nine ASCII digits, so an empty field fails and the number fits an
	      // int.
	      return str.matches("[0-9]{1,9}");  
	}
	
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) 
	{

		 // Every press of the menu key toggles the panel, so it behaves like upDownButton.
		 // False leaves the empty menu unprepared, so the next press comes here again.
		 upDown();
	       
	     return false;

	 }

	private void upDown() 
	{

		// When isUp is true the panel is hidden, so this branch shows it and sets the down arrow;
		// the other branch hides it and sets the up arrow.
		if(isUp)
		{
			upDownButton.setBackgroundResource(R.drawable.arrow_down);
			controlPanel.setVisibility(View.VISIBLE);
			isUp = false;
		}
		else
		{
			upDownButton.setBackgroundResource(R.drawable.arrow_up);
			controlPanel.setVisibility(View.GONE);
			isUp = true;
		}
	}
	
}
