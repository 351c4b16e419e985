/*
 * A standalone Swing drawing demo. main opens a 600x600 frame with the JGoodies Windows look and
 * feel holding one Draw panel, which paints a greeting, a 45-degree pie wedge and a small red
 * square.
 */
package net.telvodor.comic.view;

import com.jgoodies.looks.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

class Draw extends JPanel {
    
    public Draw(){
        setOpaque(true);
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.getClipBounds();

      int start_x = 4, start_y = 16;
      g.setColor(getForeground());
      String s = "Hello World";
      g.drawString(s, start_x, start_y);
      // Adding the string's pixel width to start_x places the red square just past the end of the
      // text. The square is 10x10, and its top edge sits on the text baseline at y=16.
      start_x += g.getFontMetrics().stringWidth(s);
      // The wedge's bounding square is 100 pixels wide at (100,100). It starts at 90 degrees
      // (twelve o'clock) and sweeps 45 degrees counterclockwise.
      g.fillArc(100, 100, 100, 100, 90, 45);
      g.setColor(Color.red);
      g.fillRect(start_x, start_y, 10, 10);
      start_x += 20;
     }

    public Dimension getPreferredSize() {
      return new Dimension(200, 30);
     }

    public static void main(String[] args)throws Exception {
      JFrame demo = new JFrame("Demo");
      UIManager.setLookAndFeel(new WindowsLookAndFeel()); 
      Draw draw = new Draw();
      demo.add(draw);
      demo.setSize(600, 600);
      demo.setVisible(true);
      demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
     }
}
