package net.telvodor.comic.domain;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

/**
 * Class that creates a url connection using the current application settings. 
 * Settings are also taken into account.
 */
public class Connection {

	private static Logger logger = Logger.getLogger(Connection.class);
	
	/**
	 * Gets a connection to an url. The returned connection may be using a proxy if
	 * specified in the application settings.
	 * @param url url to create connection with
	 * @return the creates url connection
	 * @throws IOException when exception creating connection.
	 */
	public static URLConnection getConnection(URL url) throws IOException {
		boolean useProxy = Settings.getBoolean("proxy.useProxy", false);

		String proxyHost = Settings.get("proxy.host", "");
		
		int proxyPort = Settings.getInt("proxy.port", 0);

		URLConnection connection;

		if (useProxy) {
			logger.debug("Opening a connection using a proxy.");
			SocketAddress socketAddress = new InetSocketAddress(proxyHost,
					proxyPort);
			Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
			connection = url.openConnection(proxy);
		} else {
			logger.debug("Opening a connection without using a proxy.");
			connection = url.openConnection();
		}
		
		return connection;
	}

	
}
