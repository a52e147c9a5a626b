/*
 * Tests the social network tab's suggestion button: the text typed into its dialog leaves as the
 * body of an email send intent, which is wrapped in the started intent's EXTRA_INTENT.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkTest extends AppTest {

	@Test
	public void suggestionDialogHandsItsTextToAnEmailApp() {
		main = Host.startMain();
		G_facebook_light social = Host.startTab(main.get(), "Frends", G_facebook_light.class);
		social.findViewById(R.id.button_send_suggestion).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("A page for the youth groups");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's listener arrives through a handler message, so the looper is idled
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(social).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("suggestions@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("A page for the youth groups", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
