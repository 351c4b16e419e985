/*
 * Builds a Swing panel that splits the comics held by ComicBook into a subscribed list and an
 * available list, lets the user move entries between them, and saves the subscribed names to
 * Settings. The constructor must call initComponents, then build, then initData, because loading
 * and layout both use the list widgets it creates. Both lists and both buttons share one
 * ListMutateAction type, created with its source and target swapped for each direction. save reads
 * only subscribedComicsModel, so whatever the user has moved into the left list is what gets
 * stored.
 */
package net.telvodor.comic.view;

import com.jgoodies.looks.windows.WindowsLookAndFeel;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.ComicBook;
import net.telvodor.comic.domain.Settings;

import org.apache.log4j.Logger;

public class ComicSubscriptionPanel implements GUI, Saveable {
	
	private Logger logger = Logger.getLogger(ComicSubscriptionPanel.class);
	
	private JPanel main;
	private JTextArea explanation;
	private JList subscribedComicsList; // unordered list of subscribed comics
	private JList availableComicsList; // unordered list of available comics
	private JButton subscribeButton;
	private JButton unsubscribeButton;
	private JButton editButton;
	
	
	// model for the subscribed Comics list 
	private DefaultListModel subscribedComicsModel = new DefaultListModel();


	/**
	 * initData casts the available list's model, so the lists must exist before it runs; build
	 * runs first, but the models update the lists after layout.
	 */
	public ComicSubscriptionPanel() {
		super();
		initComponents();
		build();
		initData();
	}

	private void initData() {
	    loadComics();
	}

	/**
	 * A comic goes to the subscribed model when indexOf finds an equal element in
	 * subscribedComics, and to the available model otherwise, keeping the order of getComics; for
	 * comics [A, B, C] with B subscribed, the left list shows B and the right list shows A, C. If
	 * getComics returns null, both lists stay empty.
	 */
	private void loadComics() {		
	    List<Comic> subscribedComics = ComicBook.getInstance().getSubscribedComics();
	    List<Comic> comics = ComicBook.getInstance().getComics();	    
	    
	    if (comics != null) {
			for (Comic comic: comics) {
			    if (subscribedComics.indexOf(comic) !=-1) {
				    subscribedComicsModel.addElement(comic);	    
				} else {
				    // initComponents builds this list on a DefaultListModel, which is why the cast
				    // holds.
				    DefaultListModel availableComicsModel = (DefaultListModel)availableComicsList.getModel();
				    availableComicsModel.addElement(comic);
				}			
			}
	    }    
	}

	private void initComponents() {
		main = new JPanel();
		subscribedComicsList = new JList(subscribedComicsModel);
		subscribedComicsList.setCellRenderer(new ComicListCellRenderer());
		availableComicsList = new JList(new DefaultListModel());
		availableComicsList.setCellRenderer(new ComicListCellRenderer());
		// A double-click on a row moves it to the other list: available entries go to subscribed,
		// and subscribed entries go back to available.
		availableComicsList.addMouseListener(new ListMutateAction(availableComicsList, subscribedComicsList));
		subscribedComicsList.addMouseListener(new ListMutateAction(subscribedComicsList, availableComicsList));
		subscribeButton = new JButton("Subscribe");
		unsubscribeButton = new JButton("Unsubscribe");
		// Each button moves the selected rows of the list it sits under: Subscribe empties the
		// selection of the available list, Unsubscribe that of the subscribed list.
		subscribeButton.addActionListener(new ListMutateAction(availableComicsList, subscribedComicsList));
		unsubscribeButton.addActionListener(new ListMutateAction(subscribedComicsList, availableComicsList));
		editButton = new JButton("Edit list...");
	}
	private void build() {
		// total table column width in GUI pixels
		double[] column = {TableLayout.FILL};

		// set row sizes
		double[] row = { 30, TableLayout.FILL, 150};
		// The layout has one column and three rows: a 30 pixel header, the lists area taking the
		// remaining height, and a 150 pixel details box.
		main.setLayout(new TableLayout(column, row));
		main.add(buildHeader(), "0,0");
		main.add(buildComicLists(), "0,1");
		main.add(buildDetails(), "0,2");
	}

	private Component buildHeader() {
		TitleGradientPanel panel = new TitleGradientPanel();
		// total table column width in GUI pixels
		double[] column = { 10, TableLayout.FILL };
		// set row sizes
		double[] row = { 10, TableLayout.PREFERRED, 10 };
		panel.setLayout(new TableLayout(column, row));
		panel.setText("Subscriptions");
		return panel;
	}
	

