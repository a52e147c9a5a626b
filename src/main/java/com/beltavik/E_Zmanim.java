/*
 * Shows eleven daily halachic times for one place and date, computed with the KosherJava
 * ZmanimCalendar and written as hour:minute:second text into TextViews. The place comes from one
 * of three buttons: an Israeli city list, a world city list, or the device's last GPS fix. For a
 * GPS fix, a background AsyncTask fetches the time zone from a web service. The shared fields
 * latitude, longitude, elevation, timeZone, calendar and One_H hold the current choice, and
 * setAllFilds reads all of them to redraw every field. The Summer and Winter buttons redraw at
 * once when a place is shown, while a date picked in the dialog waits for the next redraw.
 */
package com.beltavik;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Runs as a child of the Main activity and is registered with the LocationManager as a
 * LocationListener.
 */
public class E_Zmanim extends Activity implements LocationListener{

	/**
	 * One TextView per computed time, each filled by set_one_fild; zmanim_place is the heading
	 * that names the place and date.
	 */
	TextView tefillin,dawn,sunrise,shachris, shema,midday,mincha,plag,sunset,nightfall,nightfall_72,zmanim_place;
	/**
	 * sdf formats the times in the place's zone and is rebuilt by each setAllFilds; sdf_date
	 * formats the heading date, day first in Hebrew mode and month first otherwise.
	 */
	SimpleDateFormat sdf, sdf_date;
	GeoLocation geo_location;
	/**
	 * The day the times are computed for; it starts at now and the date picker moves it to noon of
	 * the chosen day.
	 */
	Calendar calendar;
	ZmanimCalendar czc;
	/**
	 * Zone of the current place: onCreate sets it from the device's offset, and a city pick or the
	 * web lookup replaces it.
	 */
	TimeZone timeZone;
	get_timezone_web timezone_lookup;	// the zone lookup for the last GPS fix
	ArrayAdapter<String> Zmanim_arrayAdapter;
	ListView list_View_zmanim;
	ScrollView scrollView_zmanim;
	LinearLayout linearlayout_Zisrael,linearlayout_Zworld,linearlayout_Zlocation;
	RadioButton radioButton_winter,radioButton_sumer;
	/**
	 * 1 while the Israel list is showing and 2 for the world list; onItemClick uses it to choose
	 * which arrays pos indexes.
	 */
	int from_wich_buton;
	final int MY_DATE_DIALOG_ID = 3;
	/**
	 * Degrees with south and west negative, as in the city tables.
	 */
	double latitude,longitude,elevation=0;
	LocationManager locationManager;
	String provider;
	/**
	 * Milliseconds taken off every displayed time: 3,600,000 (one hour) while Winter is checked
	 * and 0 for Summer, so a sunset of 19:40:00 shows as 18:40:00 in Winter.
	 */
	long One_H;
	Location location;
	
   
	/**
	 * Backing list of the shared adapter; it holds the names of whichever city list is on screen.
	 */
	ArrayList<String> Zmanim_ArrayList = new ArrayList<String>();
	boolean is_winter=false;
	/**
	 * Today's date with a 1-based month, filled in onCreate and used as the date picker's starting
	 * day.
	 */
	int today_year=2012,today_month=6,today_day=1;
	GoogleAnalyticsTracker tracker;
	/**
	 * The looked-up offset as "hh:mm" text, such as "03:00" or "-04:00"; the background task
	 * writes it and the heading shows it.
	 */
	String timezone_jsoup_format;// For jsoup. 
	
/**
 * Registers this activity for GPS updates at most every 3 seconds or 500 metres. onPause removes
 * the registration, and only onCreate or the location button makes it again.
 */
public void getGPS_location(){


    locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 500, this);

}
    /**
     * Instead of closing the screen, Back calls switchTabBar with 3 on the parent, so this
     * activity must be hosted by a Main.
     */
    @Override
    public void onBackPressed()
    {
    	((Main) this.getParent()).switchTabBar(3);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmanim);
		
		// Logs one analytics event each time this screen is created, sends it at once and ends the
		// session straight after.
		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in manual dispatch mode...
		tracker.startNewSession("UA-XXXXXXXX-X", this);
		tracker.trackEvent(
				"E_Zmanim", // Category
				"E_Zmanim", // Action
				" ", // Label
				7); // Value
		//dispatch data
		tracker.dispatch();
		tracker.stopSession();

		if(Main.Hebrew)
			sdf_date = new SimpleDateFormat("dd:MM:yyyy");
		else
			sdf_date = new SimpleDateFormat("MM:dd:yyyy");
		
		
		
		linearlayout_Zisrael = (LinearLayout)findViewById(R.id.linearLayout_Z_israel);
		linearlayout_Zworld = (LinearLayout)findViewById(R.id.linearLayout_Z_world);
		linearlayout_Zlocation = (LinearLayout)findViewById(R.id.linearLayout_Z_location);
		calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Formatting as year:month:day and splitting on the colon yields three numeric parts with
        // a 1-based month; the length checks keep the field defaults if fewer parts come back.
        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy:MM:dd");
        String[] today_date= sdf_year.format(calendar.getTime()).split(":");
    	
    	if (today_date.length>0)
        	today_year=Integer.parseInt(today_date[0]);
    	if (today_date.length>1)	
        	today_month=Integer.parseInt(today_date[1]);
    	if (today_date.length>2)	
        	today_day=Integer.parseInt(today_date[2]);
    	
    	
    	// Builds a fixed-offset zone from the device's current offset. Format "Z" gives, for
    	// example, "+0200", which splits into "+02" and "00" and becomes "GMT+02:00"; likewise
    	// "-0530" becomes "GMT-05:30".
    	TimeZone tz = Calendar.getInstance().getTimeZone();
    	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(tz.getID()));
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("Z");
    	String temp= sdf.format(cal.getTime());
    
    	String left =temp.substring(0, temp.length()-2);
    	String right =temp.substring(temp.length()-2, temp.length());
    	timeZone = TimeZone.getTimeZone ("GMT"+left+":"+right);
        
    	
    	list_View_zmanim=(ListView)findViewById(R.id.listView_zmanim);
    	scrollView_zmanim=(ScrollView)findViewById(R.id.scrollView_zmanim);
    	
    	
    	radioButton_winter=(RadioButton)findViewById(R.id.radioButton_winter);
    	radioButton_sumer=(RadioButton)findViewById(R.id.radioButton_sumer);
    	// Summer is the default, matching is_winter false and One_H 0.
    	radioButton_sumer.setChecked(true);
    	
    	
    	dawn =(TextView)findViewById(R.id.TextView_Dawn);
    	tefillin=(TextView)findViewById(R.id.TextView_Tefillin);
    	sunrise=(TextView)findViewById(R.id.TextView_Sunrise);
    	shema=(TextView)findViewById(R.id.TextView_Shema);
    	shachris=(TextView)findViewById(R.id.TextView_Shachris);
    	midday=(TextView)findViewById(R.id.TextView_Midday);
    	mincha=(TextView)findViewById(R.id.TextView_Mincha);
    	plag=(TextView)findViewById(R.id.TextView_PlagHaMincha);
    	sunset=(TextView)findViewById(R.id.TextView_Sunset);
    	nightfall=(TextView)findViewById(R.id.TextView_Nightfall);
    	nightfall_72=(TextView)findViewById(R.id.TextView_Nightfall72);
    	
    	zmanim_place=(TextView)findViewById(R.id.textView_zmanim_for);
    	
    	
    	// Starts GPS early so that a fix may already be stored when the location button is
    	// pressed.
    	getGPS_location();
    	
		// The adapter wraps Zmanim_ArrayList itself. Each list button therefore refills that list
		// and sets the adapter again so the ListView shows the new names.
		Zmanim_arrayAdapter = new ArrayAdapter<String>(this.getApplicationContext(),R.layout.my_simple_list_item_thin, Zmanim_ArrayList);
		
		Button button_change_date=(Button)findViewById(R.id.button_chande_date);
		if(Main.Hebrew)
			button_change_date.setText("שינוי תאריך");
		button_change_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(MY_DATE_DIALOG_ID);
			}
		});
		
		Button button_zmanim_israel=(Button)findViewById(R.id.button_zmanim_israel);
		if(Main.Hebrew)
			button_zmanim_israel.setText("בישראל");
		button_zmanim_israel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Highlights the pressed button's row and clears the other two; the other buttons
				// do the same for their own rows.
				linearlayout_Zlocation.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_Zisrael.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_Zworld.setBackgroundColor(Color.TRANSPARENT);
				
				
				// While a list is up no place is shown, so Summer and Winter must not redraw.
				city_chosed=false;
				from_wich_buton=1;
				list_View_zmanim.setVisibility(View.VISIBLE);
				scrollView_zmanim.setVisibility(View.GONE);
				
				
				Zmanim_arrayAdapter.clear();
				Zmanim_ArrayList.clear();
				
				for(int i=0;i<israel_cities.length;i++) 
					Zmanim_ArrayList.add(israel_cities[i]);
				
							
				list_View_zmanim.setAdapter(Zmanim_arrayAdapter);
			}
			});
		
		Button button_zmanim_usa=(Button)findViewById(R.id.button_zmanim_usa);
		if(Main.Hebrew)
			button_zmanim_usa.setText("בחוץ לארץ");
		button_zmanim_usa.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearlayout_Zlocation.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_Zisrael.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_Zworld.setBackgroundColor(Color.parseColor("#ACB9BD"));
				city_chosed=false;
				from_wich_buton=2;
				list_View_zmanim.setVisibility(View.VISIBLE);
				scrollView_zmanim.setVisibility(View.GONE);
				Zmanim_arrayAdapter.clear();
				Zmanim_ArrayList.clear();
				for(int i=0;i<world_citys.length;i++) 
					Zmanim_ArrayList.add(world_citys[i]);
				
				list_View_zmanim.setAdapter(Zmanim_arrayAdapter);

			}
		});
		
		Button button_zmanim_location=(Button)findViewById(R.id.button_zmanim_location);
		if(Main.Hebrew)
			button_zmanim_location.setText(" GPS בעזרת מיקום וגובה");
		button_zmanim_location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				linearlayout_Zlocation.setBackgroundColor(Color.parseColor("#ACB9BD"));
				linearlayout_Zisrael.setBackgroundColor(Color.TRANSPARENT);
				linearlayout_Zworld.setBackgroundColor(Color.TRANSPARENT);


				zmanim_place.setText("Zmanim for: "+" ");
				list_View_zmanim.setVisibility(View.GONE);
				scrollView_zmanim.setVisibility(View.VISIBLE);
				city_chosed=true;
				
				// Registers for updates again, since onPause may have removed them.
				getGPS_location();
				// If GPS is off, the settings screen opens, but the code goes on at once and reads
				// whatever last fix is stored.
				boolean enabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);

				// Check if enabled and if not send user to the GSP settings
				if (!enabled) {
				  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				  startActivity(intent);
				}

				// Uses the stored last fix rather than waiting for a new one; null means none is
				// known yet.
				Location location = locationManager
						  .getLastKnownLocation(LocationManager.GPS_PROVIDER);
				
				
				if (location != null) {
					
					latitude =  location.getLatitude();
					longitude = location.getLongitude();
					// Only a GPS fix has an elevation; a city from the lists is taken at 0.
					elevation= location.getAltitude();
					
					// The lookup runs off the UI thread, and its result sets timeZone and draws
					// the times, so nothing is computed here. Keeping the task lets a later city
					// pick cancel it.
					timezone_lookup = (get_timezone_web) new get_timezone_web().execute(1);
	
				}

				else
					{
					// With no fix no times are drawn, so Summer and Winter stay idle.
					city_chosed=false;
					if(Main.Hebrew)
						Toast.makeText(getApplicationContext(),"גי-פי-אס לא זמין", Toast.LENGTH_LONG).show();
					else
						Toast.makeText(getApplicationContext(),"GPS not available", Toast.LENGTH_LONG).show();

					}
				
			}});
				
				
		
		
		
		list_View_zmanim.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list_View_zmanim.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				list_View_zmanim.setVisibility(View.GONE);
				scrollView_zmanim.setVisibility(View.VISIBLE);

				// List cities are computed at sea level.
				elevation = 0;
				// A zone lookup for an earlier GPS fix gives way to the picked city.
				if (timezone_lookup != null)
					timezone_lookup.cancel(false);
				// pos indexes the name, coordinate and zone arrays of the list shown, so those
				// arrays must keep the same length and order.
				switch(from_wich_buton){
				case 1: 
					latitude = israel_cities_cordinasion[pos][0];
					longitude = israel_cities_cordinasion[pos][1];
					
					// Every Israeli city uses one fixed GMT+3 offset.
					timeZone =TimeZone.getTimeZone("GMT+3:00");
					zmanim_place.setText("  :זמנים ל"+israel_cities[pos]+".   "+ ":בתאריך   " +sdf_date.format(calendar.getTimeInMillis()));
					break;
					
				case 2: latitude = world_cities_cordinasion[pos][0];
					longitude = world_cities_cordinasion[pos][1];
					// The offset comes from time_zone_plus1; New York at pos 16 gives "-4" and so
					// "GMT-4:00".
					timeZone =TimeZone.getTimeZone("GMT"+time_zone_plus1[pos]+":00");
					zmanim_place.setText("Zmanim for: "+" "+world_citys[pos]+".   On date: "+sdf_date.format(calendar.getTimeInMillis()));
					break;
					
				}
				// Derives One_H again from is_winter so that the shift matches the checked button.
				if(is_winter)
				{	
					One_H= 1000*60*60;
					
				}
				else 
					One_H =0;
				
				city_chosed=true;
				setAllFilds();
				
			}});
		
		// Winter takes an hour off every time and redraws at once if a place is shown.
		radioButton_winter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				is_winter=true;
				One_H= 1000*60*60;
				radioButton_winter.setChecked(true);
				radioButton_sumer.setChecked(false);
				if(city_chosed)
					setAllFilds(); 
			}
		});
		
		radioButton_sumer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				is_winter=false;
				One_H =0;
			    radioButton_sumer.setChecked(true);
			    radioButton_winter.setChecked(false);
				if(city_chosed)
					setAllFilds(); 
			}
		});
	}
	
	/**
	 * Rebuilds the calculator from the shared fields and fills all eleven fields. Each field is
	 * first reset to "00:00", so a time the library cannot compute shows that value rather than
	 * the previous place's time.
	 */
	public void setAllFilds(){
		dawn.setText("00:00");
		tefillin.setText("00:00");
		sunrise.setText("00:00");
		shema.setText("00:00");
		shachris.setText("00:00");
		midday.setText("00:00");
		mincha.setText("00:00");
		plag.setText("00:00");
		sunset.setText("00:00");
		nightfall.setText("00:00");
		nightfall_72.setText("00:00");
		// The name is empty; only the coordinates, elevation and zone feed the calculation.
		geo_location = new GeoLocation("",latitude,longitude,elevation,timeZone );
		czc=new ZmanimCalendar(geo_location);
		czc.setCalendar(calendar);
		sdf= new SimpleDateFormat("H:mm:ss");
		// The times are shown in the place's own zone.
		sdf.setTimeZone(timeZone);
		// Fields are numbered 1 to 11, matching the cases in set_one_fild.
		for(int i=1;i<12;i++)
			set_one_fild(i);
	}
	
	/**
	 * Computes one field by number and subtracts One_H before formatting. The library getters
	 * return null when a time does not occur that day, for example no sunrise near the poles. The
	 * resulting NullPointerException is logged and leaves "00:00". A number outside 1 to 11
	 * matches no case and changes nothing.
	 */
	public void set_one_fild(int one_fild){
		try {	
		switch(one_fild){
		case 1: dawn.setText(sdf.format(czc.getAlosHashachar().getTime()-One_H));break;
//***********************************************************************************/		
		case 2: tefillin.setText(sdf.format(czc.getBeginNauticalTwilight().getTime()-One_H));break;
//***********************************************************************************/		
		case 3: sunrise.setText(sdf.format(czc.getSunrise().getTime()-One_H));break;
//***********************************************************************************/		
		case 4: shema.setText(sdf.format(czc.getSofZmanShmaGRA().getTime()-One_H));break;
//***********************************************************************************/		
		case 5: shachris.setText(sdf.format(czc.getSofZmanTfilaGRA().getTime()-One_H));break;
//***********************************************************************************/		
		case 6: midday.setText(sdf.format(czc.getChatzos().getTime()-One_H));break;
//***********************************************************************************/		
		case 7: mincha.setText(sdf.format(czc.getMinchaGedola().getTime()-One_H));break;
//***********************************************************************************/		
		case 8: plag.setText(sdf.format(czc.getPlagHamincha().getTime()-One_H));break;
//***********************************************************************************/		
		case 9: sunset.setText(sdf.format(czc.getSunset().getTime()-One_H));break;
//***********************************************************************************/		
		case 10: nightfall.setText(sdf.format(czc.getTzais().getTime()-One_H));break;
//***********************************************************************************/		
		case 11: nightfall_72.setText(sdf.format(czc.getTzais72().getTime()-One_H));break;
//***********************************************************************************/		
		}
		}catch (NullPointerException e) {
			Log.d("zmanim_debug", "in catch" + e.getMessage());
		}
		catch(IndexOutOfBoundsException e){
			return;
		}
		
	}

	/**
	 * Fixes arriving here are not stored; the location button reads getLastKnownLocation instead.
	 */
	@Override
	public void onLocationChanged(Location location) {
	    String.format(
	        "New Location found  \n Longitude: %1$s \n Latitude: %2$s",
	        location.getLongitude(), location.getLatitude());
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	/**
	 * Stops GPS updates while the screen is not in front.
	 */
	@Override
	protected void onPause() {
		locationManager.removeUpdates(this);

	    super.onPause();
	}
	/**
	 * True while a place's times are on screen, and Summer and Winter redraw only then. The list
	 * buttons, a missing fix and a failed lookup clear it.
	 */
	protected boolean city_chosed = false;
	
	/**
	 * City names in list order; each entry's coordinates sit at the same index of
	 * israel_cities_cordinasion.
	 */
	String[] israel_cities= new String[] {"תל אביב - יפו", "ירושלים" , "חיפה",
            "באר שבע", "כפר חב\"ד", "אופקים", "אור יהודה",
             "אור עקיבא", "אורנית", "אילת","אלעד", "אלפי מנשה", "אלקנה",
             "אפרתה", "אשדוד", "אשקלון", "בית אל", "בית אריה-עופרים", "בית שאן",
             "בית שמש", "בני ברק", "בת ים", "גבעת זאב", "גבעת שמואל", "גבעתיים",
             "דימונה", "הוד השרון", "הר אדר",
             "הרצליה", "חדרה", "חולון", "טבריה"
			,"טירת כרמל","יבנה", "יהוד-מונוסון", "יקנעם", "כפר סבא"
			,"כרמיאל", "לוד", "מגדל העמק", 
			"מודיעין-מכבים-רעות","מעלה אפרים", "מעלות-תרשיחא", "נהריה",
			"נס ציונה", "נצרת עילית", "נשר", "נתיבות", "נתניה","עיר הכרמל",
			"עכו", "עמנואל","עפולה", "ערד","פתח תקווה",
			 "צפת", 
			"קדומים","קרית אונו", "קרית ארבע", "קרית אתא", 
			"קרית ביאליק", "קרית גת",
			"קרית ים", "קרית מוצקין","קרית מלאכי",
			
			
			"קרית שמונה", "קרני שומרון",  
			"ראש העין", "ראשון לציון", "רחובות", 
			"רמלה", "רמת גן", "רמת השרון", "רעננה",

			"שגור ", "שדרות"
			};
	
	/**
	 * {latitude, longitude} in degrees for each city, in the order of israel_cities.
	 */
	double[][] israel_cities_cordinasion= new double[][] {
			{32.080556,34.780556},{31.783333,35.216667},{32.816389,35.002500},
			{31.257400,34.795400},{31.991589,34.848118},{31.314000,34.625900},{32.028100,34.860000},
            {32.508169,34.917650},{32.131900,34.992300},{29.557400,34.946897},{32.052397,34.954700},{32.171500,35.014800},
            {32.109997,35.034300},{31.658000,35.153100},{31.794397,34.647100},{31.669597,34.574397},{31.942000,35.222000},{32.035497,35.053800},
            {32.496800,35.498497},{31.745200,34.988797},{32.083333,34.833333},{32.016667,34.750000},{31.860600,35.170400},
            {32.078056,34.848889},{32.068719,34.807828},
            {31.070797,35.031700},{32.152400,34.891500},{31.826200,35.129800},{32.154297,34.844700},
            {32.435900,34.920000},{32.017697,34.780097},{32.788897,35.522300},{32.757397,34.973197},{31.876400,34.737800},
            {32.032861,34.882089},{32.653900,35.100297},{32.174997,34.908700},{32.913297,35.298997},
            {31.948497,34.889000},{32.678497,35.244397},{31.905000,35.010897},{32.071897,35.403700},
            {33.017800,35.274500},{33.003500,35.092500},{31.929300,34.800497},{32.707597,35.322497},
            {32.766300,35.048400},{31.420700,34.588900},{32.323000,34.851197},{32.708300,35.057997},{32.928800,35.076397},
            {32.161097,35.137097},{32.609497,35.290797},{31.260200,35.213700},
            {32.083597,34.891597},{32.965600,35.499800},{32.211800,35.157900},{32.056497,34.860597},
            {31.527997,35.119197},{32.800697,35.115497},{32.836500,35.089597},
            {31.606111,34.771667},{32.844597,35.066600},{32.833597,35.076700},
            {31.730697,34.747997},
            {33.208300,35.572400},{32.171597,35.097700},{32.095000,34.958056},{31.960997,34.810600},
            {31.893897,34.816400},{31.928697,34.864400},{32.070500,34.826700},{32.137197,34.842900},
            {32.186300,34.871600},
            {32.925978,35.263778},{31.523700,34.595300}
           };
	
 
	/**
	 * World city names; the same index in world_cities_cordinasion and time_zone_plus1 gives the
	 * coordinates and offset.
	 */
	String[] world_citys=new String[]{"Antwerpen, Belgium", "Atlanta, GA", "Baltimore, MD", "Berlin, Germany", "Boston, MA", "Brussels, Belgium",
			 "Cairo, Egypt",  "Chicago, IL", "Copenhagen, Denmark",
			  "Denver, CO","Hong Kong, China","London, England", "Los Angeles, CA", "Melbourne, Australia","Montreal, Quebec", "Moscow, Russia",
			  "New York, NY","Philadelphia, PA","Pittsburgh, PA","Rome, Italy","Sydney, Australia","San Francisco, ","Toronto, Ontario",
			  "Tokyo, Japan", "Warsaw, Poland","Washington, DC"};
			
	double world_cities_cordinasion[][]=new double[][]{
	{ 51.216667,4.416667 },{ 33.7488889,-84.3880556 },{ 39.2727778,-76.6058333 },{ 52.500556,13.398889 },{ 42.357778,-71.061667 },{ 50.850000,4.350000 },
	{ 30.058056,31.228889 },{ 41.881944, -87.627778 },{ 55.676111,12.568333 },{ 39.739167,-104.984722 },{ 22.278333,114.158889 },{ 51.507222,-0.127500 },{ 34.050000,-118.250000 },
	{ -37.813611,144.963056 },{ 45.516667, -73.650000 },{ 55.750000,37.616667 },{ 40.664167,-73.938611 },{ 39.950000,-75.170000 },{ 40.441667, -80.000000 },
	{ 41.900000,12.500000 },{ -33.859972,151.211111 },{ 37.779300,-122.419200 },{ 43.716589,-79.340686 },{ 35.689506,139.691700 },
	{ 52.230000,21.010833 },{ 38.895111,-77.036667 }
	};
	String[] time_zone= {"+1","-5","-5","+1","-5","+1","+2", "-6","+1",
                  "-7","+8","+0","-8","+10","-5","+3","-5","-5","-5,","+1","+10","-8",
                  "-5","+9","+1","-5"};
	
	/**
	 * Whole-hour offsets as "+h" or "-h" text; onItemClick builds the zone as "GMT" + value +
	 * ":00".
	 */
	String[] time_zone_plus1={"+2","-4","-4","+2","-4","+2","+3", "-5","+2",
            "-6","+9","+1","-7","+11","-4","+4","-4","-4","-4","+2","+11","-7",
            "-4","+10","+2","-4"};
	
	/**
	 * Builds the date picker for MY_DATE_DIALOG_ID, opening on today's date with today_month less
	 * one because the picker's month is 0-based; other ids go to the default handling.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
	    switch(id) {
	    case MY_DATE_DIALOG_ID:
	   
	    	dialog=new DatePickerDialog(this,
	                    new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						
						// monthOfYear is already 0-based, as Calendar expects; the displayed times
						// change only at the next setAllFilds. At noon the chosen day stays that day
						// in the place's zone, which setAllFilds moves the calendar to.
						calendar.set(year,(monthOfYear),dayOfMonth,12,0,0);
						
					}
	                    	
	                    },
	                    today_year,today_month-1,today_day);
	    	((DatePickerDialog) dialog).setMessage("Select a new date");
	    	break;
	    
	    default:
	        dialog = super.onCreateDialog(id);
	        break;
	    }
	    return dialog;
	}
	
	/**
	 * Fetches the offset from UTC for the current latitude and longitude from a web service and
	 * parses the reply with Jsoup. It turns the offset into a TimeZone on the background thread
	 * and hands it to the UI thread through fix_zone.
	 */
	private class get_timezone_web extends AsyncTask<Integer, Integer , Integer >{

		TimeZone fix_zone;	// the zone found for the fix, which onPostExecute sets


		@Override
		protected Integer doInBackground(Integer... params) {

			// The service path takes longitude before latitude.
			String url = "http://www.earthtools.org/timezone/"+longitude+"/"+latitude;
				String GMT="GMT+";
				double timezone_temp=2.0;
				NumberFormat offsetFormat = new DecimalFormat("00.00");
				try {
					   // The timeout is 1000*1000 ms, about 16.7 minutes, so a slow server can
					   // hold the task that long.
					   Document htmlDocument = Jsoup.connect(url).timeout(1000*1000).get();
					   // Reads the text of the "offset" element as a number of hours.
					   Elements timezone=	htmlDocument.getElementsByTag("offset");
					   // The offset may be a fraction, such as 5.5 for a half-hour zone.
					   if (timezone!=null)
					       timezone_temp=Double.parseDouble(timezone.text());
						   timezone_temp++;
						   // DecimalFormat "00.00" plus the dot swap turns the offset into the
						   // "hh:mm" form: -5 becomes -4, "-04.00", "-04:00"; 2 becomes 3,
						   // "03.00", "03:00". The fraction of an hour is written as minutes first:
						   // 5.5 becomes 6.5, 6.30, "06.30", "06:30".
						   timezone_jsoup_format =offsetFormat.format(timezone_temp - timezone_temp % 1 * 0.4).replace(".", ":");
															   						
						   // A negative result already carries its minus sign from the format, so
						   // only others get "GMT+". For example, -3.5 becomes -2.5, then -2.3,
						   // "-02:30" and "GMT-02:30"; an offset of -1 becomes 0 and "GMT+00:00".
						   if (timezone_temp<0)
							   GMT="GMT" ;
 	
						   String temp_GMT=GMT+timezone_jsoup_format;
						   // Set as timeZone in onPostExecute, on the UI thread, unless a picked
						   // city has cancelled the lookup.
						   fix_zone = TimeZone.getTimeZone(temp_GMT);
						   // A non-null return tells onPostExecute that fix_zone is ready.
						   return(params[0]);
					   
	
				} catch (IOException e1) {
					// Failures of the request or of the parsing fall through to the null return
					// below.
					System.out.println(e1.getMessage());
					
				}
		    
			catch (NullPointerException e3){
			}
			catch (IndexOutOfBoundsException e3){
			} 
			catch (NumberFormatException e3){
			}
			
		// A lookup that failed, or gave no offset, returns null; one that worked returns the
		// passed argument (1 from the caller), and onPostExecute recomputes the times.
		return null;
		
		}
		
		/**
		 * Runs on the UI thread, and only if the task was not cancelled.
		 */
		@Override
		protected void onPostExecute(Integer result)
	    {  
	       if (result!=null)
	       {
	    	   timeZone = fix_zone;
	    	// Time to update the TextView  
			   zmanim_place.setText(zmanim_place.getText()+"TimeZone: GMT"+timezone_jsoup_format+".   On date: "+sdf_date.format(calendar.getTimeInMillis()));
	    	   // Call your update method  
	    	  setAllFilds();
	    	  // The heading has already gained the zone and date, appended to the "Zmanim for:"
	    	  // text set by the location button.
	    	  Toast.makeText(getApplicationContext(),"Done", Toast.LENGTH_LONG).show();
			
	       }
	       else
	       {
	    	   // Without the zone the fix gives no times: those shown stay, and Summer and Winter
	    	   // leave them, as when there is no fix.
	    	   city_chosed=false;
	    	   if(Main.Hebrew)
	    		   Toast.makeText(getApplicationContext(),"אין גישה לנתונים נסה יותר מאוחר", Toast.LENGTH_LONG).show();
	    	   else
	    		   Toast.makeText(getApplicationContext(),"No data please try later", Toast.LENGTH_LONG).show();
	       }
	       
	    } 
	}
	
}
