/*
 * Checked exception raised when a comic cannot be saved; the main window catches it and shows its
 * message in an error dialog.
 */
package net.telvodor.comic.view;

public class SaveComicException extends Exception
{

	private static final long serialVersionUID = 3414236571053172842L;

	public SaveComicException()
	{

	}

	public SaveComicException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public SaveComicException(String message)
	{
		super(message);
	}

	public SaveComicException(Throwable cause)
	{
		super(cause);
	}
}
