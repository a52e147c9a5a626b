/*
 * Plays music in an embedded WebView. playAll loads one stream page, while playChabad first checks
 * that the flash player package is installed and then loads a page built from a random ID in one
 * of the four arrays gathered in links. Each load starts an isAudioStarted task that polls the
 * audio manager once a second until music plays, hides the progress bars and hands over to an
 * AudioListener, which polls until the music stops and, for random melodies only, loads the next
 * one. The button handlers and these tasks share the flags, the type/song pairs and audioWatcher,
 * and a seek bar drives the music stream volume.
 */
package com.beltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Random;

public class F_Multimedia extends Activity {  

	private LinearLayout ProgressBarAll;
	
	private LinearLayout progressBarChabad;
	
	/**
	 * Static so that the static clearWebview can reach it; it holds the view of the most recently
	 * created instance and is null until onCreate runs.
	 */
	private static WebView webView;
	
	/**
	 * Set by stopChabad and prev; while it is true, an AudioListener that completes starts no
	 * melody and resets it, and initWebViewChabad clears it before each new watch.
	 */
	private boolean inStopChabad;
	
	private boolean inPrev;		// go to previous melody 
	
	/**
	 * True after playChabad and false after playAll, so only random melodies chain on to a next
	 * one.
	 */
	private boolean fromChabad;	// click on current chabad melody
	
	/**
	 * type indexes links (0 to links.length - 1) and song indexes links[type]; links[type][song]
	 * is the page ID that gets loaded.
	 */
	private int type; 			//the type of the melody Chabad / chassidic Classics sung by Avraham Fried / chabad Classics 
	
	private int song;			// the ID of the link

	/**
	 * The pair that prev reloads; onCreate seeds it with a random valid pair, so prev has a target
	 * before any melody has played.
	 */
	private int lastType;
	
	private int lastSong;
	
	private Random r = new Random();					//For random melody
	
	/**
	 * Holds whichever task runs now, first isAudioStarted and then the AudioListener it starts, so
	 * that stopWatchingAudio cancels either phase.
	 */
	private AsyncTask<Boolean, Boolean, String> audioWatcher;	// the task that waits on the audio now
	
	 private GoogleAnalyticsTracker tracker;
	 
	private final String urlAll = "http://jewishmusicstream.com/play.html";
	private AudioManager audioManager;
	
	
	// Chabad Melodies
	int [] chabadMelodies = new int []{140671,140672,140673,140674,140675,140676,140677,140678,140679,140680,140681,140682,140683,140684,140685,140686,140688,140689,140690,140691,140692,140693,140694,140695,140696,140697,140698,140699,140700,
            140702,140703,140704,140705,140706,140707,140708,140709,140710,140711,140712,140713,140714,140715,
            140717,140718,140719,140720,140721,140722,140723,140724,140725,140726,140727,140728,140729,140731,140732,140733,140734,140735,140736,140737,140738,140739,140740,140741,140742,140743,140744,163817,
            140746,140747,140748,140749,140750,140751,140752,140753,140754,140755,140756,140758,140759,140760,140761,140762,140763,140764,140765,140766,140767,140768,140769,140771,140772,140773,140774,140775,140776,140777,140778,140779,140780,140781,140782,140783,140785,140786,140787,140788,140789,140790,140791,140792,140793,140794,140795,140796,140797,140798,140800,
            140801,140802,140803,140804,140805,140806,140807,140808,140809,140810,140811,140813,140814,140815,140816,140817,140818,140819,140820,140821,140822,140824,140825,140826,140827,140828,140829,140830,140831,140832,140833,140834,140836,140837,140838,140839,140840,140841,140842,140843,140844,140845,140847,140848,140849,140850,140851,140852,140853,140854};
	
	
	//chassidic Classics sung by Avraham Fried
	int [] chassidicClassicsSungByAvrahamFried = new int []{	254252,	254254,	254256,	254258,	254255,	254261,	254251,	254259,
	254253,	254260,	254262,	1014959,	254264,	254267,	254274,	254273,	254268,	254269,	254272,	254263,
	254265,	254271,	254266,	1014957,	254240,	254241,	254244,	254245,	254250,	254246,	254239,	254247,
	254248,	254242,	1014953,	971957,	971958,	971959,	971960,	971961,	971962,	971963,	971964,	971965,
	971966,	971967,	1010059,	874798,	874799,	874800,	874801,	874802,	874803,	874805,	874818,	874819,	874820,	874821};

	
	//chabad Classics
	int [] chabadClassics = new int []{	861819,	861820,	861840,	861846,	861856,	861860,	861861,	861873,	861875,	
	861881,861882,861883,	861885,861886,861887,861888,861903,861904,861905,861906,861907,861908,861909,861911,861913,861918,861919,861923,861924,861930,861931,861933,861935,861936,861937,861939,861941,861945};
	
