package net.telvodor.comic.builder;

/**
 * Thrown by a URLBuilder that could not build the image URL of a comic.
 */
public class BuildException extends Exception {

	private static final long serialVersionUID = 2951804826330557192L;

	public BuildException(String message) {
		super(message);
	}

	public BuildException(String message, Throwable cause) {
		super(message, cause);
	}

}
