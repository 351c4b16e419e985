/*
 * Paints a header strip as a horizontal gradient, from a fixed dark blue at the left edge to the
 * panel's own background colour at the right edge, with a bold white title label drawn on top.
 */
package net.telvodor.comic.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header strip of a settings page: the title in cell "1, 1" of the caller's TableLayout, over a
 * gradient background.
 */
public class TitleGradientPanel extends JPanel {

	private static final long serialVersionUID = 6893734413093346409L;

	private JLabel titleLabel = new JLabel();

	public TitleGradientPanel() {
		titleLabel.setForeground(Color.WHITE);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
	}

	public void setText(String title) {
		titleLabel.setText(title);
		// The label is added only on the first call, so later calls just change its text and never
		// add it twice.
		if (titleLabel.getParent() == null) {
			add(titleLabel, "1, 1");
		}
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Both gradient points sit at y 0, so the colour changes only across the width and each
		// pixel column has one colour.
		g2.setPaint(new GradientPaint(0, 0, new Color(0, 51, 153), getWidth(), 0, getBackground()));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
