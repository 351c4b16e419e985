package net.telvodor.comic.view;

/**
 * OptionsScreen calls save on the Swing event thread, which alone reads the components.
 */
public interface Saveable
{
	/**
	 * Save the field data away.
	 */
	public void save();
}
