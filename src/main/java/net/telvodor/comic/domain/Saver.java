package net.telvodor.comic.domain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import net.telvodor.comic.view.SaveComicException;

import org.apache.log4j.Logger;

public class Saver {
    private static final Logger logger = Logger.getLogger(Saver.class);

    /**
     * Writes the image in the format that the file name's extension names. The image must be a
     * BufferedImage or the cast throws ClassCastException. A format that cannot hold the image,
     * or an IOException, becomes a SaveComicException.
     */
    public static void saveComic(Comic comic, File file) throws SaveComicException {
        logger.debug("Saving to : " + file);
        BufferedImage comicImage = (BufferedImage) comic.getImage();
        String format = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        try {
            if (!ImageIO.write(comicImage, format, file)) {
                throw new SaveComicException("Could not save comic " + comic.getName() + " as " + format);
            }
        } catch (IOException e) {
            throw new SaveComicException("Could not save comic " + comic.getName(), e);
        }
    }

    public static void saveComic(Comic comic) throws SaveComicException {
        logger.debug("Saving image : " + comic.getName());

        String location = Settings.get("download.location", "");
        // Guarantees a trailing separator so the folder and the file name are not joined into one
        // segment. An empty location stays empty: the working directory.
        if (!location.isEmpty() && !location.endsWith(File.separator)) {
            location += File.separator;
        }
        boolean createFolder = Settings.getBoolean("download.createfolder", false);
        if (createFolder) {
            // With subfolders on, each comic gets its own folder named after its letters, digits
            // and spaces.
            location += sanitize(comic.getName()) + File.separator;
        }

        String fileName = comic.getBaseFileName();
        String extension = comic.getFileExtension();
        logger.debug("Comic : " + comic.getName() + " has EXTENSION : " + comic.getFileExtension());

        String formattedDate = "";
        if (Settings.getBoolean("download.date.append", false)) {
            SimpleDateFormat sdf = new SimpleDateFormat(Settings.get("download.date.format", "-yyyyMMdd"));
            formattedDate = sdf.format(new Date());
        }

        File directory = new File(location);
        directory.mkdirs();

        // For example, "dilbert" with the default "-yyyyMMdd" and extension "gif" gives "dilbert-"
        // plus eight date digits plus ".gif".
        File file = new File(location + fileName + formattedDate + "." + extension);

        // Probe whether the file name is usable; fall back to a sanitized name otherwise
        boolean created = false;
        try {
            created = file.createNewFile();
        } catch (IOException ioe) {
            file = new File(location + "comic_" + sanitize(comic.getName()) + formattedDate + "." + extension);
        } finally {
            // The probe file is removed only if this call created it, so an existing file survives
            // and the existence check below still sees it.
            if (created) {
                file.delete();
            }
        }

        // An existing file is left untouched unless overwriting is enabled.
        if (!file.exists() || Settings.getBoolean("download.overwritefiles", false)) {

            saveComic(comic, file);
        }
    }

    /**
     * Keeps only letters, digits and spaces, so "User-Friendly!" becomes "UserFriendly". A null
     * name stays null.
     */
    private static String sanitize(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            if (Character.isLetterOrDigit(name.charAt(i)) ||
                    name.charAt(i) == ' ') {
                builder.append(name.charAt(i));
            }
        }
        return builder.toString();
    }
}
