/*
 * Checks the zmanim tab's eleven times against a ZmanimCalendar computed in the test for the same
 * place, date and zone. A place comes from a city row under one of the list buttons, or from a GPS
 * fix set on the shadow LocationManager, whose zone is then looked up over the network. Each time
 * view is compared, as H:mm:ss text, with the library's value. Each test changes one input (winter
 * time, the picked date or a failed lookup) and expects the matching shift or no change.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZmanimTest extends AppTest {

	/**
	 * The order matches the Date array in expected, from dawn to the 72-minute nightfall, and
	 * assertTimes pairs the two by index.
	 */
	private static final int[] TIMES = { R.id.TextView_Dawn, R.id.TextView_Tefillin, R.id.TextView_Sunrise,
			R.id.TextView_Shema, R.id.TextView_Shachris, R.id.TextView_Midday, R.id.TextView_Mincha,
			R.id.TextView_PlagHaMincha, R.id.TextView_Sunset, R.id.TextView_Nightfall, R.id.TextView_Nightfall72 };

	/**
	 * Set by zmanim(). Every helper reads it, so each test calls zmanim() first.
	 */
	private E_Zmanim zmanim;


	private void zmanim() {
		main = Host.startMain();
		zmanim = Host.startTab(main.get(), "zmanim", E_Zmanim.class);
	}

	/** Taps a list button and a city row. */
	private void city(int button, int row) {
		zmanim.findViewById(button).performClick();
		shadowOf((ListView) zmanim.findViewById(R.id.listView_zmanim)).performItemClick(row);
	}

	/** Gives the device its last GPS fix there, and taps Location. */
	private void locate(double latitude, double longitude, double altitude) {
		// Sets the provider flag and the last fix before tapping Location. A tap with neither set
		// gives the GPS not available toast.
		LocationManager locations = (LocationManager) zmanim.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(altitude);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		zmanim.findViewById(R.id.button_zmanim_location).performClick();
	}

	private String shown(int id) {
		return ((TextView) zmanim.findViewById(id)).getText().toString();
	}

	/** The library's eleven times for the place on the date, in its zone, less the shift. */
	private static String[] expected(double latitude, double longitude, double elevation, TimeZone zone,
			GregorianCalendar date, long shift) {
		ZmanimCalendar times = new ZmanimCalendar(new GeoLocation("", latitude, longitude, elevation, zone));
		// Computes for the given day. The tests pass today unless a date was picked in the tab.
		times.setCalendar(date);
		Date[] all = { times.getAlosHashachar(), times.getBeginNauticalTwilight(), times.getSunrise(),
				times.getSofZmanShmaGRA(), times.getSofZmanTfilaGRA(), times.getChatzos(), times.getMinchaGedola(),
				times.getPlagHamincha(), times.getSunset(), times.getTzais(), times.getTzais72() };
		// H has no padding, so 5:03:00 is shown rather than 05:03:00, and the format uses the
		// given zone, not the JVM's.
		SimpleDateFormat format = new SimpleDateFormat("H:mm:ss");
		format.setTimeZone(zone);
		String[] shown = new String[all.length];
		for (int i = 0; i < all.length; i++)
			shown[i] = format.format(all[i].getTime() - shift);
		return shown;
	}

	private void assertTimes(String[] expected) {
		for (int i = 0; i < TIMES.length; i++)
			assertEquals(expected[i], shown(TIMES[i]));
	}

	@Test
	public void israelCityShowsItsElevenTimesAndWinterShiftsThemAnHourEarlier() {
		zmanim();
		city(R.id.button_zmanim_israel, 1);
		assertTrue(shown(R.id.textView_zmanim_for).contains("ירושלים"));
		// Israeli cities are expected in a fixed GMT+3 zone, so no daylight saving rule enters the
		// expected times.
		TimeZone israel = TimeZone.getTimeZone("GMT+3:00");
		assertTimes(expected(31.783333, 35.216667, 0, israel, new GregorianCalendar(), 0));

		zmanim.findViewById(R.id.radioButton_winter).performClick();
		assertTimes(expected(31.783333, 35.216667, 0, israel, new GregorianCalendar(), 60 * 60 * 1000));
	}

	@Test
	public void cityAbroadShowsItsTimesInItsOwnZone() {
		zmanim();
		city(R.id.button_zmanim_usa, 5);
		assertTrue(shown(R.id.textView_zmanim_for).contains("Brussels, Belgium"));
		assertTimes(expected(50.85, 4.35, 0, TimeZone.getTimeZone("GMT+2:00"), new GregorianCalendar(), 0));
	}

	@Test
	public void locationTakesItsZoneFromTheSiteThenShowsTheTimesOrSaysThereIsNoFix() {
		zmanim();
		zmanim.findViewById(R.id.button_zmanim_location).performClick();
		assertEquals("GPS not available", ShadowToast.getTextOfLatestToast());

		locate(31.99, 34.85, 60);
		// Done is the toast that follows the zone lookup, and waiting for it ensures the times are
		// filled before they are read.
		Host.idleUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		// The lookup URL puts the longitude before the latitude.
		assertTrue(Host.requests().contains("http://www.earthtools.org/timezone/34.85/31.99"));
		// The zone is shown as GMT03:00 without a plus sign, while the library is given GMT+03:00.
		assertTrue(shown(R.id.textView_zmanim_for).contains("TimeZone: GMT03:00"));
		assertTimes(expected(31.99, 34.85, 60, TimeZone.getTimeZone("GMT+03:00"), new GregorianCalendar(), 0));

		// Picking a city afterwards replaces the GPS place: row 55 has its own coordinates and no
		// elevation.
		city(R.id.button_zmanim_israel, 55);
		assertTrue(shown(R.id.textView_zmanim_for).contains("צפת"));
		assertTimes(expected(32.9656, 35.4998, 0, TimeZone.getTimeZone("GMT+3:00"), new GregorianCalendar(), 0));
	}

	@Test
	public void locationInAHalfHourZoneShowsItsTimesAndAFailedLookupShowsNone() throws Exception {
		zmanim();
		locate(28.61, 77.21, 0);
		Host.idleUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		// A half-hour offset is carried through to the times rather than rounded to the hour.
		assertTrue(shown(R.id.textView_zmanim_for).contains("TimeZone: GMT06:30"));
		assertTimes(expected(28.61, 77.21, 0, TimeZone.getTimeZone("GMT+06:30"), new GregorianCalendar(), 0));

		// As with no fix, a failed lookup leaves the times shown, and gives no zone.
		city(R.id.button_zmanim_israel, 1);
		Host.networkDown();
		zmanim.findViewById(R.id.button_zmanim_location).performClick();
		Host.idleUntil(() -> "No data please try later".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(R.id.textView_zmanim_for).contains("TimeZone"));
		assertTimes(expected(31.783333, 35.216667, 0, TimeZone.getTimeZone("GMT+3:00"), new GregorianCalendar(), 0));
	}

	@Test
	public void dateFromThePickerChangesTheTimesShownNext() {
		zmanim();
		zmanim.findViewById(R.id.button_chande_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based both here and in GregorianCalendar.set, so 5 is the sixth month in
		// both.
		picker.updateDate(2027, 5, 21);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog's callback before the city is tapped, so the new date is in place
		// for the next computation.
		shadowOf(Looper.getMainLooper()).idle();

		city(R.id.button_zmanim_israel, 1);
		GregorianCalendar date = new GregorianCalendar();
		// set changes only the year, month and day, and keeps the current time of day.
		date.set(2027, 5, 21);
		assertTimes(expected(31.783333, 35.216667, 0, TimeZone.getTimeZone("GMT+3:00"), date, 0));
	}
}
