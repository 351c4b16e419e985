/*
 * Maps script types to URL builders. The static block loads the providers from Service once, when
 * the class is first used, keyed by each builder's getType. getURLBuilder then hands out that one
 * shared instance, so a builder runs on several download threads at once.
 */
package net.telvodor.comic.builder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.telvodor.util.Service;

import org.apache.log4j.Logger;

/**
 * Factory for URLBuilder instances, looked up by script type.
 */
public abstract class URLBuilderFactory {
	private static Logger logger = Logger.getLogger(URLBuilderFactory.class);

	private static Map<String, URLBuilder> providers = new HashMap<String, URLBuilder>();

	static {
		try {
			logger.debug("Location of services/urlbuilder: "
					+ URLBuilderFactory.class.getClassLoader().getResource("META-INF/services/net.telvodor.comic.builder.URLBuilder"));
			loadProviders(URLBuilder.class);
		} catch (IOException e) {
			// Load failure is only logged; the map keeps whatever was registered, and lookups for
			// missing types then throw URLBuildException.
			logger.error("Could not load providers for URLBuilder!", e);
		}
	}

	public static URLBuilder getURLBuilder(String scriptType) throws URLBuildException {
		if (scriptType == null){
			throw new IllegalArgumentException("Argument scriptType cannot be null.");
		}
		
		if (!providers.containsKey(scriptType)) {
			throw new URLBuildException("Scripttype '" + scriptType
					+ "' not supported. Install a " + scriptType + "-handler?");
		}
		return providers.get(scriptType);
	}

	private static void loadProviders(Class service) throws IOException {
		Iterator<URLBuilder> it = Service.getProviders(URLBuilder.class);
		while (it.hasNext()) {
			URLBuilder urlBuilder = it.next();
			logger
					.debug("URLBuilder found! type : " + urlBuilder + " ( "
							+ urlBuilder + " ) ");
			// A second provider with the same type replaces the first.
			providers.put(urlBuilder.getType(), urlBuilder);
		}
		logger.debug("Providers for service : " + service
						+ " registered in "
						+ URLBuilderFactory.class.getSimpleName() + ": "
						+ providers);

	}

}
