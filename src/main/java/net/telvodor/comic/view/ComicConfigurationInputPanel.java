/*
 * Shows a form whose name field edits the name of one Comic. A comic arrives through
 * propertyChange, which calls setComic to keep the comic and put its name in the field. Key events
 * on the field call setName, which copies the text back into that comic. The homepage, version,
 * date and processor fields are built here but are never read or tied to the comic.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.EventHandler;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.telvodor.comic.domain.Comic;

import org.apache.log4j.Logger;

public class ComicConfigurationInputPanel implements GUI, PropertyChangeListener {
    private Logger logger = Logger.getLogger(ComicConfigurationInputPanel.class);
    private JTextField comicNameField;
    private JPanel main;
    private Comic comic;

    public ComicConfigurationInputPanel() {
        initComponents();
        build();
    }

    /**
     * The table has six columns: a margin, a 70 px label, a 200 px field (10 × 20), 70, 160 and a
     * margin. It has eleven rows that alternate a 5 px margin with a 20 px text row, so build uses
     * rows 1, 3, 5, 7 and 9 in column 1 for labels and column 2 for fields.
     */
    private void initComponents() {
        double text = 20;
        double margin = 5;
        double[] column = new double[]{margin, 70, 10 * text, 70, 8 * text, margin};
        double[] row = new double[]{margin, text, margin, text, margin, text, margin, text, margin, text, margin};
        main = new JPanel(new TableLayout(column, row));
        comicNameField = new JTextField();
    }

    private void build() {
        main.setBorder(BorderFactory.createTitledBorder("General"));
        main.add(new JLabel("Name"), "1,1");
        main.add(comicNameField, "2,1");
        // Every KeyListener method calls setName, so the name is copied on each key event.
        // keyReleased comes after the text has changed. Typing before a comic is set changes no
        // comic.
        comicNameField.addKeyListener(
                EventHandler.create(KeyListener.class, this, "setName"));
        main.add(new JLabel("Homepage"), "1,3");
        main.add(new JTextField(), "2,3");
        String version = "<undefined>";
        JTextField versionField = new JTextField(version);
        versionField.setEnabled(false);
        main.add(new JLabel("Version"), "1,5");
        main.add(versionField, "2,5");

        // The date is formatted once, when the panel is built. The disabled field keeps showing
        // that day for as long as the panel lives.
        String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        JTextField dateField = new JTextField(formattedDate);
        dateField.setEnabled(false);
        main.add(new JLabel("Date"), "1,7");
        main.add(dateField, "2,7");
        main.add(new JLabel("Processor"), "1,9");
        main.add(new JComboBox(new String[]{"Regular Expressions", "Groovy"}), "2,9");
    }

    public Component getGUI() {
        return main;
    }

    /**
     * Must stay public and keep this name, because EventHandler finds it by the string "setName"
     * and calls it by reflection.
     */
    public void setName() {
        if (comic != null) {
            comic.setName(comicNameField.getText());
        }
    }

    /**
     * The cast needs the event's new value to be a Comic. setComic calls getName on it, so a null
     * new value throws NullPointerException.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        logger.debug("Property has changed. New ComicConfig = " + evt.getNewValue());
        setComic((Comic) evt.getNewValue());
    }

    /**
     * setText fires no key event, so loading a comic's name does not write it straight back
     * through setName.
     */
    public void setComic(Comic comic) {
        this.comic = comic;
        comicNameField.setText(comic.getName());
    }
}
