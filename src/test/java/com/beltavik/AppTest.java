package com.beltavik;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

/** A test of the app from its start: Main is destroyed after it, which stops Main's timers. */
abstract class AppTest {

	ActivityController<Main> main;

	@After
	public void stopMain() {
		if (main != null)
			main.destroy();
	}
}
