/*
 * Drives the main tabbed window on the Swing thread. Each test opens a view with comics holding
 * small blank images, lower-case file names and example website locations, then acts through tabs,
 * key events and toolbar buttons. The tests check tab order and placement from the display
 * settings, Space cycling through the tabs, saving and emailing the selected comic, removing all
 * comics, clearing the settings, and opening the comic's site in the browser. The view is disposed
 * and the settings cleared after each test.
 */
package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.button;
import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Settings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.Ostermiller.util.Browser;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

class TabbedComicViewTest {

	/**
	 * An in-process SMTP server on a free port, used only by the email test.
	 */
	@RegisterExtension
	static GreenMailExtension mailServer = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	private TabbedComicView view;

	private JTabbedPane tabs;

	@AfterEach
	void closeTheWindow() throws Exception {
		onSwingThread(view::dispose);
		Settings.reset();
	}

	/**
	 * The view is built on the Swing thread: openNow does the work, and open runs it there and
	 * waits for it.
	 */
	private void open(String... names) throws Exception {
		onSwingThread(() -> openNow(names));
	}

	private void openNow(String... names) throws Exception {
		view = new TabbedComicView("ComicReader");
		tabs = find(view, JTabbedPane.class).get(0);
		for (String name : names) {
			Comic comic = new Comic(name);
			comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
			// The file name is the lower-cased comic name, so Beta saves as beta.png, the file the
			// save test looks for.
			comic.setImageName(name.toLowerCase() + ".png");
			comic.setWebsiteLocation(new URL("http://www." + name.toLowerCase() + "comic.example/"));
			view.addComic(comic);
		}
	}

	private List<String> titles() {
		// Reads every tab title in tab index order.
		String[] titles = new String[tabs.getTabCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = tabs.getTitleAt(i);
		}
		return Arrays.asList(titles);
	}

	private void typeSpace() {
		// Sends a typed space straight to the tabbed pane.
		tabs.dispatchEvent(new KeyEvent(tabs, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' '));
	}

	private JButton toolBarButton(int index) {
		return (JButton) find(view, JToolBar.class).get(0).getComponent(index);
	}

	@Test
	void tabsFollowTheDisplaySettingsAndSpaceMovesToTheNextTab() throws Exception {
		// Ordered by name, the four comics sort to Alpha, Beta, Delta, Gamma, whatever order they
		// are added in.
		Settings.set("display.tab.order", "Order by name");
		Settings.set("display.tab.orientation", "Top");
		open("Gamma", "Alpha", "Delta", "Beta");
		assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), titles());
		assertEquals(JTabbedPane.TOP, tabs.getTabPlacement());

		onSwingThread(() -> tabs.setSelectedIndex(2));
		// From index 2, Space moves to 3; from the last tab, 3, it wraps round to 0.
		onSwingThread(this::typeSpace);
		assertEquals(3, tabs.getSelectedIndex());
		onSwingThread(this::typeSpace);
		assertEquals(0, tabs.getSelectedIndex());
	}

	@Test
	void tabsAreInDownloadOrderByDefault() throws Exception {
		open("Gamma", "Alpha");
		assertEquals(Arrays.asList("Gamma", "Alpha"), titles());
		// With no display settings, tabs keep the order the comics were added in and sit on the
		// left.
		assertEquals(JTabbedPane.LEFT, tabs.getTabPlacement());
	}

	@Test
	void theSaveButtonSavesTheSelectedComic(@TempDir Path folder) throws Exception {
		Settings.set("download.location", folder.toString());
		open("Alpha", "Beta");
		onSwingThread(() -> {
			tabs.setSelectedIndex(1);
			// Toolbar button 0 saves; with Beta selected, the folder holds only beta.png.
			toolBarButton(0).doClick();
		});
		assertNotNull(ImageIO.read(folder.resolve("beta.png").toFile()));
		assertEquals(1, Files.list(folder).count());
	}

	@Test
	void removingTheComicsEmptiesTheTabs() throws Exception {
		open("Alpha", "Beta");
		onSwingThread(view::removeComics);
		// removeComics leaves the tabbed pane with no tabs.
		assertEquals(0, tabs.getTabCount());
	}

	@Test
	void sendInAnEmailDialogSendsThatDialogsComic() throws Exception {
		Settings.set("email.server.address", "127.0.0.1");
		Settings.setInt("email.server.port", mailServer.getSmtp().getPort());
		open("Alpha", "Beta");
		List<JDialog> dialogs = new ArrayList<JDialog>();
		onSwingThread(() -> {
			// Opens an email dialog for each of the two tabs and collects the visible dialogs
			// titled Send email in that order, skipping any already collected.
			for (int tab = 0; tab < 2; tab++) {
				tabs.setSelectedIndex(tab);
				toolBarButton(1).doClick();
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isVisible() && "Send email".equals(((JDialog) window).getTitle())
							&& !dialogs.contains(window)) {
						dialogs.add((JDialog) window);
					}
				}
			}
			// Only the first dialog, Alpha's, is filled in and sent.
			find(dialogs.get(0), JTextField.class).get(0).setText("friend@example.org");
			button(dialogs.get(0), JButton.class, "Send").doClick();
		});
		try {
			assertTrue(mailServer.waitForIncomingEmail(10000, 1));
			// No subject was typed, so the subject is expected to default to the comic's name.
			assertEquals("Alpha", mailServer.getReceivedMessages()[0].getSubject());
			// Sending disposes of the dialog that sent, while the other dialog stays open.
			assertFalse(dialogs.get(0).isDisplayable());
			assertTrue(dialogs.get(1).isVisible());
		} finally {
			// The second dialog is disposed even when an assertion fails.
			onSwingThread(dialogs.get(1)::dispose);
		}
	}

	@Test
	void theClearButtonEmptiesTheSettings() throws Exception {
		Settings.set("download.location", "/comics");
		open("Alpha");
		onSwingThread(() -> button(view, JButton.class, "Clear all settings").doClick());
		// Clearing removes the stored download location, so the given default comes back.
		assertEquals("", Settings.get("download.location", ""));
	}

	@Test
	void theGlobeOpensTheSelectedComicsSiteInTheBrowser() throws Exception {
		// BROWSER_LOG must name the file the launched browser command writes; Path.of throws when
		// the variable is unset. The file is deleted first so that only this click can create it.
		Path log = Path.of(System.getenv("BROWSER_LOG"));
		Files.deleteIfExists(log);
		// Browser.init runs before the click so that the library is ready to launch a browser.
		Browser.init();
		open("Alpha", "Beta");
		onSwingThread(() -> {
			tabs.setSelectedIndex(1);
			List<JButton> buttons = find(view, JButton.class);
			// The globe is taken as the last JButton in the window.
			buttons.get(buttons.size() - 1).doClick();
		});
		// Waits up to five seconds, 100 times 50 ms, for the log file to appear.
		for (int i = 0; i < 100 && !Files.exists(log); i++) {
			Thread.sleep(50);
		}
		assertTrue(Files.readString(log).contains("open http://www.betacomic.example/"));
	}
}
