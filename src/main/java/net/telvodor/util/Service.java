package net.telvodor.util;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the providers of a service that are listed under META-INF/services on the class path.
 */
public class Service {

	private Service() {
	}

	/**
	 * Gives an instance of each provider listed for the service.
	 */
	public static <S> Iterator<S> getProviders(Class<S> service) {
		return ServiceLoader.load(service, Service.class.getClassLoader()).iterator();
	}
}
