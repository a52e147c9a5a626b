/*
 * Replaces Robolectric's getCurrentFocus for every Activity with one that asks the activity's
 * window. Code that reads the focused view then gets the field that a test focused, as Host.type
 * does.
 */
package com.beltavik;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: Activity.getCurrentFocus() answers as Android does, with the view that holds
 * the focus in the activity's window (Robolectric's own shadow answers null unless told a view).
 */
@Implements(Activity.class)
public class FocusShadowActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected View getCurrentFocus() {
		Window window = activity.getWindow();
		return window == null ? null : window.getCurrentFocus();
	}
}
