/*
 * Settings screen that lets the user pick up to four of eight news sites, plus a country, a
 * language and an orientation. Each choice is saved as a string in its own private preferences
 * file. onCreate inflates the preference tree, looks up every control by key, restores the site
 * checkboxes from the "newsSite" file and counts them, and only then installs the listeners. The
 * site listeners share one running count, is4SitsSelected, and roll back any click that would push
 * it past four. The three list listeners copy the chosen value to "OrientationIdFile",
 * "countryIdFile" or "LanguageIdFile" as soon as it changes.
 */
package com.beltavik;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

public class MyPreference extends PreferenceActivity {

	/**
	 * This field is reassigned to whichever file was opened last: the language file in onCreate,
	 * then "newsSite". Each listener therefore reopens its own file instead of relying on this
	 * value.
	 */
	SharedPreferences sharedPreferences = null;

	/**
	 * Stored language code, read once in onCreate and defaulting to english; it decides whether
	 * Hebrew titles are applied.
	 */
	String LanguageId = null;
	int is4SitsSelected2 = 0;

	/**
	 * Language codes as stored under "LanguageId"; only hebrew ("2") changes the titles.
	 */
	String english = "1";
	String hebrew = "2";

	String Usa = "1";
	String Israel = "2";

	/**
	 * Each of the eight site checkboxes mirrors its checked state under "websits0" to "websits7"
	 * in "newsSite", in this order: col, shturem, cabadinfo_h, coming, collive, shmais,
	 * crownheightsinfo, vosizneias.
	 */
	CheckBoxPreference col = null;
	CheckBoxPreference shturem = null;
	CheckBoxPreference cabadinfo_h = null;
	CheckBoxPreference coming = null;
	CheckBoxPreference collive = null;
	CheckBoxPreference shmais = null;
	CheckBoxPreference crownheightsinfo = null;
	CheckBoxPreference vosizneias = null;

	PreferenceScreen select_web_sites = null;

	/**
	 * These are read through their keys "Country", "Language" and "Orientation" in the preference
	 * XML.
	 */
	ListPreference countryPref = null;
	ListPreference LanguagePref = null;

	/**
	 * Number of site boxes currently checked. Is4SitsSelected recomputes it and each click
	 * listener then keeps it in step; a click that would take it above 4 is undone.
	 */
	int is4SitsSelected = 0;
	/**
	 * Scratch "1"/"0" value shared by the restore method and every listener; it holds only the
	 * last box handled.
	 */
	String websitsState;

	private ListPreference OrientationPref = null;

