/*
 * Shows a screen whose button opens a dialog with a two-line text field and, on Ok, passes the
 * typed text to an email app as a suggestion through the system chooser. Each creation also sends
 * one analytics event. The back key is passed to the hosting Main, onCreateDialog builds an
 * indeterminate progress dialog for the Dilag_key id, and the timer is cancelled when the activity
 * is destroyed.
 */
package com.beltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Timer;

public class G_facebook_light extends Activity {

	int  ImageId, TextTitleId, TextDescriptionId;
	double lat;
	double lon;
	Timer timer = new Timer();
    private static final int Dilag_key = 2;
    String html = "http://www.collive.com/";
	String imageUrl="";
	
	 GoogleAnalyticsTracker tracker;
	
	/**
	 * Passes the back press to the hosting Main, which requires this activity to run as its child.
	 */
	@Override
	//when push on the back button at the device it return to Main activity
	public void onBackPressed() { 
    	((Main) getParent()).switchTabBar(5);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.send_suggestion);
		
		//For Google analysis
		
    	tracker = GoogleAnalyticsTracker.getInstance();
		 
        // Start the tracker in manual dispatch mode...
        tracker.startNewSession("UA-00000000-0", this);
	    tracker.trackEvent("G_facebook_light", "G_facebook_light", " ", 9);

        // The event is dispatched and the session stopped at once, so each creation sends exactly
        // one event.
        tracker.dispatch();
        tracker.stopSession();
        
        //For Google analysis
        

		
		Button button_send_suggestion = (Button) findViewById(R.id.button_send_suggestion);
		// Add button to send a suggestion by e-mail
		button_send_suggestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
	    		//Show scalable dialog
				AlertDialog.Builder addPopUp = new AlertDialog.Builder (getParent());
				
				// Final so that the Ok handler can read the typed text after the dialog closes.
				final EditText textEntry = new EditText (getApplicationContext());
				textEntry.setInputType(InputType.TYPE_CLASS_TEXT);
				textEntry.setLines(2);
				addPopUp.setTitle("send a suggestion");
				
				addPopUp.setView(textEntry);
				
				// A null listener makes Cancel only dismiss the dialog.
				addPopUp.setNegativeButton("Cancel", null);
				addPopUp.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						Intent i = new Intent(Intent.ACTION_SEND);
						 i.setType("text/plain");

						// EXTRA_EMAIL takes an array of recipient addresses, even for a single
						// one.
						i.putExtra(Intent.EXTRA_EMAIL, new String[] {"suggestions@mail.example" });
						i.putExtra(Intent.EXTRA_SUBJECT, "Suggestion");
						i.putExtra(Intent.EXTRA_TEXT, textEntry.getText().toString());
						
						try {
						    // The chooser lets the user pick the sending app; if no app can handle
						    // the intent, the catch shows a toast.
						    startActivity(Intent.createChooser(i, "Send mail..."));
						} catch (ActivityNotFoundException ex) {
						    // The toast uses the grandparent activity, so this screen is expected
						    // to run two levels down inside other activities.
						    Toast.makeText(getParent().getParent(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
						}
					}
				});
				addPopUp.show();
		    		
	            
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer's thread when the activity goes away.
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		
		switch (id) {
		// Only the Dilag_key id gets the cancellable, indeterminate progress dialog; any other id
		// goes to the default handling.
		case Dilag_key:
			ProgressDialog progressDialog = new ProgressDialog(getParent());
			dialog = progressDialog;
			progressDialog.setTitle("Updating ");
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			break;
	
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
}
