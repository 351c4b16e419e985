/*
 * Builds the "Comics" tab. Its top half holds a tabbed pane with installed and available comic
 * tables, and its bottom half holds an options form. Both tables take their column widths and
 * alignment from ComicTableData.columns and show values from a ComicTableData model. The installed
 * tab adds buttons, a right-click popup menu that logs the selected rows, and a bar of buttons. No
 * control here reads from or writes to Settings.
 */
package net.telvodor.comic.view;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ComicPanel implements GUI, Saveable {
    private static final Logger logger = Logger.getLogger(ComicPanel.class);

    public static final String NAME = "Comics";
    private JPanel main;

    public ComicPanel() {
        initComponents();
        build();
    }

    private void initComponents() {
        main = new JPanel();
    }

    private void build() {
        double[] column = {TableLayout.FILL};
        // TableLayout treats values between 0 and 1 as fractions of the free space, so the list
        // and the options each get half the height.
        double[] row = {0.5, 0.5};
        main.setLayout(new TableLayout(column, row));
        main.add(buildComicList(), "0, 0");
        main.add(buildComicOptions(), "0, 1");
    }

    private Component buildComicList() {
        final JTabbedPane pane = new JTabbedPane();
        // Only logs the selected tab index; switching tabs changes nothing else.
        pane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                logger.debug("Tab is changed!");
                logger.debug("Current tab is : " + pane.getSelectedIndex());
            }
        });
        pane.insertTab("Installed",
                null,
                buildInstalledTable(),
                "These are the installed comics.",
                0);
        pane.insertTab("Available",
                null,
                buildAvailableTable(),
                "These are the online available comics.",
                1);
        return pane;
    }

    private Component buildAvailableTable() {
        JTable table = new JTable();
        ComicTableData tableData = new ComicTableData();
        // Turning off auto-creation keeps setModel from replacing the columns added below with
        // default ones. Column i shows model column i.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(new ComicTableData());
        for (int i = 0; i < tableData.getColumnCount(); i++) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            // ComicTableData.columns must have at least getColumnCount entries, or this index goes
            // out of bounds.
            renderer.setHorizontalAlignment(ComicTableData.columns[i].alignment);
            TableColumn column = new TableColumn(i, ComicTableData.columns[i].width,
                    renderer, null);
            table.addColumn(column);
        }
        JScrollPane pane = new JScrollPane(table);
        return pane;
    }

    private Component buildComicOptions() {
        // Values of 1 or more are pixels and 0.25 is a quarter of the free width: 10 px gutters
        // around four quarter-width columns. The constraint "1, 0, 2, 0" spans columns 1 to 2 in
        // row 0. The 20 px rows hold controls, and the 10 px rows space them apart.
        double[] column = new double[]{10, 0.25, 0.25, 10,
                0.25, 0.25, 10};
        double[] row = new double[]{20, 10, 20, 10, 20, 10, 20, 10, 20};
        JPanel panel = new JPanel(new TableLayout(column, row));
        panel.setBorder(BorderFactory.createTitledBorder("Options"));
        panel.add(new JLabel("Download location"), "1, 0, 2, 0");
        // The path shown here is only a starting text. It is not taken from or saved to the
        // download.location setting.
        panel.add(new JTextField("c:\\downloads\\comics"), "3, 0, 4, 0");
        panel.add(new JButton("Browse..."), "5, 0");
        panel.add(new JCheckBox("Create subfolders"), "1, 2, 2, 2");
        panel.add(new JCheckBox("Autosave comics"), "1, 4, 2, 4");
        // The group makes Scale and Scroll mutually exclusive. Neither is selected at first.
        ButtonGroup group = new ButtonGroup();
        JRadioButton scale = new JRadioButton("Scale");
        group.add(scale);
        JRadioButton scroll = new JRadioButton("Scroll");
        group.add(scroll);
        panel.add(scale, "1, 6");
        panel.add(scroll, "2, 6");
        return panel;
    }

    public Component getGUI() {
        return main;
    }

    public void save() {
        throw new RuntimeException("Save not implemented yet.");
    }

    public String getName() {
        return NAME;
    }

    private Component buildInstalledTable() {
        // Columns are 5 px margins around four 20 px cells, then a fill column and a 5 px margin.
        // Rows are a margin, a 20 px button row, a margin, a fill row for the table and a 35 px
        // row for the bar. Buttons x, y and z sit in columns 1, 3 and 5, and the table spans
        // columns 0 to 9 in row 3.
        double[] columns = new double[]{5, 20, 5, 20, 5, 20, 5, 20, TableLayout.FILL, 5};
        double[] rows = new double[]{5, 20, 5, TableLayout.FILL, 35};
        JPanel panel = new JPanel(new TableLayout(columns, rows));
        final JTable table = new JTable();
        ComicTableData tableData = new ComicTableData();
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(new ComicTableData());
        for (int i = 0; i < tableData.getColumnCount(); i++) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(ComicTableData.columns[i].alignment);
            TableColumn column = new TableColumn(i, ComicTableData.columns[i].width,
                    renderer, null);
            table.addColumn(column);
        }
        JScrollPane pane = new JScrollPane(table);

        panel.add(new JButton("x"), "1, 1");
        panel.add(new JButton("y"), "3, 1");
        panel.add(new JButton("z"), "5, 1");
        panel.add(pane, "0, 3, 9, 3");

        // One listener serves all three menu items. getActionCommand falls back to the item's
        // text, so the log shows Remove, Add or Edit.
        ActionListener menuListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                logger.debug("Popup menu item : [" + e.getActionCommand()
                        + "] was pressed.");
                logger.debug("Selected rows : ");
                for (int row : table.getSelectedRows()) {
                    // Selected rows are view indexes passed directly to the model, which works
                    // because no sorter is set. The cast needs ComicTableData to return a
                    // ComicData for column -1.
                    ComicData data = (ComicData) table.getModel().getValueAt(row, -1);
                    logger.debug("Row : " + row);
                    logger.debug("Selected value : " + data.name);
                }
            }
        };
        final JPopupMenu menu = new JPopupMenu();

        JMenuItem item = new JMenuItem("Remove");
        item.addActionListener(menuListener);
        menu.add(item);
        item = new JMenuItem("Add");
        item.addActionListener(menuListener);
        menu.add(item);
        item = new JMenuItem("Edit");
        item.addActionListener(menuListener);
        menu.add(item);
        // The menu opens on any press of the right button. isPopupTrigger is only logged, so the
        // menu also opens where the platform's popup trigger comes on release.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                logger.debug(e.isPopupTrigger());

                if (e.getButton() == MouseEvent.BUTTON3) {
                    logger.debug(e.getX() + "x" + e.getY());
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
        panel.add(buildComicListModificationBar(), "1, 4, 8, 4");
        return panel;
    }

    /**
     * None of these buttons has an action listener, so pressing them does nothing.
     */
    private Component buildComicListModificationBar() {
        JPanel panel = new JPanel();
        panel.add(new JButton("New..."));
        panel.add(new JButton("Remove..."));
        panel.add(new JButton("Edit..."));
        return panel;
    }
}
