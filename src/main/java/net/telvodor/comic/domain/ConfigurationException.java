package net.telvodor.comic.domain;

/**
 * Unchecked failure of the program's configuration or resources.
 */
public class ConfigurationException extends RuntimeException {

	private static final long serialVersionUID = -5187385017447420623L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

}
