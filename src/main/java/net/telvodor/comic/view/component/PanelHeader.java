package net.telvodor.comic.view.component;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.MediaTracker;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.telvodor.comic.view.GUI;

/**
 * Header of a panel: a title, the explanation text under it and an icon beside them. An icon file
 * that cannot be loaded leaves the header without an icon.
 */
public class PanelHeader implements GUI {

	private JPanel main;

	public PanelHeader(String title, String text, String iconPath) {
		double[] column = { 10, TableLayout.FILL, 10, TableLayout.PREFERRED, 10 };
		double[] row = { 5, TableLayout.PREFERRED, TableLayout.FILL, 5 };
		main = new JPanel(new TableLayout(column, row));
		main.setBackground(Color.WHITE);
		main.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		main.add(titleLabel, "1, 1");

		JTextArea textArea = new JTextArea(text);
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setFocusable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		main.add(textArea, "1, 2");

		ImageIcon icon = new ImageIcon(iconPath);
		if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
			main.add(new JLabel(icon), "3, 1, 3, 2");
		}
	}

	public Component getGUI() {
		return main;
	}
}
