/*
 * Chooses the file name for a downloaded image. rename keeps the URL's name when its extension is
 * an ImageIO reader format, else uses a Content-Disposition file name. Failing both, it appends
 * the format of the first ImageIO reader for the Content-Type, and finally ".jpg".
 */
package net.telvodor.comic.domain;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class Renamer {
	

	public static String rename(String name, Map<String, List<String>> properties) throws IOException {
		String fileNameInContentHeader;

		if (hasSupportedExtension(name)){
			return name;
		} else if ((fileNameInContentHeader = getFileNameInContentHeader(properties)) != null){
			return fileNameInContentHeader;
		} else {
			List<String> contentType = properties.get("Content-Type");
			// Parameters such as "; charset=..." are no part of the MIME type
			Iterator<ImageReader> readers = ImageIO.getImageReadersByMIMEType(contentType == null ? "" : contentType.get(0).split(";")[0].trim());
			if (!readers.hasNext()) {
				// Unknown type: the comic's default extension
				return name + ".jpg";
			}
			
			ImageReader reader = readers.next();
			String extension = reader.getFormatName();
			 
			return name + "." + extension.toLowerCase();
		}
	}
	
	private static String getFileNameInContentHeader(Map<String, List<String>> headerFields){
		List<String> values = headerFields.get("Content-Disposition");
		if (values == null){
			return null;
		}
		for (String value : values){
			String[] items = value.split(";");
			// Only a value with exactly one ";" is used: attachment; filename="a.gif" gives a.gif,
			// while a value with further parameters is skipped.
			if (items != null && items.length == 2){
				// The file name may stand in double quotes or bare
				return items[1].substring(items[1].indexOf('=')+1).replace("\"", "").trim();
			}
		}
		return null;
	}
	
	private static boolean hasSupportedExtension(String fileName){
		if (fileName.indexOf(".")==-1){
			return false;
		} 
		
		String extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
		String[] formatNames = ImageIO.getReaderFormatNames();
		for (int i = 0; i < formatNames.length; i++){
			// Exact, case-sensitive comparison; "archive.tar.gz" is tested as "gz".
			if (formatNames[i].equals(extension)){
				return true;
			}
		}
		return false;
		
	}


}
