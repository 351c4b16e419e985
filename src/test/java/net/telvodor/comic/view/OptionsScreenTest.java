/*
 * Fills in the options screen page by page as a user would, saves, and checks the effect through
 * the program's own readers: the connection helper, Settings and Saver. Each page is shown by
 * clicking its toggle button on the button bar. Field indices count only the fields of the page
 * shown at that moment, so they assume only that page's fields are in the component tree.
 */
package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.button;
import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Connection;
import net.telvodor.comic.domain.Saver;
import net.telvodor.comic.domain.Settings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

class OptionsScreenTest {

	private OptionsScreen options;

	@AfterEach
	void clearSettings() {
		Settings.reset();
	}

	/** Shows the page of that name, as its button on the bar does. */
	private void page(String name) {
		button(options.getGUI(), JToggleButton.class, name).doClick();
	}

	@Test
	void whatThePagesSaveIsWhatTheProgramReads(@TempDir Path folder) throws Exception {
		// The socket is never read; a connect succeeds once the OS queues it in the backlog, so
		// this is enough for the proxy check below.
		try (ServerSocket proxy = new ServerSocket(0)) {
			onSwingThread(() -> {
				options = new OptionsScreen();
				assertTrue(find(options.getGUI(), JButtonBar.class).get(0).getUI() instanceof BlueishButtonBarUI);
				page("Network");
				button(options.getGUI(), JCheckBox.class, "Use proxy").doClick();
				find(options.getGUI(), JTextField.class).get(0).setText("localhost");
				find(options.getGUI(), JTextField.class).get(1).setText(String.valueOf(proxy.getLocalPort()));
				page("Display");
				find(options.getGUI(), JComboBox.class).get(1).setSelectedItem("Order by name");
				page("Downloads");
				find(options.getGUI(), JTextField.class).get(0).setText(folder.toString());
				// The second check box on the Downloads page is the folder-per-comic option, which
				// the Saver check at the end relies on.
				find(options.getGUI(), JCheckBox.class).get(1).doClick();
				page("Email");
				// An empty port is the default port, and the settings after it are saved too
				find(options.getGUI(), JTextField.class).get(1).setText("");
				find(options.getGUI(), JTextField.class).get(2).setText("Reader");
				options.save();
			});

			// This runs after the Swing step, so the saved proxy settings are in place when the
			// connection helper reads them.
			HttpURLConnection connection = (HttpURLConnection) Connection.getConnection(new URL("http://www.alphacomic.example/"));
			connection.connect();
			// usingProxy is true only when the request went through the configured proxy.
			assertTrue(connection.usingProxy());
			connection.disconnect();
		}
		assertEquals("Order by name", Settings.get("display.tab.order", ""));
		// Whether no port or the default port was stored, the value reads back as 25.
		assertEquals(25, Settings.getInt("email.server.port", 25));
		assertEquals("Reader", Settings.get("email.name", ""));
		Comic comic = new Comic("User-Friendly!");
		comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
		comic.setImageName("uf.png");
		// Saving a comic after the options were saved shows that the download location and the
		// folder-per-comic choice took effect.
		Saver.saveComic(comic);
		assertTrue(Files.exists(folder.resolve("UserFriendly").resolve("uf.png")));
	}
}
