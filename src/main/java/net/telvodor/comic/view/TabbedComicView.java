/*
 * Main window with one tab per comic, each showing the comic's image in a scroll pane, plus menus,
 * a toolbar and a status bar. addComic records each comic in a map keyed by tab title. Every
 * action that needs the selected comic resolves it from the selected tab's title through that map.
 * The status bar follows tab selection, and its button opens the comic's website. Options and
 * email open in dialogs built anew on each click. The constructor lays out and shows the window
 * before it reads the email setting.
 */
package net.telvodor.comic.view;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.EventHandler;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Saver;
import net.telvodor.comic.domain.Settings;

import org.apache.log4j.Logger;

public class TabbedComicView extends JFrame implements ComicView
{

	private static final long serialVersionUID = 8321356241635262550L;

	private Logger logger = Logger.getLogger(TabbedComicView.class);

	private JTabbedPane tabbedPane;

	private JMenu fileMenu;

	private JMenu toolsMenu;

	private JMenuItem exitMenuItem;

	private JMenuItem optionsMenuItem;

	private JButton saveComicButton;

	private JButton emailComicButton;

	private JButton clearSettingsButton;

	private StatusBar statusBar;

	private Map<String, Comic> map = new HashMap<String, Comic>(); // Key is tab name

	private ExitListener exitListener;

	private JMenu demoMenu;

	private JMenuItem subscriptionsMenuItem;

	private JMenuItem definitionsMenuItem;

	public TabbedComicView(String title)
	{
		super(title);
		logger.debug("Init components");
		initComponents();
		logger.debug("Build screen");
		build();
		initData();
	}

	private void initData()
	{
		// An empty server address, including a missing setting, disables the email button.
		String smtpServer = Settings.get("email.server.address", "");

		if ("".equals(smtpServer))
		{
			emailComicButton.setEnabled(false);
		}
	}

	private void initComponents()
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		statusBar = new StatusBar("No comic selected yet.");

