/*
 * Runs a screen with three panels picked by buttons: a list of prayer titles, a day/chapter entry
 * form, and a list of extra titles. Each button highlights its own panel, hides the other two,
 * records which panel is open and refills the one shared string list that backs both list views. A
 * tap on a title, or a valid day or chapter entry, stores an index or page number in a static
 * field of the target activity and then starts that activity. The day box is filled from
 * Main.Jwish_day through getDay, and the day and chapter buttons work only when a network is
 * reported.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cb_SidurTab extends Activity{
	
	/**
	 * One adapter serves both list views. It wraps Book_ArrayList itself, so clearing either the
	 * adapter or the list empties the same data.
	 */
	ArrayAdapter<String> Book_arrayAdapter;
	ArrayList<String> Book_ArrayList = new ArrayList<String>();
	
	/**
	 * Every panel button resets this to 1. Only writes to it appear here.
	 */
	int level_list_view = 1;
	ListView list_View_sidur, list_View_extras;
	LinearLayout linearlayout_sidur, linearlayout_tihelim, thilim_layout, linearlayout_extras;
	EditText editText_day, editText_chapter;
	
	InputMethodManager inputManager;
	
	/**
	 * Set to 1 by the prayer-list button, 2 by the day/chapter button and 3 by the extras button.
	 */
	int From_which_subject;
	
	TextView sidur_note;
	
	/**
	 * Thirty rows of five give 150 entries, one per chapter. Chapter n is looked up at index n-1
	 * and the value goes to PicView_Tehilim.number_of_page_T. For example, chapter 10 reads index
	 * 9, giving 15. Equal neighbours mean those chapters get the same page value.
	 */
	int [] tehilim_chapter = {7,7,8,9,10,
			 			   11,11,13,13,15,
			 			   16,17,17,18,19,
			 			   19,20,21,24,25,
			 			   26,27,29,30,31,
			 			   32,33,34,35,35,
			 			   36,38,39,40,42,
			 			   43,44,47,48,49,
			 			   51,52,53,54,55,
			 			   57,58,58,59,61,
			 			   62,64,65,65,66,
			 			   68,69,70,71,72,
			 			   73,74,75,76,76,
			 			   77,79,79,82,84,
			 			   85,86,88,90,91,
			 			   92,93,94,99,100,
			 			   101,102,103,104,105,
			 			   106,107,108,109,112,
			 			   113,114,115,116,117,
			 			   118,119,120,121,121,
			 			   122,123,124,126,128,
			 			   130,133,136,137,139,
			 			   139,140,141,141,143,
			 			   143,144,144,146,155,
			 			   156,156,157,157,158,	
			 			   158,159,159,160,161,
			 			   161,162,163,163,164,
			 			   166,167,167,169,170,
			 			   171,171,172,174,175,
			 			   176,177,178,179,179
							};
	
	/**
	 * Day d is looked up at index d-1, so day 3 gives 21. The day button accepts only 1 to 30.
	 */
	int [] tehilim_Day = {7,15,21,29,35,42,48,54,60,66,72,77,82,86,93,
	                        99,103,108,112,119,126,130,136,141,146,151,
	                        155,163,169,174,174};                    		  
	
	/**
	 * The order matters, because the tapped row position is sent on as the chapter to jump to.
	 */
	String [] sidur = 
           { 
        	  	"ברכת השחר",
	            "הודו",
	            "ברכו",
	            "קורבנות",
	            "(מנחה  (אשרי",
	            "ערביות",
	            "ברכת המזון",
	            "מנחה לערב שבת ",
	            "קריאת שמע שעל המיטה",
	            "ברכות שונות",
	            "אבינו מלכנו",
	            "הלל",
	            "מוסף לראש חודש",
	            "תפילת הדרך",
	            "סדר תפילין רבינו תם",
	            "הבדלה",
	            "ויתן לך",
	            "הדלקת נרות חנוכה ",
	            "קידוש לבנה",
	            "ברכות מגילת פורים",
	            "ספירת העומר",
	            };
	
	
	
    /**
     * Back goes to tab 0 of the host. This cast requires the parent activity to be a C_Torah.
     */
    @Override
    public void onBackPressed(){
    	 ((C_Torah) getParent()).switchTabBar(0);
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sidur_tab);
        
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        list_View_sidur = (ListView) findViewById(R.id.listView_sidur);
        list_View_extras = (ListView) findViewById(R.id.listView_extra);
        
        thilim_layout = (LinearLayout) findViewById(R.id.linearLayout4);
        
        // All three panels start hidden, and only a button press shows one.
        list_View_extras.setVisibility(View.GONE);
        list_View_sidur.setVisibility(View.GONE);
       
        thilim_layout.setVisibility(View.GONE);
        
        linearlayout_sidur = (LinearLayout) findViewById(R.id.linearLayout_sidur);
        linearlayout_tihelim = (LinearLayout) findViewById(R.id.linearLayout_tehilim);
        linearlayout_extras = (LinearLayout) findViewById(R.id.linearLayout_xetras);
        
        // Items added straight to Book_ArrayList do not notify the adapter. Each handler therefore
        // calls setAdapter again after filling the list, and that makes the list view show the new
        // items.
        Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin, Book_ArrayList);
         
        sidur_note = (TextView) findViewById(R.id.textView_sidur_note);
        
        if (Main.Hebrew)
        	sidur_note.setText("לחץ על עמוד לעבור לעמוד הבא");
        
         Button button_sidur = (Button) findViewById(R.id.button_sidur);
         button_sidur.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				linearlayout_tihelim.setBackgroundColor(Color.TRANSPARENT);
 				// The grey background marks the chosen panel, and the other two are made
 				// transparent.
 				linearlayout_sidur.setBackgroundColor(Color.parseColor("#ACB9BD"));
 				linearlayout_extras.setBackgroundColor(Color.TRANSPARENT);
 				
 				list_View_sidur.setVisibility(View.VISIBLE);
 				list_View_extras.setVisibility(View.GONE);
 				thilim_layout.setVisibility(View.GONE);
 				
 				sidur_note.setVisibility(View.GONE);
 				
 				From_which_subject = 1;
 				level_list_view = 1;
 				// The shared list is emptied before the titles are copied in, so switching panels
 				// never leaves old entries behind.
 				Book_arrayAdapter.clear();
 				Book_ArrayList.clear();
                
 				for (int i=0;i<sidur.length;i++)
 	    	    	Book_ArrayList.add(sidur[i]);		
 	    	      
 				list_View_sidur.setAdapter(Book_arrayAdapter);
 			}
 		});
         
          
          Button button_tehilim = (Button) findViewById(R.id.button_tehilim);
          button_tehilim.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				linearlayout_tihelim.setBackgroundColor(Color.parseColor("#ACB9BD"));
  				linearlayout_sidur.setBackgroundColor(Color.TRANSPARENT);
  				linearlayout_extras.setBackgroundColor(Color.TRANSPARENT);
  				
  				thilim_layout.setVisibility(View.VISIBLE);
  				list_View_extras.setVisibility(View.GONE);
  				list_View_sidur.setVisibility(View.GONE);
  				sidur_note.setVisibility(View.GONE);
  				
  				From_which_subject = 2;
  				
  				level_list_view = 1;
  				Book_arrayAdapter.clear();
  				// The day/chapter panel has no list, but the shared data is still cleared so the
  				// other lists start empty.
  				Book_ArrayList.clear();
                 
  			}
  		});
          
          Button button_extras = (Button) findViewById(R.id.button_extras);
          if (Main.Hebrew)
        	  button_extras.setText("תוספות לסידור");
          
          button_extras.setOnClickListener(new OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				linearlayout_tihelim.setBackgroundColor(Color.TRANSPARENT);
   				linearlayout_sidur.setBackgroundColor(Color.TRANSPARENT);
   				linearlayout_extras.setBackgroundColor(Color.parseColor("#ACB9BD"));
   				
   				list_View_extras.setVisibility(View.VISIBLE);
   				list_View_sidur.setVisibility(View.GONE);
   				thilim_layout.setVisibility(View.GONE);
   				sidur_note.setVisibility(View.GONE);
   				
   				From_which_subject = 3;
   				
   				level_list_view = 1;
   				Book_arrayAdapter.clear();
   				Book_ArrayList.clear();
                  
   				// The extras titles are fixed strings rather than an array.
   				Book_ArrayList.add("קריאת התורה ליום חול");
                Book_ArrayList.add("תפילת הדרך");
                Book_ArrayList.add("סדר הבדלה");
                Book_ArrayList.add("קידוש לבנה");
                Book_ArrayList.add("סדר הזכרת נשמות");
                
                list_View_extras.setAdapter(Book_arrayAdapter);
   			}
   		});
          
         
         list_View_sidur.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        
      list_View_sidur.setOnItemClickListener(new ListView.OnItemClickListener() {
          
      	 @Override
          public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      		
      		Book_arrayAdapter.clear();
      		Book_ArrayList.clear();
      		
      		// The row position reaches Picview_Sidur through a static field set before the
      		// activity starts, not through an Intent extra.
      		Picview_Sidur.jump_to_chapter = pos; 
      		Intent KeyIntent = new Intent(getApplicationContext(), Picview_Sidur.class);
      		startActivity(KeyIntent);
      		
      		// Empties and rebuilds the shared list after the launch, so the list view keeps
      		// showing the full set of titles.
      		Book_arrayAdapter.clear();
      		Book_ArrayList.clear();
 
      		for (int i=0;i<sidur.length;i++)
      			Book_ArrayList.add(sidur[i]);
      		
      		list_View_sidur.setAdapter(Book_arrayAdapter); 
      	 }
       });
      
      TextView textview_day = (TextView) findViewById(R.id.textView_day);
      TextView textview_chapter = (TextView) findViewById(R.id.textView_chapter);
      
      if (Main.Hebrew){
    	  textview_day.setText("הכנס יום                מ 1-30");
    	  textview_chapter.setText("הכנס                     מ 1-150");
      }
      
      editText_day = (EditText) findViewById(R.id.editText_day);
      // Fills the box with today's day number. If getDay finds no match it writes 0, and pressing
      // the day button then shows the 1-30 message.
      editText_day.setText("" + getDay());
      
      Button button_day = (Button) findViewById(R.id.button_day);
      
      if (Main.Hebrew)
    	  button_day.setText("יום");
      
      button_day.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing is checked or launched unless a network is reported. Otherwise only a
				// short message appears.
				if(isNetworkAvailable() == false ){
					   
					if (Main.Hebrew)
						Toast.makeText(getBaseContext(), "אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getBaseContext(), "You do not have internet!!! The program works"+
					       " only with Internet", Toast.LENGTH_SHORT).show();
					}
				else{
					
					// Hides the keyboard before the input is read.
					inputManager.hideSoftInputFromWindow(editText_day.getWindowToken(),
						  InputMethodManager.HIDE_NOT_ALWAYS);
					
				        String page_number = editText_day.getText().toString();
				    	page_number = page_number.replace(" ", ""); // clear spaces from input.
				    	
				    	if (isNumeric(page_number) == true){
				    	
				    		int page_day = Integer.parseInt(page_number); 
				    	
				    		// Checks the range. For example, "3" passes and sets the page to
				    		// tehilim_Day[2] = 21, while "31" gets the range message.
				    		if (page_day > 0 && page_day < 31){
				    		
				    			PicView_Tehilim.number_of_page_T = tehilim_Day[page_day-1];
				    		
				    			if (Main.Hebrew)
				    				Toast.makeText(getApplicationContext(), " ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
				    			else
				    				Toast.makeText(getApplicationContext(), "LOADING.......", Toast.LENGTH_LONG).show();
				    		
				    			Intent KeyIntent = new Intent(getApplicationContext(), PicView_Tehilim.class);
				    			startActivity(KeyIntent);
				    		}
				    		else {
				    			if (Main.Hebrew)
				    				Toast.makeText(getApplicationContext(), "הכנס יום מ 1-30", Toast.LENGTH_LONG).show();
				    			else
				    				Toast.makeText(getApplicationContext(), "Please enter a day from 1-30", Toast.LENGTH_LONG).show();
				    		}
				    	}
				    	else{
				    		if (Main.Hebrew)
				    			Toast.makeText(getBaseContext(), "אנא הכנס רק מיספרים", Toast.LENGTH_LONG).show();
				    		else
				    			Toast.makeText(getBaseContext(), "Please enter only numbers", Toast.LENGTH_LONG).show();
				    	}
				}
			}
		});
      
      editText_chapter = (EditText) findViewById(R.id.editText_capter);
      // The default chapter 1 reads index 0, giving a page value of 7.
      editText_chapter.setText("1");
      
      Button button_chapter = (Button) findViewById(R.id.button_chapter);
      
      if (Main.Hebrew)
    	  button_chapter.setText("");
      
      button_chapter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(isNetworkAvailable() == false ){
					   
					if (Main.Hebrew)
						Toast.makeText(getBaseContext(), "אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getBaseContext(), "You do not have internet!!! The program works"+
					       " only with Internet", Toast.LENGTH_SHORT).show();
					}
				else{
					
					inputManager.hideSoftInputFromWindow(editText_chapter.getWindowToken(),
						  InputMethodManager.HIDE_NOT_ALWAYS);

						    
				        String page_number = editText_chapter.getText().toString();
				    	page_number = page_number.replace(" ", ""); // clear spaces from input.
				    	
				    	if (isNumeric(page_number) == true){
				    	
				    		int page_chapter = Integer.parseInt(page_number); 
				    	
				    		// Checks the range. For example, "10" gives tehilim_chapter[9] = 15,
				    		// while "0" or "151" shows the range message.
				    		if (page_chapter > 0 && page_chapter < 151){
				    		
				    			PicView_Tehilim.number_of_page_T = tehilim_chapter[page_chapter-1];
				    		
				    			if (Main.Hebrew)
				    				Toast.makeText(getApplicationContext(), " ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
				    			else
				    				Toast.makeText(getApplicationContext(), "LOADING.......", Toast.LENGTH_LONG).show();
				    		
				    			Intent KeyIntent = new Intent(getApplicationContext(), PicView_Tehilim.class);
				    			startActivity(KeyIntent);
				    		}
				    		else {
				    			if (Main.Hebrew)
				    				Toast.makeText(getApplicationContext(), "הכנס  מ 1-150", Toast.LENGTH_LONG).show();
				    			else
				    				Toast.makeText(getApplicationContext(), "Please enter a chapter from 1-150", Toast.LENGTH_LONG).show();
				    		}
				    	}
				    	else{
				    		if (Main.Hebrew)
				    			Toast.makeText(getBaseContext(), "אנא הכנס רק מיספרים", Toast.LENGTH_LONG).show();
				    		else
				    			Toast.makeText(getBaseContext(), "Please enter only numbers", Toast.LENGTH_LONG).show();
				    	}
				}
			}
		});
     }
    
	// Converts the Hebrew day of month in Main.Jwish_day to its number (1-30), or 0 if not found.
	private int getDay(){
		
		String day_of_hebrew = " א ";
		
		// The day is taken from the text after the first comma. With no comma, the default " א "
		// stays and gives day 1.
		String [] temp = Main.Jwish_day.split(",");
		
		if (temp.length > 1){
			// Cuts the second part at the first place the two-character marker appears and keeps
			// the text before it.
			temp = temp[1].split("\"ע");
			day_of_hebrew = temp[0];
		}
		
		// The day is the first word, whether or not a space follows the comma: " ט\"ו כסלו" gives
		// "ט\"ו", and the default " א " gives "א".
		day_of_hebrew = day_of_hebrew.trim().split(" ")[0];
		// Removes spaces and the geresh and gershayim marks, so "ט\"ו" becomes "טו" and maps to
		// 15.
		day_of_hebrew = day_of_hebrew.replace(" ", "").replace("\"", "").replace("'", "");
		
		int return_day_english = 0;
		
		// The entry at index i stands for day i+1, so "ל" at index 29 gives 30.
		String [] chapter = {"א","ב","ג","ד","ה","ו","ז","ח","ט","י","יא","יב","יג","יד","טו","טז","יז","יח","יט","כ","כא","כב","כג","כד","כה","כו","כז","כח","כט","ל"};
		for (int i=0; i<chapter.length;i++){
			if (chapter[i].equals(day_of_hebrew)){
				return_day_english = i+1;
				break;
			}
		}
		return return_day_english;
	}
	
	
	 /**
	  * The result depends only on whether getActiveNetworkInfo returns an object. The connection
	  * state of that network is not checked.
	  */
	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	 }
	 
	    /**
	     * Callers remove spaces first, so input such as "1 5" reaches this method as "15" and
	     * passes.
	     */
	    public boolean isNumeric(String str)
	    {
	      boolean isit_numaric = false;
	      
	      // With matches() this accepts only a non-empty string of at most nine ASCII digits, so
	      // the number fits an int. Leading zeros pass, so "007" is read as 7.
	      String  expression = "[0-9]{1,9}";
	      Pattern pattern = Pattern.compile(expression);
	      Matcher matcher = pattern.matcher(str);
	      
	      if(matcher.matches())      
	    	  isit_numaric = true;
	   
	      return isit_numaric;  
	    }
}
