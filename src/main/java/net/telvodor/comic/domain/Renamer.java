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
			Iterator<ImageReader> readers = ImageIO.getImageReadersByMIMEType(properties.get("Content-Type").get(0));
			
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
			if (items != null && items.length == 2){
				return items[1].substring(items[1].indexOf('"')+1, items[1].lastIndexOf('"'));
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
			if (formatNames[i].equals(extension)){
				return true;
			}
		}
		return false;
		
	}


}
