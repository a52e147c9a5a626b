/*
 * Test helpers shared by the app's tests. sites() comes first: it starts one SiteServer per JVM on
 * the site files, routes HTTP to it through the proxy properties, and empties the request log that
 * requests() and asked() read. newMain resets Main's static fields before building it, startTab
 * and startNext start the activities the app named, and the waits drive or watch the main looper
 * for at most twenty seconds.
 */
package com.beltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ContentHandler;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import sites.SiteServer;

/**
 * The host's part, as Android would do it: the web-site stand-in behind the JVM's proxy setting,
 * a fresh process's static state, the tab activities that a TabHost names started inside their
 * parent, and the main looper run until a background result has arrived.
 */
final class Host {

	/**
	 * A relative path, so the tests must run from the folder that holds stubs/sites.
	 */
	static final Path SITES = Paths.get("stubs/sites");
	/**
	 * Created on the first sites() call and kept for the whole JVM, so its port stays the same
	 * across tests.
	 */
	private static SiteServer sites;

	private Host() {
	}

	/**
	 * The host as a phone gives it (touch mode), and the stand-in behind the proxy setting, on the
	 * default sites folder, with an empty request log.
	 */
	static SiteServer sites() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Android's ActivityThread gives an app that targets 12 or lower the pooled AsyncTask
		// executor as its default; Robolectric binds the application without that step.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR1)
			AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		if (sites == null) {
			try {
				sites = new SiteServer(SITES);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// The content handler factory can be set only once per JVM, and a second call throws
			// an Error, which is caught here. A null from the factory leaves non-image types to
			// the default handlers.
			try {
				// Android's URLConnection.getContent() hands image bodies over as a stream.
				URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
					@Override
					public Object getContent(URLConnection connection) throws IOException {
						return connection.getInputStream();
					}
				});
			} catch (Error alreadySetInThisJvm) {
			}
		}
		// The proxy properties are set on every call, because networkDown and beforeTheSitesAnswer
		// point the port elsewhere.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sites.port()));
		sites.setFolder(SITES);
		sites.requests().clear();
		return sites;
	}

	/** Every URL the stand-in was asked for since the last reset. */
	static List<String> requests() {
		return sites.requests();
	}

	/** Whether the stand-in was asked for a URL that starts so. */
	static boolean asked(String start) {
		// The match is by prefix, so a start ending in "?" matches that URL with any query after
		// it.
		for (String request : sites.requests()) {
			if (request.startsWith(start))
				return true;
		}
		return false;
	}

	/** Main as a new process starts it, once its index page and date have loaded. */
	static ActivityController<Main> startMain() {
		ActivityController<Main> main = newMain(SITES).setup();
		// Main loads its index page in the background, so the looper runs until loaded() holds or
		// the wait fails.
		idleUntil(() -> loaded(main));
		return main;
	}

	/** Main as a new process builds it, not yet started, with the stand-in on the sites folder given. */
	static ActivityController<Main> newMain(Path folder) {
		sites().setFolder(folder);
		// These static fields outlive a test in one JVM, so each is put back to the value a new
		// process gives before Main is built.
		Main.index_doc = null;
		Main.Hebrew = false;
		Main.in_israel = false;
		Main.Jwish_day = "\u05d0";
		return Robolectric.buildActivity(Main.class);
	}

	/** Whether Main has its index page and shows the date in its title. */
	static boolean loaded(ActivityController<Main> main) {
		return Main.index_doc != null && main.get().getTitle().toString().startsWith("chabad app");
	}

	/** A copy of the sites folder in which text is replaced: file, text, replacement, and so on. */
	static Path sitesWith(String... changes) throws IOException {
		Path copy = Files.createTempDirectory("sites");
		try (Stream<Path> files = Files.walk(SITES)) {
			// Each file is copied to the same relative path, with its folders created first. Empty
			// directories are therefore not copied.
			for (Path file : (Iterable<Path>) files::iterator) {
				if (!Files.isDirectory(file))
					Files.copy(file, Files.createDirectories(copy.resolve(SITES.relativize(file)).getParent())
							.resolve(file.getFileName().toString()));
			}
		}
		// Changes come in triples of file, text and replacement. String.replace changes every
		// occurrence, and an incomplete final triple throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < changes.length; i += 3) {
			Path file = copy.resolve(changes[i]);
			Files.writeString(file, Files.readString(file).replace(changes[i + 1], changes[i + 2]));
		}
		return copy;
	}

	/** Runs the steps while the sites take the requests but answer none yet; then they answer. */
	static void beforeTheSitesAnswer(Runnable steps) throws IOException {
		String sitesPort = System.getProperty("http.proxyPort");
		// The socket is bound but never accepts, so requests connect and wait with no answer. The
		// port goes back to the SiteServer's before the socket closes.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			steps.run();
			System.setProperty("http.proxyPort", sitesPort);
		}
	}

	/** Points the proxy setting at a port where nothing answers, as when the network is down. */
	static void networkDown() throws IOException {
		// Leaving the try closes the socket, so connections to its port are refused until sites()
		// sets the port again.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** The activity that the parent's tab registered under tag, started inside the parent. */
	static <T extends Activity> T startTab(TabActivity parent, String tag, Class<T> type) {
		// The intent comes from the TabHost's spec, so the tab starts as the app built it. The
		// class check catches a tag registered for another activity.
		Intent intent = shadowOf(shadowOf(parent.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> tab = Robolectric.buildActivity(type, intent);
		// The parent is set before setup(), so getParent() already answers during the tab's
		// onCreate.
		shadowOf(tab.get()).setParent(parent);
		return tab.setup().get();
	}

	/** The activity that the app asked for last, started from that intent. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// The intent is taken off the queue, so each started activity is taken once. With none
		// started, the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** What a user does: taps the field, which takes the focus, and types. */
	static void type(EditText field, String text) {
		// Focus comes first, so FocusShadowActivity answers with this field while the text
		// changes.
		field.requestFocus();
		field.setText(text);
	}

	/** What a user does: presses and releases the menu key, which the activity's window takes. */
	static void menuKey(Activity activity) {
		View window = activity.getWindow().getDecorView();
		// Both the press and the release go through the decor view, so code that acts on the
		// release still sees a complete press.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
	}

	/** Waits until done holds without running the main looper: work that needs no UI thread. */
	static void await(BooleanSupplier done) {
		until(done, () -> {
		}, 20, "the work did not happen off the UI thread");
	}

	/** Runs the main looper a message at a time until done holds, so that no state is passed over. */
	static void stepUntil(BooleanSupplier done) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		until(done, () -> {
			// One task per pass, with a 1 ms pause, checks done between messages; an idle looper
			// is left alone.
			if (!looper.isIdle())
				looper.runOneTask();
		}, 1, "the result did not arrive");
	}

	/** Runs the main looper until done holds; background work arrives through it. */
	static void idleUntil(BooleanSupplier done) {
		until(done, () -> shadowOf(Looper.getMainLooper()).idle(), 20, "the result did not arrive");
	}

	/** Takes the step, then checks done, every pause milliseconds for 20 seconds at the most. */
	private static void until(BooleanSupplier done, Runnable step, long pause, String failure) {
		// Done is checked after every step, so a condition that is already true returns at once.
		// Past the deadline, fail throws an AssertionError with the message.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			step.run();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail(failure);
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
