/*
 * Sends a comic through the email screen to an in-process SMTP server and checks what arrives.
 * Before each test the sender, server, template and signature settings are stored and a screen is
 * built for a small blank comic; the settings are cleared after. One test checks the headers, the
 * plain text part, the HTML signature, and that the inline image is referenced by its Content-ID.
 * The other checks that an empty To field sends nothing and shows a message dialog.
 */
package net.telvodor.comic.view;

import static net.telvodor.comic.view.Components.find;
import static net.telvodor.comic.view.Components.onSwingThread;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Settings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

class EmailComicScreenTest {

	@RegisterExtension
	static GreenMailExtension mailServer = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	private EmailComicScreen screen;

	@BeforeEach
	void openTheScreen() {
		Settings.set("email.server.address", "127.0.0.1");
		// The mail server extension picks the SMTP port at run time, so the port is stored as a
		// setting for the screen to use.
		Settings.setInt("email.server.port", mailServer.getSmtp().getPort());
		Settings.set("email.name", "Reader");
		Settings.set("email.emailaddress", "reader@example.org");
		Settings.set("email.template", "Look at this one!");
		Settings.set("email.signature", "Sent with ComicReader");
		Comic comic = new Comic("Alpha");
		comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
		screen = new EmailComicScreen(comic);
	}

	@AfterEach
	void clearSettings() {
		Settings.reset();
	}

	/** The To and Subject fields, in the order the screen places them. */
	private void type(String to, String subject) {
		// If the screen's components were reordered, these casts would fail or fill the wrong
		// fields.
		Container gui = (Container) screen.getGUI();
		((JTextField) gui.getComponent(1)).setText(to);
		((JTextField) gui.getComponent(3)).setText(subject);
	}

	@Test
	void sendsTheComicWithTheTypedSubjectThroughTheSetServerAndPort() throws Exception {
		type("friend@example.org", "Today's Alpha");
		screen.send();

		// Waits up to ten seconds for one message, which allows for delivery that finishes after
		// send returns.
		assertTrue(mailServer.waitForIncomingEmail(10000, 1));
		MimeMessage message = mailServer.getReceivedMessages()[0];
		assertEquals("Today's Alpha", message.getSubject());
		assertEquals("Reader <reader@example.org>", message.getFrom()[0].toString());
		// The regex strips any display name and angle brackets, so a bare address and a named form
		// compare the same.
		assertEquals("friend@example.org", message.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
		String whole = GreenMailUtil.getWholeMessage(message);
		assertTrue(whole.contains("Look at this one!"), whole);
		// Takes the body of the text/plain part: everything after its headers' blank line up to
		// the next MIME boundary line, with (?s) letting the dot span lines.
		String plainText = whole.replaceAll("(?s).*Content-Type: text/plain.*?\r\n\r\n(.*?)\r\n------.*", "$1");
		assertEquals("Look at this one!", plainText);
		assertTrue(whole.contains("<hr>Sent with ComicReader"), whole);
		// Pulls the cid out of the HTML img tag; the message must also hold a part whose
		// Content-ID header carries that same id, so the image travels inline.
		String cid = whole.replaceAll("(?s).*<img src=\"cid:([^\"]+)\".*", "$1");
		assertTrue(whole.contains("Content-ID: <" + cid + ">"), whole);
	}

	@Test
	void anEmptyToFieldSendsNothingAndSaysSo() throws Exception {
		type("", "Nobody");
		screen.send();

		// No message within two seconds counts as nothing sent.
		assertFalse(mailServer.waitForIncomingEmail(2000, 1));
		JDialog message = null;
		// The dialog may appear after send returns, so the open windows are scanned every 50 ms,
		// up to 100 times, for a visible one holding a JOptionPane.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window.isVisible() && !find(window, JOptionPane.class).isEmpty()) {
					message = (JDialog) window;
				}
			}
		}
		assertTrue(find(message, JOptionPane.class).get(0).getMessage().toString().startsWith("The email was not sent"));
		// Disposing the dialog on the Swing thread keeps it from staying open into later tests.
		onSwingThread(message::dispose);
	}
}
