/*
 * Builds the Network settings page: a Proxy box with a use-proxy checkbox and host and port
 * fields, and a Downloads box with a spinner for the number of concurrent downloads. Values come
 * from Settings at construction and go back in save(). The checkbox listener calls toggleProxy, so
 * the host and port widgets are enabled only while a proxy is selected.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.telvodor.comic.domain.Settings;

public class NetworkPanel implements GUI, Saveable {
  public static final String NAME = "Network";
  private JPanel main;

  private JTextField proxyHostField;

  private JTextField proxyPortField;

  private JCheckBox useProxy;

  private JSpinner spinner;

  private JLabel hostLabel;

  private JLabel portLabel;

  public NetworkPanel() {
    initComponents();
    initData();
    build();
  }
  
  private void initComponents() {
    this.main = new JPanel();
    this.proxyHostField = new JTextField(30);
    this.proxyPortField = new JTextField(10);
    this.useProxy = new JCheckBox("Use proxy");
    this.useProxy.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        toggleProxy();
      }
    });
    this.hostLabel = new JLabel("Host");
    this.portLabel = new JLabel("Port");
    this.spinner = new JSpinner();
  }
  
  private void initData() {
    this.proxyHostField.setText(Settings.get("proxy.host", ""));
    this.proxyPortField.setText(Settings.get("proxy.port", ""));
    this.useProxy.setSelected(Settings.getBoolean("proxy.useProxy", false));
    // setSelected fires no action event, so toggleProxy is called directly to enable or disable
    // the fields for the loaded value.
    this.toggleProxy();
    
    int maximumThreads = Settings.getInt("download.maximumThreads", 3);
    // The spinner allows 1 to 10 in steps of 1 and starts at the stored value, or 3 by default. A
    // stored value outside 1 to 10 makes SpinnerNumberModel throw IllegalArgumentException here.
    SpinnerNumberModel model = new SpinnerNumberModel(maximumThreads, 1, 10, 1);
    this.spinner.setModel(model);
  }
  
	private void build() {
		double[] column = { TableLayout.FILL };
		double[] row = { 30, 10, TableLayout.MINIMUM, 10,
				TableLayout.FILL, 10 };
		this.main.setLayout(new TableLayout(column, row));

		this.main.add(buildHeader(), "0, 0");
		this.main.add(buildProxyPane(), "0, 2");

		this.main.add(buildDownloadPane(), "0, 4");
	}

  private Component buildHeader() {
    TitleGradientPanel panel = new TitleGradientPanel();
    double[] column = { 10, TableLayout.FILL };
		double[] row = { 10, TableLayout.PREFERRED, 10 };
    panel.setLayout(new TableLayout(column, row));
    panel.setText(NAME);
    return panel;
  }

  private Component buildProxyPane() {
    // Columns are a 10-pixel gutter, two 20-pixel columns covered by the host label, .7 of the
    // leftover width for the host field, a 10-pixel gap, 40 pixels for the port label, .3 for the
    // port field, and a closing gutter. The checkbox spans columns 1 to 4 in row 0.
    double[] column = { 10, 20, 20, .7, 10, 40, .3, 10 };
    double[] row = { 20, 10, 20, 10 };
    JPanel panel = new JPanel(new TableLayout(column, row));
    panel.setBorder(BorderFactory.createTitledBorder("Proxy"));

    panel.add(this.useProxy, "1, 0, 4, 0");

    panel.add(this.hostLabel, "1, 2, 2, 2");
    panel.add(this.proxyHostField, "3, 2");

    panel.add(this.portLabel, "5, 2");
    panel.add(this.proxyPortField, "6, 2");

    return panel;
  }

  private Component buildDownloadPane() {
    // Two half-width columns. The thread spinner sits in the left one on row 0, and the other
    // cells stay empty.
    double[] column = { 10, .5, 10, .5, 10 };
    double[] row = { 20, 10, 20, 10, 20 };
    JPanel panel = new JPanel(new TableLayout(column, row));
    panel.setBorder(BorderFactory.createTitledBorder("Downloads"));

    panel.add(buildThreadsSpinner(), "1,0");

    return panel;
  }

  private Component buildThreadsSpinner() {
    // The spinner gets a fixed 40-pixel column 0, then a 5-pixel gap, and its label fills column
    // 2.
    double[] column = { 40, 5, TableLayout.FILL };
		double[] row = { TableLayout.FILL };
    JPanel panel = new JPanel(new TableLayout(column, row));

    panel.add(new JLabel("Concurrent downloads"), "2, 0");
    panel.add(this.spinner, "0, 0");

    return panel;
  }

  public void toggleProxy() {
    boolean checked = this.useProxy.isSelected();

    this.proxyHostField.setEnabled(checked);
    this.proxyPortField.setEnabled(checked);
    this.portLabel.setEnabled(checked);
    this.hostLabel.setEnabled(checked);
  }

  public void save() {
    Settings.set("proxy.host", this.proxyHostField.getText());
    Settings.set("proxy.port", this.proxyPortField.getText());
    Settings.setBoolean("proxy.useProxy", this.useProxy.isSelected());

    // The cast holds because the model was built from int values, so getValue returns an Integer,
    // which is unboxed for setInt.
    Settings.setInt("download.maximumThreads", (Integer) this.spinner.getValue());
  }

  public Component getGUI() {
    return this.main;
  }

  public String getName() {
    return NAME;
  }
}