	//Music by Chaim Fogelman
	int [] musicByChaimFogelman = new int [] {	901472,
		901473,
		901474,
		901475,
		901479,
		901483,
		901484,
		901485,
		901489,
		901491,
		901492,
		901493,
		901494,
		901496,
		901497,
		901516,
		901524,
		901525,
		901526,
		901530,
		901532,
		901535};
	
	// add the linke to one array!!!!!!
	int [][] links = new int [][] {chabadMelodies,chassidicClassicsSungByAvrahamFried,chabadClassics,musicByChaimFogelman};

	
	/**
	 * Hands the back press to the hosting Main instead of finishing; the cast requires this
	 * activity to run as a child of Main.
	 */
	@Override
	//when push on the back button at the device it return to Main activity
	public void onBackPressed() {
		((Main) getParent()).switchTabBar(4);
	}
	
	/** react the create window **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multimedia);
		
		//For Google analysis
		
    	tracker = GoogleAnalyticsTracker.getInstance();
		 
        // Start the tracker in manual dispatch mode...
        tracker.startNewSession("UA-00000000-0", this);
	    tracker.trackEvent("F_Multimedia", "F_Multimedia", " ", 12);

        // The event is dispatched at once and the session stopped, so each creation sends one
        // event and leaves no session open.
        tracker.dispatch();
        tracker.stopSession();
        
        //For Google analysis
        
        ProgressBarAll = (LinearLayout) findViewById(R.id.ProgressAllLayout );

		progressBarChabad = (LinearLayout) findViewById (R.id.progressBarChabad );
		
		webView = (WebView) findViewById (R.id.WebViewChabad);
		
		lastType = r.nextInt(links.length);
		
		// Bounded by the chosen array's own length, because the four arrays differ in size.
		lastSong = r.nextInt(links[lastType].length);
		
		//For volume button
			
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		final int max = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC);
		
		// Resets the music volume on every creation to half the maximum, by integer division: a
		// maximum of 15 gives 7.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max/2, 0);
		// Read after the volume is set, so the slider shows the level that applies.
		final int value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	
		SeekBar volControl = (SeekBar)findViewById(R.id.seekBar1);

		// The range 0..max matches the stream's volume steps, so progress maps directly to a
		// volume index.
		volControl.setMax(max);
		volControl.setProgress(value);  
			
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			
		  @Override
		  public void onStopTrackingTouch(SeekBar seekBar) {
			  
		  }
		  @Override
		  public void onStartTrackingTouch(SeekBar seekBar) {
			  
		  }
		  @Override
		  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		  {
			  // Applies every change whether or not fromUser is set; flag 0 shows no system volume
			  // panel.
			  audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress , 0);
		  }
		});
	
	}
	
	// Play the Jewish Music Stream
	public void playAll (View v) {

		// Cleared so that the AudioListener that follows this stream plays no random melody when
		// the stream stops.
		fromChabad =false;
		//remove the progress bar
		hideProgressBars();
		
		webView.loadUrl(urlAll);
		
		// The previous watcher is cancelled first so that it can neither hide the bars nor start a
		// melody over this stream.
		stopWatchingAudio();
		audioWatcher = new isAudioStarted().execute();
		
		//run the progress bar
		ProgressBarAll.setVisibility(View.VISIBLE);
	}
	
	
	//stop the Jewish Music Stream
	public void stopAll (View v) {
		//remove the progress bar
		hideProgressBars();
		
		stopWatchingAudio();
		clearWebview();
		
	}
	
	//Play the Chabad Music
	public void playChabad (View v) {

		// Without the flash player package no melody is loaded, and an install dialog is shown
		// instead.
		if (isflashInstalled()){
		fromChabad = true;
		
		//remove the progress bar
		hideProgressBars();
		
		// The melody before this one is kept for Previous.
		lastType = type;
		lastSong = song;
		
		//new random link 
		type =  r.nextInt(links.length);
		song = r.nextInt(links[type].length);	
		
		// Appending "" turns the numeric ID into the path string that initWebViewChabad prefixes
		// with the site root.
		initWebViewChabad(links[type][song]+"");
		
		} else
		{
			
			// Built on the parent activity, because this one is embedded in Main.
			AlertDialog.Builder dialog = new AlertDialog.Builder(getParent());

			dialog.setTitle("Adobe");
			dialog.setMessage("You need to install Adobe flash to to hear this music");

			// When Main.Hebrew is set, the message is replaced by a Hebrew one; the title and
			// buttons stay in English.
			if (Main.Hebrew){
			dialog.setMessage("להפעלה יש להוריד ולהתקין את תוכנתAdobe Flash");
			}

			// Each button opens, through ACTION_VIEW, the installer download for a different range
			// of Android versions.
			dialog.setPositiveButton("For android 4 and up",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.115.34/install_flash_player_ics.apk"));
							startActivity(browserIntent);
							dialog.dismiss();
						}
					});

			dialog.setNegativeButton(" For android 2",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {

							Intent browserIntent2 = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.111.29/install_flash_player_pre_ics.apk"));
							startActivity(browserIntent2);
							dialog.dismiss();

						}
					});

			dialog.show();
		}
		
	}
	
	//load the Chabad melody page with plugins (flash) enabled
	private void initWebViewChabad (String url) {
		String urlThis = "http://www.chabad.org/"+url; 
		//run the progress bar
		progressBarChabad.setVisibility(View.VISIBLE);
		
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
 	    webView.getSettings().setUseWideViewPort(true);

 	   // Before Froyo only the boolean setPluginsEnabled exists; from Froyo on, setPluginState
 	   // turns plugins on.
 	   if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
 		  webView.getSettings().setPluginsEnabled(true);
        }else{
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        //make sure the links will stay in the web rather then open in new window. 
        webView.setWebViewClient(new MyWebViewClient());
          
      
        //load the url
        webView.loadUrl(urlThis);

        // The task that waited on the melody before, if any, ends here, so it starts no other
        // melody; inStopChabad, which told it so, is cleared.
        stopWatchingAudio();
        inStopChabad = false;
        audioWatcher = new isAudioStarted().execute();
 	  
	}
	
	/**
	 * Sets the flag before cancelling, so the flag still blocks a listener that completes anyway;
	 * it stays true until the next initWebViewChabad clears it.
	 */
	public void stopChabad (View v) {
		//remove the progress bar
		hideProgressBars();
		inStopChabad = true;
		stopWatchingAudio();
		clearWebview();
		
	}
	
