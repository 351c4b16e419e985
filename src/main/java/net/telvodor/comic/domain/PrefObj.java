package net.telvodor.comic.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stores a serializable object in a Preferences node under a key, and reads it back.
 */
public class PrefObj {

	private PrefObj() {
	}

	public static void putObject(Preferences prefs, String key, Object value)
			throws IOException, BackingStoreException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		prefs.putByteArray(key, bytes.toByteArray());
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static Object getObject(Preferences prefs, String key)
			throws IOException, BackingStoreException, ClassNotFoundException {
		byte[] bytes = prefs.getByteArray(key, null);
		if (bytes == null) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
