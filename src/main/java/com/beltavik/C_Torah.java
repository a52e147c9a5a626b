/*
 * Builds the Torah tab's four inner tabs, each starting its own activity, and labels them in
 * Hebrew or English by Main.Hebrew. switchTabBar lets other code jump between them by the index
 * that the order of the addInnerTab calls gives.
 */
package com.beltavik;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The Torah tab. Its four inner tabs keep the order that their back keys count on: 0 Chasidut,
 * 1 Siddur, 2 Sifrei Yesod, 3 Suggestion.
 */
public class C_Torah extends TabActivity {

	private TabHost tabHost;

	public void switchTabBar(int tab) {
		tabHost.setCurrentTab(tab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabHost = getTabHost();
		addInnerTab("Chasidut", "חסידות", Ca_Chasidot.class);
		addInnerTab("Siddur", "סידור", Cb_SidurTab.class);
		addInnerTab("Sifrei Yesod", "ספרי יסוד", Cc_Sefray_Yesod.class);
		addInnerTab("Suggestion", "הצעה", Cd_kitzur.class);
	}

	/**
	 * Each tab's tag is its English label in both languages, so a lookup by tag such as "Chasidut"
	 * works whichever label is shown.
	 */
	private void addInnerTab(String label, String hebrewLabel, Class<?> activity) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.inner_tabs_bg, null);
		((TextView) indicator.findViewById(R.id.tabsText)).setText(Main.Hebrew ? hebrewLabel : label);
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator)
				.setContent(new Intent(this, activity)));
	}
}
