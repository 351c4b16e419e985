/*
 * Keeps user settings in one java.util.prefs node for this class's package, behind static methods.
 * Getters return the stored value or the given default. The set methods write into the node
 * without flushing, and each store method writes and then flushes. Every method goes through the
 * one static node, and reset swaps that node for a fresh one.
 */
package net.telvodor.comic.domain;

import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class Settings {
	private static final Logger logger = Logger.getLogger(Settings.class);

	/**
	 * Not final because reset replaces it. Every getter and setter reads this field, so after a
	 * reset all calls reach the new node.
	 */
	private static Preferences preferences = Preferences.userNodeForPackage(Settings.class);

	/**
	 * Private, so no instances are made; all access is through the static methods.
	 */
	private Settings() {
		super();
	}

	/**
	 * When the key is absent this returns defaultValue. The node is read twice, once for the log
	 * text and once for the return value.
	 */
	public static String get(String key, String defaultValue) {
		logger.debug("Getting value " + preferences.get(key, defaultValue) + " for '" + key + "' with defaultvalue '"
				+ defaultValue + "'");
		return preferences.get(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		logger.debug("Getting value " + preferences.getInt(key, defaultValue) + " for '" + key + "' with defaultvalue '"
				+ defaultValue + "'");
		return preferences.getInt(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		logger.debug("Getting value " + preferences.getBoolean(key, defaultValue) + " for '" + key + "' with defaultvalue '"
				+ defaultValue + "'");
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * The three exceptions from PrefObj are printed and not rethrown. The flush still runs, so a
	 * failed object store still flushes writes made earlier.
	 */
	public static void storeObject(String key, Object value) {
		try {
			PrefObj.putObject(preferences, key, value);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		flush();
	}

	/**
	 * Returns null when any of the three exceptions is caught.
	 */
	public static Object getObject(String key) {
		try {
			return PrefObj.getObject(preferences, key);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes only into the in-memory node. Call save or a store method to push the change to the
	 * backing store.
	 */
	public static void setBoolean(String key, boolean value) {
		logger.debug("Storing key " + key + " with value : " + value);
		preferences.putBoolean(key, value);
	}
	
	public static void storeBoolean(String key, boolean value) {
		setBoolean(key, value);
		flush();
	}
	
	public static void set(String key, String value) {
		logger.debug("Storing key " + key + " with value : " + value);
		preferences.put(key, value);
	}

	public static void store(String key, String value) {
		set(key, value);
		flush();
	}

	public static void setInt(String key, int value) {
		logger.debug("Storing key " + key + " with value : " + value);
		preferences.putInt(key, value);
	}

	public static void storeInt(String key, int value) {
		setInt(key, value);
		flush();
	}

	public static void save() {
		flush();
	}

	/**
	 * A removed node rejects most later calls with IllegalStateException, so a fresh node is
	 * fetched for the same package. If removal fails, the error is logged and the old node stays
	 * in use.
	 */
	public static void reset() {
		try {
			preferences.removeNode();
			preferences = Preferences.userNodeForPackage(Settings.class);
			logger.debug("Settings have been reset.");
		} catch (BackingStoreException e) {
			logger.error("Error while resetting preferences", e);
		}
	}

	/**
	 * Failures are logged and not rethrown, so callers of the store methods cannot tell whether a
	 * write reached the backing store.
	 */
	private static void flush() {
		try {
			preferences.flush();
		} catch (BackingStoreException bse) {
			logger.error("Error while flushing", bse);
		}
	}
	
}
