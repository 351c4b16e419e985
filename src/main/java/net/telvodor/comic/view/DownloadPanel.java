/*
 * Builds the Download settings page: a gradient title header above a bordered grid of six label
 * and input pairs, each tied to a download.* key in Settings. The constructor creates the widgets,
 * fills them from Settings, then lays them out. All three steps share the widget fields, so
 * initComponents has to run first. save() writes every input back under the same keys that
 * initData read, and getGUI hands the finished panel to whichever container shows it.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.telvodor.comic.domain.Settings;

import org.apache.log4j.Logger;

public class DownloadPanel implements GUI, Saveable {
  private static final Logger logger = Logger.getLogger(DownloadPanel.class);
  public static final String NAME = "Download";
  private JPanel main;
  private JLabel autoDownloadLabel;
  private JLabel downloadLocationLabel;
  private JLabel createFolderPerComicLabel;
  private JLabel appendDateToFileLabel;
  private JLabel dateFormatLabel;
  private JLabel overwriteFilesLabel;
  private JTextField downloadLocationInput;
  private JCheckBox createFolderPerComicInput;
  private JCheckBox autoDownloadInput;
  private JCheckBox appendDateToFileInput;
  private JTextField dateFormatInput;
  private JCheckBox overwriteFilesInput;
  
  /**
   * initData and build both dereference the fields that initComponents creates. Running initData
   * before build means each widget already holds its stored value when it is added to the layout.
   */
  public DownloadPanel() {
    initComponents();
    initData();
    build();
  }
  
  private void initComponents() {
    this.main = new JPanel();

    this.downloadLocationLabel = new JLabel("Download location");
    this.autoDownloadLabel = new JLabel("Autosave comics");
    this.createFolderPerComicLabel = new JLabel("Create folder per comic");
    this.appendDateToFileLabel = new JLabel("Append date");
    this.dateFormatLabel = new JLabel("Date format");
    this.overwriteFilesLabel = new JLabel("Overwrite files");
    
    this.downloadLocationInput = new JTextField();
    this.autoDownloadInput = new JCheckBox();
    this.createFolderPerComicInput = new JCheckBox();
    this.appendDateToFileInput = new JCheckBox();
    this.dateFormatInput = new JTextField();
    this.overwriteFilesInput = new JCheckBox();
  }
  
  private void initData() {
    // Text settings fall back to an empty string and boolean ones to false, so on first use the
    // location and date format are blank and every checkbox is unticked.
    this.downloadLocationInput.setText(Settings.get("download.location", ""));
    this.createFolderPerComicInput.setSelected(Settings.getBoolean("download.createfolder", false));
    this.appendDateToFileInput.setSelected(Settings.getBoolean("download.date.append", false));
    this.autoDownloadInput.setSelected(Settings.getBoolean("download.autosave", false));
    this.dateFormatInput.setText(Settings.get("download.date.format", ""));
    this.overwriteFilesInput.setSelected(Settings.getBoolean("download.overwritefiles", false));
  }
  
  private void build() {
	  // The outer grid is one full-width column. Its rows are a 30-pixel header, 10-pixel gaps, a
	  // MINIMUM-height row that sizes to the settings box, and a FILL row that takes the leftover
	  // height so the box stays at the top.
	  double[] column = { TableLayout.FILL };
	  double[] row = {  
			  30, 
			  10, 
			  TableLayout.MINIMUM, 
			  10, 
			  TableLayout.FILL, 
			  10};
	  this.main.setLayout(new TableLayout(column, row));
	  this.main.add(buildHeader(), "0, 0");
	  this.main.add(buildDisplayPane(), "0, 2");
  }
  
  private Component buildHeader() {
	  TitleGradientPanel panel = new TitleGradientPanel();
	  // The header grid keeps a 10-pixel left margin and 10 pixels above and below a
	  // PREFERRED-height row. The title itself comes from setText.
	  double[] column = { 10, TableLayout.FILL };
	  double[] row = { 10, TableLayout.PREFERRED, 10 };
	  panel.setLayout(new TableLayout(column, row));
	  panel.setText(NAME);
	  return panel;
  }
  
  private Component buildDisplayPane() {
	  // Columns alternate 10-pixel gutters with two FILL columns that split the remaining width
	  // equally. Labels go in column 1 and inputs in column 3, and the six 20-pixel rows sit at
	  // odd indexes 1 through 11, with 10-pixel gaps between them.
	  double[] column = { 

			  10,
			  TableLayout.FILL,
			  10,
	          TableLayout.FILL,
	          10 };
	  double[] row  = { 
			  10,
	          20,
              10, 
              20, 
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
    
    panel.add(autoDownloadLabel, "1, 1");
    panel.add(autoDownloadInput, "3, 1");
    
    panel.add(downloadLocationLabel, "1, 3");
    panel.add(downloadLocationInput, "3, 3");
    
    panel.add(createFolderPerComicLabel, "1, 5");
    panel.add(createFolderPerComicInput, "3, 5");
    
    panel.add(overwriteFilesLabel, "1, 7");
    panel.add(overwriteFilesInput, "3, 7");
    
    panel.add(appendDateToFileLabel, "1, 9");
    panel.add(appendDateToFileInput, "3, 9");
    
    panel.add(dateFormatLabel, "1, 11");
    panel.add(dateFormatInput, "3, 11");

    return panel;
  }

  /**
   * These keys must match the ones in initData exactly, or a saved value would not reappear the
   * next time the panel opens. Text is stored as typed, and the date format is not checked here.
   */
  public void save() {
    Settings.setBoolean("download.overwritefiles", this.overwriteFilesInput.isSelected());
    Settings.setBoolean("download.createfolder", this.createFolderPerComicInput.isSelected());
    Settings.setBoolean("download.date.append", this.appendDateToFileInput.isSelected());
    Settings.setBoolean("download.autosave", this.autoDownloadInput.isSelected());
    Settings.set("download.location", this.downloadLocationInput.getText());
    Settings.set("download.date.format", this.dateFormatInput.getText());
  }

  public Component getGUI() {
    return main;
  }

  public String getName() {
    return NAME;
  }
}
