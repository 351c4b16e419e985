package net.telvodor.comic.view;

import net.telvodor.comic.domain.Comic;

/**
 * The ComicView defines the behaviour of a Comic View.
 */
public interface ComicView {
	/**
	 * Comics are passed in one at a time, and getComic hands back a single Comic.
	 */
	public void addComic(Comic comic);
	public Comic getComic();
	public void removeSaveComicListener();
	public void addExitListener(ExitListener listener);
}
