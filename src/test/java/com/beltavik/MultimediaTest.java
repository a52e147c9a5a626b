/*
 * Tests the multimedia tab opened from Main: the stream button loads a page into the WebView, the
 * stop button clears it, the seek bar sets the music volume, and the melody buttons prompt for a
 * player install, then play, and Previous replays the earlier melody. Every test reaches the tab
 * through multimedia(). The helpers switch the shadow AudioManager's music-active flag to move the
 * screen's wait on the sound forward, and they scan thread stacks to tell when that wait has
 * ended.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MultimediaTest extends AppTest {

	/**
	 * Starts Main, then its tab tagged multimedia; Host.startTab returns that tab's activity as an
	 * F_Multimedia.
	 */
	private F_Multimedia multimedia() {
		main = Host.startMain();
		return Host.startTab(main.get(), "multimedia", F_Multimedia.class);
	}

	@Test
	public void streamPlaysInTheWebViewStopClearsItAndTheSeekBarSetsTheVolume() {
		F_Multimedia multimedia = multimedia();
		WebView web = (WebView) multimedia.findViewById(R.id.WebViewChabad);
		View progress = multimedia.findViewById(R.id.ProgressAllLayout);
		multimedia.findViewById(R.id.button_playAll).performClick();
		assertEquals("http://jewishmusicstream.com/play.html", shadowOf(web).getLastLoadedUrl());
		// The progress layout stays visible while the stream page loads.
		assertEquals(View.VISIBLE, progress.getVisibility());
		// While the stream plays, the app's other background work goes on: the ad strip moves on.
		adStripFetches("banner/2");

		multimedia.findViewById(R.id.button_stopAll).performClick();
		// Stop loads empty data rather than a URL, so the last loaded data holds the empty string.
		assertEquals("", shadowOf(web).getLastLoadData().data);
		assertEquals(View.GONE, progress.getVisibility());

		((SeekBar) multimedia.findViewById(R.id.seekBar1)).setProgress(3);
		// Seek bar progress maps one to one onto the music stream volume: progress 3 gives volume
		// 3.
		AudioManager audio = (AudioManager) multimedia.getSystemService(AudioManager.class);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void melodiesNeedFlashWhoseInstallersTheDialogOpensThenPlayAndPreviousReplaysTheOneBefore() {
		F_Multimedia multimedia = multimedia();
		multimedia.findViewById(R.id.button_playChabad).performClick();
		// Without the player package the button asks first, and the two dialog buttons lead to two
		// different installer downloads.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's listener arrives through a handler message, so the looper is idled
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.115.34/install_flash_player_ics.apk",
				shadowOf(multimedia).getNextStartedActivity().getDataString());
		multimedia.findViewById(R.id.button_playChabad).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://download.macromedia.com/pub/flashplayer/installers/archive/android/11.1.111.29/install_flash_player_pre_ics.apk",
				shadowOf(multimedia).getNextStartedActivity().getDataString());

		// Once the package is registered with the shadow package manager, the same button plays a
		// melody instead of asking.
		installFlash(multimedia);
		WebView web = (WebView) multimedia.findViewById(R.id.WebViewChabad);
		multimedia.findViewById(R.id.button_playChabad).performClick();
		String melody = shadowOf(web).getLastLoadedUrl();
		// With its host prefix removed, the loaded URL must be one of the ids in multimedia.links;
		// the spaces on both sides stop 12 from matching inside 112.
		assertTrue(melody, melodies(multimedia).contains(" " + melody.replace("http://www.chabad.org/", "") + " "));
		// A second melody is loaded so that Previous has one to go back to.
		multimedia.findViewById(R.id.button_playChabad).performClick();

		multimedia.findViewById(R.id.prev).performClick();
		// Previous first clears the view with empty data, then loads the melody before.
		assertEquals("", shadowOf(web).getLastLoadData().data);
		assertEquals(melody, shadowOf(web).getLastLoadedUrl());
		multimedia.findViewById(R.id.Button_stopChabad).performClick();
	}

	@Test
	public void previousAfterAMelodyEndsReplaysItWhateverWasStoppedOrPlayedBefore() {
		F_Multimedia multimedia = multimedia();
		installFlash(multimedia);
		WebView web = (WebView) multimedia.findViewById(R.id.WebViewChabad);
		// The stream, stopped before its sound began, leaves nothing waiting on the audio; then a
		// melody plays to its end.
		multimedia.findViewById(R.id.button_playAll).performClick();
		multimedia.findViewById(R.id.button_stopAll).performClick();
		// Waits until no thread is running code of a nested class of the screen, as waitingOnAudio
		// checks.
		Host.await(() -> !waitingOnAudio());
		multimedia.findViewById(R.id.button_playChabad).performClick();
		playsToItsEndThenPrevious(multimedia, shadowOf(web).getLastLoadedUrl());
		// Play twice, then the second melody plays to its end.
		multimedia.findViewById(R.id.button_playChabad).performClick();
		multimedia.findViewById(R.id.button_playChabad).performClick();
		playsToItsEndThenPrevious(multimedia, shadowOf(web).getLastLoadedUrl());
		multimedia.findViewById(R.id.Button_stopChabad).performClick();
	}

	/** The melody's sound begins and ends, the next one loads, and Previous replays the melody. */
	private static void playsToItsEndThenPrevious(F_Multimedia multimedia, String melody) {
		WebView web = (WebView) multimedia.findViewById(R.id.WebViewChabad);
		AudioManager audio = (AudioManager) multimedia.getSystemService(AudioManager.class);
		// Music reported as active lets the screen see the melody begin, and it then hides the
		// progress bar; switching it off then reads as the melody's end.
		shadowOf(audio).setIsMusicActive(true);
		Host.idleUntil(() -> multimedia.findViewById(R.id.progressBarChabad).getVisibility() == View.GONE);
		shadowOf(audio).setIsMusicActive(false);
		// The next melody, which may by chance be the same one, loads with the progress bar shown.
		Host.idleUntil(() -> multimedia.findViewById(R.id.progressBarChabad).getVisibility() == View.VISIBLE);
		// Any other wait on the audio would have ended by now.
		long end = System.currentTimeMillis() + 1500;
		Host.idleUntil(() -> System.currentTimeMillis() > end);
		multimedia.findViewById(R.id.prev).performClick();
		// Previous must go back to the melody that ended, not to the one loaded after it.
		assertEquals(melody, shadowOf(web).getLastLoadedUrl());
	}

	/** Whether a task of the screen still waits on the audio. */
	private static boolean waitingOnAudio() {
		// Scans every live thread's stack; the trailing $ in the prefix leaves out frames of
		// F_Multimedia itself and matches only its nested and anonymous classes.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(F_Multimedia.class.getName() + "$"))
					return true;
			}
		}
		return false;
	}

	private static void installFlash(F_Multimedia multimedia) {
		// applicationInfo is given the same package name as the PackageInfo before it is installed
		// on the shadow package manager.
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		flash.applicationInfo = new ApplicationInfo();
		flash.applicationInfo.packageName = flash.packageName;
		shadowOf(multimedia.getPackageManager()).installPackage(flash);
	}

	/** The ids of the lists that a random melody comes from. */
	private static String melodies(F_Multimedia multimedia) {
		// Starts with a space and puts a space after every id, so each id is enclosed in spaces:
		// links {{3,7},{12}} give " 3 7 12 ".
		StringBuilder ids = new StringBuilder(" ");
		for (int list = 0; list < multimedia.links.length; list++) {
			for (int id : multimedia.links[list])
				ids.append(id).append(' ');
		}
		return ids.toString();
	}
}
