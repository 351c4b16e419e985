/*
 * Callback asked to save a given comic, which may fail with SaveComicException.
 */
package net.telvodor.comic.view;

import java.util.EventListener;

import net.telvodor.comic.domain.Comic;

public interface SaveComicListener extends EventListener
{
	public void saveComic(Comic comic) throws SaveComicException;
}
