/*
 * A read-only table model that serves a fixed list of comic rows filled in its constructor. The
 * static columns array sets the column count and titles, and getValueAt maps each column index to
 * a ComicData field, formatting dates with the same pattern used to parse them.
 */
package net.telvodor.comic.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

class ComicTableData extends AbstractTableModel {
	private static final long serialVersionUID = -8434951384159395976L;
	
    /**
     * Each entry gives a title, a width and an alignment; adding one raises the column count, but
     * getValueAt needs a matching case or that column returns the whole row object.
     */
    public static final ColumnData[] columns = {
        new ColumnData("Name", 100, JLabel.LEFT),
        new ColumnData("Description", 160, JLabel.LEFT),       
        new ColumnData("Date", 80, JLabel.LEFT),
        new ColumnData("Language", 20, JLabel.LEFT)
      };

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private List<ComicData> comicData = new ArrayList<ComicData>();

    /**
     * A ParseException is swallowed, so any rows added before the failing parse stay in the table.
     */
    public ComicTableData() {
        try {
            setDefaultData();
        } catch (ParseException pe) {
            // ignore
        }
    }

    public void setDefaultData() throws ParseException {
        // Each of the four passes appends the same seven rows, giving 28 rows; calling this method
        // again appends another 28.
        for (int i=0; i<4; i++) {
	        comicData.add(new ComicData("Dilbert","Description of dilbert", simpleDateFormat.parse("10-03-2004"), "EN"));            
	        comicData.add(new ComicData("Nozzman", "Description of dilbert", simpleDateFormat.parse("10-04-2004"), "NL"));     
	        comicData.add(new ComicData("Userfriendly", "Description of dilbert", simpleDateFormat.parse("20-03-2004"), "EN"));           
	        comicData.add(new ComicData("Garfield", "Description of dilbert", simpleDateFormat.parse("30-03-2004"), "EN"));           
	        comicData.add(new ComicData("Lectrr","Description of dilbert", simpleDateFormat.parse("08-03-2005"), "EN"));            
	        comicData.add(new ComicData("Flo", "Description of dilbert", simpleDateFormat.parse("10-03-2005"), "NL"));     
	        comicData.add(new ComicData("Ctrl-alt-del", "Description of dilbert", simpleDateFormat.parse("12-03-2005"), "EN"));                                                                                    
        }
    }

    public int getRowCount() {
        return comicData.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column].title;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * An out-of-range row throws from List.get, and a column above 3 returns the ComicData itself.
     * Dates come back in dd-MM-yyyy form, so a value parsed from such text formats back to the
     * same text.
     */
    public Object getValueAt(int row, int col) { 
        ComicData data = comicData.get(row);  
        switch (col) {
            case 0: return data.name;
            case 1: return data.description;
            case 2: return simpleDateFormat.format(data.dateAdded);
            case 3: return data.language;
            
            default:
                return data;
        }
    }

    
}
