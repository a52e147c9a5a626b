package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private ActivityController<Main> main;

	@After
	public void stopMain() {
		if (main != null)
			main.destroy();
	}

	@Test
	public void onlineStartShowsMessageDateAndSevenTabs() {
		main = Host.startMain();

		assertEquals("Welcome to the Chabad app: the new Dvar Malchus is out", ShadowToast.getTextOfLatestToast());
		assertTrue(main.get().getTitle().toString().contains("יום שלישי,כ\"ד כסלו תשפ\"ז"));
		ShadowTabHost tabs = shadowOf(main.get().getTabHost());
		String[][] expected = { { "Torah", "Torah", "C_Torah" }, { "Ads", "Ads", "B_Adds" }, { "News", "News", "A_News" },
				{ "PhoneBook", "PhoneBook", "D_PhoneBook" }, { "zmanim", "Zmanim", "E_Zmanim" },
				{ "multimedia", "Multimedia", "F_Multimedia" }, { "Frends", "Chabad Social Network", "G_facebook_light" } };
		for (String[] tab : expected) {
			TabHost.TabSpec spec = tabs.getSpecByTag(tab[0]);
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel().trim());
			assertEquals("com.beltavik." + tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void offlineStartOffersTheStoredDvarMalchusAndEnds() throws Exception {
		File pdf = new File(Environment.getExternalStorageDirectory(), "Chabad/Read.pdf");
		pdf.getParentFile().mkdirs();
		pdf.createNewFile();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(Main.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to open dvarmalchus", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());
		assertTrue(main.get().isFinishing());
	}
}
