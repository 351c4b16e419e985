/*
 * A compose screen for mailing one comic, with To and Subject fields, a message area prefilled
 * from email.template, a scrollable view of the comic image, and Send and Cancel buttons. The
 * buttons do nothing by themselves: callers attach listeners through the two add methods and call
 * send(). send() reads the SMTP and sender settings, writes the comic to a temp file and mails it
 * as inline HTML on a new thread. Failures are reported back on the event thread through
 * showFailure.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Saver;
import net.telvodor.comic.domain.Settings;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

public class EmailComicScreen implements GUI {
	private JPanel main;

	private JButton sendButton;

	private JButton cancelButton;

	private JLabel toLabel;

	private JLabel subjectLabel;

	private JTextField toField;

	private JTextField subjectField;

	private JTextArea messageField;

  private JLabel comicIcon;

	private Comic comic;

	/**
	 * comic must not be null, because initComponents reads its name and image.
	 */
	public EmailComicScreen(Comic comic) {
		this.comic = comic;
		initComponents();
		build();
		initData();
	}

	private void initComponents() {
		this.main = new JPanel();
		this.sendButton = new JButton("Send");
		this.sendButton.setMnemonic('s');
		this.cancelButton = new JButton("Cancel");
		this.cancelButton.setMnemonic('c');
		
		this.toLabel = new JLabel("To:");
		this.subjectLabel = new JLabel("Subject:");
		this.toField = new JTextField();
		// The subject starts as the comic's name and stays editable.
		this.subjectField = new JTextField(this.comic.getName());
		this.messageField = new JTextArea();
		this.comicIcon = new JLabel(new ImageIcon(comic.getImage()));
	}

	public void addSendActionListener(ActionListener actionListener) {
		this.sendButton.addActionListener(actionListener);
	}

	public void addCancelActionListener(ActionListener actionListener) {
		this.cancelButton.addActionListener(actionListener);
	}

	private void build() {
		double[] columns = {10, TableLayout.FILL, 10, TableLayout.FILL, 10, TableLayout.FILL, 10,
				TableLayout.FILL, 10};
		// The fractions .3 and .7 split the height left after the fixed rows 30/70 between the
		// message area and the image. The four FILL columns share the width equally, so Cancel and
		// Send take the two right-hand columns.
		double[] rows = {10, 20, 10, 20, 10, .3, 10, .7, 10, 20, 10};
		this.main.setLayout(new TableLayout(columns, rows));
		
    this.main.add(this.toLabel, "1,1");
		this.main.add(this.toField, "3,1");
		this.main.add(this.subjectLabel, "1, 3");
		this.main.add(this.subjectField, "3, 3");
		
		this.main.add(new JScrollPane(this.messageField), "1,5, 7,5");
		this.main.add(new JScrollPane(this.comicIcon), "1,7, 7,7");
		
		this.main.add(this.cancelButton, "5, 9");
		this.main.add(this.sendButton, "7, 9");		
	}

	private void initData() {
		this.messageField.setText(Settings.get("email.template", ""));
	}

	public Component getGUI() {
		return this.main;
	}

	// Saves the comic to a temporary file and mails it, embedded in HTML, on a separate thread.
	public void send() {
		// Mail runs off the event thread so the screen stays responsive. Errors are printed to
		// standard error and shown to the user.
		new Thread() {
			public void run() {
				// Settings are read each time the thread runs, so values saved in the Email panel
				// apply to the next send from an already open screen.
				String fromName = Settings.get("email.name", "ComicReader");
				String fromEmail = Settings.get("email.emailaddress", "unknown@unknown.com");
				String smtpServer = Settings.get("email.server.address", "");
				String signature = Settings.get("email.signature", "");
				boolean useSignature = Settings.getBoolean("email.usesignature", true);
				
				try {
					// Each send has a temp file of its own in java.io.tmpdir, so two sends never
					// share one. deleteOnExit removes it only when the JVM exits.
					File tmpFile = File.createTempFile("comic", ".jpg");
					tmpFile.deleteOnExit();
					Saver.saveComic(comic, tmpFile);
					HtmlEmail email = new HtmlEmail();
					email.setHostName(smtpServer);
					email.setSmtpPort(Settings.getInt("email.server.port", 25));
					// The typed recipient is used as both the address and the display name.
					email.addTo(toField.getText(), toField.getText());
					email.setFrom(fromEmail, fromName);
					email.setSubject(subjectField.getText());
					// The plain-text part, for clients that show no HTML; it may not be empty
					if (!"".equals(messageField.getText())) {
						email.setMsg(messageField.getText());
					}

					// embed attaches the temp file and returns a content id. The HTML points at
					// "cid:" plus that id, so the image shows inline in the message body.
					URL url = tmpFile.toURL();
					String cid = email.embed(url, comic.getName());
					// The message text goes into the HTML unescaped. When useSignature is true
					// (its default), the signature is added after a horizontal rule.
					email.setHtmlMsg("<html>" + messageField.getText() + "<br><br>"
							+ "<img src=\"cid:" + cid + "\">"
							+ (useSignature ? "<hr>" + signature : "")
							+ "</html>");

					email.send();
				} catch (EmailException e1) {
					e1.printStackTrace();
					showFailure(e1);
				} catch (SaveComicException e2) {
					e2.printStackTrace();
					showFailure(e2);
				} catch (IOException e3) {
					e3.printStackTrace();
					showFailure(e3);
				}
			}
		}.start();
	}

	/**
	 * The dialog is posted with invokeLater because Swing components belong to the event dispatch
	 * thread, and send's worker thread is not that thread. With a null parent the dialog has no
	 * owner window.
	 */
	private void showFailure(final Exception e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, "The email was not sent: " + e.getMessage(), "Send email",
						JOptionPane.ERROR_MESSAGE);
			}
		});
	}

}
