/*
 * Builds the Email settings page: a header, a grid of SMTP address, port, sender name and sender
 * address fields, and a template box holding the default message and an optional signature line.
 * Values load from email.* keys in Settings at construction and are written back by save().
 * EmailComicScreen reads the same keys when it composes and sends. The signature checkbox calls
 * toggleSignature, which enables the signature field only while the box is ticked.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.EventHandler;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.telvodor.comic.domain.Settings;

import org.apache.log4j.Logger;

public class EmailPanel implements GUI, Saveable {
  private static final Logger logger = Logger.getLogger(EmailPanel.class);
  public static final String NAME = "Email";
  private JPanel main;

  private JLabel smtpServerAddressLabel;

  private JLabel smtpServerPortLabel;

  private JLabel nameLabel;

  private JLabel emailAddressLabel;

  private JLabel templateLabel;

  private JTextField smtpServerAddressInput;

  private JTextField smtpServerPortInput;

  private JTextField nameInput;

  private JTextField emailAddressInput;

  private JTextArea templateInput;

  private JScrollPane scrollPane;

  private JCheckBox signatureCheckBox;

  private JTextField signatureInput;

  public EmailPanel() {
    initComponents();
    initData();
    build();
  }
  
  private void initComponents() {
    this.main = new JPanel();
    
    this.smtpServerAddressLabel = new JLabel("SMTP Server");
    this.smtpServerPortLabel = new JLabel("Port number");
    this.nameLabel = new JLabel("Your name");
    this.emailAddressLabel = new JLabel("Email address");
    this.templateLabel = new JLabel("Type the default message when sending an email to someone.");
    
    this.smtpServerAddressInput = new JTextField();
    this.smtpServerPortInput = new JTextField();
    this.nameInput = new JTextField();
    this.emailAddressInput = new JTextField();
    
    this.templateInput = new JTextArea();
    this.scrollPane = new JScrollPane(templateInput);
    
    this.signatureCheckBox = new JCheckBox("Include signature", true);
    // EventHandler builds a reflective proxy that calls toggleSignature by name. The method must
    // therefore stay public and keep this name, and a mismatch shows up only as a runtime error on
    // click, not at compile time.
    this.signatureCheckBox.addActionListener(
        EventHandler.create(ActionListener.class, this, "toggleSignature"));
    
    this.signatureInput = new JTextField("");
  }
  
  private void initData() {
    this.smtpServerAddressInput.setText(Settings.get("email.server.address", ""));
    // The port is shown as text. getInt supplies 25 when no port is stored.
    this.smtpServerPortInput.setText(Integer.toString(Settings.getInt("email.server.port", 25)));
    this.nameInput.setText(Settings.get("email.name", ""));
    this.emailAddressInput.setText(Settings.get("email.emailaddress", ""));
    this.templateInput.setText(Settings.get("email.template", ""));
    this.signatureCheckBox.setSelected(Settings.getBoolean("email.usesignature", true));
    // This default signature text is used only when email.signature has no stored value.
    this.signatureInput.setText(Settings.get("email.signature", "This comic is sent using ComicReader (http://project.example)"));
    
    // setSelected fires no action event, so the toggle is called by hand to match the field's
    // enabled state to the loaded checkbox value.
    this.toggleSignature();
  }
  
  public void toggleSignature() {
    boolean checked = this.signatureCheckBox.isSelected();
    
    this.signatureInput.setEnabled(checked);
  }
  
	private void build() {
		double[] column = { TableLayout.FILL };
		// Same outer grid as the other settings pages, except that the FILL row holds the template
		// pane, so the template box takes all the spare height.
		double[] row = { 30, 10, TableLayout.MINIMUM, 10,
				TableLayout.FILL, 10 };
		this.main.setLayout(new TableLayout(column, row));

		this.main.add(buildHeader(), "0, 0");
		this.main.add(buildDisplayPane(), "0, 2");

		this.main.add(buildTemplatePane(), "0, 4");
	}

	private Component buildHeader() {
    TitleGradientPanel panel = new TitleGradientPanel();
		double[] column = { 10, TableLayout.FILL };
		double[] row = { 10, TableLayout.PREFERRED, 10 };
    panel.setLayout(new TableLayout(column, row));
    panel.setText(NAME);
    return panel;
  }

  private Component buildDisplayPane() {
    double[] column = { 
        10,
        TableLayout.FILL,
        10,
        TableLayout.FILL,
        10};
    double[] row = { 
        10,
        20,
        10,
        20,
        10,
        20,
        10,
        20,
        10};
    JPanel panel = new JPanel(new TableLayout(column, row));
    panel.setBorder(BorderFactory.createTitledBorder("Settings"));

    panel.add(this.smtpServerAddressLabel, "1, 1");
    panel.add(this.smtpServerAddressInput, "3, 1");
    
    panel.add(this.smtpServerPortLabel, "1, 3");
    panel.add(this.smtpServerPortInput, "3, 3");
    
    panel.add(this.nameLabel, "1, 5");
    panel.add(this.nameInput, "3, 5");
    
    panel.add(this.emailAddressLabel, "1, 7");
    panel.add(this.emailAddressInput, "3, 7");
    
    return panel;
  }

  private Component buildTemplatePane() {
    // Columns 1, 2 and 4 are FILL and split the free width into thirds. The checkbox gets the
    // first third, and the signature field spans columns 2 to 4. The label and text area span
    // columns 1 to 4, and row 3 (FILL) gives the text area the spare height.
    double[] column = { 
        10,
        TableLayout.FILL,
        TableLayout.FILL,
        10,
        TableLayout.FILL,
        10};
    double[] row = { 
        10,
        20,
        10,
        TableLayout.FILL,
        10,
        20,
        10};
    JPanel panel = new JPanel(new TableLayout(column, row));
    panel.setBorder(BorderFactory.createTitledBorder("Email template"));

    panel.add(this.templateLabel, "1,1, 4,1");
    panel.add(this.scrollPane, "1,3, 4,3");
    
    panel.add(this.signatureCheckBox, "1,5");
    panel.add(this.signatureInput, "2,5, 4,5");
    
    return panel;
  }
  
  /**
   * The port is kept as typed; an empty or non-numeric port reads as the default port 25.
   */
  public void save() {
    // Every key mirrors initData. The signature text is saved even while the checkbox is unticked,
    // so it comes back when the box is ticked again.
    Settings.set("email.server.address", this.smtpServerAddressInput.getText());
    Settings.set("email.server.port", this.smtpServerPortInput.getText());
    Settings.set("email.name", this.nameInput.getText());
    Settings.set("email.emailaddress", this.emailAddressInput.getText());
    Settings.set("email.template", this.templateInput.getText());
    Settings.setBoolean("email.usesignature", this.signatureCheckBox.isSelected());
    Settings.set("email.signature", this.signatureInput.getText());
  }

  public Component getGUI() {
    return main;
  }

  public String getName() {
    return NAME;
  }
}
