/*
 * Holds one comic's configuration, namely its name, description, author, website and the script
 * that finds its image, together with the downloaded image and its file name. Only setName
 * notifies property-change listeners. The file-name helpers derive a base name and an extension
 * from the stored name.
 */
package net.telvodor.comic.domain;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * A comic with its configuration (name, location, script) and downloaded image.
 */
public class Comic implements Serializable {

	private final static Logger logger = Logger.getLogger(Comic.class);

	private static final long serialVersionUID = 4358844169352695836L;

	private String name;

	private String description;

	private String author;

	private URL websiteLocation;

	private Image image;

	private String fileName;

	private Image icon;

	private Script script;

	/**
	 * Transient, so listeners are not serialized with the comic.
	 */
	private transient PropertyChangeSupport changes = new PropertyChangeSupport(
			this);

	public Comic() {
	}

	public Comic(String name) {
		this.name = name;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		logger.debug("Fire update, old : " + oldName + ", new : " + name);
		// Fired after the field changes; PropertyChangeSupport skips the event when old and new
		// names are equal and non-null.
		changes.firePropertyChange("name", oldName, name);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public URL getWebsiteLocation() {
		return websiteLocation;
	}

	public void setWebsiteLocation(URL websiteLocation) {
		this.websiteLocation = websiteLocation;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public Image getIcon() {
		return icon;
	}

	public Script getScript() {
		return script;
	}

	public void setScript(Script script) {
		this.script = script;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * Sets the field read back by getFileName and the two helpers below.
	 */
	public void setImageName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}
	
	public String getBaseFileName() {
		if (fileName == null){
			return "";
		} else if (fileName.indexOf(".")==-1){
			return fileName;
		}
		// Cuts at the last dot: "strip.2010.gif" gives "strip.2010"; a name without a dot is
		// returned whole, and null gives "".
		return fileName.substring(0, fileName.lastIndexOf("."));
	}
	
	public String toString() {
		return name;
	}

	public String getFileExtension() {
		
		if (fileName == null){
			return "";
		} else if (fileName.indexOf(".")==-1){
			//default to JPG
			return "jpg";
		}
		
		// Text after the last dot, e.g. "gif" for "strip.2010.gif".
		String extension = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
		
		// Only 3- or 4-character extensions are kept: "a.jpeg" gives "jpeg", while "a.gz" and a
		// trailing dot both fall back to "jpg".
		if (extension.length() < 3 || extension.length() > 4){
			return "jpg";
		}
		return extension;
	}
}
