/*
 * Checks where and how Saver writes a comic's image, driven by stored settings: the download
 * location, a folder per comic, a date suffix, overwriting existing files, and the image format
 * taken from the file extension. Each test saves a small blank image, and the settings are cleared
 * after every test.
 */
package net.telvodor.comic.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import net.telvodor.comic.view.SaveComicException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaverTest {

	@TempDir
	Path folder;

	@AfterEach
	void clearSettings() {
		Settings.reset();
	}

	/**
	 * Every test image is 20 by 10 pixels, which the overwrite test uses to recognise a newly
	 * written file.
	 */
	private static Comic comic(String name, String fileName) {
		Comic comic = new Comic(name);
		comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
		comic.setImageName(fileName);
		return comic;
	}

	@Test
	void savesInAFolderPerComicWithTheDateAppended() throws Exception {
		Settings.set("download.location", folder.toString());
		Settings.setBoolean("download.createfolder", true);
		Settings.setBoolean("download.date.append", true);
		Saver.saveComic(comic("User-Friendly!", "uf.gif"));

		String date = new SimpleDateFormat("-yyyyMMdd").format(new Date());
		// The folder name drops the hyphen and exclamation mark from the comic name, and the date
		// goes before the extension, so uf.gif becomes uf followed by a hyphen, today's yyyyMMdd
		// and .gif.
		File file = folder.resolve("UserFriendly").resolve("uf" + date + ".gif").toFile();
		assertEquals("gif", formatOf(file.toPath()), "GIF data under the comic's own name");
	}

	private static String formatOf(Path file) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(file.toFile())) {
			// Gets the format from the file's bytes rather than its name, through the first
			// ImageIO reader that accepts the stream.
			return ImageIO.getImageReaders(in).next().getFormatName().toLowerCase();
		}
	}

	@Test
	void theImageIsWrittenInTheFormatOfItsExtension() throws Exception {
		Settings.set("download.location", folder.toString());
		Comic comic = comic("Strip", "strip.png");
		// An ARGB image replaces the RGB one so that the picture carries an alpha channel.
		comic.setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB));
		Saver.saveComic(comic);
		assertEquals("png", formatOf(folder.resolve("strip.png")));

		// JPEG has no alpha channel
		assertThrows(SaveComicException.class, () -> Saver.saveComic(comic, folder.resolve("strip.jpg").toFile()));
	}

	@Test
	void withoutADownloadLocationTheComicGoesToTheWorkingDirectory() throws Exception {
		// A relative name, so with no download location set the file is expected in the working
		// directory.
		Path file = Path.of("saver-test-strip.png");
		try {
			Saver.saveComic(comic("Strip", file.toString()));
			assertEquals("png", formatOf(file.toAbsolutePath()));
		} finally {
			// Removes the file from the working directory and from the filesystem root, whichever
			// the save produced.
			Files.deleteIfExists(file);
			Files.deleteIfExists(Path.of(File.separator, file.toString()));
		}
	}

	@Test
	void anExistingFileIsOverwrittenOnlyWhenThatIsOn() throws Exception {
		Settings.set("download.location", folder.toString());
		Path file = folder.resolve("strip.png");
		byte[] old = "old".getBytes();
		Files.write(file, old);

		// Overwriting is off by default, so this save leaves the three old bytes in place.
		Saver.saveComic(comic("Strip", "strip.png"));
		assertArrayEquals(old, Files.readAllBytes(file));

		Settings.setBoolean("download.overwritefiles", true);
		Saver.saveComic(comic("Strip", "strip.png"));
		// A width of 20 shows that the old bytes were replaced by the test image.
		assertEquals(20, ImageIO.read(file.toFile()).getWidth());
	}
}
