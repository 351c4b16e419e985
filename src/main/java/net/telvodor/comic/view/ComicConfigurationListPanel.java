/*
 * Lists comics in a single-selection JList backed by a DefaultListModel. When a selection settles,
 * a "comicConfig" property change carrying the selected Comic goes to every listener added through
 * addPropertyChangeListener. The panel also listens to each listed comic and repaints the list
 * whenever one of them fires a property change, so edited names show up. The constructor fills the
 * list with five fixed comics through setComicConfigs.
 */
package net.telvodor.comic.view;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.telvodor.comic.domain.Comic;

import org.apache.log4j.Logger;

public class ComicConfigurationListPanel implements GUI, PropertyChangeListener {
    private Logger logger = Logger.getLogger(ComicConfigurationListPanel.class);
    /**
     * Selection events are fired with a null old value. PropertyChangeSupport suppresses an event
     * only when old and new are equal and non-null, so each selected comic is delivered.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private JList availableComicsList = new JList();
    private DefaultListModel model = new DefaultListModel();

    public ComicConfigurationListPanel() {
        availableComicsList.setModel(model);
        availableComicsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableComicsList.addListSelectionListener(new ComicListSelectionListener());
        setComicConfigs();
    }

    class ComicListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Only the settled selection is forwarded, once per choice, whether it came from the
            // mouse or the keyboard.
            if (!e.getValueIsAdjusting()) {
                logger.debug("Selected index : " + availableComicsList.getSelectedIndex());
                Comic comic = (Comic) model.get(availableComicsList.getSelectedIndex());
                changes.firePropertyChange("comicConfig", null, comic);
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public Component getGUI() {
        return availableComicsList;
    }

    public DefaultListModel getModel() {
        return model;
    }

    /**
     * Each call clears the model and builds new Comic instances. References kept from an earlier
     * selection are therefore different objects from the new entries.
     */
    public void setComicConfigs() {
        model.clear();
        List<Comic> configs = new ArrayList<Comic>();

        configs.add(new Comic("Dilbert"));
        configs.add(new Comic("Userfriendly"));
        configs.add(new Comic("Foksuk"));
        configs.add(new Comic("Lectrr"));
        configs.add(new Comic("Nozzman"));
        for (Comic comic : configs) {
            // Lets any property change this comic fires reach propertyChange below, which repaints
            // the list.
            comic.addPropertyChangeListener(this);
            model.addElement(comic);
        }
    }

    class ComicConfigListModel {
        private ArrayList<Comic> configs = new ArrayList<Comic>();
        private PropertyChangeSupport changes = new PropertyChangeSupport(this);

        public ComicConfigListModel() {
        }

        public void addComicConfig(Comic comicConfig) {
            // The old value is a copy taken before the add, so after the add it differs from
            // configs and the event fires. Passing configs as both values would compare equal and
            // fire nothing.
            List<Comic> oldConfigs = new ArrayList<Comic>(configs);
            configs.add(comicConfig);
            changes.firePropertyChange("comic", oldConfigs, configs);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            changes.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            changes.removePropertyChangeListener(listener);
        }

        public List<Comic> getComicConfigs() {
            return configs;
        }
    }

    /**
     * contains compares with equals, so a comic equal to an entry is neither added again nor given
     * a second listener registration.
     */
    public void addComicConfig(Comic config) {
        if (!model.contains(config)) {
            model.addElement(config);
            config.addPropertyChangeListener(this);
        }
    }

    /**
     * The JList's default renderer draws each entry from its toString, so a repaint redraws the
     * entries from the comics' current state.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        logger.debug("Property of " + evt.getSource() + " has changed. Repainting list!");
        availableComicsList.repaint();
    }
}
