/*
 * Declares a single no-argument callback, exit(), for implementers to react to an exit.
 */
package net.telvodor.comic.view;

public interface ExitListener {

  public void exit();
}
