/*
 * Accepts files whose names end in ".xml", matched case-sensitively, whatever the directory.
 */
package net.telvodor.comic.domain;

import java.io.File;
import java.io.FilenameFilter;

public class ComicFilenameFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".xml");
	}
}
