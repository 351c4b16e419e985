/*
 * Builds a comic editor page: a header, a list of comic configurations with New, Edit and Delete
 * buttons on the left, and input forms on the right. The ComicConfigurationListPanel is the state
 * the parts share: New adds an untitled Comic to it, and the general input form is registered as a
 * property change listener on it, so changes in the list reach the form. The constructor creates
 * the components before build places them, which build depends on.
 */
package net.telvodor.comic.view;

import com.jgoodies.looks.windows.WindowsLookAndFeel;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.view.component.PanelHeader;

import org.apache.log4j.Logger;

/**
 * The ComicsDefinitionPanel allows users to define comics, either
 * manually or using wizards.
 */
public class ComicsDefinitionPanel implements GUI  {
	
	private Logger logger = Logger.getLogger(ComicsDefinitionPanel.class);
	
	private ComicConfigurationListPanel availableComics;
	private JButton newComic;
	private JButton editComic;
	private JButton deleteComic;
		
	private JButton clearButton;
	private JButton undoButton;
	private JButton saveButton;
		
	private JPanel main;

	public ComicsDefinitionPanel() {
		super();
		initComponents();
		build();
	}

	private void initComponents() {
		main = new JPanel();
		availableComics = new ComicConfigurationListPanel();
		newComic = new JButton("New...");
		newComic.addActionListener(new NewComicAction());
		editComic = new JButton("Edit...");		
		deleteComic = new JButton("Delete...");
		
		clearButton = new JButton("Clear");
		undoButton = new JButton("Undo");
		saveButton = new JButton("Save");
	}
	
	private void build() {
		double[] column = {TableLayout.FILL};
		// The header row is fixed at 63 pixels and the editor takes the remaining height.
		double[] row = {63, TableLayout.FILL};
		main.setLayout(new TableLayout(column, row));
		main.add(buildHeader(), "0,0");
		main.add(buildComicEditor(), "0,1");	
	}
	
	private Component buildHeader()  {
		// simple header with title and explanation text
		PanelHeader header = new PanelHeader("Comic Editor", "You can edit comic definitions here. Comics are located in an online repository, meaning all ComicReaders will use the same list.", "c:/icon.jpg");
		return header.getGUI();	
	}
	
	
	private Component buildComicEditor() {
		// comic editor contains the comic list and the comic details

		// +-----------------------------------+
		// | comicList | comicDetails          |
		// +-----------------------------------+
		
		double margin = 5;
		// TableLayout treats a value between 0 and 1 as a fraction of the space, so the list
		// column takes 20 percent of the width, the form fills the rest, and a 10 pixel gap
		// separates them.
		double[] column = { margin, 0.2, margin*2, TableLayout.FILL, margin };		
		double[] row = { margin, TableLayout.FILL, margin };
		
		JPanel panel = new JPanel(new TableLayout(column, row));			
		panel.add(buildComicList(), "1,1");
		panel.add(buildInputForm(), "3,1");
		return panel;
	}
	
	private Component buildComicList() {
		// +-------------------+
		// | availableComics   |
		// ||-----------------|| 
		// || newComic        ||
		// ||                 ||
		// || editComic       ||
		// ||                 ||
		// || deleteComic     ||
		// +-------------------+
		double[] column = {TableLayout.FILL};
		// The list fills the height above three 20 pixel button rows separated by 5 pixel gaps.
		double[] row = {TableLayout.FILL, 5, 20, 5, 20, 5, 20, 5};
		JPanel panel = new JPanel(new TableLayout(column, row));
		
		panel.add(new JScrollPane(availableComics.getGUI()), "0,0");
		panel.add(newComic, "0, 2");
		panel.add(editComic, "0, 4");
		panel.add(deleteComic, "0, 6");

		return panel;
	}
	
	private Component buildInputForm() {
		double[] column = {TableLayout.FILL};
		// The two forms take their preferred heights, and the third row, left empty, takes 30
		// percent of the height so the forms stay at the top.
		double[] row = {TableLayout.PREFERRED, TableLayout.PREFERRED, 0.3};
		JPanel panel = new JPanel(new TableLayout(column, row));
		
		panel.add(buildGeneralInputForm(), "0,0");
		panel.add(buildURLBuilderInputForm(), "0,1");
		
		return panel;
	}

	
	private Component buildGeneralInputForm() {
		ComicConfigurationInputPanel panel = new ComicConfigurationInputPanel();
		// This listener registration is the only link between the list and the form; without it,
		// picking a comic in the list would not reach the form.
		availableComics.addPropertyChangeListener(panel);
		return panel.getGUI();
	}
	
	private Component buildURLBuilderInputForm() {
		double text = 20;
		double margin = 5;
		// The location and prefix fields span columns 2 to 4, while the regex field takes only
		// column 2 so the wizard button fits in column 4. The fields are not kept in members, so
		// this class never reads what is typed in them.
		double[] column = {margin, 70, 135, margin, 60, 70, 160, margin};
		double[] row = {margin, text, margin, text, margin, text, margin, text, margin, text, margin};
		JPanel panel = new JPanel(new TableLayout(column, row));
		panel.setBorder(BorderFactory.createTitledBorder("Regular Expressions"));
		panel.add(new JLabel("Location"), "1,1");
		panel.add(new JTextField(), "2,1,4,1");
		panel.add(new JLabel("Regex"), "1,3");
		panel.add(new JTextField(), "2,3");
		JButton regexButton = new JButton("...");
		regexButton.setToolTipText("Click here to use the Regular Expression wizard.");
		panel.add(regexButton, "4,3");
		panel.add(new JLabel("Prefix"), "1,5");
		panel.add(new JTextField(), "2,5,4,5");		
		return panel;		
	}
	
	public Component getGUI() {		
		return main;
	}
	
	
	/**
	 * Each click adds a new Comic named "<untitled>" to the list panel; clicking again adds
	 * another one with the same name.
	 */
	class NewComicAction extends AbstractAction {
		private static final long serialVersionUID = 1145720141759311973L;

		public void actionPerformed(ActionEvent e) {
			availableComics.addComicConfig(new Comic("<untitled>"));			
		}
		
	}
	
	public static void main(String[] args) throws Exception{
		JFrame demo = new JFrame("Demo");
		// The look and feel is set before the panel is built so its components use it.
		UIManager.setLookAndFeel(new WindowsLookAndFeel());
		ComicsDefinitionPanel availableComicsPanel = new ComicsDefinitionPanel();
		demo.add(availableComicsPanel.getGUI());
		demo.setSize(600, 600);
		demo.setVisible(true);
		demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
}
