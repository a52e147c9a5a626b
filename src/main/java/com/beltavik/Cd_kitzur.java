/*
 * Shows a screen with one button that opens a dialog for typing a suggestion. When the user
 * confirms, the text is handed to an email app chosen through the system chooser, with a fixed
 * recipient and subject. A message appears if no app can take the request.
 */
package com.beltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Cd_kitzur extends Activity {

	/**
	 * Back goes to tab 2 of the host, so the parent must be a C_Torah.
	 */
	@Override
	public void onBackPressed() {
		((C_Torah) getParent()).switchTabBar(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_suggestion);

		Button button_send_suggestion = (Button) findViewById(R.id.button_send_suggestion);

		button_send_suggestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built on the grandparent activity, so this screen must sit two
				// activity levels deep.
				AlertDialog.Builder addPopUp = new AlertDialog.Builder(
						getParent().getParent());

				final EditText textEntry = new EditText(getApplicationContext());

				textEntry.setInputType(InputType.TYPE_CLASS_TEXT);
				textEntry.setLines(2);

				addPopUp.setTitle("send a suggestion");
				addPopUp.setView(textEntry);
				addPopUp.setNegativeButton("Cancel", null);
				addPopUp.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// ACTION_SEND with a text/plain type lets the user choose any app
								// that can send mail.
								final Intent i = new Intent(
										android.content.Intent.ACTION_SEND);

								i.setType("text/plain");

								i.putExtra(Intent.EXTRA_EMAIL,
										new String[] { "admin"
												+ "@app.example" });
								i.putExtra(Intent.EXTRA_SUBJECT, "Suggestion");
								i.putExtra(Intent.EXTRA_TEXT, textEntry
										.getText().toString());
								// If no app can handle the chooser, a short message is shown
								// instead of the launch failing.
								try {
									startActivity(Intent.createChooser(i,
											"Send mail..."));
								} catch (ActivityNotFoundException ex) {
									Toast.makeText(
											getParent().getParent(),
											"There are no email clients installed.",
											Toast.LENGTH_SHORT).show();
								}

							}
						});

				addPopUp.show();

			}
		});
	}
}
