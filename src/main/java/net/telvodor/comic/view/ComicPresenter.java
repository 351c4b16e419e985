/*
 * Joins a ComicBook to the window. Once registerComicBook has run, each Observable notification
 * must carry a Comic, which is cast and passed to view.addComic. The constructor creates the
 * TabbedComicView and registers itself as its exit listener, and exit ends the JVM with status 0.
 */
package net.telvodor.comic.view;

import java.util.Observable;
import java.util.Observer;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.ComicBook;

import org.apache.log4j.Logger;

public class ComicPresenter implements Observer, ExitListener {
    private Logger logger = Logger.getLogger(ComicPresenter.class);

    private ComicView view;

    public ComicPresenter() {
        initComponents();
    }

    private void initComponents() {
        view = new TabbedComicView("ComicReader by Sample Author");
        view.addExitListener(this);
    }

    public void registerComicBook(ComicBook comicBook) {
        comicBook.addObserver(this);
    }

    public void update(Observable o, Object arg) {
        Comic comic = (Comic) arg;
        logger.debug("Notified to display : " + comic.getName());
        view.addComic(comic);
    }

    public Comic getSelectedComic() {
        return view.getComic();
    }

    public void exit() {
        System.exit(0);
    }
}