		statusBar.setIcon("/world.gif");
		statusBar.addIconActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				Comic currentComic = getSelectedComic();
				if (currentComic == null)
				{
					return;
				}
				try
				{
					// Opens the website location in the system browser; a failure is printed and
					// shown in an error dialog titled Visit.
					Browser.displayURL(currentComic.getWebsiteLocation().toString());
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
					JOptionPane.showMessageDialog(TabbedComicView.this, e1.getMessage(), "Visit", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		tabbedPane = buildTabbedPane();

		tabbedPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e)
			{
				Comic currentComic = getSelectedComic();
				// None while the tabs are removed
				if (currentComic == null)
				{
					return;
				}
				statusBar.setMessage(currentComic.getName());
				statusBar.setIconToolTipText("Visit " + currentComic.getWebsiteLocation().toString());
			}
		});

		tabbedPane.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e)
			{
				// Space cycles to the next tab
				if (e.getKeyChar() == ' ' && tabbedPane.getTabCount() > 0)
				{
					// The modulo wraps around: with 3 tabs, index 2 gives (2+1)%3 = 0; with no
					// selection, -1 gives 0.
					int tab = (tabbedPane.getSelectedIndex() + 1) % tabbedPane.getTabCount();
					tabbedPane.setSelectedIndex(tab);
				}
			}

		});

		fileMenu = new JMenu("File");
		toolsMenu = new JMenu("Tools");
		demoMenu = new JMenu("Demo");

		exitMenuItem = new JMenuItem("Exit");
		exitMenuItem.addActionListener(new ExitAction());

		optionsMenuItem = new JMenuItem("Options");
		optionsMenuItem.addActionListener(new ShowOptionsScreenAction());

		subscriptionsMenuItem = new JMenuItem("Subscriptions (in development)");
		// EventHandler calls the named method by reflection, so showSubscriptionsPanel and
		// showDefinitionsPanel must stay public and keep these exact names.
		subscriptionsMenuItem.addActionListener(EventHandler.create(ActionListener.class, this, "showSubscriptionsPanel"));

		definitionsMenuItem = new JMenuItem("Definitions (in development)");
		definitionsMenuItem.addActionListener(EventHandler.create(ActionListener.class, this, "showDefinitionsPanel"));

		saveComicButton = new JButton();
		// Non-focusable toolbar buttons leave keyboard focus on the tab pane, so space keeps
		// cycling tabs after a click.
		saveComicButton.setFocusable(false);
		saveComicButton.addActionListener(new SaveComicAction());
		saveComicButton.setIcon(loadIcon("button.save.gif"));

		emailComicButton = new JButton();
		emailComicButton.setFocusable(false);
		emailComicButton.setIcon(loadIcon("button.mail.gif"));
		emailComicButton.addActionListener(new EmailComicAction());

		clearSettingsButton = new JButton("Clear all settings");
		clearSettingsButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				// Only Settings is reset here; this handler leaves the existing tabs and the tab
				// pane's orientation and layout unchanged.
				Settings.reset();
			}
		});

	}

	private Icon loadIcon(String location)
	{
		// Names are resolved through the class loader, so they take no leading slash and are read
		// from the classpath root.
		URL url = getClass().getClassLoader().getResource(location);
		if (url == null)
		{
			// handleException throws IllegalArgumentException with this message, so a missing
			// image stops construction of the window.
			return (Icon) handleException("Could not find image " + location);
		}
		return new ImageIcon(url);
	}

	private void build()
	{
		setJMenuBar(buildMenuBar());
		add(buildToolBar(), BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		add(statusBar.getGUI(), BorderLayout.SOUTH);

		// The window is shown here, so it is already visible when initData runs; focus is
		// requested after showing so that space works at once.
		setSize(800, 600);
		setVisible(true);
		tabbedPane.grabFocus();
	}

	private JMenuBar buildMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		fileMenu.add(exitMenuItem);

		menuBar.add(toolsMenu);
		toolsMenu.add(optionsMenuItem);

		menuBar.add(demoMenu);
		demoMenu.add(subscriptionsMenuItem);
		demoMenu.add(definitionsMenuItem);

		return menuBar;
	}

	private JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar("Toolbar");
		toolBar.add(saveComicButton);
		toolBar.add(emailComicButton);
		toolBar.add(clearSettingsButton);
		return toolBar;
	}

	private JTabbedPane buildTabbedPane()
	{
		String tabOrientationSetting = Settings.get("display.tab.orientation", "Left");
		// Any value other than the four names keeps the LEFT default.
		int tabOrientation = JTabbedPane.LEFT;
		if ("Left".equals(tabOrientationSetting))
		{
			tabOrientation = JTabbedPane.LEFT;
		}
		if ("Right".equals(tabOrientationSetting))
		{
			tabOrientation = JTabbedPane.RIGHT;
		}
		if ("Top".equals(tabOrientationSetting))
		{
			tabOrientation = JTabbedPane.TOP;
		}
		if ("Bottom".equals(tabOrientationSetting))
		{
			tabOrientation = JTabbedPane.BOTTOM;
		}

		// Stored as the JTabbedPane constant itself; WRAP_TAB_LAYOUT is used when the setting is
		// unset.
		int tabLayoutPolicy = Settings.getInt("display.tab.layoutpolicy", JTabbedPane.WRAP_TAB_LAYOUT);
		JTabbedPane pane = new JTabbedPane(tabOrientation, tabLayoutPolicy);

		return pane;
	}

	public synchronized void addComic(Comic comic)
	{
		logger.debug("Adding comic to view : " + comic.getName());
		// A second comic with an existing name replaces the map entry but still gets a new tab, so
		// both tabs of that title resolve to the later comic.
		map.put(comic.getName(), comic); // Easy lookup later

		JLabel label = new JLabel(new ImageIcon(comic.getImage()));

		logger.debug("TABB COUNT : " + tabbedPane.getTabCount());
		// Any other value, or none, appends tabs in arrival order.
		if ("Order by name".equals(Settings.get("display.tab.order", "")))
		{
			if (tabbedPane.getTabCount() == 0)
			{
				tabbedPane.add(comic.getName(), new JScrollPane(label));
			}
			else
			{
				int tabCount = tabbedPane.getTabCount();

				boolean added = false;
				// Inserts before the first title that sorts after the new name, using
				// case-sensitive String.compareTo. With tabs Alpha and Dilbert, Calvin goes in at
				// index 1. A name sorting after all titles falls through to the append below.
				for (int i = 0; i < tabCount; i++)
				{
					String title = tabbedPane.getTitleAt(i);
					if (comic.getName().compareTo(title) < 0)
					{
						tabbedPane.insertTab(comic.getName(), null, new JScrollPane(label), null, i);
						added = true;
						break;
					}
				}
				if (!added)
				{
					tabbedPane.add(comic.getName(), new JScrollPane(label));
				}
			}
		}
		else
		{
			tabbedPane.add(comic.getName(), new JScrollPane(label));
		}
	}

	public synchronized void removeComics()
	{
		map.clear();
		// Map and tabs are cleared together so that no title lookup outlives its tab.
		tabbedPane.removeAll();
	}

	/**
	 * Returns null when no tab is selected.
	 */
	public Comic getComic()
	{
		int index = tabbedPane.getSelectedIndex();
		if (index < 0)
		{
			return null;
		}
		// The title is the map key written by addComic.
		return map.get(tabbedPane.getTitleAt(index));
	}

	public void addExitListener(ExitListener exitListener)
	{
		// Only one listener is held; a later call replaces the earlier one, and ExitAction hands
		// every Exit click to it.
		this.exitListener = exitListener;
	}

	public void removeSaveComicListener()
	{
		throw new UnsupportedOperationException("Not working yet...");
	}

	class SaveComicAction implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			Comic comic = getSelectedComic();
			// Save and email do nothing when no tab is selected.
			if (comic == null)
			{
				return;
			}

			try
			{
				Saver.saveComic(comic);
			}
			catch (SaveComicException e1)
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(TabbedComicView.this, e1.getMessage(), "Save comic", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	class EmailComicAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Comic comic = getSelectedComic();
			if (comic == null)
			{
				return;
			}
			logger.debug("Emailing comic : " + comic.getName());

			// Each click creates a new non-modal dialog. Send runs emailScreen.send and then
			// closes the dialog; Cancel just closes it.
			final JDialog dialog = new JDialog();

			final EmailComicScreen emailScreen = new EmailComicScreen(comic);
			dialog.setTitle("Send email");
			dialog.add(emailScreen.getGUI());
			emailScreen.addSendActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					emailScreen.send();
					dialog.dispose();
				}
			});
			emailScreen.addCancelActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					dialog.dispose();
				}
			});

			dialog.setSize(600, 600);
			dialog.setVisible(true);
		}
	}

	/**
	 * The currently selected comic, or null when no tab is selected
	 */
	private Comic getSelectedComic()
	{
		return getComic();
	}

	class ExitAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			exitListener.exit();
		}
	}

	class ShowOptionsScreenAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			final JDialog dialog = new JDialog();

			// Each click builds a fresh OptionsScreen with new panels. Ok saves and closes, Apply
			// saves and stays open, and Cancel closes without calling save.
			final OptionsScreen optionsScreen = new OptionsScreen();
			dialog.setTitle("Options");
			dialog.add(optionsScreen.getGUI());
			optionsScreen.addOkActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					optionsScreen.save();
					dialog.dispose();
				}
			});
			optionsScreen.addCancelActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					dialog.dispose();
				}
			});
			optionsScreen.addApplyActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					optionsScreen.save();
				}
			});

			dialog.setSize(600, 600);
			dialog.setVisible(true);
		}
	}

	public void showDefinitionsPanel()
	{
		// Each call builds a fresh definitions panel in its own non-modal dialog sized to its
		// contents.
		ComicsDefinitionPanel panel = new ComicsDefinitionPanel();
		final JDialog dialog = new JDialog();
		dialog.add(panel.getGUI());
		dialog.pack();
		dialog.setVisible(true);
	}

	public void showSubscriptionsPanel()
	{
		ComicSubscriptionPanel panel = new ComicSubscriptionPanel();
		final JDialog dialog = new JDialog();
		dialog.add(panel.getGUI());
		dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Throws IllegalArgumentException carrying the message because the debug flag is set; the
	 * Object return type lets loadIcon use it in a return statement.
	 */
	private Object handleException(String message)
	{
		boolean debug = true;
		if (debug)
		{
			throw new IllegalArgumentException(message);
		}
		else
		{
			logger.warn(message);
		}
		return null;
	}
}