	/**
	 * Order matters here. The lookups must come before get_defoult_preference and Is4SitsSelected,
	 * which call methods on the checkboxes, and the count must follow the restore so it matches
	 * the boxes shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.my_preference);

		sharedPreferences = getSharedPreferences("LanguageIdFile", MODE_PRIVATE);
		// A missing key falls back to "1", so a first run keeps the titles from the XML.
		LanguageId = sharedPreferences.getString("LanguageId", english);

		col = (CheckBoxPreference) getPreferenceManager().findPreference("col");
		shturem = (CheckBoxPreference) getPreferenceManager().findPreference(
				"shturem");
		cabadinfo_h = (CheckBoxPreference) getPreferenceManager()
				.findPreference("cabadinfo_h");
		coming = (CheckBoxPreference) getPreferenceManager().findPreference(
				"coming");
		shmais = (CheckBoxPreference) getPreferenceManager().findPreference(
				"shmais");
		collive = (CheckBoxPreference) getPreferenceManager().findPreference(
				"collive");
		vosizneias = (CheckBoxPreference) getPreferenceManager().findPreference(
				"vosizneias");
		crownheightsinfo = (CheckBoxPreference) getPreferenceManager()
				.findPreference("crownheightsinfo");

		select_web_sites = (PreferenceScreen) getPreferenceManager()
				.findPreference("select_web_sites");
		countryPref = (ListPreference) getPreferenceManager().findPreference(
				"Country");
		LanguagePref = (ListPreference) getPreferenceManager().findPreference(
				"Language");

		OrientationPref = (ListPreference) getPreferenceManager()
				.findPreference("Orientation");

		get_defoult_preference();

		Is4SitsSelected();

		// Each site checkbox keeps at most 4 sites selected and stores its state
		col.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Reopens "newsSite" because the shared field may still point at another file.
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				// isChecked already gives the state after this click toggled the box, so checking
				// adds one and unchecking removes one.
				if (col.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				// Example: with four boxes checked, a fifth is ticked and the count goes to 5. The
				// box is then unticked, the count returns to 4 and "0" is saved for this site.
				if (is4SitsSelected > 4) {
					col.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				// commit writes synchronously, so the value is stored before this method returns.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits0", websitsState);
				editor.commit();

				// Returning false leaves further click handling to the default behaviour.
				return false;
			}
		});
		// Same rules as the col listener, saving under "websits1".
		shturem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (shturem.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					shturem.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits1", websitsState);
				editor.commit();

				return false;
			}
		});

		// Same rules as the col listener, saving under "websits2".
		cabadinfo_h.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (cabadinfo_h.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					cabadinfo_h.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits2", websitsState);
				editor.commit();

				return false;
			}
		});

		// Same rules as the col listener, saving under "websits3".
		coming.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (coming.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					coming.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits3", websitsState);
				editor.commit();

				return false;
			}
		});

		// Same rules as the col listener, saving under "websits4".
		collive.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (collive.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					collive.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits4", websitsState);
				editor.commit();

				return false;
			}
		});

		// Same rules as the col listener, saving under "websits5".
		shmais.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (shmais.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					shmais.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits5", websitsState);
				editor.commit();

				return false;
			}
		});

		// Same rules as the col listener, saving under "websits6".
		crownheightsinfo
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
						if (crownheightsinfo.isChecked()) {
							is4SitsSelected++;
							websitsState = "1";
						} else {
							is4SitsSelected--;
							websitsState = "0";
						}
						if (is4SitsSelected > 4) {
							crownheightsinfo.setChecked(false);
							is4SitsSelected--;
							websitsState = "0";

						}

						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("websits6", websitsState);
						editor.commit();

						return false;
					}
				});

		// Same rules as the col listener, saving under "websits7".
		vosizneias.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);
				if (vosizneias.isChecked()) {
					is4SitsSelected++;
					websitsState = "1";
				} else {
					is4SitsSelected--;
					websitsState = "0";
				}
				if (is4SitsSelected > 4) {
					vosizneias.setChecked(false);
					is4SitsSelected--;
					websitsState = "0";

				}

				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("websits7", websitsState);
				editor.commit();

				return false;
			}
		});

		// Saves the chosen orientation as a string under "OrientationId"; returning true lets the
		// list keep the new value.
		OrientationPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"OrientationIdFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("OrientationId", newValue.toString());
						editor.commit();
						return true;
					}
				});

		// Same pattern for the country under "countryId", also logging the value.
		countryPref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"countryIdFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("countryId", newValue.toString());
						editor.commit();
						Log.d("prefdebug",
								"from myPreff countryIdFile="
										+ newValue.toString());
						return true;
					}
				});

		// Saves the language under "LanguageId" and updates the field. Titles are only set in
		// onCreate, so a switch to Hebrew shows the next time the screen is created.
		LanguagePref
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"LanguageIdFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("LanguageId", newValue.toString());
						LanguageId = newValue.toString();
						editor.commit();

						return true;
					}
				});
		// Only code "2" swaps three titles for Hebrew text, and leading spaces pad two of them.
		// Any other value, including an unknown one, keeps the titles from the XML.
		if (LanguageId.equals(hebrew)) {
			LanguagePref.setTitle("                       " + "בחר שפה");
			countryPref.setTitle("בחר ארץ שאתה נימצא בה");
			select_web_sites.setTitle("                   " + "בחר אתרי חדשות");
		}

	}

	/**
	 * Restores the site checkboxes from "newsSite", treating a missing key as "0". It only ever
	 * sets boxes to checked, so a stored "0" leaves a box as it was.
	 */
	private void get_defoult_preference() {

		sharedPreferences = getSharedPreferences("newsSite", MODE_PRIVATE);

		websitsState = sharedPreferences.getString("websits" + 0, "0");
		if (websitsState.equals("1"))
			col.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 1, "0");
		if (websitsState.equals("1"))
			shturem.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 2, "0");
		if (websitsState.equals("1"))
			cabadinfo_h.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 3, "0");
		if (websitsState.equals("1"))
			coming.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 4, "0");
		if (websitsState.equals("1"))
			collive.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 5, "0");
		if (websitsState.equals("1"))
			shmais.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 6, "0");
		if (websitsState.equals("1"))
			crownheightsinfo.setChecked(true);

		websitsState = sharedPreferences.getString("websits" + 7, "0");
		if (websitsState.equals("1"))
			vosizneias.setChecked(true);

	}

	/**
	 * Recounts checked site boxes from zero; the order of the checks does not change the result.
	 * If more than four were restored, the count starts above 4. Example: with 5 restored, ticking
	 * a sixth gives 6, so that box is unticked and the count drops back to 5. Unticking one box
	 * then brings it to 4.
	 */
	public void Is4SitsSelected() {

		// Resetting first keeps repeated calls from adding to an old total.
		is4SitsSelected = 0;

		if (col.isChecked())
			is4SitsSelected++;

		if (shturem.isChecked())
			is4SitsSelected++;

		if (cabadinfo_h.isChecked())
			is4SitsSelected++;

		if (shmais.isChecked())
			is4SitsSelected++;

		if (collive.isChecked())
			is4SitsSelected++;

		if (vosizneias.isChecked())
			is4SitsSelected++;

		if (crownheightsinfo.isChecked())
			is4SitsSelected++;

		if (coming.isChecked())
			is4SitsSelected++;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after this screen is closed, so the app starts again with the new
		// settings; a rotation, which builds the screen again at once, ends nothing. Preference
		// values survive only because each listener commits before returning.
		if (!isChangingConfigurations())
			System.exit(0);
	}

}
