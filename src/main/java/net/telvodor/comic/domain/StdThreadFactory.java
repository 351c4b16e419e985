package net.telvodor.comic.domain;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads of one priority, named after the given name and a running number.
 */
public class StdThreadFactory implements ThreadFactory {

	private final int priority;

	private final String name;

	private final AtomicInteger number = new AtomicInteger(1);

	public StdThreadFactory(int priority, String name) {
		this.priority = priority;
		this.name = name;
	}

	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, name + "-" + number.getAndIncrement());
		thread.setPriority(priority);
		return thread;
	}
}
