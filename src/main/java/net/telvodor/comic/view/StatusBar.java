/*
 * Bottom strip of the main window, laid out in one row: a text label on the left and a 30-pixel
 * icon button on the right. Owners set the text, load the button's icon from the classpath, and
 * attach the button's click handler and tooltip.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.telvodor.comic.domain.ConfigurationException;

import org.apache.log4j.Logger;

public class StatusBar implements GUI
{
	private static final Logger logger = Logger.getLogger(StatusBar.class);

	private JPanel main;

	private JLabel messageLabel;

	private JButton iconButton;

	public StatusBar()
	{
		initComponents();
		build();
	}

	public StatusBar(String message)
	{
		// Delegates first so the label exists before the message is set.
		this();
		setMessage(message);
	}

	public void setMessage(String message)
	{
		messageLabel.setText(message);
	}

	private void initComponents()
	{
		iconButton = new JButton();
		messageLabel = new JLabel();
	}

	private void build()
	{
		// A 5px left margin, the label taking the remaining width, and a fixed 30px column for the
		// button.
		double[] columns = { 5.0, TableLayout.FILL, 30.0 };
		double[] rows = { TableLayout.PREFERRED };
		main = new JPanel(new TableLayout(columns, rows));

		main.add(messageLabel, "1, 0");
		main.add(iconButton, "2, 0");
	}

	public Component getGUI()
	{
		return main;
	}

	public void setIcon(String iconLocation)
	{
		if (iconLocation == null)
		{
			throw new IllegalArgumentException("The iconlocation cannot be null.");
		}
		// Class.getResource resolves a leading slash from the classpath root and other names
		// relative to this class's package. A missing resource gives null, which becomes a
		// ConfigurationException.
		URL url = getClass().getResource(iconLocation);

		if(url != null) {
		Icon image = new ImageIcon(url);
		iconButton.setIcon(image);
		}
		else
		{
			throw new ConfigurationException("Icon at location " + iconLocation + " could not be loaded from classpath.");
		}
	}

	public void addIconActionListener(ActionListener actionListener)
	{
		iconButton.addActionListener(actionListener);
	}

	public void setIconToolTipText(String toolTipText)
	{
		iconButton.setToolTipText(toolTipText);
	}
}
