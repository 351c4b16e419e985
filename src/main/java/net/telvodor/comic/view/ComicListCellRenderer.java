/*
 * Renders each list cell by passing the comic's name to the default renderer in place of the Comic
 * itself; the cast means any value that is not a Comic throws ClassCastException.
 */
package net.telvodor.comic.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.telvodor.comic.domain.Comic;

/**
 * Shows each Comic in a list by its name.
 */
public class ComicListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -1783362457806211327L;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, ((Comic) value).getName(), index,
				isSelected, cellHasFocus);
	}
}
