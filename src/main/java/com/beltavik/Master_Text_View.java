/*
 * Shows a study text downloaded from the web, or text already held by Ca_Chasidot, in a scrollable
 * TextView, with controls for font, text size, alignment and day. onCreate reads the subject,
 * lesson, language and URL array from the intent extras, wires the buttons, and starts a web_thred
 * task. That task downloads the page with Jsoup in the background, keeps only the parts chosen by
 * which_subject (and, for daily lessons, by which_class and lesson_language), and renders the HTML
 * in onPostExecute. The day buttons only change next_day and calendar before starting a new task,
 * and url_daily_class_init builds the daily URL from the shared date field.
 */
package com.beltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Master_Text_View extends Activity 
{
	ZoomControls zoomControls;
	TextView webbook;
	LinearLayout zoom_Layout;
	SharedPreferences sharedPreferences;
	SimpleDateFormat sdf;
	/**
	 * Collects the HTML that web_thred builds; onPostExecute renders this field rather than its
	 * result argument.
	 */
	String text = "";
	int which_subject;
	private boolean from_next;
	Button button_right_left;
	Typeface font;
	/**
	 * Read directly by doInBackground for subjects 0, 2, 3 and 4; the task's own parameters are
	 * never used.
	 */
	String []url;
	private int which_class, lesson_language;
	private Button Button_Previous_class, Button_Next_class, Button_Today;
	Button chang_font;
	private ArrayList<String>font_ArrayList = new ArrayList<String>();
	 String []string_font={"David.ttf","David_B.ttf","Sileot.ttf","Arial.ttf","Ariblk.ttf"};
	 /**
	  * Default index into string_font when no font was saved, so a first run uses Sileot.ttf
	  * (index 2).
	  */
	 int font_count=2;
	/**
	 * Size passed to setTextSize; the zoom handlers keep it near 7..51 by jumping back to 20.
	 */
	int textSize=20;
	private ListView popup_list_view;
	private AlertDialog.Builder PopUp;
	private ArrayAdapter<String> popup_arrayAdapter;
	/**
	 * Toggled on each options-menu press; true means the zoom bar is hidden and the next press
	 * shows it.
	 */
	boolean is_zoom_Layout_Up=true; 
	/**
	 * True when the text is currently left-aligned, so the alignment button's next press switches
	 * to right.
	 */
	boolean is_right=true; 
	Calendar calendar=new GregorianCalendar();
	String date = "";
	/**
	 * Day offset from today for daily lessons: 0 is today, each Next press adds one, each Previous
	 * press subtracts one.
	 */
	public int next_day = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_text_view);
        // The extras are read without a null check, so this activity expects to be started with a
        // bundle.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getStringArray("url");
        which_subject = bundle.getInt("which_subject");
        which_class=bundle.getInt("lesson");
        lesson_language=bundle.getInt("lesson_language");
        zoomControls=(ZoomControls)findViewById(R.id.zoomControls1);
        zoom_Layout=(LinearLayout)findViewById(R.id.linearLayout1);
        zoom_Layout.setVisibility(View.GONE);
        chang_font = (Button)findViewById(R.id.button_font);
        button_right_left=(Button)findViewById(R.id.button_right_left);
        Button_Next_class = (Button)findViewById(R.id.Button_Next_class);
        Button_Previous_class = (Button)findViewById(R.id.Button_Previous_class);
        Button_Today = (Button)findViewById(R.id.Button_Today);
        calendar.setTimeInMillis(System.currentTimeMillis ()); 
    	sdf = new SimpleDateFormat("M/dd/yyyy");
        webbook=(TextView)findViewById(R.id.TextView_webbook);   
        webbook.setMovementMethod(new ScrollingMovementMethod());         
        sharedPreferences=getSharedPreferences("fontIdFile", MODE_PRIVATE);       
        // Looks up the saved font index, or font_count if none is saved, and loads that file from
        // the assets.
        font = Typeface.createFromAsset(getAssets(), string_font[sharedPreferences.getInt("fontId", font_count) ]);
        webbook.setTypeface(font);
        // On any locale whose ISO3 language is not "heb", text starts right-aligned and the font
        // defaults to index 0 (David.ttf) unless one was saved.
        if (!getApplicationContext().getResources().getConfiguration().locale.getISO3Language().equals("heb")) // the device language is not hebrew
		{
        	webbook.setGravity(Gravity.RIGHT);
        	button_right_left.setText("Right");
        	font = Typeface.createFromAsset(getAssets(), string_font[sharedPreferences.getInt("fontId",0)]);
              webbook.setTypeface(font);
              // Keeps the toggle in step with the right alignment just set, so the first alignment
              // press switches to left.
              is_right=false;
		}
        Button_Today.setOnClickListener(new View.OnClickListener() 
        {   
            public void onClick(View view)
            {
            	// Clearing from_next makes doInBackground use today's date, and resetting calendar
            	// and next_day keeps later Next or Previous presses counting from today.
            	from_next = false;
            	webbook.setText("Loading....");
            	next_day = 0;
            	calendar.setTimeInMillis(System.currentTimeMillis ());
            	// The argument is ignored; doInBackground reads its inputs from the activity's
            	// fields.
            	new web_thred().execute("");
            }

        });

        Button_Next_class.setOnClickListener(new View.OnClickListener() 
        {   
            public void onClick(View view)
            {
            	// from_next tells doInBackground to compute the date from next_day rather than use
            	// today; next_day is changed before the task starts so the task sees the new
            	// offset.
            	from_next = true;
            	webbook.setText("Loading....");
            	next_day++;
            	new web_thred().execute("");
            }

        });
        
        Button_Previous_class.setOnClickListener(new View.OnClickListener() 
        {   
            public void onClick(View view)
            {
            	from_next = true;
            	webbook.setText("Loading....");
            	next_day--;
            	new web_thred().execute("");
            }

        });
        
        
        button_right_left.setOnClickListener(new View.OnClickListener()
        {   
            public void onClick(View view)
            {
            	// The button label always names the direction the next press will switch to.
            	if(is_right)
            	{
            		 webbook.setGravity(Gravity.RIGHT);
            		 button_right_left.setText("Left");
            		 is_right=false;
            	}
            	else
            	{
            		 webbook.setGravity(Gravity.LEFT);
            		 button_right_left.setText("Right");
            		 is_right=true;
            	}
            }

        });
        
        chang_font.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View view)
            {   
            	// The list is cleared before it is refilled, so repeated opening of the dialog
            	// does not repeat the font names.
            	font_ArrayList.clear();
		   		for(int i=0;i<string_font.length;i++)
		   		{				
		   	
		   			font_ArrayList.add(string_font[i]);
		   		}
		   		
	            
	            popup_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin,font_ArrayList);

	            PopUp = new AlertDialog.Builder(Master_Text_View.this);
	            PopUp.setTitle("Select a player and press ok");
	            // Starts with no item checked (-1) and no click listener; the choice is read only
	            // when OK is pressed.
	            PopUp.setSingleChoiceItems(popup_arrayAdapter, -1, null ); 
	            PopUp.setNegativeButton("OK", new DialogInterface.OnClickListener()
	            {
	            	  public void onClick(DialogInterface dialog, int which)
	                  {
	                        ListView lv = ((AlertDialog) dialog).getListView();              
	                        // If no font was picked, getCheckedItemPosition stays -1 and nothing
	                        // changes. Otherwise the font is applied and its index is saved under
	                        // "fontId", which onCreate reads on the next start.
	                        if (lv.getCheckedItemPosition() > -1)
	                        {
	                  
	                            font = Typeface.createFromAsset(getAssets(), string_font[lv.getCheckedItemPosition()]);
	                            webbook.setTypeface(font);
	                			sharedPreferences=getSharedPreferences("fontIdFile", MODE_PRIVATE);
	                			SharedPreferences.Editor editor = sharedPreferences.edit();
	                			editor.putInt("fontId",lv.getCheckedItemPosition());
	                			editor.commit();
	                        }
	                    }
	            });
	            PopUp.show();
            }

        });
        
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener()
        {   
            public void onClick(View view)
            {
            	// Below 7 the size jumps back to 20 before the step, so pressing zoom out at 6
            	// gives 19.
            	if(textSize<7)
            		textSize=20;
            	textSize--;
            	webbook.setTextSize(textSize);
            }

        });
        
        
        
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() 
        {   
            public void onClick(View view)
            {
            	// Above 50 the size jumps back to 20 before the step, so pressing zoom in at 51
            	// gives 21.
            	if(textSize>50)
            		textSize=20;
            	textSize++;
            	webbook.setTextSize(textSize);
            }

        });
		
		// Subject 7 shows the static Ca_Chasidot.text at once and starts no download.
		if(which_subject == 7) //text already loaded by Ca_Chasidot
		{
			webbook.setText(Ca_Chasidot.text);
		}
		
		else{
			  new web_thred().execute(url);
		}
        
 
    }
	

	  /**
	   * Picks a URL from a table: the row is which_class (0 to 6), the column is lesson_language
	   * (0 Hebrew, 1 English). The table is built on every call from the current date field, so
	   * date must be set before the call. An index outside the table throws
	   * ArrayIndexOutOfBoundsException, which doInBackground catches as IndexOutOfBoundsException.
	   */
	  public String url_daily_class_init(int which_class, int lesson_language)
		{
			//which_class is which class user choose, lesson_language 0 = hebrew, 1 = english
			String [][]url_daily_class = 
			{ 
					{
					"http://chabad.org.il/Lessons/Chumash.asp?CategoryID=175&DateParam="+date, //hebrew Chumash for particular day
					"http://www.chabad.org/parshah/torahreading.asp?tDate="+date+"&v=ds"
					},//english
			
	        		{
	        		"http://chabad.org.il/Lessons/Thilim.asp?CategoryID=175&DateParam="+date,//hebrew Tehillim for particular day
	        		"http://www.chabad.org/dailystudy/tehillim.asp?tDate="+date 
	        		},//english
	        		
	        		{
	        		"http://www.chabad.org/dailystudy/tanya.asp?tDate="+date+"&Lang=HEB",// Tanya today 
	        		"http://www.chabad.org/dailystudy/tanya.asp?tDate="+date
	        		},//english
	        		
	        		{
	        		"http://chabad.org.il/Lessons/Yom.asp?CategoryID=175&DateParam="+date,//Hayom 
	        		"http://www.chabad.org/dailystudy/hayomyom.asp?tDate="+date
	        		},
	        		
	        		{
	        		"http://chabad.org.il/Lessons/Rambam3.asp?CategoryID=175&DateParam="+date,// 3 perek rambam
	        		"http://www.chabad.org/dailystudy/rambam.asp?tDate="+date+"&rambamChapters=3"
	        		},
	        		
	        		{
	        		"http://chabad.org.il/Lessons/Rambam1.asp?CategoryID=175&DateParam="+date,// 1 perek rambam
	        		"http://www.chabad.org/dailystudy/rambam.asp?tDate="+date+"&rambamChapters=1"
	        		},
	        		
	        		{
	        		"http://chabad.org.il/Lessons/RambamMitzvot.asp?CategoryID=175&DateParam="+date,// mitzvot in rambam
	        		"http://www.chabad.org/dailystudy/seferHamitzvos.asp?tDate="+date
	        		} 
			};
			
			return url_daily_class[which_class][lesson_language];
		}

    @Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
    	// Each press of the menu key shows or hides the zoom bar in turn, because the method is
    	// called again for every press.
    	if(is_zoom_Layout_Up)
    	{
    		zoom_Layout.setVisibility(View.VISIBLE);
    		is_zoom_Layout_Up=false;
    		
    	}
    	else
    	{
    		zoom_Layout.setVisibility(View.GONE);
    		is_zoom_Layout_Up=true;
    	}
		// False leaves the empty menu unprepared, so every menu key press comes here again.
		return false;

	}


    
    /**
     * Runs the download and extraction off the UI thread. It reads and writes the activity's text,
     * date and calendar fields, so onPostExecute and url_daily_class_init see what it leaves
     * there.
     */
    private class web_thred extends AsyncTask<String, String, String> 
    {
    	Document doc_date;
    	int params_length = 0;
        Elements element_p;

    	@Override
        protected String doInBackground(String... params1)
        { 	
			try 
        	{
				// Subjects without a case here (such as 1, 5 or 6) do no download, and the task
				// returns the current text unchanged.
				switch(which_subject)
        		{
				case 0:
					// Only entries other than "a" are counted, and the next loop reads the first
					// params_length entries, so the "a" entries are expected at the end of the
					// array.
					for(int i = 0; i < url.length; i++)
					{
						if(!(url[i].equals("a")))
						{
							params_length++;
						}
					}
					
		        	for(int i = 0;i < params_length ; i++)
		            {  
		        		// Each page adds its H1 title, links whose HREF contains "mp3", and its
		        		// second P element. If a page has only one P, get(1) throws, and the catch
		        		// below stops the task with the text built so far.
		        		doc_date = Jsoup.connect(url[i]).timeout(60*1000).get();
		        		element_p = doc_date.getElementsByTag("P"); 
		        		text += doc_date.getElementsByTag("H1").toString(); //get the title
		        		text += doc_date.getElementsByAttributeValueContaining("HREF", "mp3").toString(); //mp3 links
		        		if(element_p.size() > 0)
		        			text += element_p.get(1).toString();
		            }
        		break;	
				
                case 2:
                	// Keeps the whole page markup without filtering.
                	doc_date = Jsoup.connect(url[0]).timeout(60*1000).get();
                	text = doc_date.toString();
        			break;
        			
                case 3: 
                	doc_date = Jsoup.connect(url[0]).timeout(60*1000).get();
                	element_p = doc_date.getElementsByTag("P");
                	text += doc_date.getElementsByTag("H2").toString(); //title 2
            		if(element_p.size() > 0)
            			for(int i = 1 ; i < element_p.size() - 1 ; i++) //without the last one
                			text += element_p.get(i).toString();
			        break;
			        
                case 4: //text with relative links to mechon-mamre
                	doc_date = Jsoup.connect(url[0]).timeout(60*1000).get();
                	element_p = doc_date.getElementsByTag("P");
                	text += doc_date.getElementsByTag("H2").toString(); //title 2
            		if(element_p.size() > 0)
            			for(int i = 1 ; i < element_p.size() - 2 ; i++) //without the last two
                			text += element_p.get(i).toString().replace("t/", "http://www.mechon-mamre.org/i/t/");
			        break;
			        
                case 8: //daily lesson
                	// For today, Hebrew lessons send an empty date except Tanya (which_class 2),
                	// which takes the formatted date like English lessons.
                	if(!from_next) 
                	{
                		if(lesson_language==0)
                		{
                			date = "";
                			if(which_class==2)
                			{
                				date = sdf.format(calendar.getTime()); // get time hebrew today
                			}
                		}
                		else
                		date = sdf.format(calendar.getTime()); //get date english today
                	}
                	else //next or previous
                	{
                		if(lesson_language==0)// hebrew
                		{
                			// Hebrew lessons other than Tanya send the day offset itself as the
                			// date, for example "-1" for the day before.
                			date=next_day+"";
                			if(which_class==2)
                			{
								// The offset is turned into milliseconds from now, so next_day =
								// -1 subtracts 86,400,000 ms; the L suffix keeps the product in
								// long arithmetic.
								calendar.setTimeInMillis(System.currentTimeMillis ()+(next_day*24L*60*60*1000));
								date = sdf.format(calendar.getTime());
                			}
                		}
                		else
                		{
                			calendar.setTimeInMillis(System.currentTimeMillis ()+(next_day*24L*60*60*1000));
                			date = sdf.format(calendar.getTime());
                		
                		}
                	}
                	
                	
                	// date must be set before this call, since url_daily_class_init builds the URL
                	// from it.
                	doc_date = Jsoup.connect(url_daily_class_init(which_class, lesson_language)).timeout(60*1000).get();

                	// Each lesson and language keeps only the elements with the tag or class its
                	// page uses; a which_class outside 0..6 never gets here because
                	// url_daily_class_init has already thrown.
                	switch(which_class)
                	{
                		case 0: //parsha
                			if(lesson_language==0)
                			{
								element_p = doc_date.getElementsByClass("MsoTableGrid");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("p");
								text = element_p.toString();
                			}
							break;
							
                		case 1://tehillim
				        	if(lesson_language==0)
				        	{
								element_p = doc_date.getElementsByClass("MsoNormal");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("Normal");
								text = element_p.toString();
                			}
				        	break;
                		
                		case 2: //tanya
				        	if(lesson_language==0)
				        	{
								element_p = doc_date.getElementsByTag("p");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByTag("table");
								// English Tanya keeps only the plain text of its tables, so no
								// markup or links reach the TextView.
								text = element_p.text();
                			}
							break;
                			
                		case 3: //hayom yom 
				        	if(lesson_language==0)
				        	{
				        		element_p = doc_date.getElementsByClass("MsoNormal");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("co_body");
								text = element_p.toString();
                			}
							break;
							
                		case 4://rambam 3
				        	if(lesson_language==0)
				        	{
								element_p = doc_date.getElementsByClass("body");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("co_body");
								text = element_p.toString();
                			}
							break;
							
                		case 5: //rambam 1
				        	if(lesson_language==0)
				        	{
								element_p = doc_date.getElementsByClass("body");
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("co_body");
								text = element_p.toString();
                			}
				        	break;
                			
                		case 6: //sefer hamitzvot
				        	if(lesson_language==0)
				        	{
								element_p = doc_date.getElementsByClass("a");//get class name
								text = element_p.toString();
                			}else{
                				element_p = doc_date.getElementsByClass("normal");
                				// Anchor tags become paragraph tags, so each item shows as its own
                				// paragraph with no link.
                				text = (element_p.toString().replace("<a", "<p")).replace("</a>", "</p>");
                			}
							break;
                			
                	}

                	
                break;
                
                
        		}
        	}
            
        	
        	catch (IOException e){e.printStackTrace();} 
        	catch (NullPointerException e){}
        	catch (IndexOutOfBoundsException e){}


            // On IOException, NullPointerException or IndexOutOfBoundsException the task still
            // returns, with whatever text held when the error happened.
            return text;
        }
      
        protected void onPostExecute(String result)
        {
        	 try
             {
        		 // LinkMovementMethod takes the place of the scrolling method set in onCreate so
        		 // links in the rendered HTML can be clicked.
        		 webbook.setMovementMethod(LinkMovementMethod.getInstance());
	        	 webbook.setText(Html.fromHtml(text));
             }
        	 catch(IndexOutOfBoundsException e)
	     	 {
        		 // If rendering the HTML throws IndexOutOfBoundsException, the raw markup is shown
        		 // as plain text instead.
        		 webbook.setMovementMethod(LinkMovementMethod.getInstance());
        		 webbook.setText(text);
             }
			
       
            
        }

    }//thread
    
    
}
