/*
 * Implementers hand out their root Swing component so a host can embed it.
 */
package net.telvodor.comic.view;

import java.awt.Component;

public interface GUI {

  public Component getGUI();
}
