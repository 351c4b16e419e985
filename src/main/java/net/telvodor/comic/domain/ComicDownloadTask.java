/*
 * Downloads one comic's image on a pool thread. run asks URLBuilderFactory for the builder
 * matching the comic's script type and builds the image URL. It then decodes the image with
 * ImageIO, names the file with Renamer and hands a new Comic to ComicBook, saving it too when
 * autosave is on. Build, lookup, I/O and save failures are logged and end only this task, so other
 * comics keep downloading.
 */
package net.telvodor.comic.domain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import net.telvodor.comic.builder.BuildException;
import net.telvodor.comic.builder.URLBuildException;
import net.telvodor.comic.builder.URLBuilder;
import net.telvodor.comic.builder.URLBuilderFactory;
import net.telvodor.comic.view.SaveComicException;

import org.apache.log4j.Logger;

public class ComicDownloadTask implements Runnable {

	private Logger logger = Logger.getLogger(ComicDownloadTask.class);

	private Comic input;

	public ComicDownloadTask(Comic input) {
		logger.debug("new ComicDownloadTask(comicConfig)");
		this.input = input;
	}

	public void run() {
		try {
			String scriptType = input.getScript().getType();
			URLBuilder urlBuilder = URLBuilderFactory.getURLBuilder(scriptType);
			URL imageURL = null;
			try {
				imageURL = urlBuilder.build(input);
			} catch (BuildException e) {
				logger.warn("Could not build URL for " + input.getName());
				logger.warn("  Details:");
				logger.warn("   Script: " + input.getScript().getBody());
				logger.warn("   Exception: " + e, e);
				// A comic whose URL cannot be built is skipped, not retried.
				return;
			}

			logger.debug("Full image location of " + input.getName() + " : "
					+ imageURL);

			URLConnection connection = Connection.getConnection(imageURL);
			// ImageIO.read leaves the stream open
			InputStream in = connection.getInputStream();
			BufferedImage image;
			try {
				image = ImageIO.read(in);
			} finally {
				in.close();
			}

			// ImageIO.read returns null when no installed reader can decode the data.
			if (image == null) {
				logger.debug("Could not download image for comic : "
						+ input.getName());
			} else {
				// Taken from the connection after its stream was read, so for HTTP the path may be
				// that of a redirect target rather than imageURL.
				String name = new File(connection.getURL().getPath()).getName();
				logger.info("Old filename for " + input.getName() + " : " + name);

				String fileName = Renamer.rename(name, connection.getHeaderFields());
				
				logger.info("New filename for " + input.getName() + " : " + fileName);

				// The fresh Comic carries only name, website, image and file name; the configured
				// comic and its script stay untouched.
				Comic comic = new Comic();
				comic.setName(input.getName());
				comic.setDescription("No description yet");
				comic.setWebsiteLocation(input.getWebsiteLocation());
				comic.setImage(image);
				comic.setImageName(fileName);

				logger.debug("Comic " + comic.getName() + " is downloaded. Adding comic to comicbook.");
				
				// Shown first, so a comic that cannot be saved is still shown
				ComicBook.getInstance().addComic(comic);

				// Autosave is off unless the setting says otherwise.
				boolean autoSave = Settings.getBoolean("download.autosave", false);

				if (autoSave) {
					Saver.saveComic(comic);
				}
			}

		} catch (IOException ioe) {
			logger.error("An io error occured while downloading " + input.getName(), ioe);
		} catch (URLBuildException urlbe) {
			logger.error("Configuration error for comic " + input.getName(), urlbe);
		} catch (SaveComicException e) {
			logger.error("Could not save comic " + input.getName(), e);
		}
	}

}
