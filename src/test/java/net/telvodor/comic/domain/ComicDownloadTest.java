/*
 * Runs whole downloads end to end against a local HTTP server started as a separate Java process,
 * with the JVM's proxy properties sending plain HTTP requests to it. Each test registers an
 * observer on the ComicBook singleton that records every comic it is told of, by name, and then
 * waits for the names it expects. After each test the observer is removed and the settings
 * cleared, so no test sees another's comics. The tests cover a full run with autosave, failing
 * comics that must not stop the others, and a save failure that must not hide the comic.
 */
package net.telvodor.comic.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Observer;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Downloads from the stand-in comic sites (stubs/ComicSites.java), which the JVM's HTTP proxy
 * points at, as the README's start does.
 */
class ComicDownloadTest {

	/**
	 * Shared by all tests: started once before them and destroyed after them.
	 */
	private static Process sites;

	/**
	 * A concurrent map, because the observer is called from download threads while the test thread
	 * polls it; a second notification for the same name replaces the first comic.
	 */
	private final Map<String, Comic> arrived = new ConcurrentHashMap<String, Comic>();

	private final Observer observer = (book, comic) -> arrived.put(((Comic) comic).getName(), (Comic) comic);

	@BeforeAll
	static void startComicSites() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; closing the socket frees that number for the child
		// process to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Error output is merged into the same stream, so the single line read next may be an
		// error message rather than the ready line.
		sites = new ProcessBuilder("java", "stubs/ComicSites.java", String.valueOf(port)).redirectErrorStream(true).start();
		// The first line says the sites are served.
		new BufferedReader(new InputStreamReader(sites.getInputStream())).readLine();
		// Plain HTTP requests then go to the local process on that port, so the example host names
		// in the scripts reach it without a DNS lookup.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Starting from empty settings keeps stored subscriptions or download options from
		// changing what is fetched.
		Settings.reset();
	}

	@AfterAll
	static void stopComicSites() {
		sites.destroy();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@AfterEach
	void stopObserving() {
		ComicBook.getInstance().deleteObserver(observer);
		Settings.reset();
	}

	private void awaitArrival(String name) throws Exception {
		// Polls every 50 ms for up to 30 seconds; a timeout is not reported here, so the
		// assertions after it are what fail.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
		while (!arrived.containsKey(name) && System.nanoTime() < end) {
			Thread.sleep(50);
		}
		// Running an empty task on the Swing thread and waiting for it lets any events already
		// queued there finish before the test reads results.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void theProgramDownloadsEveryComicOfTheList(@TempDir Path folder) throws Exception {
		// Autosave into the temporary folder, so each downloaded image is written to disk and read
		// back at the end.
		Settings.setBoolean("download.autosave", true);
		Settings.set("download.location", folder.toString());
		ComicBook.getInstance().addObserver(observer);
		// Starting the whole program downloads its own comic list, and the test waits for the four
		// names it expects that list to contain.
		new ComicReader().start();
		for (String name : Arrays.asList("Alpha", "Beta", "Gamma", "Delta")) {
			awaitArrival(name);
		}
		// A TreeMap sorts the entries by comic name, so the toString comparison does not depend on
		// the order of arrival.
		Map<String, String> fileNames = new TreeMap<String, String>();
		for (Comic comic : arrived.values()) {
			assertNotNull(comic.getImage(), comic.getName());
			fileNames.put(comic.getName(), comic.getFileName());
		}
		assertEquals("{Alpha=alpha-2026-12-18.gif, Beta=sunrise.png, Delta=strip.png, Gamma=strip42.jpg}", fileNames.toString());
		assertEquals("http://www.gammacomic.example/", arrived.get("Gamma").getWebsiteLocation().toString());
		for (String fileName : fileNames.values()) {
			assertNotNull(ImageIO.read(folder.resolve(fileName).toFile()), fileName);
		}
	}

	/**
	 * Builds a comic whose script body is also parsed as properties, so a Regex script can read
	 * its regex, location and imageBase keys; every comic made here has the same website location.
	 */
	private static Comic comic(String name, String type, String body) throws Exception {
		Script script = new Script(body, type, "1.0");
		Properties properties = new Properties();
		properties.load(new java.io.StringReader(body));
		script.setProperties(properties);
		Comic comic = new Comic(name);
		comic.setWebsiteLocation(new URL("http://www.alphacomic.example/"));
		comic.setScript(script);
		return comic;
	}

	@Test
	void aComicThatFailsEndsOnlyItsOwnDownload() throws Exception {
		// Limits downloads to one thread, which the single wait at the end of this test relies on.
		Settings.setInt("download.maximumThreads", 1);
		ComicBook book = ComicBook.getInstance();
		book.addObserver(observer);
		// In list order: a regex that matches nothing on the site's page, a type with no builder,
		// a location the server has no page for, and a working comic. In the last body the Java
		// literal holds two backslashes before .gif, which Properties.load turns into one, giving
		// the regex an escaped dot.
		book.setComics(Arrays.asList(
				comic("No match", "Regex", "regex=nothing like this"),
				comic("Unknown type", "Perl", "print 'http://www.alphacomic.example/'"),
				comic("No page", "Regex", "regex=.+\nlocation=http://www.alphacomic.example/missing.html"),
				comic("Last", "Regex", "regex=/strips/alpha-[0-9-]+\\\\.gif\nimageBase=http://www.alphacomic.example")));
		book.downloadComics();
		// With one download thread the comics are taken in turn, so the others have ended.
		awaitArrival("Last");
		// Only the working comic reached the observer; each failing one ended without a
		// notification and without stopping the thread for the next.
		assertEquals("[Last]", arrived.keySet().toString());
	}

	@Test
	void aComicThatCannotBeAutosavedIsStillShown(@TempDir Path folder) throws Exception {
		Settings.setBoolean("download.autosave", true);
		// A file where the folder should be
		Settings.set("download.location", Files.createFile(folder.resolve("not a folder")).toString());
		ComicBook book = ComicBook.getInstance();
		book.addObserver(observer);
		// Here the Java literal holds a single backslash before the dot, which Properties.load
		// drops, so the regex dot matches any character, including the literal dot.
		book.setComics(Arrays.asList(comic("Alpha", "Regex", "regex=/strips/alpha-[0-9-]+\\.gif\nimageBase=http://www.alphacomic.example")));
		// Downloads through the ComicBook directly instead of starting the program, so only this
		// one comic is fetched.
		book.downloadComics();
		awaitArrival("Alpha");
		// The comic still reaches observers even though writing its file failed.
		assertEquals("[Alpha]", arrived.keySet().toString());
	}
}
