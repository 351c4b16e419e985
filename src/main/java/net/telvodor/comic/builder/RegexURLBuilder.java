/*
 * Finds a comic's image URL by fetching a web page and taking the first text on it that matches
 * the script's regex property. The page is the script's location property or, without one, the
 * comic's website. The match is appended to the optional imageBase property, so a relative image
 * path can become a full URL.
 */
package net.telvodor.comic.builder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvodor.comic.domain.Comic;
import net.telvodor.comic.domain.Connection;
import net.telvodor.comic.domain.Script;

import org.apache.log4j.Logger;

public class RegexURLBuilder implements URLBuilder {
	public static final String TYPE = "Regex";
	private static Logger logger = Logger.getLogger(RegexURLBuilder.class);

	public URL build(Comic comic) throws BuildException {

		try {
			Script script = comic.getScript();
			
			String regex = script.getProperty("regex");
			
			//Override location if specified in the script
			String location = script.getProperty("location");
			
			if (location == null){
				location = comic.getWebsiteLocation().toExternalForm();
			}
			
			//Check for a custom base path for the image
			String imageBase = script.getProperty("imageBase");

			if (imageBase == null){
				imageBase = "";
			}
			
			logger.debug("Website location : " + location);

			// Opened through Connection so the application's proxy settings apply.
			URLConnection connection = Connection.getConnection(new URL(location));
			InputStream in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			
			logger.debug("Current comic : " + comic.getName());
			
			String imageURLLocationPart;
			try {
				imageURLLocationPart = extractImageURLPart(reader, regex);
			} finally {
				reader.close();
			}

			if (imageURLLocationPart == null) {
				logger.debug("Could not find HTML pattern : " + regex + " at location : " + location);
				throw new BuildException("Could not find HTML pattern : " + regex + " at location : " + location);
			}
			logger.debug(imageBase.trim() + imageURLLocationPart);
			// Plain concatenation with no separator added: an imageBase ending in a slash and a
			// match of strips/1.gif give the base followed directly by strips/1.gif.
			return new URL(imageBase.trim() + imageURLLocationPart);
		} catch (IOException ioe) {
			throw new BuildException("Could not get a connection for "
					+ comic.getName() + " (" + comic.getWebsiteLocation() + ").", ioe);
		}
	}

	private String extractImageURLPart(BufferedReader reader,
			String inputPattern) throws IOException {
		Pattern pattern = Pattern.compile(inputPattern);
		String line = reader.readLine();
		boolean matchFound = false;
		String imageURL = null;
		// Matches one line at a time, so a pattern cannot span lines; the loop ends after the
		// first line with a match, and an empty page or no match returns null.
		while (line != null && !matchFound) {
			Matcher matcher = pattern.matcher(line);
			matchFound = matcher.find();
			if (matchFound) {
				imageURL = matcher.group();
				logger.debug("Match found. Image URL = " + imageURL);
			}
			line = reader.readLine();
		}
		return imageURL;
	}

	public String getType() {
		return TYPE;
	}
}
