/*
 * Holds the widgets for a dialog with tabs, proxy host and port fields and OK and Cancel buttons,
 * and exposes the dialog through getGUI.
 */
package net.telvodor.comic.view;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class ConnectionOptionsPanel implements GUI {
	
	private JDialog main;
	
	private JTabbedPane tabbedPane;

	private JTextField proxyHostField;
	private JTextField proxyPortField;
	private JLabel proxyHostLabel;
	private JLabel proxyPortLabel;
	
	private JButton okButton;
	private JButton cancelButton;
	
	private static final long serialVersionUID = -3001691926410586307L;

	/* (non-Javadoc)
	 * @see net.telvodor.comic.view.GUI#getGUI()
	 */
	public Component getGUI() {
		return main;
	}

}
