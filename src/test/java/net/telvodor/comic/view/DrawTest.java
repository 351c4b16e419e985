/*
 * Checks that Draw's paintComponent fills its whole area with its background colour, by painting
 * over a magenta image and reading the bottom-right pixel at 199, 29.
 */
package net.telvodor.comic.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DrawTest {

	@Test
	void eachPaintClearsTheBackground() {
		Draw draw = new Draw();
		draw.setSize(200, 30);
		BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// What was painted before
		g.setColor(Color.MAGENTA);
		g.fillRect(0, 0, 200, 30);
		draw.paintComponent(g);
		g.dispose();
		assertEquals(draw.getBackground().getRGB(), image.getRGB(199, 29));
	}
}
