package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.button;
import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Settings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Ostermiller.util.Browser;

class TabbedComicViewTest {

	private TabbedComicView view;

	private JTabbedPane tabs;

	@AfterEach
	void closeTheWindow() throws Exception {
		onSwingThread(view::dispose);
		Settings.reset();
	}

	private void open(String... names) throws Exception {
		onSwingThread(() -> openNow(names));
	}

	private void openNow(String... names) throws Exception {
		view = new TabbedComicView("ComicReader");
		tabs = find(view, JTabbedPane.class).get(0);
		for (String name : names) {
			Comic comic = new Comic(name);
			comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
			comic.setImageName(name.toLowerCase() + ".png");
			comic.setWebsiteLocation(new URL("http://www." + name.toLowerCase() + "comic.example/"));
			view.addComic(comic);
		}
	}

	private List<String> titles() {
		String[] titles = new String[tabs.getTabCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = tabs.getTitleAt(i);
		}
		return Arrays.asList(titles);
	}

	private void typeSpace() {
		tabs.dispatchEvent(new KeyEvent(tabs, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' '));
	}

	private JButton toolBarButton(int index) {
		return (JButton) find(view, JToolBar.class).get(0).getComponent(index);
	}

	@Test
	void tabsFollowTheDisplaySettingsAndSpaceMovesToTheNextTab() throws Exception {
		Settings.set("display.tab.order", "Order by name");
		Settings.set("display.tab.orientation", "Top");
		open("Gamma", "Alpha", "Delta", "Beta");
		assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), titles());
		assertEquals(JTabbedPane.TOP, tabs.getTabPlacement());

		onSwingThread(() -> tabs.setSelectedIndex(2));
		onSwingThread(this::typeSpace);
		assertEquals(3, tabs.getSelectedIndex());
		onSwingThread(this::typeSpace);
		assertEquals(0, tabs.getSelectedIndex());
	}

	@Test
	void tabsAreInDownloadOrderByDefault() throws Exception {
		open("Gamma", "Alpha");
		assertEquals(Arrays.asList("Gamma", "Alpha"), titles());
		assertEquals(JTabbedPane.LEFT, tabs.getTabPlacement());
	}

	@Test
	void theSaveButtonSavesTheSelectedComic(@TempDir Path folder) throws Exception {
		Settings.set("download.location", folder.toString());
		open("Alpha", "Beta");
		onSwingThread(() -> {
			tabs.setSelectedIndex(1);
			toolBarButton(0).doClick();
		});
		assertNotNull(ImageIO.read(folder.resolve("beta.png").toFile()));
		assertEquals(1, Files.list(folder).count());
	}

	@Test
	void theClearButtonEmptiesTheSettings() throws Exception {
		Settings.set("download.location", "/comics");
		open("Alpha");
		onSwingThread(() -> button(view, JButton.class, "Clear all settings").doClick());
		assertEquals("", Settings.get("download.location", ""));
	}

	@Test
	void theGlobeOpensTheSelectedComicsSiteInTheBrowser() throws Exception {
		Path log = Path.of(System.getenv("BROWSER_LOG"));
		Files.deleteIfExists(log);
		Browser.init();
		open("Alpha", "Beta");
		onSwingThread(() -> {
			tabs.setSelectedIndex(1);
			List<JButton> buttons = find(view, JButton.class);
			buttons.get(buttons.size() - 1).doClick();
		});
		for (int i = 0; i < 100 && !Files.exists(log); i++) {
			Thread.sleep(50);
		}
		assertTrue(Files.readString(log).contains("open http://www.betacomic.example/"));
	}
}
