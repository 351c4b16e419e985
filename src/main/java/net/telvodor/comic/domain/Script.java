package net.telvodor.comic.domain;

import java.io.Serializable;
import java.util.Properties;

/**
 * The script of a comic: its body, its type (which picks the URLBuilder) and its version. A
 * "Regex" script also carries its body read as properties.
 */
public class Script implements Serializable {

	private static final long serialVersionUID = -2710449126512409318L;

	private String body;

	private String type;

	private String version;

	private Properties properties = new Properties();

	public Script(String body, String type, String version) {
		this.body = body;
		this.type = type;
		this.version = version;
	}

	public String getBody() {
		return body;
	}

	public String getType() {
		return type;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Returns null when the property is not set.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