	//To clean the data from the web view
	public  static void clearWebview() {
		// clearWebview is static and can be called before any onCreate has set webView.
		if (webView != null){
		// Replacing the page with an empty document is how playback is stopped here.
		webView.loadData("","text/html","utf-8");
		}
		
	}
	
	/**
	 * Reloads lastType/lastSong without changing type, song or the last pair, so pressing prev
	 * again reloads the same melody; the inStopChabad set here is cleared again inside
	 * initWebViewChabad.
	 */
	public void prev (View v) {
		inStopChabad = true;
		clearWebview();
		initWebViewChabad (links[lastType][lastSong]+"");
	}
	
	/**
	 * Only clears the page; if a random melody was playing, the running AudioListener loads a new
	 * random one once the music stops.
	 */
	public void next (View v) {
		clearWebview();

	}
	
	/**
	 * Returning true after loading the URL itself keeps every followed link inside this WebView.
	 */
	private class MyWebViewClient extends WebViewClient  {
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The desktop browser user agent is set on the view's settings, so it also applies to
			// every later load in it.
			String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:18.0) Gecko/20100101 Firefox/18.0";
			view.getSettings().setUserAgentString(userAgent);
			 view.loadUrl(url);
			 return true;
		 }
	
		 @Override
		 public void onPageFinished(WebView view, String url) {
			 super.onPageFinished(view, url);
		 }
		}
	
	// Ends the task that waits on the audio, so it neither waits on nor starts a melody.
	private void stopWatchingAudio() {
		// cancel(false) does not interrupt the sleep; the polling loops notice within about a
		// second, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so no bar
		// hiding and no next melody follows.
		if (audioWatcher != null)
			audioWatcher.cancel(false);
	}
	
	private void hideProgressBars(){
		
		//to hide a Progress bar
		progressBarChabad.setVisibility(View.GONE);
		ProgressBarAll.setVisibility(View.GONE);
	}
	
	// waits until the audio starts playing, then hides the progress bar; a cancelled wait ends there
	private class isAudioStarted extends AsyncTask<Boolean,Boolean,String> {

		@Override
		protected String doInBackground(Boolean... params) { 
			// Ends as soon as music is active or the task is cancelled, checking once a second.
			while (!audioManager.isMusicActive() && !isCancelled()) {
				try {
			        Thread.sleep(1000);
			    } catch(Exception e) {

			    } 
			} 
			return "";
		}
		
		@Override
		protected void onPostExecute(String result){
			 
			hideProgressBars();
			// The watch now enters its second phase, and audioWatcher points at it so that
			// stopWatchingAudio reaches it.
			audioWatcher = new AudioListener().execute();
			
		}
	}
	
	// waits until the audio stops, then plays the next random melody; a cancelled wait plays none
	private class AudioListener extends AsyncTask<Boolean,Boolean,String> {

		@Override
		protected String doInBackground(Boolean... params) { 
			// The reverse of the first phase: it waits while music is active and ends when it
			// stops or the task is cancelled.
			while (audioManager.isMusicActive() && !isCancelled()) {
				try {
			        Thread.sleep(1000);
			    } catch(Exception e) {

			    } 
			} 
			return "";
		}
		
		@Override
		protected void onPostExecute(String result){
			// Chains only for random melodies that were not stopped; the current pair becomes the
			// previous one before a new random pair is drawn.
			if (!inStopChabad && fromChabad) {
				lastType = type;
				lastSong = song;
				//to make a random to new melodies
				type = r.nextInt(links.length);
				song = r.nextInt(links[type].length);	
				initWebViewChabad (links[type][song]+"");
			} else {
				// Consumes the stop request, or clears the flag after the stream from playAll
				// ends.
				inStopChabad =false;
			}
			
		}
	}

	public boolean isflashInstalled() {
	    
	    boolean installed = false;
	    try
	    {
	        // Looks the package up by name; a NameNotFoundException means it is not installed.
	        ApplicationInfo info = getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0);
	        if(info != null)
	            installed = true;
	        else
	            installed = false;
	    }
	    catch(PackageManager.NameNotFoundException e)
	    {
	        installed = false;
	    }
	    return installed;
	}
	
}
