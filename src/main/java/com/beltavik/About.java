/*
 * Shows the instructions layout and ends on the button's tap; finish() closes only this activity,
 * so the user is back on the screen that started it.
 */
package com.beltavik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The Instructions screen: the instructions image in a scroll view, and a button that closes it.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