	private Component buildComicLists() {

		// Each cell in the table has a column nr as defined in column, and a row nr as defined in row.
		// TableLayout.FILL makes the column/row as large as possible, TableLayout.PREFERRED uses the
		// minimal size needed by the components on all cells in that row. Use it to vertically center your content.

		// total table column width in GUI pixels
		double[] column = { 5, TableLayout.FILL, 5, TableLayout.FILL, 5};

		// set row sizes
		double[] row = { 5, 20, TableLayout.FILL, 5, 20, 5, 20, 5 };
				
		// Column 1 holds the subscribed side and column 3 the available side, with 5 pixel
		// margins; each button sits under the list it takes rows from, and the edit button goes
		// two rows further down on the available side.
		JPanel panel = new JPanel(new TableLayout(column, row));		
				
		panel.add(new JLabel("Subscribed"), "1,1");
		panel.add(new JLabel("Available"), "3,1");
		panel.add(new JScrollPane(subscribedComicsList), "1, 2");
		panel.add(new JScrollPane(availableComicsList), "3, 2");
		
		panel.add(unsubscribeButton, "1, 4");
		panel.add(subscribeButton, "3, 4");
		panel.add(editButton, "3, 6");
		
		return panel;
	}
	
	/**
	 * Fills the details box with fixed text labels and a preview image read from a file path; none
	 * of it follows the selected comic. The image spans rows 1 to 5 of column 3.
	 */
	private Component buildDetails() {
		double text = 20;
		double margin = 5;
		
		double[] column = {margin, TableLayout.FILL, margin, TableLayout.FILL, margin};
		double[] row = {margin, text, text, text, text, text, text, text, margin};		
		JPanel panel = new JPanel(new TableLayout(column, row));
		panel.setBorder(BorderFactory.createTitledBorder("Details"));
		panel.add(new JLabel("Name: Garfield"), "1,1");
		panel.add(new JLabel("Location: http://www.garfield.com"), "1,2");
		panel.add(new JLabel("Date added: 05 feb 2005"), "1,3");		
		panel.add(new JLabel(new ImageIcon("c:/garfield_preview.jpg"), JLabel.LEFT), "3,1, 3,5");
		panel.add(new JCheckBox("Preview", true), "3, 6");		
		return panel;
	}

	public Component getGUI() {
		return main;
	}

	/**
	 * Serves as a mouse listener and an action listener, so one instance type handles both
	 * double-clicks and button presses; it always moves rows from fromList into toList.
	 */
	class ListMutateAction extends MouseAdapter implements ActionListener {
		// Action to change data from one list to another
		private JList fromList;
		private JList toList;

		public ListMutateAction(JList fromList, JList toList) {
			this.fromList = fromList;
			this.toList = toList;
		}

		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2) {
				// locationToIndex gives the nearest cell, so a double-click below the last row
				// moves the last row; on an empty list it gives -1, which moveFromListToList
				// ignores.
				int index = fromList.locationToIndex(event.getPoint());
				moveFromListToList(index);
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			// Each pass removes the lowest selected row, and the list shifts the remaining
			// selection down; with rows [A, B, C, D] and B, D selected, B moves first, D becomes
			// index 2 and moves next, and the loop ends when nothing is selected.
			while (fromList.getSelectedIndex() > -1) {
				int index =  fromList.getSelectedIndex();
				moveFromListToList(index);
			}
		}

		/**
		 * A removed item is appended to the end of the target list, so moving entries back and
		 * forth changes their order.
		 */
		private void moveFromListToList(int index) {			
			if (index > -1) {
				// Remove object from fromlist
				DefaultListModel fromModel = (DefaultListModel)fromList.getModel();
				Object item = fromModel.getElementAt(index);
				fromList.ensureIndexIsVisible(index);
				fromModel.remove(index);

				// add the item to the tolist
				DefaultListModel toModel = (DefaultListModel)toList.getModel();
				toModel.addElement(item);
			}
		}                 	
	}

	public static void main(String[] args) throws Exception {
		JFrame demo = new JFrame("Demo");
		// The look and feel is set before the panel is constructed so its components pick it up.
		UIManager.setLookAndFeel(new WindowsLookAndFeel());
		ComicSubscriptionPanel comicSubscriptionPanel = new ComicSubscriptionPanel();
		demo.add(comicSubscriptionPanel.getGUI());
		demo.setSize(600, 600);
		demo.setVisible(true);
		demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	
	public void save() {
	    List<String> subscribedComicsNames = new ArrayList<String>();
	    	// Collects the names in the order of the subscribed model; each element must be a
	    	// Comic for the cast to succeed.
	    	for (int i=0; i<subscribedComicsModel.getSize(); i++) {
	    	    subscribedComicsNames.add(((Comic)subscribedComicsModel.elementAt(i)).getName());
	    	}
	    Settings.storeObject("subscribedComicsNames", subscribedComicsNames);
	    logger.debug("Saved comics : " + subscribedComicsNames);
	    // Reads the stored value back from Settings, so the log shows what the key now holds.
	    logger.debug("Stored comics : " + Settings.getObject("subscribedComicsNames"));
	}
}
