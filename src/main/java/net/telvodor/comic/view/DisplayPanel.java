/*
 * Settings page for tab display options, with four combo boxes each tied to one Settings key. The
 * constructor must create the components, then initData copies stored values into them, and build
 * lays them out; save writes the current selections back. Alignment, order and orientation are
 * stored as the shown strings, while the layout policy is stored as a JTabbedPane int constant.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.telvodor.comic.domain.Settings;

import org.apache.log4j.Logger;

public class DisplayPanel implements GUI, Saveable {
	
	private static final Logger logger = Logger.getLogger(DisplayPanel.class);
	/**
	 * NAME is used both as the header title and as the value of getName.
	 */
	public static final String NAME = "Display";  
	private JPanel main;
	private JLabel tabOrientationLabel;
	private JLabel tabAlignmentLabel;
	private JLabel tabOrderLabel;
	private JLabel tabLayoutPolicyLabel;
	
	private JComboBox tabOrientationList;
	private JComboBox tabAlignmentList;
	private JComboBox tabOrderList;
	private JComboBox tabLayoutPolicyList;
	
	
	/**
	 * initData selects items in the combo boxes, so initComponents must run before it; build only
	 * places components that already exist.
	 */
	public DisplayPanel() {
		super();
		initComponents();
		initData();
		build();
	}

	private void initComponents() {
		main = new JPanel();
		tabOrientationLabel = new JLabel("Tab orientation");
		tabAlignmentLabel = new JLabel("Tab alignment");
		tabOrderLabel = new JLabel("Tab order");
		tabLayoutPolicyLabel = new JLabel("Tab policy");
		
		// The item strings are the values saved to Settings, so a stored value selects an item
		// only when it matches one exactly, case included.
		tabOrientationList = new JComboBox("Left Right Top Bottom".split(" "));
		tabAlignmentList = new JComboBox("Left Center Right".split(" "));
		tabOrderList = new JComboBox(new String[] {"Order by download", "Order by name"});
		tabLayoutPolicyList = new JComboBox("Wrap Scroll".split(" "));
	}

	private void initData() {
	    // The default "" matches no item, and an uneditable JComboBox keeps its current selection
	    // for an unknown item, so a missing key leaves the first item selected, for example "Left"
	    // for alignment.
	    tabAlignmentList.setSelectedItem(Settings.get("display.tab.alignment", ""));
	    tabOrderList.setSelectedItem(Settings.get("display.tab.order", ""));
	    tabOrientationList.setSelectedItem(Settings.get("display.tab.orientation", ""));
	    // The layout policy is stored as an int. WRAP_TAB_LAYOUT shows Wrap, and any other value
	    // shows Scroll.
	    int tabLayoutPolicy = Settings.getInt("display.tab.layoutpolicy", JTabbedPane.WRAP_TAB_LAYOUT);
	    if (tabLayoutPolicy == JTabbedPane.WRAP_TAB_LAYOUT) {
	        tabLayoutPolicyList.setSelectedItem("Wrap");
	    } else {
	        tabLayoutPolicyList.setSelectedItem("Scroll");
	    }
	}
	
	
	private void build() {
		// total table column width in GUI pixels
		double[] column = {TableLayout.FILL};

		// set row sizes
		double[] row = { 30, 10, TableLayout.PREFERRED ,10,  TableLayout.FILL, 10};
		// The rows are a 30 pixel header, a 10 pixel gap, the settings box at its preferred
		// height, then a filling empty row that takes the spare height so the box stays at the
		// top.
		main.setLayout(new TableLayout(column, row));
		main.add(buildHeader(), "0, 0");
		main.add(buildDisplayPane(), "0, 2");
	}

	private Component buildHeader() {
		TitleGradientPanel panel = new TitleGradientPanel();
		// total table column width in GUI pixels
		double[] column = { 10, TableLayout.FILL };
		// set row sizes
		double[] row = { 10, TableLayout.PREFERRED, 10 };
		panel.setLayout(new TableLayout(column, row));
		panel.setText(NAME);
		return panel;
	}
	
	private Component buildDisplayPane() {
		// Labels go in column 1 and their combo boxes in column 3, both of equal width, in four 20
		// pixel rows separated by 10 pixel gaps.
		double[] column = { 10, TableLayout.FILL, 10, TableLayout.FILL, 10 };
		double[] row = { 10, 20, 10, 20 , 10, 20, 10, 20 , 10};
		
		JPanel panel = new JPanel(new TableLayout(column, row));
			
		panel.setBorder(BorderFactory.createTitledBorder("Settings"));
		panel.add(tabAlignmentLabel, "1, 1");
		panel.add(tabAlignmentList, "3, 1");
		panel.add(tabOrderLabel, "1, 3");
		panel.add(tabOrderList, "3, 3");
		panel.add(tabOrientationLabel, "1, 5");
		panel.add(tabOrientationList, "3, 5");		
		panel.add(tabLayoutPolicyLabel, "1, 7");
		panel.add(tabLayoutPolicyList, "3, 7");
		return panel;
	}

	public void save() {
	    logger.debug(tabAlignmentList.getSelectedItem());
	    // The cast holds because every combo box is filled with String items only.
	    Settings.set("display.tab.alignment", (String) tabAlignmentList.getSelectedItem());
	    Settings.set("display.tab.order", (String) tabOrderList.getSelectedItem());
	    Settings.set("display.tab.orientation", (String) tabOrientationList.getSelectedItem());
	    String tabLayoutPolicyValue = (String) tabLayoutPolicyList.getSelectedItem();
	    // This is the inverse of the mapping in initData. "Scroll" saves SCROLL_TAB_LAYOUT, and
	    // anything else, including no selection, saves WRAP_TAB_LAYOUT.
	    int tabLayoutPolicy = JTabbedPane.WRAP_TAB_LAYOUT;
	    if ("Scroll".equals(tabLayoutPolicyValue)) {
	        tabLayoutPolicy = JTabbedPane.SCROLL_TAB_LAYOUT;
	    }
	    Settings.setInt("display.tab.layoutpolicy", tabLayoutPolicy);
	}

	public Component getGUI() {
		return main;
	}

	/**
	 * Returns the same title the header shows.
	 */
	public String getName() {
		return NAME;
	}
	
}
