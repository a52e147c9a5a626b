/*
 * Prints the started app's title, its latest toast, and the label and activity of each of Main's
 * seven tabs, looked up by tag, for reading rather than for asserting. It does not extend AppTest,
 * so it destroys Main itself at the end to stop Main's timers.
 */
package com.beltavik;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): Main launched under Robolectric as Android would, with the web-site
 * stand-in behind the proxy setting. Once the index page has loaded it prints the window title,
 * the toast and each tab with the activity it starts. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		ActivityController<Main> main = Host.startMain();
		System.out.println("Title: " + main.get().getTitle());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (String tag : new String[] { "Torah", "Ads", "News", "PhoneBook", "zmanim", "multimedia", "Frends" }) {
			TabHost.TabSpec tab = shadowOf(main.get().getTabHost()).getSpecByTag(tag);
			System.out.println("Tab: " + shadowOf(tab).getIndicatorLabel().trim() + " -> "
					+ shadowOf(tab).getContentAsIntent().getComponent().getShortClassName());
		}
		main.destroy();
	}
}
