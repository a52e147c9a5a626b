/*
 * Base class for tests that start Main. Subclasses keep their controller in main, and stopMain
 * destroys it after each test so that Main's timers do not run on into the next test.
 */
package com.beltavik;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

/** A test of the app from its start: Main is destroyed after it, which stops Main's timers. */
abstract class AppTest {

	ActivityController<Main> main;

	/**
	 * Lets Main's ad strip move on, as its timer does, until the stand-in was asked for the last
	 * banner of the folder (for example "banner/2") and that fetch is over.
	 */
	void adStripFetches(String folder) {
		Host.idleUntil(() -> {
			main.get().moveScrollView();
			// The trailing "?" lets the prefix match the banner request with any query after it.
			// The wait ends only when isIngetBanners is also false, so that fetch has finished.
			return Host.asked("http://www.appsite.example/images/" + folder + "/4.jpg?") && !main.get().isIngetBanners;
		});
	}

	@After
	public void stopMain() {
		if (main != null)
			main.destroy();
	}
}
