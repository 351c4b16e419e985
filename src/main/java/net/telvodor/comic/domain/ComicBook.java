package net.telvodor.comic.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Single shared registry of comics: config holds the full list read from the comic list, and
 * comics holds those downloaded so far. downloadComics starts a download task per subscribed
 * comic. Each finished task hands its result to addComic, which records it and notifies observers
 * on the Swing event thread.
 */
public class ComicBook extends Observable {

	private Logger logger = Logger.getLogger(ComicBook.class);

	private int threadPoolSize = Settings
			.getInt("download.maximumThreads", 10);

	private List<Comic> comics = new ArrayList<Comic>();

	private List<Comic> config;

	private final static ComicBook INSTANCE = new ComicBook();

	private ComicBook() {
		logger.debug("Created new ComicBook " + " with " + threadPoolSize + " concurrent threads.");
	}

	public static ComicBook getInstance() {
		return INSTANCE;
	}

	public void setComics(List<Comic> config) {
		this.config = config;
	}

	public List<Comic> getComics() {
		return this.config;
	}

	public List<Comic> getSubscribedComics() {
		List<String> comicNames = (List<String>) Settings.getObject("subscribedComicsNames");
		List<Comic> subscribedComics = new ArrayList<Comic>();
		// No saved subscription list means every configured comic counts as subscribed; with a
		// list, comics are matched by exact name.
		if (comicNames == null) {
			subscribedComics = getComics();
		} else if (config != null) {
			for (Comic comic : config) {
				String comicName = comic.getName();
				if (comicNames.indexOf(comicName) != -1) {
					subscribedComics.add(comic);
				}
			}
		}
		return subscribedComics;
	}

	public void downloadComics() {
		// Reread on each call so a changed setting applies to the next run.
		threadPoolSize = Settings.getInt("download.maximumThreads", 10);
		
		ThreadFactory threadFactory = new StdThreadFactory(Thread.MIN_PRIORITY, "download");
		// Core and maximum size are equal, so at most threadPoolSize downloads run at once and the
		// rest wait in the unbounded queue.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(threadPoolSize,
				threadPoolSize, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory);

		
		logger.debug("Maximum pool size : " + executor.getMaximumPoolSize());
		
		for (Comic comic : getSubscribedComics()) {
			logger.debug("Created new ComicDownloadTask for comic:" + comic.getName());
			ComicDownloadTask comicDownloadTask = new ComicDownloadTask(comic);
			executor.execute(comicDownloadTask);
		}
		// Queued tasks still run after shutdown; this call returns without waiting for them, and
		// the threads end once the queue drains.
		executor.shutdown();
	}

	public void addComic(final Comic comic) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				logger.debug("Adding comic " + comic.getName() + " to Comicbook.");
				comics.add(comic);
				// Without setChanged, notifyObservers would not reach the observers.
				setChanged();
				notifyObservers(comic);
			}
		});
	}

}
