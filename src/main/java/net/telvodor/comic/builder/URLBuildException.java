/*
 * Checked exception raised when no URL builder can be obtained, as when URLBuilderFactory meets a
 * script type with no registered handler.
 */
package net.telvodor.comic.builder;

public class URLBuildException extends Exception {

	private static final long serialVersionUID = -6342758930700019047L;

	public URLBuildException() {
		super();
	}

	public URLBuildException(String message) {
		super(message);
	}

	public URLBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public URLBuildException(Throwable cause) {
		super(cause);
	}

}
