/*
 * Builds the options page: a vertical bar of toggle buttons on the left picks which settings panel
 * fills the right-hand area, and Ok, Cancel and Apply sit underneath. The constructor creates five
 * panels, keeps each as a Saveable and shows each through addPanel, which wires its toggle button
 * to show. Callers attach their own listeners to the three buttons. save pushes every panel's
 * fields into Settings, then persists Settings off the event thread. main runs the screen alone in
 * a frame.
 */
package net.telvodor.comic.view;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.DesertBlue;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import net.telvodor.comic.domain.Settings;

public class OptionsScreen implements GUI
{
	private JPanel main;

	private ButtonGroup buttonGroup;

	private JButtonBar toolBar;

	/**
	 * The page now in cell 3,1; show removes it before adding the next, so only one page occupies
	 * the cell.
	 */
	private Component currentComponent;

	private JButton okButton;

	private JButton cancelButton;

	private JButton applyButton;

	/**
	 * The constructor fills this in the order subscriptions, network, display, downloads, email,
	 * which is also the order save calls them.
	 */
	private List<Saveable> saveables = new ArrayList<Saveable>();

	public OptionsScreen()
	{
		// Components must exist before build lays them out, and build must run before addPanel,
		// which adds pages into main.
		initComponents();
		build();
		ComicSubscriptionPanel comicSubscriptionPanel = new ComicSubscriptionPanel();
		NetworkPanel networkPanel = new NetworkPanel();
		DisplayPanel displayPanel = new DisplayPanel();
		DownloadPanel downloadPanel = new DownloadPanel();
		EmailPanel emailPanel = new EmailPanel();

		saveables.add(comicSubscriptionPanel);
		saveables.add(networkPanel);
		saveables.add(displayPanel);
		saveables.add(downloadPanel);
		saveables.add(emailPanel);

		addPanel("Subscriptions", "/subscriptions.png", comicSubscriptionPanel.getGUI());
		addPanel("Network", "/network.png", networkPanel.getGUI());
		addPanel("Display", "/display.png", displayPanel.getGUI());
		addPanel("Downloads", "/download.png", downloadPanel.getGUI());
		addPanel("Email", "/email.png", emailPanel.getGUI());

		toolBar.setUI(new BlueishButtonBarUI());
	}

	private void initComponents()
	{
		// Columns are a 10px gap, the 80px button bar, a 10px gap, the page filling the rest and a
		// 10px gap. Rows are a 5px gap, the page and bar filling the height, a 5px gap, the
		// command buttons at preferred height and a 5px gap.
		double[] columns = { 10.0, 80.0, 10.0, TableLayout.FILL, 10.0 };
		double[] rows = { 5.0, TableLayout.FILL, 5.0, TableLayout.PREFERRED, 5.0 };
		main = new JPanel(new TableLayout(columns, rows));
		buttonGroup = new ButtonGroup();
		toolBar = new JButtonBar(JButtonBar.VERTICAL);
		okButton = new JButton("Ok");
		okButton.setMnemonic('o');
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('c');
		applyButton = new JButton("Apply");
		applyButton.setMnemonic('a');
	}

	public void addOkActionListener(ActionListener actionListener)
	{
		okButton.addActionListener(actionListener);
	}

	public void addCancelActionListener(ActionListener actionListener)
	{
		cancelButton.addActionListener(actionListener);
	}

	public void addApplyActionListener(ActionListener actionListener)
	{
		applyButton.addActionListener(actionListener);
	}

	/**
	 * The panels save on the calling (Swing event) thread, which alone reads their components;
	 * Settings.save() then runs on a new thread, and this returns at once.
	 */
	public void save()
	{
		for (Saveable s : saveables)
		{
			s.save();
		}
		new Thread() {
			public void run()
			{
				Settings.save();
			}
		}.start();
	}

	private void build()
	{
		main.add(buildToolBar(), "1,1");
		// Column 3, row 3 puts the command bar under the page, aligned right and filled
		// vertically.
		main.add(buildCommandBar(), "3,3, r,f");
	}

	private JComponent buildToolBar()
	{
		return toolBar;
	}

	private JComponent buildCommandBar()
	{
		int buttonSize = 80;
		int margin = 5;
		// Three 80px button columns split by 5px gaps make the bar 250px wide.
		double[] columns = { buttonSize, margin, buttonSize, margin, buttonSize };
		double[] rows = { TableLayout.PREFERRED };
		JPanel panel = new JPanel(new TableLayout(columns, rows));
		panel.add(okButton, "0,0");
		panel.add(cancelButton, "2,0");
		panel.add(applyButton, "4,0");
		return panel;
	}

	public void addPanel(String title, String iconUrl, final Component component)
	{
		Action action = new AbstractAction(title, new ImageIcon(OptionsScreen.class.getResource(iconUrl))) {
			private static final long serialVersionUID = 3276859055790820291L;

			public void actionPerformed(ActionEvent e)
			{
				show(component);
			}
		};

		JToggleButton button = new JToggleButton(action);

		toolBar.add(button);
		buttonGroup.add(button);

		// Only the first panel added finds the group with no selection, so it starts selected and
		// visible; later buttons start unselected.
		if (buttonGroup.getSelection() == null)
		{
			button.setSelected(true);
			show(component);
		}
	}

	private void show(Component component)
	{
		if (currentComponent != null)
		{
			main.remove(currentComponent);
		}
		// The child list may change after the panel is on screen, so revalidate and repaint are
		// needed; without them the old page can stay drawn.
		main.add(currentComponent = component, "3,1");
		main.revalidate();
		main.repaint();
	}

	public static void main(String[] args) throws Exception
	{

		// The theme is set before the look and feel is installed so that the Plastic look picks it
		// up.
		PlasticLookAndFeel.setMyCurrentTheme(new DesertBlue());
		UIManager.setLookAndFeel(new Plastic3DLookAndFeel());

		JFrame frame = new JFrame("Options");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add("Center", new OptionsScreen().getGUI());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setLocation(100, 100);
		frame.setVisible(true);
	}

	public Component getGUI()
	{
		return main;
	}
}
