package net.telvodor.comic.view;

/**
 * OptionsScreen calls save on a background thread, not the Swing event thread.
 */
public interface Saveable
{
	/**
	 * Save the field data away.
	 */
	public void save();
}
